package net.velnebex.passport.android.view.fragment.google;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

/**
 * Links the member's Google account to the account.
 */
public class GoogleLinkFragment extends MujiBaseFragment {
}
