/*
 * Link variant for Apple: passes "apple" with restore false, so success goes through linkCallback,
 * and uses the shared Apple layout.
 */
package net.velnebex.passport.android.view.fragment.apple;

import net.velnebex.passport.android.view.fragment.SnsSignInFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Links the member's Apple ID to the account.
 */
public class AppleLinkFragment extends SnsSignInFragment {

    public AppleLinkFragment() {
        super("apple", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_apple_sign_in;
    }
}
