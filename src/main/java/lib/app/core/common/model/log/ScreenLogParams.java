package lib.app.core.common.model.log;

import app.model.analytics.AnalyticsEvent;

/**
 * Extra values sent with a screen view.
 */
public class ScreenLogParams extends AnalyticsEvent {

    public ScreenLogParams() {
    }
}
