package app.dictionary.ui2;

/**
 * The size of a popup: {@code fullScreen} when it covers the screen, else {@code width} x {@code height} pixels.
 */
public class SizeSpec {
    public final boolean fullScreen;
    public final int width;
    public final int height;

    public SizeSpec(boolean fullScreen, int width, int height) {
        this.fullScreen = fullScreen;
        this.width = width;
        this.height = height;
    }
}
