package net.velnebex.passport.android.view.fragment.google;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

/**
 * Restores the account of a Google account.
 */
public class GoogleRestoreFragment extends MujiBaseFragment {
}
