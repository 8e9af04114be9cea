package app.core.shared.base;

import android.app.ActivityManager.RunningTaskInfo;

import app.api.request.GeneralListRequest;
import net.velnebex.passport.android.NotificationActivity;

/**
 * After the version check of a notification tap, hands the tap on to the task it belongs to,
 * whether or not an update is required.
 */
public class NotificationTaskCallback implements GeneralListRequest.VersionCheckListener {

    public final NotificationActivity activity;
    public final RunningTaskInfo task;

    public NotificationTaskCallback(NotificationActivity activity, RunningTaskInfo task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onUpToDate() {
        NotificationActivity.redirectFromTask(activity, task);
    }

    @Override
    public void onUpdateRequired() {
        NotificationActivity.redirectFromTask(activity, task);
    }
}
