package app.dictionary.graphics;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.torvibex.dictionary.LaunchApplication;

/**
 * A drawable that shows a short text (e.g. a language label) centred in its bounds.
 */
public class ImageDrawable extends Drawable {

    public final String text;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param textSize the size of the text in sp
     */
    public ImageDrawable(String text, int textSize) {
        this.text = text == null ? "" : text;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                LaunchApplication.getAppResources().getDisplayMetrics()));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float y = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), y, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) Math.ceil(paint.measureText(text));
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) Math.ceil(paint.descent() - paint.ascent());
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
