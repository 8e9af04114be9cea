/*
 * Sends screen views through an AnalyticsTracker that is made once per logger from the given
 * context.
 */
package lib.app.core.common.util;

import android.app.Activity;
import android.content.Context;

import app.analytics.AnalyticsTracker;
import lib.app.core.common.model.log.ScreenLogParams;

/**
 * Reports screen views to analytics, through the app's tracker.
 */
public class AnalyticsLogger {

    private final AnalyticsTracker tracker;

    public AnalyticsLogger(Context context) {
        tracker = new AnalyticsTracker(context);
    }

    public void sendScreenView(Activity activity, String screenName, ScreenLogParams params) {
        // The activity, the screen name and the extra params go to trackScreen unchanged.
        tracker.trackScreen(activity, screenName, params);
    }
}
