/*
 * Utils.Condition whose check always returns false.
 */
package app.dictionary.ui2;

import com.torvibex.container.Utils;

public class NoCancelCheck implements Utils.Condition {
    public NoCancelCheck(PeuDictionaryConfig PeuDictionaryConfig) {
    }

    @Override
    public boolean check() {
        return false;
    }
}
