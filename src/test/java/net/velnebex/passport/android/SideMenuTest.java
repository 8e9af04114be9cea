/*
 * Tests the side menu fragment in MainActivity's drawer. It checks the intent each entry starts,
 * the history targets, the account header with its badges, and the account-deleted result.
 * startMain passes a target extra that selects what the main screen opens first. tap opens the
 * drawer without animation, clicks an entry, takes the intent that was started and then waits for
 * the drawer to settle, so several taps in one test each begin from the same drawer state.
 * signedInWithAccount stores the member and completes an account fetch before the main screen is
 * built, so the header reads the cached account.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.fragment.common.SideMenuFragment;
import net.velnebex.passport.android.fragment.other.CouponFragment;
import net.velnebex.passport.android.fragment.other.RestoreIDFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.hamburger.AccountDeleteFragment;
import net.velnebex.passport.android.view.fragment.hamburger.AppSettingsFragment;
import net.velnebex.passport.android.view.fragment.hamburger.MyPageFragment;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The side menu in the main screen's drawer: its entries and the account header.
 */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest extends AppTestSupport {

    private static final String MEMBER = "2000000000017";
    /**
     * Every web page the menu opens is this base followed by a path.
     */
    private static final String SITE = "http://127.0.0.1:18765";

    private static MainActivity startMain(String target) {
        return launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("target", target)).get();
    }

    private static SideMenuFragment sideMenu(MainActivity main) {
        // The menu is the fragment held in side_menu_container. Any other fragment there would
        // fail the cast.
        return (SideMenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.side_menu_container);
    }

    /** The member signed in, with the account info fetched (the menu header shows the cached one). */
    private void signedInWithAccount() {
        // The barcode and key are stored before fetchAccount runs. Only onSuccess sets the
        // one-element flag, so a fetch that does not succeed never ends the wait.
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER)
                .putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        boolean[] done = new boolean[1];
        new AccountFlowManager(RuntimeEnvironment.getApplication()).fetchAccount(new ApiCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                done[0] = true;
            }
        }, true);
        runUntil(() -> done[0]);
    }

    private static Intent tap(MainActivity main, int id) {
        // false opens the drawer without animation, so its entries can be clicked straight away.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        sideMenu(main).getView().findViewById(id).performClick();
        Intent started = nextStartedActivity();
        // The drawer must settle before returning, so the next tap's openDrawer starts from a
        // settled drawer.
        runUntil(() -> MainFrameTest.drawerSettled(main, false));
        return started;
    }

    @Test
    public void entriesOpenTheirPagesAndScreens() {
        // One main screen serves every tap in both loops below.
        MainActivity main = startMain("5");
        // Each pair holds a menu view id and the path of the page it opens in WebViewActivity.
        Object[][] pages = {
                {R.id.information_area, "/web/notification.html"}, {R.id.event_button, "/web/event_list.html"},
                {R.id.reading_matter_button, "/web/reading_matter.html"},
                {R.id.reservation_history_button, "/web/order_history.html"}};
        for (Object[] page : pages) {
            Intent started = tap(main, (Integer) page[0]);
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(SITE + page[1], started.getStringExtra("WEB_VIEW_URL"));
        }
        // These entries open ModalActivity instead. The fragment class to show travels as the
        // serializable fragmentClass extra.
        Object[][] screens = {
                {R.id.coupon_area, CouponFragment.class}, {R.id.shop_search_button, ShopSearchFragment.class},
                {R.id.app_settings_button, AppSettingsFragment.class}, {R.id.restore_account_button, RestoreIDFragment.class},
                {R.id.user_information_area, MyPageFragment.class}};
        for (Object[] screen : screens) {
            Intent started = tap(main, (Integer) screen[0]);
            assertEquals(ModalActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(screen[1], started.getSerializableExtra("fragmentClass"));
        }
    }

    @Test
    public void historyTargetsOpenTheirPage() {
        // Targets 6-1 and 6-2 open the purchase history and order history pages right at start,
        // with no tap.
        startMain("6-1");
        assertEquals(SITE + "/web/purchase_history.html", nextStartedActivity().getStringExtra("WEB_VIEW_URL"));
        startMain("6-2");
        assertEquals(SITE + "/web/order_history.html", nextStartedActivity().getStringExtra("WEB_VIEW_URL"));
    }

    @Test
    public void headerShowsTheAccountAndTheCounts() throws Exception {
        File icon = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon.png");
        // Writes the decoded bytes to icon.png in the cache, so the account's iconUrl is a local
        // file URI.
        Files.write(icon.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC"));
        // The account is changed before the fetch, so the cached account the header reads has this
        // name, icon and an unreadCount of 2.
        backend.accounts.get(MEMBER).put("name", "Hanako").put("iconUrl", icon.toURI().toString()).put("unreadCount", 2);
        signedInWithAccount();
        // The information badge is expected to show 3, which is this pending count of 1 added to
        // the unreadCount of 2.
        MujiApplication.pendingAppInfoCount = 1;

        // The membership card tab loads the coupons, whose new ones the badge counts.
        View menu = sideMenu(startMain("1")).getView();
        assertEquals("Hanako", ((TextView) menu.findViewById(R.id.user_name_text_view)).getText().toString());
        // The name comes from the cached account and is set at once. The coupon badge only fills
        // in after the coupons load, so it is awaited.
        runUntil(() -> "2".equals(((TextView) menu.findViewById(R.id.coupon_count)).getText().toString()));
        assertEquals("3", ((TextView) menu.findViewById(R.id.infomation_count)).getText().toString());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.informationImageView).getVisibility());
        // The spinner goes once the icon's bitmap is set.
        runUntil(() -> menu.findViewById(R.id.user_image_loading).getVisibility() == View.GONE);
    }

    @Test
    public void deletedAccountFromTheSettingsStartsTheAppOver() {
        MainActivity main = startMain("5");
        Intent settings = tap(main, R.id.app_settings_button);
        // Returning RESULT_ACCOUNT_DELETED for the settings screen restarts the app at splash.
        // CLEAR_TASK is checked as a single bit because other flags may be set as well.
        shadowOf(main).receiveResult(settings, AccountDeleteFragment.RESULT_ACCOUNT_DELETED, new Intent());
        Intent started = nextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
