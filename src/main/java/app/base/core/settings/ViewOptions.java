package app.base.core.settings;

/** Options of the article view that a brand presets (BrandSpecs.configureViewOptions). */
public class ViewOptions {

    public interface Editor {
        void setValue(int value);
    }
}
