/*
 * Opens the app from a notification, either by restarting at the splash screen or by loading a
 * general list and then redirecting. onCreate inspects the top running task. If this is the task's
 * only activity and there is no intent or the launch came from history, it starts SplashActivity
 * and finishes. Otherwise it starts a GeneralListRequest with a NotificationTaskCallback that
 * holds this activity and the task. redirectFromTask opens MainActivity or brings back the task's
 * base activity, carrying any "target" extra.
 */
package net.velnebex.passport.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.os.Bundle;

import app.core.shared.base.NotificationTaskCallback;
import app.api.request.GeneralListRequest;

public class NotificationActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 単一タスクで、インテントが無いか履歴から起動された場合はスプラッシュから開始する
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Only the first task returned is examined.
        RunningTaskInfo task = manager.getRunningTasks(1).get(0);
        if (task.numActivities == 1 && (getIntent() == null || (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0)) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
            finish();
        }
        else {
            GeneralListRequest generalRequest = new GeneralListRequest(
                getApplicationContext(), new NotificationTaskCallback(this, task));
            generalRequest.loadNextPage();
        }
    }

    /**
     * Picks the destination from the activity count in baseTaskInfo and always finishes
     * notificationActivity. With one activity, MainActivity starts only when there is an intent
     * that was not launched from history; otherwise nothing starts. With more activities, the base
     * activity is started with CLEAR_TOP, which clears the activities above it.
     */
    public static void redirectFromTask(
        NotificationActivity notificationActivity,
        RunningTaskInfo baseTaskInfo) {

        if (baseTaskInfo.numActivities == 1) {
            if (notificationActivity.getIntent() != null &&

                (notificationActivity
                    .getIntent()
                    .getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {

                Intent intent = new Intent(notificationActivity, MainActivity.class);
                if (notificationActivity.getIntent()
                    .hasExtra("target")) {
                    // Only the "target" extra is copied; other extras are dropped.
                    intent.putExtra("target",
                        notificationActivity.getIntent().getStringExtra("target"));
                }
                notificationActivity.startActivity(intent);
            }
        }
        else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setComponent(baseTaskInfo.baseActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (notificationActivity.getIntent()
                .hasExtra("target")) {
                intent.putExtra("target",
                    notificationActivity.getIntent().getStringExtra("target"));
            }
            notificationActivity.startActivity(intent);
        }
        notificationActivity.finish();
    }
}
