/*
 * Covers the store-follow step that follows agreement, and the static terms screen. storeFollowAt
 * grants fine location and enables GPS, launches StoreFollowActivity, and only then delivers a
 * single GPS fix, so the shop list comes from that position. The follow test checks the initial
 * toggle states, a recycled row being rebound, and the codes passed to IntroFollowStoreService. It
 * then runs the service by hand to confirm the backend records the follows. The terms test reads
 * the URL spans in the terms text and calls the movement method's listener to check which page a
 * link opens.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import f.a.a.a.r.n.UriLinkMovementMethod;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.velnebex.passport.android.fragment.other.AgreementFragment;
import net.velnebex.passport.android.service.IntroFollowStoreService;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;
import standin.ShopApi;

/**
 * The store-follow step of the onboarding and the static terms screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreFollowTermsTest extends AppTestSupport {

    private static final String MEMBER = "2000000000017";
    private static final String MEMBER_KEY = "c0ffee0000000000000000000000017";

    private StoreFollowActivity storeFollowAt(double latitude, double longitude) {
        Context app = RuntimeEnvironment.getApplication();
        // Permission and the enabled provider are set before launch, so both already hold when the
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        StoreFollowActivity activity = launch(StoreFollowActivity.class, new Intent()).get();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The wall-clock and elapsed-realtime times make the fix complete and current when it is
        // delivered.
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(here);
        return activity;
    }

    @Test
    public void nearbyShopsCheckedAreFollowedThenMain() throws Exception {
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER).putString("app_auth_key", MEMBER_KEY).commit();
        // The member already follows 0102, so that shop's toggle starts checked and the first
        // row's does not.
        backend.accounts.get(MEMBER).put("follows", new JSONArray().put("0102"));
        // Three of the backend's shops are near these coordinates, so three rows appear. The
        // empty-list test uses coordinates with no shop nearby.
        StoreFollowActivity activity = storeFollowAt(21.0288, 105.8525);
        RecyclerView shops = activity.findViewById(R.id.intro_store_follow_recycler);
        runUntil(() -> shops.getChildCount() == 3);
        assertEquals("Hoan Kiem", ((TextView) shops.getChildAt(0).findViewById(R.id.store_follow_shop_name)).getText().toString());
        ToggleButton hoanKiem = shops.getChildAt(0).findViewById(R.id.store_follow_toggle_button);
        assertFalse(hoanKiem.isChecked());
        assertTrue(((ToggleButton) shops.getChildAt(1).findViewById(R.id.store_follow_toggle_button)).isChecked());
        // Checks the first row, then toggles the third row twice so it ends as it began. Only the
        // first two rows remain checked.
        hoanKiem.performClick();
        ((ToggleButton) shops.getChildAt(2).findViewById(R.id.store_follow_toggle_button)).performClick();
        ((ToggleButton) shops.getChildAt(2).findViewById(R.id.store_follow_toggle_button)).performClick();
        // A recycled row shows the state kept for the shop it is bound to.
        RecyclerView.ViewHolder row = shops.getChildViewHolder(shops.getChildAt(0));
        // Binding the first row's holder to position 2 shows that shop's unchecked state on the
        // same toggle, and binding it back to 0 shows checked. The checked state therefore follows
        // the shop, not the view.
        shops.getAdapter().onBindViewHolder(row, 2);
        assertFalse(hoanKiem.isChecked());
        shops.getAdapter().onBindViewHolder(row, 0);
        assertTrue(hoanKiem.isChecked());

        activity.findViewById(R.id.intro_store_follow_next).performClick();
        // The next button starts the service with the checked codes 0101 and 0102 and opens main
        // without waiting for the service.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IntroFollowStoreService.class.getName(), service.getComponent().getClassName());
        assertEquals(Arrays.asList("0101", "0102"), service.getStringArrayListExtra("store_codes"));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // The service is run by hand. Afterwards the account also follows 0101 and holds exactly 2
        // follows, so the already-followed 0102 is not added a second time.
        Robolectric.buildService(IntroFollowStoreService.class, service).create().get().onHandleIntent(service);
        runUntil(() -> ShopApi.follows(backend.accounts.get(MEMBER), "0101"));
        assertEquals(2, backend.accounts.get(MEMBER).getJSONArray("follows").length());
    }

    @Test
    public void withNoShopsNearbyTheUserStillGoesOn() {
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER).putString("app_auth_key", MEMBER_KEY).commit();
        // No shop is near this position, so the empty view appears. Next still starts the service
        // with an empty code list and opens main.
        StoreFollowActivity activity = storeFollowAt(35.0, 139.0);
        runUntil(() -> activity.findViewById(R.id.intro_store_follow_empty).isShown());
        activity.findViewById(R.id.intro_store_follow_next).performClick();
        assertEquals(new ArrayList<String>(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getStringArrayListExtra("store_codes"));
        assertEquals(MainActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsScreenLinksOpenTheWebView() {
        // ModalActivity shows the fragment class given in fragmentClass, here AgreementFragment.
        ModalActivity modal = launch(ModalActivity.class,
                new Intent().putExtra("fragmentClass", AgreementFragment.class)).get();
        TextView terms = modal.findViewById(R.id.terms_of_service);
        assertEquals("Terms of Use", ((TextView) modal.findViewById(R.id.terms_of_service_title)).getText().toString().trim());
        Spanned text = (Spanned) terms.getText();
        // The terms text carries exactly two URL spans. The first covers the words Privacy Policy
        // and points at the local privacy page.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("http://127.0.0.1:18765/web/privacy_policy.html", links[0].getURL());
        // The tap on a link as the movement method reports it (hit-testing is Android's own).
        UriLinkMovementMethod movement = (UriLinkMovementMethod) terms.getMovementMethod();
        // The listener is called directly with the first link's URI, and the link must open in
        // WebViewActivity with that URL.
        movement.listener.onLinkClick(terms, Uri.parse(links[0].getURL()));
        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18765/web/privacy_policy.html", web.getStringExtra("WEB_VIEW_URL"));
    }
}
