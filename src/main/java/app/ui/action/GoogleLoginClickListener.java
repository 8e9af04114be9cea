/*
 * Click handler for the sign-up settings screen that launches GoogleLoginActivity, passing
 * googleProcessingType set to 1 as an intent extra; the fragment's context builds the intent and
 * the fragment starts it.
 */
package app.ui.action;

import android.content.Intent;
import android.view.View;

import net.velnebex.passport.android.GoogleLoginActivity;
import net.velnebex.passport.android.fragment.other.SignUpSettingsFragment;

public class GoogleLoginClickListener implements View.OnClickListener {

    private final SignUpSettingsFragment fragment;

    public GoogleLoginClickListener(SignUpSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), GoogleLoginActivity.class);
        intent.putExtra("googleProcessingType", 1);
        fragment.startActivity(intent);
    }
}
