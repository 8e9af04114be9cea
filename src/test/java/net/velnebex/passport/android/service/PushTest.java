/*
 * Covers push handling under Robolectric: turning a received message into a notification, routing
 * a notification tap through NotificationActivity, registering the token and advertising id, and
 * the background refresh of the general list. Services are created with Robolectric.setupService,
 * and their handlers are called directly on the test thread. Tap routing depends on the running
 * task that ActivityManager reports, which runningTask sets through its shadow. Backend results
 * are read from backend.accounts, waiting with runUntil where the send completes later.
 */
package net.velnebex.passport.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.NotificationActivity;
import net.velnebex.passport.android.SplashActivity;

/**
 * Push notices and background work.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Replaces ActivityManager's task list with one task that has the given activity count and
     * base activity. The tap-routing tests set this before launching NotificationActivity.
     */
    private static void runningTask(int activities, ComponentName base) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = activities;
        task.baseActivity = base;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    @Test
    public void pushMessageIsPostedAndItsTapOpensTheNotificationScreen() {
        Bundle data = new Bundle();
        data.putString("title", "New coupon");
        data.putString("text", "A coupon has arrived");
        data.putString("ticker", "coupon");
        data.putString("target", "1-2");
        // The message carries its fields as data only; onMessageReceived builds the notification
        // from them.
        Robolectric.setupService(MujiFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getAllNotifications().get(0);
        // The notice is posted on channel "muji_channel_01" and titled with the "title" value.
        assertEquals("muji_channel_01", notice.getChannelId());
        assertEquals("New coupon", notice.extras.getString(Notification.EXTRA_TITLE));
        // The content intent is a PendingIntent; its shadow gives back the saved Intent, which
        // opens NotificationActivity with "target" passed through.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1-2", tap.getStringExtra("target"));
    }

    @Test
    public void tapAloneOpensMainWithTheTargetAfterTheVersionCheck() {
        // One activity and no base: NotificationActivity is alone in its task, so it starts
        // MainActivity and passes the target on.
        runningTask(1, null);
        launch(NotificationActivity.class, new Intent(context, NotificationActivity.class).putExtra("target", "5"));
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("target"));
    }

    @Test
    public void tapOverARunningTaskBringsBackItsBaseActivity() {
        ComponentName base = new ComponentName(context, MainActivity.class);
        // With three activities over a MainActivity base, the tap restarts that base with
        // FLAG_ACTIVITY_CLEAR_TOP as its only flag and hands it the target.
        runningTask(3, base);
        launch(NotificationActivity.class, new Intent(context, NotificationActivity.class).putExtra("target", "1-1"));
        Intent next = nextStartedActivity();
        assertEquals(base, next.getComponent());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertEquals("1-1", next.getStringExtra("target"));
    }

    @Test
    public void tapFromHistoryStartsOverAtTheSplash() {
        runningTask(1, null);
        // Opened again from recents, the tap is not routed to a target; SplashActivity starts
        // instead.
        launch(NotificationActivity.class, new Intent(context, NotificationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertEquals(SplashActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @After
    public void noAdvertisingId() {
        // AdvertisingIdClient.id is static, so it is cleared after each test to keep one test's id
        // out of the next.
        AdvertisingIdClient.id = null;
    }

    @Test
    public void registrationStoresAndSendsTheTokenAndAdIdAndRegistersItWhenAgreed() throws Exception {
        // Agreement given and a member signed in, so the whole registration path runs.
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", "2000000000017")
                .putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        AdvertisingIdClient.id = "ad-17";
        MujiFcmRegistrationIntentService service = Robolectric.setupService(MujiFcmRegistrationIntentService.class);
        // The prefs value and the push endpoint's token are checked at once after onHandleIntent,
        // while the backend update is waited for with runUntil.
        service.onHandleIntent(new Intent());
        String token = FirebaseMessaging.getInstance().token;
        assertEquals(token, prefs().getString("deviceTolen", ""));
        assertEquals(token, service.pinpointManager.getNotificationClient().deviceToken);
        runUntil(() -> token.equals(backend.accounts.get("2000000000017").optString("deviceToken")));
        // The token goes to the member's account together with appType "2" and the ad id.
        assertEquals("2", backend.accounts.get("2000000000017").optString("appType"));
        assertEquals("ad-17", backend.accounts.get("2000000000017").optString("adId"));
    }

    /** With notices off only a device's advertising id is sent; with none, nothing. */
    @Test
    public void registrationWithNoticesOffSendsTheAdIdOnly() throws Exception {
        // With userGCM false and no advertising id set, the first call sends no token and creates
        // no push endpoint.
        prefs().edit().putBoolean("userGCM", false).putString("barcodeNo", "2000000000017")
                .putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        MujiFcmRegistrationIntentService service = Robolectric.setupService(MujiFcmRegistrationIntentService.class);
        service.onHandleIntent(new Intent());
        // settle lets pending work finish, so the empty deviceToken shows that nothing was sent
        // rather than that the send was not done yet.
        settle();
        assertEquals("", backend.accounts.get("2000000000017").optString("deviceToken"));
        assertNull(service.pinpointManager);

        // The second call, now with an ad id, reaches the backend and still sends no token.
        AdvertisingIdClient.id = "ad-17";
        service.onHandleIntent(new Intent());
        runUntil(() -> "ad-17".equals(backend.accounts.get("2000000000017").optString("adId")));
        assertEquals("", backend.accounts.get("2000000000017").optString("deviceToken"));
    }

    @Test
    public void backgroundRefreshStoresTheDayOfTheMasterList() {
        // Fetches the general list once; the day of the fetch is stored as epoch milliseconds in a
        // string preference.
        Robolectric.setupService(GeneralListService.class).onHandleIntent(new Intent());
        runUntil(() -> prefs().contains("last_date_get_general_list"));
        Calendar fetched = Calendar.getInstance();
        fetched.setTimeInMillis(Long.parseLong(prefs().getString("last_date_get_general_list", "")));
        // The stored time is midnight of today in the default time zone, so only the day of the
        // fetch is kept.
        assertEquals(0, fetched.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), fetched.get(Calendar.DAY_OF_YEAR));
    }
}
