/*
 * Restore variant for Apple: the same layout as AppleLinkFragment, but restore true, so success
 * goes through restoreCallback.
 */
package net.velnebex.passport.android.view.fragment.apple;

import net.velnebex.passport.android.view.fragment.SnsSignInFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Restores the account of an Apple ID.
 */
public class AppleRestoreFragment extends SnsSignInFragment {

    public AppleRestoreFragment() {
        super("apple", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apple_sign_in;
    }
}
