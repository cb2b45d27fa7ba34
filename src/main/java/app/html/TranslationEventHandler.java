/*
 * Adapts a markup processor to the brand selector interface: menu id 0 calls begin, id 65535 calls
 * build2 and any other id does nothing. Block matching returns whatever the processor's process
 * call returns.
 */
package app.html;

import android.content.Context;

import app.article.block.BaseBlock;
import dict.markup.MarkupProcessor;
import app.dictionary.brands.BrandSelector;

public class TranslationEventHandler implements BrandSelector {

    public final MarkupProcessor processor;

    public TranslationEventHandler(Context context,
            MarkupProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void selectIndex(int menuId) {
        switch (menuId) {
            case 0:
                processor.begin();
                break;
            case 65535:
                processor.build2();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean matches(BaseBlock paragraph) {
        return processor.process(paragraph);
    }
}
