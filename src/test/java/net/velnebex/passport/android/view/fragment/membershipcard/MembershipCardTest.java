/*
 * Robolectric tests for the membership card screen, which is opened through MainActivity with a
 * "target" extra. Each test first uses member to seed the shared preferences and the backend
 * account inherited from the base class. It then launches with startCard, which polls until the
 * nav host's primary fragment is the card, and checks its views, dialogs and started intents.
 * Barcode images are checked by decoding the shown bitmap with ZXing, so a correct label cannot
 * hide a wrong image.
 */
package net.velnebex.passport.android.view.fragment.membershipcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.IntroductionActivity;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.NetworkDown;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.fragment.other.CouponFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;

/**
 * The membership card tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipCardTest extends AppTestSupport {

    /**
     * Used both as the barcode number stored in preferences and as the key of the backend account;
     * the card shows it in groups of four, giving "2000 0000 0001 7".
     */
    private static final String MEMBER = "2000000000017";
    /**
     * Web page URLs are compared whole, so they must start with exactly this prefix.
     */
    private static final String HOST = "http://127.0.0.1:18765";

    /**
     * Marks the user as agreed and signed in, then sets the stage, miles and stageUp flag on the
     * backend account. commit writes synchronously, so the values are in place before the activity
     * starts. The backend must already hold an account under MEMBER.
     */
    private void member(String stageCode, long mile, int stageUp) throws Exception {
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER)
                .putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
        backend.accounts.get(MEMBER).put("stageCode", stageCode).put("mile", mile).put("stageUp", stageUp);
    }

    /**
     * The target picks what opens: "1" is the card itself, while "1-1" to "1-4" also start a page
     * or modal. In every case this waits until the card fragment is the shown destination.
     */
    private static ActivityController<MainActivity> startCard(String target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target", target);
        ActivityController<MainActivity> main = launch(MainActivity.class, intent);
        runUntil(() -> card(main.get()) != null);
        return main;
    }

    /**
     * The visible destination is the primary navigation fragment of the nav host's child manager,
     * two managers deep. Returning null while another destination is shown keeps runUntil polling.
     */
    private static MembershipCardFragment card(MainActivity main) {
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        return shown instanceof MembershipCardFragment ? (MembershipCardFragment) shown : null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Copies the pixels into an int array with a row stride equal to the width, binarizes them,
     * and lets MultiFormatReader detect the format. If no code is found the reader throws, which
     * fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Assumes the image holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private static Bitmap shownBitmap(ImageView image) {
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    @Test
    public void cardShowsBarcodeMilesAndStageAndTheCachedAccountOffline() throws Exception {
        // stageUp is 0, so no stage-up dialog gets in the way of the card checks.
        member("020", 63000, 0);
        ActivityController<MainActivity> main = startCard("1");
        MembershipCardFragment card = card(main.get());
        // The account arrives asynchronously, so views are read only once it is set.
        runUntil(() -> card.account != null);
        View root = card.getView();
        assertEquals("2000 0000 0001 7", text(root, R.id.membership_card_barcode_number));
        assertEquals(MEMBER, decode(shownBitmap(root.findViewById(R.id.membership_card_barcode_image))));
        // Stage "020" starts at 50,000 miles; 13,000 of the 50,000 to the next stage are earned.
        assertEquals(50000, card.pieChartRenderer.stageBaseMile);
        assertEquals(13000, card.pieChartRenderer.progressMile);
        // 13,000 of the 50,000 miles is 0.26 of the circle, and 0.26 × 360 = 93.6 degrees.
        assertEquals(93.6f, card.pieChartRenderer.getProgressSweepAngle(), 0.01f);
        // The GL thread does not draw here: its frames are run by hand until the ring is complete.
        while (card.pieChartRenderer.animatedMile < card.pieChartRenderer.progressMile) {
            card.pieChartRenderer.onDrawFrame(null);
        }
        // The mile label is written later and with a thousands separator, hence the poll for
        // "63,000".
        runUntil(() -> text(root, R.id.muji_mile).equals("63,000"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.inner_content_area).getVisibility());

        // Offline the card comes from the last answer.
        main.pause().stop().destroy();
        // The backend now holds 70,000, so reading 63,000 below proves the screen did not reach
        // the network.
        backend.accounts.get(MEMBER).put("mile", 70000);
        // Closed when the block exits, even after a failed assertion.
        try (NetworkDown down = new NetworkDown()) {
            MembershipCardFragment offline = card(startCard("1").get());
            runUntil(() -> offline.account != null);
            assertEquals(63000, offline.account.mile);
            assertEquals("020", offline.account.stageCode);
            assertEquals(50000, offline.pieChartRenderer.stageBaseMile);
        }
    }

    @Test
    public void stageUpShowsOnceAndWaitsWhileInTheBackground() throws Exception {
        // stageUp is 1, so this answer should raise a stage-up message.
        member("020", 63000, 1);
        // Seeds the previously stored stage as "010" under these keys. The move to "020" then
        // counts as a step up, and the gold message is expected.
        prefs().edit().putString("satageCode", "010").putString("satageUp", "0").commit();
        ActivityController<MainActivity> main = startCard("1");
        // Checks both non-null and isShowing, because a dialog can exist before it is shown.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals(main.get().getString(R.string.passport_stageup_gold_message),
                ((TextView) first.findViewById(android.R.id.message)).getText().toString());
        first.dismiss();
        // Shown again later with the same answer: no second message.
        main.pause().stop();
        main.restart().resume();
        runUntil(() -> card(main.get()).account != null);
        // settle lets pending work finish, so a second dialog would already exist if one were
        // going to be made.
        settle();
        assertSame(first, ShadowDialog.getLatestDialog());

        // The next stage-up comes while the app is in the background: it waits until the app is back.
        main.pause().stop();
        // Without this the check that the message waits in the background would pass for the wrong
        // reason.
        assertTrue(MujiApplication.instance.isInBackground());
        backend.accounts.get(MEMBER).put("stageCode", "030").put("mile", 120000);
        settle();
        // Still the first dialog: nothing is shown while the app is in the background.
        assertSame(first, ShadowDialog.getLatestDialog());
        main.restart().resume();
        // The new dialog shows only after resume and must carry the platinum message for stage
        // "030".
        runUntil(() -> ShadowDialog.getLatestDialog() != first);
        assertEquals(main.get().getString(R.string.passport_stageup_platinum_message),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void couponButtonOpensTheCouponList() throws Exception {
        member("010", 25000, 0);
        MembershipCardFragment card = card(startCard("1").get());
        // The button becomes visible only after the coupon data has loaded.
        runUntil(() -> card.couponButton.getVisibility() == View.VISIBLE);
        card.couponButton.performClick();
        Intent modal = nextStartedActivity();
        assertEquals(ModalActivity.class.getName(), modal.getComponent().getClassName());
        // The modal learns which screen to host from the serializable "fragmentClass" extra.
        assertEquals(CouponFragment.class, modal.getSerializableExtra("fragmentClass"));
    }

    @Test
    public void couponButtonStaysHiddenWithoutCoupons() throws Exception {
        member("010", 25000, 0);
        // Empties this member's gift list in the backend's card area, so no coupon exists.
        backend.area(standin.CardApi.class).gifts.get(MEMBER).clear();
        MembershipCardFragment card = card(startCard("1").get());
        runUntil(() -> card.account != null);
        // settle gives the button its chance to appear before GONE is asserted.
        settle();
        assertEquals(View.GONE, card.couponButton.getVisibility());
    }

    @Test
    public void pushTargetsOpenTheirPages() throws Exception {
        member("010", 25000, 0);
        // Push targets paired with the page path each must open; "1-2" opens the coupon modal
        // instead and is checked after the loop.
        String[][] pages = {{"1-1", "/web/notification.html"}, {"1-3", "/web/mileage_history.html"},
                {"1-4", "/web/shopping_point_history.html"}};
        for (String[] page : pages) {
            // Each pass launches a fresh MainActivity and reads the next started intent.
            startCard(page[0]);
            Intent web = nextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(HOST + page[1], web.getStringExtra("WEB_VIEW_URL"));
        }
        startCard("1-2");
        assertEquals(CouponFragment.class, nextStartedActivity().getSerializableExtra("fragmentClass"));
    }

    @Test
    public void contactButtonOpensHelpWhenLoggedIn() throws Exception {
        member("010", 25000, 0);
        MainActivity main = startCard("1").get();
        // Signed in, the button navigates inside the nav graph rather than starting an activity.
        // The URL is passed as the argument "web_view_url", in lower case, unlike the intent
        // extra.
        main.findViewById(R.id.actionbar_right_button).performClick();
        runUntil(() -> main.getNavController().getCurrentDestination().getId() == R.id.other_list_web_view);
        assertEquals(HOST + "/web/help_contact.html",
                main.getNavController().getBackStackEntry(R.id.other_list_web_view).getArguments().getString("web_view_url"));
    }

    @Test
    public void contactButtonOpensLoginWhenLoggedOut() {
        // member is not called, so no sign-in is stored and the button leads to the introduction
        // screen.
        MainActivity main = startCard("1").get();
        main.findViewById(R.id.actionbar_right_button).performClick();
        assertEquals(IntroductionActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingTheBarcodeEnlargesIt() throws Exception {
        member("010", 25000, 0);
        MembershipCardFragment card = card(startCard("1").get());
        runUntil(() -> card.account != null);
        card.getView().findViewById(R.id.membership_card_barcode_area).performClick();
        // The enlarged barcode shows in an AlertDialog whose custom view is the ImageView read
        // below.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = (ImageView) org.robolectric.Shadows.shadowOf(dialog).getView();
        Bitmap enlarged = shownBitmap(image);
        // Wider than the card's own bitmap, yet it must still decode to the member number.
        assertTrue(enlarged.getWidth() > card.barcodeBitmap.getWidth());
        assertEquals(MEMBER, decode(enlarged));
    }
}
