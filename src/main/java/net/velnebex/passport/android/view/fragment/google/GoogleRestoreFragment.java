/*
 * Restore variant for Google: the same layout as GoogleLinkFragment, but restore true, so success
 * goes through restoreCallback.
 */
package net.velnebex.passport.android.view.fragment.google;

import net.velnebex.passport.android.view.fragment.SnsSignInFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Restores the account of a Google account.
 */
public class GoogleRestoreFragment extends SnsSignInFragment {

    public GoogleRestoreFragment() {
        super("google", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_google_sign_in;
    }
}
