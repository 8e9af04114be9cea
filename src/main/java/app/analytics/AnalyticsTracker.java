package app.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.model.analytics.AnalyticsEvent;
import b.y.Utils;

/**
 * Records the screens, pages and events the app reports to analytics, and the member they belong
 * to. The analytics service itself is not reachable here, so the records stay in this process.
 */
public class AnalyticsTracker {

    public static final List<String> records = new ArrayList<>();
    public static String userId;

    public final Context context;

    public AnalyticsTracker(Context context) {
        this.context = context;
    }

    public void trackScreen(Activity activity, String screenName, AnalyticsEvent event) {
        record("screen " + screenName);
    }

    public void trackPage(Activity activity, String pageName, AnalyticsEvent event) {
        record("page " + pageName);
    }

    public void sendEvent(String eventName, AnalyticsEvent event) {
        record("event " + eventName + (event == null ? "" : " " + event.actionValue));
    }

    public void setUserId(String id) {
        userId = id;
    }

    private static void record(String entry) {
        Utils.log("analytics " + entry);
        records.add(entry);
    }
}
