/*
 * Handles incoming deep-link URIs and passes them on as extras to the main screen or the splash
 * screen. A stored non-empty "barcodeNo" preference gates everything. Without it the link is
 * ignored, and splash starts only if this is the task's single activity. With it, the URI host
 * decides which query parameter, if present, becomes an extra. Whether the main activity has
 * already been created decides between reusing MainActivity and restarting at splash in a new
 * task. The activity always finishes itself after routing.
 */
package net.velnebex.passport.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import net.velnebex.passport.android.common.MujiApplication;

public class SchemeActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityManager manager =
            (ActivityManager)getSystemService(ACTIVITY_SERVICE);

        RunningTaskInfo task = manager.getRunningTasks(1).get(0);

        //check status
        SharedPreferences sharedPref =
            PreferenceManager.getDefaultSharedPreferences(this);

        // A missing preference reads as the empty string, so registId is empty both when the key
        // is absent and when it is stored empty. Only whether it is empty is used.
        String barcodeNo = sharedPref.getString("barcodeNo", "");
        String registId;
        if(barcodeNo != null && !barcodeNo.equals("")) {
            registId = barcodeNo;
        }
        else {
            registId = "";
        }

        if(registId.length() == 0) {
            // When other activities are in the task, the link is dropped and the current screen
            // stays.
            if(task.numActivities == 1) {
                Intent intent = new Intent(this, SplashActivity.class);
                startActivity(intent);
            }
            finish();
            return;
        }

        Uri uri = getIntent().getData();
        if (null != uri) {

            int launchFlags = getIntent().getFlags();
            // Reopening from recents restarts at splash instead of replaying the old link.
            if ((launchFlags & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                Intent intent = new Intent(this, SplashActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else {
                String host = uri.getHost();
                // A URI with no host starts nothing.
                if (!TextUtils.isEmpty(host)) {
                    Intent gotoIntent;
                    int flags;
                    // When MainActivity exists, CLEAR_TOP together with SINGLE_TOP delivers the
                    // intent to that instance instead of stacking a new one. Otherwise splash
                    // starts in a cleared new task.
                    if (MujiApplication.instance.isMainActivityCreated) {
                        gotoIntent = new Intent(this, MainActivity.class);
                        gotoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
                    }
                    else {
                        gotoIntent = new Intent(this, SplashActivity.class);
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
                    }
                    gotoIntent.addFlags(flags);
                    // Hosts are matched by suffix and tested in order, so at most one extra is
                    // added. Example: host "shopFollow" with shopCode=12 puts "12" under
                    // scheme_shop_code. The same host without shopCode still opens the target
                    // screen, with no extra.
                    if (host.endsWith("shopFollow") && !TextUtils.isEmpty(uri.getQueryParameter("shopCode"))) {
                        String shopCode = uri.getQueryParameter("shopCode");
                        gotoIntent.putExtra("scheme_shop_code", shopCode);
                    }
                    else if (host.endsWith("productDetail") && !TextUtils.isEmpty(uri.getQueryParameter("janCode"))) {
                        String janCode = uri.getQueryParameter("janCode");
                        gotoIntent.putExtra("scheme_jan_code", janCode);
                    }
                    else if (host.endsWith("hotelkey") && !TextUtils.isEmpty(uri.getQueryParameter("RoomNo"))) {
                        String roomNo = uri.getQueryParameter("RoomNo");
                        gotoIntent.putExtra("scheme_room_no", roomNo);
                    }
                    else {
                    }
                    startActivity(gotoIntent);
                }
            }
        }
        finish();
    }
}
