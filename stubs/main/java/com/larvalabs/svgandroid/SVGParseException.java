// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry serves: the error of an SVG
// document that cannot be read.
package com.larvalabs.svgandroid;

public class SVGParseException extends RuntimeException {
    public SVGParseException(String message) {
        super(message);
    }

    public SVGParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
