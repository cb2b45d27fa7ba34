/*
 * Flag drawable provider whose button mode is always the custom action-bar view.
 */
package app.dictionary.ui2;

import app.tabs.FlagDrawableProvider;

public class CustomViewStyle extends FlagDrawableProvider{

    public CustomViewStyle(DictionaryAppConfig2 app){
    }

    @Override
    public ButtonMode getMode(){
        return ButtonMode.AB_CUSTOM_VIEW;
    }
}
