// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry serves: a parsed SVG image.
// It holds an empty Picture of the document's size; the drawing itself is not rebuilt.
package com.larvalabs.svgandroid;

import android.graphics.Picture;

public class SVG {
    private final Picture picture;

    SVG(Picture picture) {
        this.picture = picture;
    }

    public Picture getPicture() {
        return picture;
    }
}
