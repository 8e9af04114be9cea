package app.mobile.core.shared.tracking.pinpoint;

import android.content.Context;
import android.preference.PreferenceManager;

import com.amazonaws.mobileconnectors.pinpoint.AppLevelOptOutProvider;

/**
 * The push manager's app-level opt-out: the app counts as opted out while the notice setting
 * "userGCM" (default true, as everywhere else) is off.
 */
public class PushOptOutProvider implements AppLevelOptOutProvider {

    public final Context context;

    public PushOptOutProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isOptedOut() {
        return !PreferenceManager.getDefaultSharedPreferences(context).getBoolean("userGCM", true);
    }
}
