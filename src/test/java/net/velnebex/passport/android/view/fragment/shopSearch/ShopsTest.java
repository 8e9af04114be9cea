/*
 * Robolectric tests for the shop search modal and the screens it leads to. The helpers sign the
 * member in, open ModalActivity with a "fragmentClass" extra, and find the hosted screen under
 * modal_content of the ModalBaseFragment. openShopSearch also grants location permission, enables
 * GPS and feeds a fix so the nearby lists load. Tests read shop names from the lists, drive map
 * markers and the check-in dialog, and check web view URLs or the backend's follow records.
 */
package net.velnebex.passport.android.view.fragment.shopSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.Marker;

import net.velnebex.passport.android.AppTestSupport;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.fragment.common.ModalBaseFragment;
import net.velnebex.passport.android.view.SwipeContentView;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.ShopApi;

/**
 * The shop search: keyword search, check-in shops on the map, shop lists, check-in and follow,
 * links, and the swipe-to-close modal.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest extends AppTestSupport {

    /**
     * Shared with MyShopTest through signIn; the backend keys its accounts by this number.
     */
    static final String MEMBER = "2000000000017";
    static final String MEMBER_KEY = "c0ffee0000000000000000000000017";

    /**
     * Set by openShopSearch and read afterwards for the overlay, the shown screen and finish.
     */
    private ModalActivity activity;

    /**
     * commit writes synchronously, so sign-in is stored before any activity starts.
     */
    static void signIn() {
        prefs().edit().putBoolean("isAgree", true).putString("barcodeNo", MEMBER).putString("app_auth_key", MEMBER_KEY).commit();
    }

    /**
     * ModalActivity reads the screen to host from the serializable "fragmentClass" extra.
     */
    static ModalActivity openModal(Class<? extends Fragment> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class).putExtra("fragmentClass", screen);
        return launch(ModalActivity.class, intent).get();
    }

    /**
     * Assumes the first fragment of the activity is the ModalBaseFragment; anything else fails the
     * cast.
     */
    static Fragment shown(ModalActivity activity) {
        ModalBaseFragment host = (ModalBaseFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return host.getChildFragmentManager().findFragmentById(R.id.modal_content);
    }

    /** Opens the shop search with the device between Hoan Kiem and Trang Tien. */
    private ShopSearchFragment openShopSearch() {
        Context app = RuntimeEnvironment.getApplication();
        // Permission is granted and GPS enabled before the modal opens, so the screen can ask for
        // location on start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = openModal(ShopSearchFragment.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(21.0266);
        here.setLongitude(105.8542);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The fix is fed after opening, while the screen is listening.
        shadowOf(locations).simulateLocation(here);
        ShopSearchFragment fragment = (ShopSearchFragment) shown(activity);
        // Waits until the spinner is gone and the nearby list has rows.
        runUntil(() -> fragment.rootView.findViewById(R.id.loading).getVisibility() == View.GONE
                && fragment.nearRecycler.getChildCount() > 0);
        return fragment;
    }

    /**
     * Reads only the child views currently attached, so only rows laid out on screen are counted.
     */
    private static List<String> names(RecyclerView list, int nameId) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(nameId)).getText().toString());
        }
        return names;
    }

    /**
     * Checks that the intent targets WebViewActivity before handing back its URL.
     */
    private static String openedUrl() {
        Intent intent = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("WEB_VIEW_URL");
    }

    @Test
    public void keywordSearchOpensTheResultPageWithTheEncodedKeyword() {
        signIn();
        ShopSearchFragment fragment = openShopSearch();
        // Submitting with true runs the search; the space in the keyword is expected as "+".
        fragment.searchView.setQuery("tea cup", true);
        assertTrue(openedUrl().endsWith("/web/shop/search?keyword=tea+cup"));
    }

    @Test
    public void checkInShopsAreListedAndMarkedAndAMarkerOpensTheShopPage() {
        signIn();
        ShopSearchFragment fragment = openShopSearch();
        runUntil(() -> fragment.checkInRecycler.getChildCount() == 2);
        // The list order is Trang Tien first, and the first marker matches it.
        assertEquals(List.of("Trang Tien", "Hoan Kiem"), names(fragment.checkInRecycler, R.id.check_in_shop_name));
        List<Marker> markers = fragment.googleMap.markers;
        assertEquals(2, markers.size());
        assertEquals("Trang Tien", markers.get(0).getTitle());
        // The camera is centred on the device's latitude.
        assertEquals(21.0266, fragment.googleMap.cameraPosition.target.latitude, 1e-9);

        // The listener returns false and the second marker's info window is then shown. Clicking
        // that window opens shop 0101's page.
        assertFalse(fragment.googleMap.markerClickListener.onMarkerClick(markers.get(1)));
        assertTrue(markers.get(1).infoWindowShown);
        fragment.googleMap.infoWindowClickListener.onInfoWindowClick(markers.get(1));
        assertEquals("http://127.0.0.1:18765/web/shop/0101.html", openedUrl());
    }

    @Test
    public void nearbyRecommendedAndFollowedShopsAreListed() throws Exception {
        // The one followed shop, "0102", is named Trang Tien, as the following list below
        // confirms.
        backend.accounts.get(MEMBER).put("follows", new JSONArray().put("0102"));
        signIn();
        ShopSearchFragment fragment = openShopSearch();
        assertEquals(List.of("Trang Tien", "Hoan Kiem", "Ba Dinh"), names(fragment.nearRecycler, R.id.near_shop_name));
        runUntil(() -> fragment.recommendRecycler.getChildCount() == 4);
        assertEquals(List.of("Hoan Kiem", "Trang Tien", "Ba Dinh", "Thu Duc"), names(fragment.recommendRecycler, R.id.near_shop_name));
        // Only the followed shop in the recommended list shows the following badge.
        assertTrue(fragment.recommendRecycler.getChildAt(1).findViewById(R.id.near_shop_following).isShown());
        assertFalse(fragment.recommendRecycler.getChildAt(0).findViewById(R.id.near_shop_following).isShown());
        assertTrue(fragment.followingShopArea.isShown());
        assertEquals(List.of("Trang Tien"), names(fragment.followingShopRecycler, R.id.following_shop_name));
    }

    @Test
    public void aFailedFavouriteListFallsBackToTheSavedCopy() throws Exception {
        backend.accounts.get(MEMBER).put("follows", new JSONArray().put("0101"));
        signIn();
        // The first open lets the favourite list be loaded and kept before the modal is closed.
        openShopSearch();
        activity.finish();
        // The backend now fails the favourite list, so the reopened screen must show the kept
        // copy, Hoan Kiem.
        backend.area(standin.MyShopApi.class).failFavoriteStores = true;
        ShopSearchFragment again = openShopSearch();
        runUntil(() -> again.followingShopRecycler.getChildCount() == 1);
        assertEquals(List.of("Hoan Kiem"), names(again.followingShopRecycler, R.id.following_shop_name));
    }

    /**
     * Waits for both check-in rows and taps one. The dialog is found by the tag "DialogFragment"
     * in the parent manager, and the test waits until its dialog is showing.
     */
    private AlertDialog checkInAt(ShopSearchFragment fragment, int row) {
        runUntil(() -> fragment.checkInRecycler.getChildCount() == 2);
        fragment.checkInRecycler.getChildAt(row).findViewById(R.id.check_in_shop_button).performClick();
        runUntil(() -> fragment.getParentFragmentManager().findFragmentByTag("DialogFragment") != null);
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("DialogFragment");
        assertTrue(dialog instanceof CheckInShopFollowDialogFragment);
        runUntil(() -> dialog.getDialog() != null && dialog.getDialog().isShowing());
        return (AlertDialog) dialog.getDialog();
    }

    /** The stamp shows the shop's stamp image; after the follow the screen reloads with the shop followed. */
    @Test
    public void checkInPlaysTheStampAndFollowsTheShop() throws Exception {
        signIn();
        ShopSearchFragment fragment = openShopSearch();
        android.widget.RelativeLayout overView = activity.findViewById(R.id.overView);
        List<View> shownOver = new ArrayList<>();
        // Records every view added to the overlay, so the stamp image can be read even if it is
        // removed later.
        overView.setOnHierarchyChangeListener(new android.view.ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shownOver.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        AlertDialog dialog = checkInAt(fragment, 1);
        // The check-in adds two views to the overlay; the first is the stamp image, 96 pixels
        // wide.
        assertEquals(2, overView.getChildCount());
        android.graphics.drawable.Drawable stamp = ((android.widget.ImageView) shownOver.get(0)).getDrawable();
        assertEquals(96, ((android.graphics.drawable.BitmapDrawable) stamp).getBitmap().getWidth());
        // Before the follow is confirmed, the following area is not visible.
        assertTrue(fragment.followingShopArea.getVisibility() != View.VISIBLE);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the backend until shop 0101 is recorded as followed.
        runUntil(() -> ShopApi.follows(backend.accounts.get(MEMBER), "0101"));
        runUntil(() -> fragment.followingShopRecycler.getChildCount() == 1);
        assertEquals(List.of("Hoan Kiem"), names(fragment.followingShopRecycler, R.id.following_shop_name));
        // After the reload, the same fragment instance is still shown and resumed.
        assertTrue(shown(activity) == fragment && fragment.isResumed());
        // The progress view is hidden and back press enabled again once the reload ends.
        runUntil(() -> activity.findViewById(R.id.mainProgressView).getVisibility() == View.GONE && activity.backPressEnabled);
    }

    @Test
    public void aFailedFollowShowsTheFailureDialog() {
        signIn();
        ShopSearchFragment fragment = openShopSearch();
        AlertDialog dialog = checkInAt(fragment, 1);
        // The key changes while the dialog is open, so the follow request uses a wrong key and
        // fails.
        prefs().edit().putString("app_auth_key", "wrong").commit();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> fragment.getParentFragmentManager().findFragmentByTag("DialogFragment") instanceof AddFavoriteStoreFailureDialog);
        // Back press must be enabled again after the failure.
        assertTrue(activity.backPressEnabled);
    }

    @Test
    public void linksOpenTheirPagesAndTheStampBook() {
        signIn();
        ShopSearchFragment fragment = openShopSearch();
        // Each link opens its web page; the stamp book instead replaces the modal's content with
        // StampBookFragment.
        fragment.aboutCheckInText.performClick();
        assertTrue(openedUrl().endsWith("/web/checkin/about.html"));
        fragment.prefectureButton.performClick();
        assertTrue(openedUrl().endsWith("/web/shop/prefectures.html"));
        fragment.followingShopButton.performClick();
        assertTrue(openedUrl().endsWith("/web/shop/following.html"));
        fragment.stampBookText.performClick();
        runUntil(() -> shown(activity) instanceof StampBookFragment);
    }

    private static MotionEvent touch(int action, float y) {
        // The down time is 0, x stays at 100, and no meta state is set.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100f, y, 0);
    }

    @Test
    public void aDownwardSwipeAtTheTopClosesTheModal() {
        // The stamp book needs no sign-in, so it is opened directly.
        ModalActivity modal = openModal(StampBookFragment.class);
        SwipeContentView swipe = modal.findViewById(R.id.content);
        assertNotNull(swipe);
        // Touch down at y 100, move through 140 and 300 to 450 (350 pixels down), then lift; the
        // swipe view must finish the modal.
        swipe.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100f));
        swipe.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 140f));
        swipe.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 300f));
        swipe.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 450f));
        swipe.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 450f));
        runUntil(modal::isFinishing);
    }
}
