// Stand-in for svg-android (com.larvalabs.svgandroid), which no registry serves: builds an SVG from a stream.
// It reads the size of the root <svg> element (width/height, else viewBox) and records an empty Picture of
// that size, so that callers can lay the image out; the drawing itself is not rendered.
package com.larvalabs.svgandroid;

import android.graphics.Picture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SVGBuilder {
    private static final Pattern ROOT = Pattern.compile("<svg\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private InputStream data;

    public SVGBuilder readFromInputStream(InputStream svgData) {
        this.data = svgData;
        return this;
    }

    public SVG build() throws SVGParseException {
        if (data == null) {
            throw new SVGParseException("No input SVG provided");
        }
        String text;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = data.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            text = new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SVGParseException("Cannot read SVG", e);
        }
        Matcher root = ROOT.matcher(text);
        if (!root.find()) {
            throw new SVGParseException("No <svg> element");
        }
        String tag = root.group();
        float width = length(attribute(tag, "width"));
        float height = length(attribute(tag, "height"));
        String viewBox = attribute(tag, "viewBox");
        if ((width <= 0 || height <= 0) && viewBox != null) {
            String[] box = viewBox.trim().split("[\\s,]+");
            if (box.length == 4) {
                if (width <= 0) width = length(box[2]);
                if (height <= 0) height = length(box[3]);
            }
        }
        if (width <= 0 || height <= 0) {
            throw new SVGParseException("SVG has no size");
        }
        Picture picture = new Picture();
        picture.beginRecording(Math.round(width), Math.round(height));
        picture.endRecording();
        return new SVG(picture);
    }

    private static String attribute(String tag, String name) {
        Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*([\"'])(.*?)\\1").matcher(tag);
        return m.find() ? m.group(2) : null;
    }

    private static float length(String value) {
        if (value == null || value.trim().endsWith("%")) return 0;
        Matcher m = Pattern.compile("^\\s*([0-9]*\\.?[0-9]+)").matcher(value);
        return m.find() ? Float.parseFloat(m.group(1)) : 0;
    }
}
