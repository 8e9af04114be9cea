/*
 * Link variant for Google: passes "google" with restore false, so success goes through
 * linkCallback, and uses the shared Google layout.
 */
package net.velnebex.passport.android.view.fragment.google;

import net.velnebex.passport.android.view.fragment.SnsSignInFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Links the member's Google account to the account.
 */
public class GoogleLinkFragment extends SnsSignInFragment {

    public GoogleLinkFragment() {
        super("google", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_sign_in;
    }
}
