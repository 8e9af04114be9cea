/*
 * Click handler for sign-up type rows. Type 1 opens login for a result with code 6, and any other
 * type opens the unlink dialog for that type; e.g. type 3 calls showUnlinkDialog with 3.
 */
package app.ui.action;

import android.view.View;

import net.velnebex.passport.android.fragment.other.SignUpSettingsFragment;

public class SignUpTypeClickListener implements View.OnClickListener {

    private final SignUpSettingsFragment fragment;
    private final int type;

    public SignUpTypeClickListener(SignUpSettingsFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (type == 1) {
            SignUpSettingsFragment.openLoginForResult(fragment, 6);
        } else {
            SignUpSettingsFragment.showUnlinkDialog(fragment, type);
        }
    }
}
