/*
 * Draws a gray350 line below each visible row, across the list's width minus its side padding.
 * getItemOffsets reserves that same height under every item and onDraw paints into the gap, so
 * both must use the single height value.
 */
package app.widget.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

/**
 * A 1 dp line between the rows of the shop lists.
 */
public class ShopListDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;

    public ShopListDivider(Resources resources) {
        paint.setColor(resources.getColor(R.color.gray350));
        // The height is one dp converted to pixels, rounded and never below 1. Density 2.75 gives
        // 3 px, and density 0.75 gives 1 px rather than 0, which would hide the line.
        height = Math.max(1, Math.round(resources.getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children get a line, so lines scroll with their rows, and the last
        // visible row gets one too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                    child.getBottom() + height, paint);
        }
    }
}
