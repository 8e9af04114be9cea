/*
 * Touch listener that keeps a scrolling container from taking over gestures on a view. Down and
 * move ask the container not to intercept and return false, so the view still handles them; up
 * lifts that request and returns true. Any other action returns true.
 */
package app.ui.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import net.velnebex.passport.android.fragment.common.MapBaseFragment;

public class ScrollParentTouchListener implements View.OnTouchListener {

    private final ViewGroup container;

    public ScrollParentTouchListener(MapBaseFragment fragment, ViewGroup container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                container.requestDisallowInterceptTouchEvent(true);
                return false;
            case MotionEvent.ACTION_UP:
                container.requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return true;
    }
}
