package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.velnebex.passport.android.view.fragment.shopSearch.AddFavoriteStoreFailureDialog;

import standin.ShopApi;

/**
 * Deep links through SchemeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest extends AppTestSupport {

    @Before
    public void taskWithTheLinkOnly() {
        // numActivities 1 makes the link the only activity in its task. The last test raises it to
        // 2 and then expects nothing to start.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setTasks(List.of(task));
    }

    private static SchemeActivity open(String link, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(flags);
        // Running create alone is enough for SchemeActivity to start the next screen.
        return Robolectric.buildActivity(SchemeActivity.class, intent).create().get();
    }

    private static void member() {
        // Only a barcode and no auth key is stored, so in the main-screen test the first follow
        // fails until the key is added.
        prefs().edit().putString("barcodeNo", "2000000000017").commit();
    }

    /** A running main screen gets the link: its shop is followed, a refused follow shows the failure dialog. */
    @Test
    public void linksOpenTheRunningMainScreenWithTheirExtra() {
        member();
        // setup brings the main screen up to resumed. Clearing the started activities drops those
        // its start-up launched, so the next one read is the link's.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        assertTrue(open("passport://app.shopFollow?shopCode=0102", 0).isFinishing());
        Intent link = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("0102", link.getStringExtra("scheme_shop_code"));
        // CLEAR_TOP together with SINGLE_TOP reuses the running main screen. The link is therefore
        // delivered with newIntent rather than by launching a second screen.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, link.getFlags());
        // With no auth key stored, the follow of shop 0102 fails and the main screen shows
        // AddFavoriteStoreFailureDialog.
        main.newIntent(link);
        runUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag("DialogFragment") instanceof AddFavoriteStoreFailureDialog);

        prefs().edit().putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        // Delivering the same link again after the key is stored makes the backend record the
        // follow.
        main.newIntent(link);
        runUntil(() -> ShopApi.follows(backend.accounts.get("2000000000017"), "0102"));

        // A hotelkey link's RoomNo query value is passed on as scheme_room_no.
        open("passport://hotelkey?RoomNo=1204", 0);
        assertEquals("1204", nextStartedActivity().getStringExtra("scheme_room_no"));
    }

    @Test
    public void withoutTheMainScreenTheLinkStartsTheAppAtSplash() {
        member();
        // With no main screen running, the link starts splash in a new, cleared task and passes
        // janCode on as scheme_jan_code.
        open("passport://productDetail?janCode=4900000000001", 0);
        Intent splash = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("4900000000001", splash.getStringExtra("scheme_jan_code"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, splash.getFlags());
    }

    @Test
    public void reopenedFromHistoryStartsAtSplashWithoutTheLink() {
        member();
        // An intent reopened from history still starts splash, but the link's scheme_jan_code
        // extra is left off.
        open("passport://productDetail?janCode=4900000000001", Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        Intent splash = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(splash.getStringExtra("scheme_jan_code"));
    }

    @Test
    public void noMemberYetOpensSplashOnlyWhenTheLinkIsAlone() {
        Intent splash;
        // With no member stored, the link starts splash with no extras at all, so the shop code is
        // not passed on.
        open("passport://app.shopFollow?shopCode=S0042", 0);
        splash = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertNull(splash.getExtras());

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // With two activities in the task, the link activity only finishes. After settle, no
        // activity is expected to have started.
        assertTrue(open("passport://app.shopFollow?shopCode=S0042", 0).isFinishing());
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
