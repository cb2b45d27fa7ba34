/*
 * Maps SortOrder ordinals to switch case numbers: ALPHABET to 1 and SCORE to 2, with any other
 * ordinal left at 0.
 */
package app.pelnoria.listeners;

import app.folder.SpellStatisticsStore;

public class EnumSwitchMap {

    public static final int[] SORT_ORDER_MAP = new int[SpellStatisticsStore.SortOrder.values().length];

    static {
        // A NoSuchFieldError is swallowed, so a constant missing at run time leaves only its own
        // entry at 0.
        try {
            SORT_ORDER_MAP[SpellStatisticsStore.SortOrder.ALPHABET.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }

    static {
        try {
            SORT_ORDER_MAP[SpellStatisticsStore.SortOrder.SCORE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }

}
