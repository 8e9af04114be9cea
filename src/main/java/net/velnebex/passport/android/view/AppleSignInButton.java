/*
 * Sign-in button view that inflates its own layout and fires its click listener from
 * dispatchTouchEvent instead of through normal View click handling.
 */
package net.velnebex.passport.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import net.velnebex.passport.android.vn.R;

/**
 * AppleSignInButtonView
 */
public class AppleSignInButton extends ConstraintLayout {

    public View.OnClickListener clickListener;

    public AppleSignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.apple_sign_in_button, this);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A lift inside the on-screen bounds, edges included, counts as a click. For example, with
        // left 100 and width 300, raw x from 100 to 400 passes. The call is posted so it runs
        // after dispatch, and the event still reaches the children.
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            boolean isInside = event.getRawX() >= left && event.getRawX() <= (left + getWidth()) && event.getRawY() >= top && event.getRawY() <= (top + getHeight());
            if (isInside) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        clickListener.onClick(AppleSignInButton.this);
                    }
                });
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Only stores the listener, so the base class never receives it and it fires only through
        // dispatchTouchEvent.
        this.clickListener = onClickListener;
    }


}
