package net.velnebex.passport.android.view.fragment.apple;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

/**
 * Links the member's Apple ID to the account.
 */
public class AppleLinkFragment extends MujiBaseFragment {
}
