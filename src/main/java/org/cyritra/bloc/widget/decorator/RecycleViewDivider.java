/*
 * Item decoration that reserves a gap of size pixels after every item and paints it in one colour:
 * getItemOffsets makes the room and onDraw fills it beneath the item views. Any orientation other
 * than VERTICAL is handled as horizontal.
 */
package org.cyritra.bloc.widget.decorator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given thickness (px) and colour after each item of a list: below it for a
 * VERTICAL orientation, right of it for HORIZONTAL.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public RecycleViewDivider(Context context, int orientation, int size, int color) {
        this.orientation = orientation;
        this.size = size;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For VERTICAL the gap goes below each item, e.g. size 2 adds 2 px to its bottom;
        // otherwise the 2 px go to its right.
        if (orientation == LinearLayoutManager.VERTICAL)
            outRect.set(0, 0, 0, size);
        else
            outRect.set(0, 0, size, 0);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the children now laid out are walked; each rectangle starts at the child's bottom
        // or right edge and spans size px, filling the gap reserved above.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL)
                canvas.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            else
                canvas.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
        }
    }
}
