package net.velnebex.passport.android.view.fragment.intro;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;

/**
 * The store-follow step of the onboarding: nearby shops to follow.
 */
public class IntroStoreFollowFragment extends MujiBaseFragment {
}
