/*
 * Container that decides, for each touch gesture, whether to take a vertical drag away from its
 * content. It fixes the gesture's direction once movement passes 20 px. It intercepts only when a
 * scrollable descendant is already at its top and the finger moves down. Intercepted events then
 * go to the touch listener set in the constructor. FinishAnimatorListener closes the hosting
 * activity with a fade when an animation ends.
 */
package net.velnebex.passport.android.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

import app.client.core.base.widget.SwipeTouchListener;

/**
 * 縦方向に引っ張るとCloseするViewコンテナ
 */
public class SwipeContentView extends FrameLayout {

    public final GestureDetector gestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());

    public float downY;

    public float downX;

    /**
     * Stays null until the current gesture's direction is decided, and is reset on each
     * ACTION_DOWN.
     */
    public SwipeDirection direction;

    /**
     * Y of the previous event seen here, used to tell whether the finger is moving down.
     */
    public float lastTouchY;

    public SwipeDirection previousDirection;

    /**
     * Close方向を判定するEnum
     */
    public enum SwipeDirection {
        None, Horizontal, Vertical
    }

    public SwipeContentView(Context context, AttributeSet set) {
        super(context, set);

        if (isInEditMode()) {
            return;
        }

        setOnTouchListener(new SwipeTouchListener(this));
    }

    /**
     * Checks only direct children, in order, and returns the first scrollable type listed, or null
     * if none matches.
     */
    public final View findScrollableChild(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            boolean isScrollable = child instanceof RecyclerView || child instanceof ListView
                    || child instanceof ScrollView
                    || child instanceof NestedScrollView
                    || child instanceof WebView;
            if (isScrollable) {
                return child;
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                direction = null;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both deltas are absolute distances from the down point, and vertical wins when
                // both exceed 20 px. For example, a down at (50,100) moving to (80,125) gives
                // deltaY 25, which decides Vertical even though deltaX is 30.
                if (direction == null) {
                    float deltaY, deltaX;

                    if (event.getY() > downY) {
                        deltaY = (event.getY() - downY);
                    } else if (event.getY() < downY) {
                        deltaY = (downY - event.getY());
                    } else {
                        deltaY = 0;
                    }

                    if (event.getX() > downX) {
                        deltaX = (event.getX() - downX);
                    } else if (event.getX() < downX) {
                        deltaX = (downX - event.getX());
                    } else {
                        deltaX = 0;
                    }

                    if (Math.abs(deltaY) > 20.f) {
                        direction = SwipeDirection.Vertical;
                    } else if (Math.abs(deltaX) > 20.f) {
                        direction = SwipeDirection.Horizontal;
                    }
                }

                // Re-checked on every move of a vertical gesture. With no scrollable child, one
                // that can still scroll up, or a finger that is not moving down, the event is left
                // to the children.
                if (direction != null && direction == SwipeDirection.Vertical) {

                    //子viewがscrollできるか
                    View scrollableChild = null;

                    // Searches the children of the content's first grandchild, and failing that,
                    // one level deeper under that grandchild's first child. The first child and
                    // grandchild are cast, so both must be ViewGroups.
                    ViewGroup viewGroup = (ViewGroup) ((ViewGroup) findViewById(R.id.content)).getChildAt(0);
                    if (viewGroup != null && viewGroup.getChildCount() > 0) {
                        ViewGroup tempGroup0 = (ViewGroup) viewGroup.getChildAt(0);
                        if (tempGroup0.getChildCount() > 0) {
                            scrollableChild = findScrollableChild(tempGroup0);
                            if (null == scrollableChild && tempGroup0.getChildAt(0) instanceof ViewGroup) {
                                ViewGroup tempGroup1 = (ViewGroup) tempGroup0.getChildAt(0);
                                scrollableChild = findScrollableChild(tempGroup1);
                            }
                        }
                    }
                    // the scrollable child is at its top
                    result = (null != scrollableChild && !scrollableChild.canScrollVertically(-1))
                            //move down
                            && event.getY() > lastTouchY;
                }
                break;
        }
        // Updated for every action, including down, so the next move compares against the most
        // recent y.
        lastTouchY = event.getY();
        return result;
    }

    private float getCloseValue() {
        // 200 dp converted to pixels; for example, at density 2.0 this is 400 px.
        return 200f * getResources().getDisplayMetrics().density;
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    }

    /**
     * Final自動移動のリスナ
     */
    public class FinishAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            //Closeの場合は必ずActivityを終了する
            Activity activity = (Activity) getContext();
            // Relies on the view's context being an Activity. The closing transition has no enter
            // animation and uses the platform fade-out for the exit.
            activity.finish();
            activity.overridePendingTransition(0, android.R.anim.fade_out);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
