package net.velnebex.passport.android.view.fragment.apple;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

/**
 * Restores the account of an Apple ID.
 */
public class AppleRestoreFragment extends MujiBaseFragment {
}
