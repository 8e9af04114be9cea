/*
 * Opens each side-menu screen in ModalActivity the way the menu does, then checks what the screen
 * shows and where its taps lead. The screens are the push opt-in switches, the language choice,
 * support pages, the review hub, My Page and the personal-information text. signIn stores a member
 * barcode and auth key before every test. englishAgain resets the locale after each one, because
 * applyLocale changes both the JVM default and the shared resources. open keeps the controller and
 * activity in fields; shown then finds whatever fragment is in R.id.modal_content at that moment,
 * so it also follows navigation inside the modal.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lib.core.base.util.web.LinkClickMovementMethod;
import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.fragment.other.VersionFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.webview.WebViewFragment;
import net.velnebex.passport.android.vn.R;
import standin.SettingsApi;

/**
 * Menus and settings: app settings and push opt-ins, language, support, reviews,
 * My Page and the personal-information text, each opened as the side menu opens it (ModalActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestSupport {

    /**
     * The barcode signIn stores; the backend's accounts and push settings are keyed by it.
     */
    private static final String BARCODE = "2000000000017";
    /**
     * The origin of every page URL the screens open.
     */
    private static final String HOST = "http://127.0.0.1:18765";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by open and read by shown, so shown works on whichever screen was opened last.
     */
    private ModalActivity activity;
    private ActivityController<ModalActivity> controller;

    @Before
    public void signIn() {
        prefs().edit().putString("barcodeNo", BARCODE).putString("app_auth_key", "c0ffee0000000000000000000000017").commit();
    }

    @After
    public void englishAgain() {
        applyLocale(context, Locale.US);
    }

    /**
     * Changes the JVM default and the app resources' configuration together, so strings and
     * default-locale formatting agree.
     */
    private static void applyLocale(Context context, Locale locale) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(Class<T> screen) {
        controller = launch(ModalActivity.class, new Intent(context, ModalActivity.class).putExtra("fragmentClass", screen));
        activity = controller.get();
        return (T) shown();
    }

    private Fragment shown() {
        // Waits for the host fragment to be added, then runs its pending child transactions so the
        // current modal content is in place before the lookup.
        runUntil(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        Fragment host = activity.getSupportFragmentManager().getFragments().get(0);
        host.getChildFragmentManager().executePendingTransactions();
        return host.getChildFragmentManager().findFragmentById(R.id.modal_content);
    }

    /**
     * Takes the next started activity, asserts it is WebViewActivity, and returns its intent so
     * callers can read the URL and script extras.
     */
    private static Intent nextWebPage() {
        Intent intent = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // The switches show the stand-in's settings; a toggle is saved there and in prefs; a refused
    // save puts the switch back and tells the user.
    @Test
    public void pushSwitchesShowSaveAndRevertOnError() throws Exception {
        AppSettingsFragment screen = open(AppSettingsFragment.class);
        // Waits for ignoreSwitchEvents to clear, which the test takes to mean the loaded settings
        // have been applied to the switches.
        runUntil(() -> !screen.ignoreSwitchEvents);
        assertTrue(screen.remindSwitch.isChecked());
        assertFalse(screen.campaignSwitch.isChecked());

        // Turning campaign off is checked in prefs first, then in the backend's push settings for
        // the member.
        screen.campaignSwitch.performClick();
        runUntil(() -> "0".equals(prefs().getString("campaignPush", null)));
        SettingsApi settings = backend.area(SettingsApi.class);
        assertEquals("0", settings.pushSettings.get(BARCODE).getString("campaignPush"));
        assertEquals("0", prefs().getString("remindPush", null));

        // From here the backend refuses saves. The remind toggle brings up an AlertDialogFragment,
        // the switch returns to checked, and remindPush stays "0" on screen and in the backend.
        settings.failSave = true;
        screen.remindSwitch.performClick();
        runUntil(() -> screen.getParentFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AlertDialogFragment));
        assertTrue(screen.remindSwitch.isChecked());
        assertEquals("0", screen.pushSettings.remindPush);
        assertEquals("0", settings.pushSettings.get(BARCODE).getString("remindPush"));
    }

    // A switch touched before the settings have arrived is set by them when they do.
    @Test
    public void switchTouchedBeforeTheSettingsArrive() {
        AppSettingsFragment screen;
        // Opening and clicking inside a block synchronized on backend puts the click before the
        // loaded settings are applied. The campaign switch then ends unchecked, as the loaded
        // settings have it.
        synchronized (backend) {
            screen = open(AppSettingsFragment.class);
            screen.campaignSwitch.performClick();
        }
        runUntil(() -> !screen.ignoreSwitchEvents);
        assertFalse(screen.campaignSwitch.isChecked());
    }

    // A saved change brings the push endpoint up to date with the member, stage, gifts and opt-ins.
    @Test
    public void savedSettingsUpdateThePushEndpoint() {
        AppSettingsFragment screen = open(AppSettingsFragment.class);
        runUntil(() -> !screen.ignoreSwitchEvents);
        // Opening the screen alone gives the push endpoint a device token and an active session.
        assertNotNull(screen.pinpointManager.getNotificationClient().deviceToken);
        assertTrue(screen.pinpointManager.getSessionClient().active);

        screen.remindSwitch.performClick();
        // Waits for the first targeting update. It carries the barcode as the user id and every
        // attribute as a list of strings, with the opt-ins given as "false".
        runUntil(() -> screen.pinpointManager.getTargetingClient().updateCount == 1);
        assertEquals(BARCODE, screen.pinpointManager.getTargetingClient().userId);
        assertEquals(Collections.singletonList("020"), screen.pinpointManager.getTargetingClient().attributes.get("stageCode"));
        assertEquals(Arrays.asList("C001", "C002"), screen.pinpointManager.getTargetingClient().attributes.get("giftIds"));
        assertEquals(Collections.singletonList("false"), screen.pinpointManager.getTargetingClient().attributes.get("remindPush"));
        assertEquals(Collections.singletonList("false"), screen.pinpointManager.getTargetingClient().attributes.get("campaignPush"));
    }

    /** Chooses the language (its own name) through App settings -> Language; the main screen the app restarts. */
    private MainActivity chooseLanguage(String name) {
        // R.id.lang_area on App settings opens the language screen inside the same modal, which
        // shown then returns.
        open(AppSettingsFragment.class).getView().findViewById(R.id.lang_area).performClick();
        RadioGroup group = shown().getView().findViewById(R.id.lang_setting_radio_group);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Buttons are matched by label, and each label is the language's own name, so the
            // match works in any current locale.
            if (group.getChildAt(i) instanceof RadioButton && text(group.getChildAt(i)).equals(name)) {
                group.getChildAt(i).performClick();
            }
        }
        // Choosing a language starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK among its flags;
        // launching that intent gives the new main screen.
        Intent restart = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        return launch(MainActivity.class, restart).get();
    }

    // The chosen language is stored and the restarted main screen and its side menu show it; the
    // next start applies it before anything is shown; English brings the English texts back.
    @Test
    public void chosenLanguageIsShownAndKeptAtTheNextStart() {
        MainActivity main = chooseLanguage("Tiếng Việt");
        // The choice is stored as a language code plus a flag showing that the user set it.
        assertEquals("vi", prefs().getString("applicationLangSetting", null));
        assertTrue(prefs().getBoolean("LangSettingFlg", false));
        assertEquals("Tìm cửa hàng", text(main.findViewById(R.id.shop_search_button)));
        assertEquals("Thẻ thành viên", main.bottomNavigation.getMenu().getItem(0).getTitle().toString());

        // After a reset to US, a new MujiApplication attached to the base context still resolves
        // app_settings_title in Vietnamese. attachBaseContext therefore applies the stored
        // language before any screen is shown.
        applyLocale(context, Locale.US);
        MujiApplication nextStart = new MujiApplication();
        nextStart.attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
        assertEquals("Cài đặt ứng dụng", nextStart.getString(R.string.app_settings_title));

        main = chooseLanguage("English");
        assertEquals("Find a shop", text(main.findViewById(R.id.shop_search_button)));
    }

    // Version and licences, how-to-use and help pages, terms and privacy opened with their scripts.
    @Test
    public void supportOpensVersionHelpAndTermsPages() {
        SupportFragment screen = open(SupportFragment.class);
        // A set privacyScript marks the support data as loaded; by then FLAG_NOT_TOUCHABLE must be
        // clear, so the window takes touches again.
        runUntil(() -> screen.privacyScript != null);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        View view = screen.getView();

        view.findViewById(R.id.support_terms_of_service).performClick();
        Intent terms = nextWebPage();
        assertEquals(HOST + "/web/terms_en.html", terms.getStringExtra("WEB_VIEW_URL"));
        // Terms and privacy each open with a script that scrolls to their section; under the US
        // locale the terms page is the "_en" one.
        assertEquals("document.getElementById('terms').scrollIntoView();", terms.getStringExtra("script"));
        view.findViewById(R.id.support_personal_information).performClick();
        assertEquals("document.getElementById('privacy').scrollIntoView();", nextWebPage().getStringExtra("script"));
        view.findViewById(R.id.support_how_to_use).performClick();
        assertEquals(HOST + "/web/support_tutorial.html", nextWebPage().getStringExtra("WEB_VIEW_URL"));
        view.findViewById(R.id.support_question_help).performClick();
        assertEquals(HOST + "/web/support_help.html", nextWebPage().getStringExtra("WEB_VIEW_URL"));

        view.findViewById(R.id.support_version_information).performClick();
        // Version information replaces the modal content with VersionFragment instead of starting
        // an activity.
        runUntil(() -> shown() instanceof VersionFragment);
        View version = shown().getView();
        assertTrue(text(version.findViewById(R.id.app_version)).startsWith("Version "));
        assertEquals("Open source licences", text(version.findViewById(R.id.license_title)).trim());
        assertTrue(text(version.findViewById(R.id.license)).contains("Apache License"));
        // Recreated with the support screen under the version page, whose view is never made again.
        controller.recreate().pause().stop().destroy();
    }

    // The review hub shows the member's four counts and each link opens its page.
    @Test
    public void reviewHubShowsCountsAndOpensItsPages() {
        ReviewListFragment screen = open(ReviewListFragment.class);
        // Waits for the comment count, then expects the other three counts to be set already.
        runUntil(() -> text(screen.commentCountView).equals("12"));
        assertEquals("34", text(screen.recommendCountView));
        assertEquals("5", text(screen.followerCountLabel));
        assertEquals("7", text(screen.followCountLabel));

        // Buttons and page names pair by index: each button starts WebViewActivity on
        // HOST/web/<page>.html.
        int[] buttons = {R.id.review_post_history_button, R.id.post_reviews_on_purchased_items_button,
                R.id.following_users_button, R.id.clipped_review_button};
        String[] pages = {"review_post_history", "purchase_history", "following_users", "clipped_review"};
        for (int i = 0; i < buttons.length; i++) {
            screen.getView().findViewById(buttons[i]).performClick();
            assertEquals(HOST + "/web/" + pages[i] + ".html", nextWebPage().getStringExtra("WEB_VIEW_URL"));
        }
    }

    // My Page shows the account; settings opens the account-change page when the account needs it;
    // history opens its page; favourites closes with the CLICK result for the side menu.
    @Test
    public void myPageShowsAccountAndOpensItsEntries() throws Exception {
        // With accountChange true, the settings button opens the account-change page; the next
        // test covers the case without it, which opens UserSettingsFragment.
        backend.accounts.get(BARCODE).put("name", "Lan Nguyen").put("accountChange", true);
        MyPageFragment screen = open(MyPageFragment.class);
        // The name shows at once; the loading mark goes once the picture's load has answered.
        runUntil(() -> text(screen.userNameView).equals("Lan Nguyen") && screen.userImageProgress.getVisibility() == View.GONE);

        // Settings and mileage history each open a WebViewFragment inside the modal, with the page
        // under "WEB_VIEW_URL" in its arguments; back returns to My Page.
        screen.settingButton.performClick();
        runUntil(() -> shown() instanceof WebViewFragment);
        assertEquals(HOST + "/web/account_change.html", shown().getArguments().getString("WEB_VIEW_URL"));
        activity.onBackPressed();
        runUntil(() -> shown() instanceof MyPageFragment);

        ((MyPageFragment) shown()).mileageHistoryButton.performClick();
        runUntil(() -> shown() instanceof WebViewFragment);
        assertEquals(HOST + "/web/mileage_history.html", shown().getArguments().getString("WEB_VIEW_URL"));
        activity.onBackPressed();
        runUntil(() -> shown() instanceof MyPageFragment);

        ((MyPageFragment) shown()).favoriteButton.performClick();
        // Favourites finishes the modal with the result code of MainActivity.ResultType.CLICK, for
        // the side menu to act on.
        assertEquals(MainActivity.ResultType.CLICK.getResult(), shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void myPageSettingsOpensUserSettingsWhenNoAccountChangeIsNeeded() {
        MyPageFragment screen = open(MyPageFragment.class);
        // With no name put on the account, the screen shows "Member".
        runUntil(() -> text(screen.userNameView).equals("Member"));
        screen.settingButton.performClick();
        runUntil(() -> shown() instanceof UserSettingsFragment);
    }

    // The personal-information text with its links, each opening its page, and the certification.
    @Test
    public void personalInformationShowsTextWithWorkingLinks() {
        PersonalInformationFragment screen = open(PersonalInformationFragment.class);
        // The body text carries exactly two URLSpans; the first links to the privacy-contact page.
        TextView body = screen.getView().findViewById(R.id.handling_of_personal_information);
        assertEquals("Handling of personal information",
                text(screen.getView().findViewById(R.id.handling_of_personal_information_title)).trim());
        URLSpan[] links = ((Spanned) body.getText()).getSpans(0, body.getText().length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals(HOST + "/web/privacy_contact.html", links[0].getURL());

        ((LinkClickMovementMethod) body.getMovementMethod()).listener.onLinkClick(body, Uri.parse(links[1].getURL()));
        // The second link is followed through the listener of LinkClickMovementMethod, as a tap
        // would follow it, and opens the cookie policy in WebViewActivity.
        assertEquals(HOST + "/web/cookie_policy.html", nextWebPage().getStringExtra("WEB_VIEW_URL"));
        // The certification image also opens its page in WebViewActivity.
        screen.getView().findViewById(R.id.image_vn_certification).performClick();
        assertEquals(HOST + "/web/vn_certification.html", nextWebPage().getStringExtra("WEB_VIEW_URL"));
    }
}
