package app.core.market.apps.catalog;

/**
 * A dictionary direction: the source and the target language codes.
 */
public class Direction {
    public final String source;
    public final String target;

    public Direction(String source, String target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Direction && source.equals(((Direction) o).source) && target.equals(((Direction) o).target);
    }

    @Override
    public int hashCode() {
        return source.hashCode() * 31 + target.hashCode();
    }
}
