/*
 * Image block that records image indices, metadata keys and display size. computeSize reads the
 * image bytes to fill showWidthPx and showHeightPx: it parses SVG data into bitmapInfo and reads
 * only the bounds of other formats. A caller presets one display dimension before asking
 * computeSize to derive the other from the image's aspect ratio.
 */
package app.article.block;

import android.graphics.BitmapFactory;

import app.util.TextFormat;

import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGBuilder;
import com.larvalabs.svgandroid.SVGParseException;

import com.torvibex.container.Utils;
import com.evrivo.jni.engine.TMetadataExtKey;

import java.io.ByteArrayInputStream;

public class ImageBlock extends BaseBlock {
    /**
     * Both indices start at -1 rather than the int default 0.
     */
    public int imageIndex = -1;
    public int fullImageIndex = -1;
    public int showWidthPx;
    public int showHeightPx;
    public String showWidthStr;
    public String showHeightStr;
    public TMetadataExtKey extKey;
    public TMetadataExtKey fullExtKey;
    public SVG bitmapInfo;
    public boolean closeFlag;

    public ImageBlock(int fontIndex, String imgName, BlockType blockType) {
        super(fontIndex, imgName, blockType);
    }

    /**
     * forceWidth null copies the natural size; true keeps showHeightPx and derives the width;
     * false keeps showWidthPx and derives the height. Integer division truncates: a 300x200 image
     * with showWidthPx 100 and false gives height 200*100/300 = 66.
     */
    public void computeSize(byte[] bytes, Boolean forceWidth) {
        // Null bytes leave every field unchanged.
        if (bytes == null) {
            return;
        }

        if (Utils.hasXmlOrSvgHeader(bytes)) {
            try {
                String resultSvg = TextFormat.decodeUtf8(bytes);
                bitmapInfo = new SVGBuilder().readFromInputStream(new ByteArrayInputStream(resultSvg
                        .getBytes())).build();
            } catch (SVGParseException e) {
                e.printStackTrace();
                return;
            }

            if (forceWidth == null) {
                this.showWidthPx = bitmapInfo.getPicture().getWidth();
                this.showHeightPx = bitmapInfo.getPicture().getHeight();
            }
            // width depends on image height
            else if (forceWidth) {
                // A 400x200 SVG with showHeightPx 50 gives width 400*50/200 = 100.
                this.showWidthPx = bitmapInfo.getPicture().getWidth() * this.showHeightPx
                        / bitmapInfo.getPicture().getHeight();
            }
            // height depends on image width
            else {
                this.showHeightPx = bitmapInfo.getPicture().getHeight() * this.showWidthPx
                        / bitmapInfo.getPicture().getWidth();
            }

        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is decoded, so no pixel bitmap is allocated; outWidth and outHeight
            // carry the image size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            if (forceWidth == null) {
                this.showWidthPx = options.outWidth;
                this.showHeightPx = options.outHeight;
            }
            // width depends on image height
            else if (forceWidth) {
                this.showWidthPx = options.outWidth * this.showHeightPx
                        / options.outHeight;
            }
            // height depends on image width
            else {
                this.showHeightPx = options.outHeight * this.showWidthPx
                        / options.outWidth;
            }
        }
    }

    @Override
    public boolean isCollapsed() {
        return hasCssEntry() && !closeFlag;
    }

    public String toString() {
        return "ImageBlock { "
                + "closeFlag : " + closeFlag + " "
                + "imageIndex : " + imageIndex + " "
                + "fullImageIndex : " + fullImageIndex + " "
                + "showWidthPx : " + showWidthPx + " "
                + "showHeightPx : " + showHeightPx + " "
                + "showWidthStr : " + showWidthStr + " "
                + "showHeightStr : " + showHeightStr + " "
                + "extKey : " + extKey + " "
                + "fullExtKey : " + fullExtKey
                + " }";
    }

}
