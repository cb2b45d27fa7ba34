/*
 * Shows the stored trajectory variants of one character in one style as a grid of drawing cells
 * and sends their usage counts back to the native layer. createView sizes the cells from
 * displayMetrics, builds rootLayout with a title and the grid, and records the current char and
 * style. switchVariant swaps in the grid for another character. stopAndSaveUsage reads each
 * visible cell's usage and passes them to SetVariantsUsage under the char and style it last
 * recorded. The cells get this handler and share its single Paint.
 */
package com.cyrilor.PenRSettingsViews;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cyrilor.PenNative.NativeFunctionsHolder;
import com.cyrilor.PenNative.VariantTrajectoriesContainer;
import com.cyrilor.PenNative.VariantTrajectory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CBVariantsViewHandler {
	
//-- Members	
	public int		closeRes = android.R.string.cancel;
	public int		titleRes;
	public int   pageRes;
	public int		hintRes;
	public int contentWidth;
	public int heightHint;
	public int	marginRes;
	public int	unitRes;
	
	public int 	padding	= 10;
	public int		rowCount = 0;
	public int columnCount = 4;
	public int rowHeight = 120;
	public int cellMinWidth = 40;
	public List rowViews;
	public DisplayMetrics	displayMetrics;
	public LinearLayout	rootLayout = null;
	public View	variantsView = null;
	public Paint paint;
	/**
	 * -1 until a grid is built; after that it is the style passed to SetVariantsUsage.
	 */
	public int		selectedStyle = -1;
	public char	selectedChar;
	public int	selectedIndex;
	public Object lock;
	/**
	 * Only cancelled here; while it is non-null, stopAndSaveUsage also closes a dialog that is
	 * showing.
	 */
	public Timer			usageTimer;
	public int pendingIndex;
	public android.app.AlertDialog dialog;
    public VariantTrajectoryView selectedCell;
    public VariantTrajectoriesContainer trajectories;
    public Handler updateHandler;
    public Context context;
    
	/**
	 * Replaces the trajectory container, the lock object and the refresh handler; displayMetrics
	 * must still be set before createView.
	 */
	public CBVariantsViewHandler (Context newContext) {

		contentWidth	= 40;
		columnCount	= 4;
		rowCount = 0;
		heightHint = 0;
		rootLayout = null;
		variantsView = null;
		pendingIndex = -1;
		dialog = null;
		selectedIndex = -1;
		
		lock = new Object();
		trajectories = new VariantTrajectoriesContainer();	
		updateHandler = new VariantRefreshHandler(this);
		selectedCell = null;
		context = newContext;
	}

	/**
	 * Cancels the usage timer, clears the selection and, if a grid exists, saves one usage byte
	 * for each cell whose symbol is non-zero. It counts those cells first and then fills the array
	 * in the same row-by-row order, so the bytes line up with the variant order.
	 */
	public final void stopAndSaveUsage() {
		
		if (usageTimer != null) {
			usageTimer.cancel();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}
		
		pendingIndex = -1;
		selectedIndex = -1;
		if (rowViews != null) {
			int res = 0;
			int i = 0, j = 0;
			for (i = 0; i < rowCount; i++) {
				for (j = 0; j < columnCount; j++) {
	                if (((VariantTrajectoryView) ((View[]) rowViews.get(i))[j]).symbol != 0) {
	                    res++;
	                }
				}
			}

			byte usage[] = new byte[res];
			int s = 0;
			for (i = 0; i < rowCount && s < res; i++) {
				for (j = 0; j < columnCount && s < res; j++) {
	                VariantTrajectoryView cell = (VariantTrajectoryView) ((View[]) rowViews.get(i))[j];		                
	                if (cell.symbol != 0) {		                	
	                    // usage is cut to a byte, so a count of 300 is stored as 44.
	                    usage[s++] = (byte) cell.usage;		                    
	                }
				}
			}
			NativeFunctionsHolder.SetVariantsUsage(usage, selectedChar, selectedStyle);
		}
	}
	
	/**
	 * Fetches the variants of c in this style from the native layer and lays them out columnCount
	 * wide, records c and style as the current selection, and creates a stroke Paint once.
	 */
	private View buildVariantGrid(int style, char c) {

		selectedChar = c;
		selectedStyle = style; 
		// The paint is created only on the first build and then shared by every cell in later
		// grids.
		if (paint == null) {			
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(Color.BLUE);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeJoin(Paint.Join.ROUND);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(6);
		}

		// A new container for each build, so no variants from the previous character remain.
		trajectories = new VariantTrajectoriesContainer();
		NativeFunctionsHolder.GetVariantsTrajectories(trajectories, c, style);
		int VariantsCnt = trajectories.vtrs.length;
		ScrollView scrollView = new ScrollView(context);

		TableLayout grid = new TableLayout(context);
		grid.setPadding(padding, 5, padding, 5);

		TableRow tr;
		TableLayout.LayoutParams params;
		TableRow.LayoutParams lp;

		// Same ceiling division as the letters grid: 7 variants in 4 columns gives 2 rows.
		rowCount = VariantsCnt / columnCount;
		if (columnCount * rowCount < VariantsCnt) {
			rowCount++;
		}
		rowViews = new ArrayList(rowCount);

		for (int row = 0; row < rowCount; row++) {
			tr = new TableRow(context);
			params = new TableLayout.LayoutParams();
			// Weight 1 on rows and cells makes them stretch to fill the space.
			params.weight = 1;
			tr.setLayoutParams(params);
			tr.setMinimumHeight(rowHeight);
			View[] views = new View[columnCount];
			rowViews.add(views);

			for (int col = 0; col < columnCount; col++) {
				lp = new TableRow.LayoutParams();
				View cell;
				int ndx = row * columnCount + col;

				if (ndx < VariantsCnt) {
					VariantTrajectory cellData = trajectories.vtrs[ndx];
					cell = new VariantTrajectoryView(this, context, cellData,
							row, col, true);
				} else {
					// Padding cells get null trajectory data and are hidden, so every row still
					// holds columnCount cells.
					cell = new VariantTrajectoryView(this, context, null, row,
							col, true);
					cell.setVisibility(View.INVISIBLE);
				}
				views[col] = cell;
				lp.weight = 1;
				lp.width = TableRow.LayoutParams.FILL_PARENT;
				lp.height = TableRow.LayoutParams.FILL_PARENT;
				cell.setLayoutParams(lp);
				cell.setMinimumWidth(cellMinWidth);

				tr.addView(cell);
			}
			grid.addView(tr);
		}

		grid.setId(android.R.id.widget_frame);
		scrollView.addView(grid);
		return scrollView;
	}
	
	/**
	 * Picks 4 columns in portrait and 6 in landscape and derives the cell size from the screen
	 * width. It then builds rootLayout with the title above the variant grid.
	 */
	public final View createView(int style, char c) {		
		
		DisplayMetrics dm = displayMetrics;
		int w = dm.widthPixels;
		int h = dm.heightPixels;

		if(w <= h)
		{
			columnCount	= 4;
			// At w = 480: (480 - 10 - 2*5) / 4 = 115 px per cell, with rows equally tall.
			cellMinWidth = (w - 5 - 5 - (columnCount + 1) * 2) / columnCount;
			rowHeight = cellMinWidth;
			// contentWidth is two thirds of the shorter screen side in either orientation.
			contentWidth	= w * 2 / 3;
		}
		else
		{
			columnCount	= 6;
			cellMinWidth = (w - 5 - 5 - (columnCount + 1) * 2) / columnCount;
			rowHeight = cellMinWidth;
			contentWidth	= h * 2 / 3;
		}

		
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		TextView label = new TextView(context);
		label.setTextSize(18);
		label.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
		label.setText(titleRes);
		rootLayout.addView(label);
		
		variantsView = buildVariantGrid(style, c);
		rootLayout.addView(variantsView);

		return rootLayout;
	}

	/**
	 * Needs rootLayout from createView. It keeps the title and column layout and swaps only the
	 * grid below.
	 */
	public final View switchVariant(int style, char nextCharToProcess) {
		rootLayout.removeView(variantsView);
		variantsView = buildVariantGrid(style,nextCharToProcess);
		rootLayout.addView(variantsView);

		selectedChar = nextCharToProcess;
		selectedStyle = style;
		return rootLayout;
	}
}
