package app.catalog;

import app.catalog2.Catalog;

/**
 * Whether the app is a container of several products or a standalone app of one product.
 */
public enum AppMode {
    CONTAINER_MODE,
    STANDALONE_MODE;

    public static AppMode current() {
        return Catalog.getInstance().hasSingleProduct() ? STANDALONE_MODE : CONTAINER_MODE;
    }

    /**
     * Picks the text that suits the mode of the app.
     */
    public static class Holder {
        public static final Holder INSTANCE = new Holder();

        public int pick(int containerRes, int standaloneRes) {
            return current() == CONTAINER_MODE ? containerRes : standaloneRes;
        }
    }
}
