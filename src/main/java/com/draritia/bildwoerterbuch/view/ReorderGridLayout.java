/*
 * Places child views on a grid of square cells, columnCount cells wide, putting each child at the
 * first free area that fits its column and row span. Rows are scanned top to bottom and columns
 * left to right. layoutChildren builds an occupancy grid and grows it one row at a time until
 * findFreeCell can fit each child. onMeasure runs that pass without placing anything, only to
 * learn rowCount; onLayout runs it again to measure and place the children. The sizeChanged flag
 * decides whether onMeasure recomputes rowCount: onSizeChanged and setColumnCount set it, and
 * every layout pass clears it.
 */
package com.draritia.bildwoerterbuch.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.catalog.AppUtils;
import app.catalog.ResourceIds;

import java.lang.reflect.Array;

public class ReorderGridLayout
  extends ViewGroup
{
  static
  {
    ReorderGridLayout.class.getSimpleName();
  }

  /**
   * Divides the width in getCellSize, layoutChildren and onMeasure, so a value of zero makes those
   * divisions throw.
   */
  public int columnCount = 4;
  /**
   * The number of grid rows the last recomputing pass needed; onMeasure multiplies it by the cell
   * size to get the view's height.
   */
  public int rowCount;
  public boolean sizeChanged = true;
  
  public ReorderGridLayout(Context context)
  {
    super(context);
  }
  
  public ReorderGridLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, ResourceIds.ICGridLayout_Layout);
    this.columnCount = 4;
    attributes.recycle();
  }
  
  public ReorderGridLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    TypedArray attributes = getContext().obtainStyledAttributes(attrs, ResourceIds.ICGridLayout_Layout);
    this.columnCount = 4;
    attributes.recycle();
  }
  
  // Finds the first free area of the given span (cells below zero are free),
  // scanning row by row, and marks its cells with the child index.
  public final Point findFreeCell(int[][] grid, int columnSpan, int rowSpan, int childIndex)
  {
    // The last start row leaves room for rowSpan rows: with 3 rows and rowSpan 2, only rows 0 and
    // 1 are tried. On a grid with no rows the loop never runs, and null is returned.
    for (int row = 0; row < grid[0].length - (rowSpan - 1); row++)
    {
      int column = 0;
      search:
      while (column < grid.length - (columnSpan - 1))
      {
        for (int dx = 0; dx < columnSpan; dx++)
        {
          for (int dy = 0; dy < rowSpan; dy++)
          {
            // A cell holding zero or more is taken. One such cell moves the start one column
            // right, and the whole area is checked again.
            if (grid[column + dx][row + dy] >= 0)
            {
              column++;
              continue search;
            }
          }
        }
        // Reached only when every cell of the area was free, so marking never overwrites another
        // child's index.
        for (int dx = 0; dx < columnSpan; dx++)
        {
          for (int dy = 0; dy < rowSpan; dy++)
          {
            grid[column + dx][row + dy] = childIndex;
          }
        }
        // x holds the column and y holds the row, both counted in cells.
        return new Point(column, row);
      }
    }
    return null;
  }
  
  public final void layoutChildren(boolean changed, int left, int top, int right, int bottom, boolean doLayout)
  {
    if ((changed) || (doLayout))
    {
      // grid[column][row] holds the index of the child occupying the cell
      int[][] grid = (int[][])Array.newInstance(Integer.TYPE, new int[] { this.columnCount, 0 });
      // Example: a width of 400 with 4 columns gives 100. onMeasure passes zero bounds, which
      // gives 0, but the value is used only when doLayout is set.
      int cellSize = (right - left) / this.columnCount;
      int childCount = getChildCount();
      for (int index = 0; index < childCount; index++)
      {
        View child = getChildAt(index);
        GridLayoutParams params = (GridLayoutParams)child.getLayoutParams();
        int columnSpan = params.columnSpan;
        // A child wider than the grid gets no cell and is neither measured nor laid out.
        if (columnSpan <= this.columnCount)
        {
          Point point = findFreeCell(grid, columnSpan, params.rowSpan, index);
          // add empty rows until the child fits
          while (point == null)
          {
            // New int arrays start at 0, which findFreeCell reads as taken, so each new row's
            // cells are set to -1 below; the copy keeps the earlier marks.
            int[][] grown = new int[grid.length][grid[0].length + 1];
            for (int column = 0; column < grid.length; column++)
            {
              System.arraycopy(grid[column], 0, grown[column], 0, grid[column].length);
              grown[column][grid[column].length] = -1;
            }
            // The retry also searches from row 0, so a child spanning several rows can start in an
            // earlier row whose free cells now reach into the added row.
            point = findFreeCell(grown, params.columnSpan, params.rowSpan, index);
            grid = grown;
          }
          if (doLayout)
          {
            // Example: cellSize 100, point (2, 1) and span 2 by 1 give x 200, y 100, width 200 and
            // height 100.
            int x = point.x * cellSize;
            int y = point.y * cellSize;
            int height = params.rowSpan * cellSize;
            int width = params.columnSpan * cellSize;
            // The child is measured at its span size just before layout, so its measured size
            // agrees with the bounds passed to layout.
            child.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
            child.layout(x, y, width + x, height + y);
          }
        }
      }
      this.rowCount = grid[0].length;
    }
    // Cleared even when nothing was recomputed, so later onMeasure calls reuse rowCount until a
    // size change or a column change sets the flag again.
    this.sizeChanged = false;
  }
  
  @Override
  public boolean checkLayoutParams(ViewGroup.LayoutParams params)
  {
    // Because only this type is accepted, the framework's addView converts other params through
    // generateLayoutParams, and the cast in layoutChildren holds.
    return params instanceof GridLayoutParams;
  }
  
  @Override
  public ViewGroup.LayoutParams generateDefaultLayoutParams()
  {
    return new GridLayoutParams();
  }
  
  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
  {
    return new GridLayoutParams(getContext(), attrs);
  }
  
  @Override
  public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
  {
    return new GridLayoutParams(params);
  }
  
  public int getCellSize()
  {
    return getWidth() / this.columnCount;
  }
  
  public int getColumnCount()
  {
    return this.columnCount;
  }
  
  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // Always passes doLayout as true, so children are placed whatever changed says.
    layoutChildren(changed, left, top, right, bottom, true);
  }
  
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int mode = View.MeasureSpec.getMode(widthMeasureSpec);
    View.MeasureSpec.getMode(heightMeasureSpec);
    int width;
    // Any other mode gets a width of 100. The height spec plays no part, because the height comes
    // from rowCount.
    if ((mode != Integer.MIN_VALUE) && (mode != 1073741824)) {
      width = 100;
    } else {
      width = View.MeasureSpec.getSize(widthMeasureSpec);
    }
    layoutChildren(this.sizeChanged, 0, 0, 0, 0, false);
    // Cells are square: a width of 400, 4 columns and 3 rows give a height of 300.
    setMeasuredDimension(width, this.rowCount * (width / this.columnCount));
  }
  
  @Override
  public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    super.onSizeChanged(width, height, oldWidth, oldHeight);
    this.sizeChanged = true;
  }
  
  public void setColumnCount(int columnCount)
  {
    this.columnCount = columnCount;
    // The flag and the layout request together make the next measure and layout passes rebuild the
    // grid with the new count.
    this.sizeChanged = true;
    requestLayout();
  }
  
  public void setSelection(int position)
  {
    // Every child is cleared first, so at most one child ends up selected. A position with no
    // child, or twelveWordsMode being off, leaves none selected.
    dispatchSetSelected(false);
    View child = getChildAt(position);
    if ((child != null) && (AppUtils.twelveWordsMode)) {
      child.setSelected(true);
    }
  }
  
  public void setSizeChanged(boolean sizeChanged)
  {
    this.sizeChanged = sizeChanged;
  }
  
  public static class GridLayoutParams
    extends ViewGroup.MarginLayoutParams
  {
    /**
     * Spans are counted in cells. The attribute constructor sets both to 1 as well.
     */
    public int columnSpan = 1;
    public int rowSpan = 1;
    
    public GridLayoutParams()
    {
      super(-1, -1);
    }
    
    public GridLayoutParams(Context context, AttributeSet attrs)
    {
      super(context, attrs);
      TypedArray attributes = context.obtainStyledAttributes(attrs, ResourceIds.ICGridLayout_Layout);
      this.rowSpan = 1;
      this.columnSpan = 1;
      attributes.recycle();
    }
    
    public GridLayoutParams(ViewGroup.LayoutParams params)
    {
      super(params);
    }
  }
}
