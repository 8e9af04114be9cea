package net.velnebex.passport.android;

import android.content.Intent;

import app.api.request.LoginContext;

/**
 * The LINE login under way: the activity to finish and the login result data it got.
 */
public class LineLoginListener implements LoginContext.LoginListener {

    public final LineLoginActivity activity;
    public final Intent intent;

    public LineLoginListener(LineLoginActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }
}
