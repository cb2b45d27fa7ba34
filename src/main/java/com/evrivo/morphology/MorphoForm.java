/*
 * Holds one named form table: a name plus an ordered list of items, each made of three strings and
 * a boolean flag.
 */
package com.evrivo.morphology;

import java.util.ArrayList;

/**
 * This class encapsulates the data for "morphology" pages.
 */
public class MorphoForm {
    public final String                   name;
    public final ArrayList<MorphoFormItem> items;

    public MorphoForm(String name, ArrayList<MorphoFormItem> items) {
        this.name = name;
        this.items = items;
    }

    public static class MorphoFormItem {
        public final String  s;
        public final String  q;
        public final String  w;
        public final boolean same;

        /**
         * The text argument is stored in s, qualifier in q and variant in w.
         */
        public MorphoFormItem(String text, String qualifier, String variant, boolean same) {
            this.s    = text;
            this.q    = qualifier;
            this.w    = variant;
            this.same = same;
        }
    }
}
