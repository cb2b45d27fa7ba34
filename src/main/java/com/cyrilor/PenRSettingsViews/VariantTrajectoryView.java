/*
 * A View that draws one recorded trajectory of a symbol. Each stroke's x and y points are scaled
 * from the trajectory's gab_unit grid to the view size and smoothed into a Path. The first draw
 * builds every stroke in full. buildPaths(false) instead builds them step by step, with segment
 * and offset as the progress cursor, for replay. A click opens an enlarged preview and a long
 * click opens a three-item usage dialog; the owner supplies the shared Paint, the lock and the
 * dialog resources.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cyrilor.PenNative.VariantTrajectory;

public final class VariantTrajectoryView extends View {

    public final CBVariantsViewHandler owner;

    /**
     * Stays 0 without a usable trajectory; showChoiceDialog then does nothing.
     */
    public char symbol = 0;
    /**
     * onDraw marks 1 with one red diagonal and 2 with a cross; showChoiceDialog turns values
     * outside 0..2 into 0.
     */
    public int usage = -1;
    /**
     * Grid position; a click copies startX into owner.pendingIndex and startY into
     * owner.selectedIndex.
     */
    public int startX = -1;
    public int startY = -1;
    /**
     * One Path per stroke; replaced as a whole by buildPaths and read by onDraw, both under
     * owner.lock.
     */
    public Path paths[] = null;
    public VariantTrajectory trajectory = null;
    public Context context = null;
    /**
     * Set after the first draw has built full paths, so later draws reuse them.
     */
    public boolean drawn = false;
    public float bounds[] = new float[16];
    /**
     * Partial-build cursor: segment is the stroke being built, offset the last point index reached
     * in it. Both stay -1 until a caller sets them to 0 and 1.
     */
    public int segment = -1;
    public int offset = -1;
    public boolean highlighted = false;
    public AlertDialog dialog;

    public VariantTrajectoryView(CBVariantsViewHandler owner_, Context context_, VariantTrajectory trajectory_, int startY_, int startX_, boolean highlighted_) {
        super(context_);
        owner = owner_;
        context = context_;
        requestLayout();

        startY = startY_;
        startX = startX_;
        highlighted = highlighted_;

        // A trajectory missing either coordinate array is dropped, leaving trajectory null and
        // symbol 0. The view then shows only its guides, and buildPaths returns false.
        if (trajectory_ != null) {
            if (trajectory_.x_ != null && trajectory_.y_ != null) {
                trajectory = trajectory_;
                symbol = trajectory_.symb_;
                usage = trajectory_.usage_;
            }
        }

        OnClickListener listener = new VariantViewClickListener(this);
        setOnClickListener(listener);

        OnLongClickListener _l = new VariantViewLongClickListener(this);
        setOnLongClickListener(_l);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawColor(Color.WHITE);

        // Full paths are built once, on the first draw, when the view has a size to scale to.
        // Later draws, even after a resize, reuse them unless buildPaths runs again.
        if (!(drawn)) {
            bounds[0] = 3;
            bounds[1] = 3;
            bounds[2] = getWidth() - 3;
            bounds[3] = 3;
            bounds[4] = getWidth() - 3;
            bounds[5] = 3;
            bounds[6] = getWidth() - 3;
            bounds[7] = getHeight() - 3;
            bounds[8] = getWidth() - 3;
            bounds[9] = getHeight() - 3;
            bounds[10] = 3;
            bounds[11] = getHeight() - 3;
            bounds[12] = 3;
            bounds[13] = getHeight() - 3;
            bounds[14] = 3;
            bounds[15] = 3;

            synchronized (owner.lock) {
                buildPaths(true);
            }

            drawn = true;
        }

        // Every cell shares the owner's Paint, so each section sets colour, width and effect again
        // before drawing.
        owner.paint.setColor(0xFF909090);
        owner.paint.setStrokeWidth(1);
        owner.paint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));

        // The dashed guides split the height into thirds; e.g. height 300 puts them at y 100 and
        // 200.
        canvas.drawLine(0, getHeight() / 3, getWidth(), getHeight() / 3, owner.paint);

        canvas.drawLine(0, 2 * getHeight() / 3, getWidth(), 2 * getHeight() / 3, owner.paint);

        if (highlighted) {
            owner.paint.setPathEffect(null);
            owner.paint.setColor(0xFF909090);
            owner.paint.setStrokeWidth(2);

            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(getWidth(), 0);
            path.lineTo(getWidth(), getHeight());
            path.lineTo(0, getHeight());
            path.close();
            canvas.drawPath(path, owner.paint);
        }

        // Strokes are drawn solid blue, 6 pixels wide.
        owner.paint.setColor(0xFF0000FF);
        owner.paint.setStrokeWidth(6);
        owner.paint.setPathEffect(null);
        if (paths != null) {
            synchronized (owner.lock) {
                for (int i = 0; i < paths.length; i++) {
                    canvas.drawPath(paths[i], owner.paint);
                }
            }
        }

        owner.paint.setColor(0xFFFF0000);

        // Red marks for usage: one corner-to-corner line for 1, a cross for 2, none otherwise.
        if (symbol != 0) {
            if (usage == 1 || usage==2) {
                if (usage == 1 || usage==2)
                    canvas.drawLine(0, 0, getWidth(), getHeight(), owner.paint);

                if (usage == 2)
                    canvas.drawLine(getWidth(), 0, 0, getHeight(), owner.paint);
            }
        }
    }

    /**
     * Returns false when there is no trajectory, or when partial mode has finished the last
     * stroke. With drawFull_ every stroke is built whole. Without it, strokes up to segment are
     * built and the current one only up to point offset; offset then advances 10 points, or
     * segment moves to the next stroke once this one is complete.
     */
    public boolean buildPaths(boolean drawFull_) {
        if (trajectory == null)
            return false;

        float xScale = 1;
        float yScale = 1;
        // Points are in gab_unit units; e.g. gab_unit_x 100 on a 300-pixel-wide view gives xScale
        // 3. A unit of 0 or less keeps scale 1.
        if (trajectory.gab_unit_x>0)
            xScale = getWidth() / (float) trajectory.gab_unit_x;
        if (trajectory.gab_unit_y>0)
            yScale = getHeight() / (float) trajectory.gab_unit_y;

        // Using the shorter array keeps a length mismatch from indexing past either.
        int strokeCount = Math.min(trajectory.x_.length, trajectory.y_.length);
        if (!drawFull_)
            strokeCount = Math.min(strokeCount, segment + 1);

        paths = new Path[strokeCount];

        for (int i = 0; i < strokeCount; i++) {
            if (!drawFull_)
                if (i > segment)
                    break;

            paths[i] = new Path();
            // A stroke missing an axis stays an empty Path, so onDraw still finds a Path in every
            // slot.
            if (trajectory.x_[i] == null || trajectory.y_[i] == null)
                continue;
            int strokeLength = Math.min(trajectory.x_[i].length, trajectory.y_[i].length);
            float xPrev = 0, yPrev = 0;
            boolean needMove = true;
            if (strokeLength > 0) {
                xPrev = trajectory.x_[i][0]*xScale;
                yPrev = trajectory.y_[i][0]*yScale;
                paths[i].moveTo(xPrev, yPrev);
            }
            // A 1-pixel diagonal lets a single point still leave a visible mark.
            if (strokeLength == 1) {
                paths[i].lineTo(xPrev + 1, yPrev + 1);
            }
            // Inner points only: the first went to moveTo and the last is joined after the loop.
            for (int j = 1; j + 1 < strokeLength; j++) {
                if (!drawFull_)
                    if (i == segment && j > offset)
                        break;

                float x = trajectory.x_[i][j]*xScale;
                float y = trajectory.y_[i][j]*yScale;
                float dx = Math.abs(x - xPrev);
                float dy = Math.abs(y - yPrev);

                // Points within 4 pixels of the last kept point on both axes are skipped. Each
                // kept point becomes a quadTo using the previous point as control and the midpoint
                // as end; e.g. from (0,0) to (10,0) the curve ends at (5,0).
                if (dx >= 4 || dy >= 4) {
                    paths[i].quadTo(xPrev, yPrev, (x + xPrev) / 2, (y + yPrev) / 2);
                    xPrev = x;
                    yPrev = y;
                    needMove = false;
                } else if (needMove) {
                    // a stroke that never moved far enough is still drawn as a dot
                    if (j + 2 == strokeLength) {
                        paths[i].lineTo(xPrev + 1,yPrev + 1);
                        needMove = false;
                    }
                }
            }
            // The last point is joined with a straight line only when the stroke is shown whole:
            // full mode, an earlier stroke, or offset at or past the last index.
            if (strokeLength >= 2 && (drawFull_ || i < segment || strokeLength - 1 <= offset))
                paths[i].lineTo(trajectory.x_[i][strokeLength-1]*xScale, trajectory.y_[i][strokeLength-1]*yScale);
            // The pre-decrement makes strokeLength the last index. A 25-point stroke grows through
            // offsets 1, 11 and 21; the call with offset 31 draws it whole and moves on.
            if (!drawFull_ && i == segment)
                if (offset < --strokeLength) {
                    offset += 10;
                    continue;
                }
            // After a finished stroke, offset returns to 1 and segment steps on. The next stroke
            // appears on the following call. After the last stroke this returns false, and
            // VariantRefreshHandler restarts from stroke 0.
            if (!drawFull_)
                if (i == segment) {
                    offset = 1;
                    int num = Math.min(trajectory.x_.length, trajectory.y_.length);
                    if (segment < num - 1)
                        segment++;
                    else
                        return false;
                }
        }
        return true;
    }

    /**
     * Opens a single-choice dialog over three owner string resources, preselecting the current
     * usage, and hands the pick to UsageChoiceListener.
     */
    public static void showChoiceDialog(VariantTrajectoryView thisView) {
        if (thisView.symbol == 0)
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(thisView.owner.context);
        builder.setCancelable(true);
        builder.setNegativeButton(thisView.owner.closeRes, null);

        final CharSequence items[] = {
            thisView.owner.context.getResources().getString(thisView.owner.hintRes),
            thisView.owner.context.getResources().getString(thisView.owner.pageRes),
            thisView.owner.context.getResources().getString(thisView.owner.unitRes)
        };

        // An out-of-range usage is written back as 0, so the preselected index fits the three
        // items.
        if (thisView.usage < 0 || thisView.usage > 2)
            thisView.usage = 0;
        int defaultChoice = thisView.usage;

        DialogInterface.OnClickListener listener = new UsageChoiceListener(thisView);
        builder.setSingleChoiceItems(items, defaultChoice, listener);
        builder.setTitle(thisView.owner.context.getResources().getString(thisView.owner.marginRes));
        builder.setIcon(thisView.owner.heightHint);

        // The dialog is tied to this view's window token as an attached dialog, so the view must
        // be in a window when this runs.
        thisView.dialog = builder.create();
        Window dlgwindow = thisView.dialog.getWindow();
        WindowManager.LayoutParams lp = dlgwindow.getAttributes();
        lp.token = thisView.getWindowToken();
        lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        dlgwindow.setAttributes(lp);
        dlgwindow.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        thisView.dialog.show();
    }
}
