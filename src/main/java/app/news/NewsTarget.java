package app.news;

/**
 * What the news server is told about the app, to pick the news meant for it; each is one parameter of the request.
 */
public enum NewsTarget {
    MARKET("market"),
    PRODUCT("product"),
    BANNER("banner"),
    LANGUAGE("lang");

    public final String key;

    NewsTarget(String key) {
        this.key = key;
    }
}
