package app.client.core.base.widget;

import android.view.MotionEvent;
import android.view.View;

import net.velnebex.passport.android.view.SwipeContentView;

/**
 * Drags a SwipeContentView down with the finger. Let go beyond 200 dp it slides out and its
 * activity closes; otherwise it slides back.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    public final SwipeContentView view;
    private float startY = Float.NaN;

    public SwipeTouchListener(SwipeContentView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Float.isNaN(startY)) {
                    // The gesture was taken over from a child: it starts where the intercept began.
                    startY = view.downY + event.getRawY() - event.getY();
                }
                view.setTranslationY(Math.max(0f, event.getRawY() - startY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = Float.NaN;
                float closeValue = 200f * view.getResources().getDisplayMetrics().density;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && view.getTranslationY() > closeValue) {
                    view.animate().translationY(view.getHeight() + view.getTranslationY()).setDuration(200)
                            .setListener(view.new FinishAnimatorListener());
                } else {
                    view.animate().translationY(0f).setDuration(200).setListener(null);
                }
                return true;
        }
        return false;
    }
}
