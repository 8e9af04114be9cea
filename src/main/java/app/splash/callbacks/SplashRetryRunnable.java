/*
 * When run, on whatever thread executes it, calls SplashFragment.handleResume for the fragment
 * given at construction.
 */
package app.splash.callbacks;

import net.velnebex.passport.android.view.fragment.splash.SplashFragment;

public class SplashRetryRunnable implements Runnable {

    public final SplashFragment fragment;

    public SplashRetryRunnable(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SplashFragment.handleResume(fragment);
    }

}
