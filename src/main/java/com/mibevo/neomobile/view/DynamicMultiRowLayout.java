/*
 * Lays out visible children in rows of at most maxColumns, each row splitting the available width
 * equally and every row as tall as the tallest child. onMeasure counts the visible children and
 * finds that height. onLayout reads both, so it relies on a preceding measure pass. A short last
 * row gets wider cells. For example, five children with three columns give rows of three and two.
 */
package com.mibevo.neomobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.AppStyleables;

public class DynamicMultiRowLayout extends ViewGroup
{
    /**
     * Attribute index 0, default 3.
     */
    public int maxColumns;
    /**
     * Set by onMeasure to the tallest visible child's natural height, then used by onLayout for
     * every row.
     */
    public int rowHeight;

    public int visibleChildCount;

    public DynamicMultiRowLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
    }

    public DynamicMultiRowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs);
    }

    public DynamicMultiRowLayout(Context context)
    {
        super(context);
        readAttributes(null);
    }

    public final void readAttributes(AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.DynamicMultiRowLayout);

        maxColumns = a.getInt(0, 3);

        a.recycle();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // For example, five visible children and three columns put three in the first row.
        int childPerRow = Math.min(visibleChildCount, maxColumns);

        if(childPerRow <= 0)
        {
            return;
        }


        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int childLeft = getPaddingLeft();
        int childRight;
        int childTop = getPaddingTop();
        // Integer division leaves the remainder unused on the right. For example, a width of 100
        // over three columns gives cells of 33 and one spare pixel.
        int childWidth = availableWidth / childPerRow;
        int childBottom;
        int childAtLine = visibleChildCount;

        // Children are measured again at the exact cell size so their size matches the slot they
        // are placed in.
        int widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);

        for(int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);

            if(child.getVisibility() == GONE)
            {
                continue;
            }

            child.measure(widthSpec, heightSpec);

            childRight = childLeft + childWidth;
            childBottom = childTop + rowHeight;

            child.layout(childLeft, childTop, childRight, childBottom);

            --childPerRow;
            --childAtLine;

            // Worked case with five children and three columns: after the third child childPerRow
            // is 0 and childAtLine is 2, so the second row gets two cells each half the width.
            if(childPerRow <= 0 && childAtLine > 0) // if the row is full and children are left
            {                                       //  then go to new line

                childPerRow = Math.min(childAtLine, maxColumns);

                childLeft = getPaddingLeft();
                childTop += rowHeight;
                childWidth = availableWidth / childPerRow;
                widthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            }
            else    // next column in the same row
            {
                childLeft = childRight;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The dimension set by super is replaced at the end of this method.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        visibleChildCount = 0;
        rowHeight = 0;
        // Takes the spec's size whatever its mode, so the measured width follows it.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured without constraint to learn their natural height.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = widthSpec;

        for(int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);

            if(child.getVisibility() == GONE)
            {
                continue;
            }

            ++visibleChildCount;

            child.measure(widthSpec, heightSpec);

            // rowHeight is reset at the start of each pass, so it follows the tallest visible
            // child.
            rowHeight = Math.max(child.getMeasuredHeight(), rowHeight);
        }

        int columnInRow = Math.min(visibleChildCount, maxColumns);

        int rowCount = 0;

        // no visible children or no columns means no rows
        if(columnInRow > 0)
        {
            // Rounds up: five children in rows of three give 5/3 = 1 plus one for the remainder of
            // 2, so two rows.
            rowCount = visibleChildCount / columnInRow;

            if(visibleChildCount % columnInRow > 0)
            {
                ++rowCount;
            }
        }

        int maxHeight = getPaddingTop() + rowHeight * rowCount + getPaddingBottom();

        setMeasuredDimension(maxWidth, maxHeight);
    }
}
