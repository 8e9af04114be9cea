package app.core.shared.base;

import app.analytics.AnalyticsTracker;
import app.core.common.base.BaseActivity;
import app.model.analytics.AnalyticsEvent;

/**
 * Base of the activities that host the app's screens; each time one shows, its screen name is
 * reported to analytics.
 */
public class ScreenActivity extends BaseActivity {

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        new AnalyticsTracker(this).trackScreen(this, getScreenName(), new AnalyticsEvent());
    }
}
