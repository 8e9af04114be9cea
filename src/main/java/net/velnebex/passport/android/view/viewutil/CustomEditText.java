/*
 * An AppCompatEditText with only the two-argument constructor, so it is built by layout inflation
 * and not from a Context alone.
 */
package net.velnebex.passport.android.view.viewutil;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The app's text input.
 */
public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
