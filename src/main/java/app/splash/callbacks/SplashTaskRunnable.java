/*
 * Running this task resumes the splash flow by passing the captured fragment to
 * SplashFragment.handleResume.
 */
package app.splash.callbacks;

import net.velnebex.passport.android.view.fragment.splash.SplashFragment;

public class SplashTaskRunnable implements Runnable {

    public final SplashFragment fragment;

    public SplashTaskRunnable(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        SplashFragment.handleResume(fragment);
    }

}
