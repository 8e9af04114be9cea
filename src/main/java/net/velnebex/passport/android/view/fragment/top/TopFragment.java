/*
 * Picks the first tab the app shows and routes to it, either from a push target in the launching
 * intent or from a location-based shop search. Setup follows the fragment lifecycle: onCreate
 * builds the location helper and permission manager, onCreateView stores the root view and the
 * activity's bottom navigation, and onViewCreated resolves the NavController and starts routing. A
 * target prefix of "1" or "5" navigates at once, while "6" or no target at all runs the location
 * flow. That flow's fix arrives in onLocationResult and, when one exists, starts a search whose
 * callback is a TopLoadCallback. navigateToStartTab then picks the my shop tab when the helper's
 * item list is null or empty, and the membership card tab otherwise.
 */
package net.velnebex.passport.android.view.fragment.top;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import b.y.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.request.LocationHelper;
import app.base.core.common.location.LocationPermissionManager;
import app.base.core.common.location.LocationResultListener;
import app.top.callbacks.TopLoadCallback;

import java.util.HashMap;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.dialog.LocationConfirmDialigFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

public class TopFragment extends MujiBaseFragment implements LocationResultListener, LocationConfirmDialigFragment.LocationConfirmListener {

    /**
     * Taken from the host's NavHostFragment in onViewCreated; it stays null if the activity or
     * host fragment is missing, and it is used for navigation by destination id.
     */
    public NavController navController;
    public View rootView;
    public BottomNavigationView bottomNavigation;
    public LocationHelper locationHelper;
    public LocationPermissionManager permissionManager;
    /**
     * Part of the push target before its first hyphen, e.g. "6-abc" gives "6". It stays null when
     * the intent has no "target" extra, which sends navigateToStartTab down its action-based
     * branches.
     */
    public String pushValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationHelper = new LocationHelper(getContext());
        // Registers this fragment as the LocationResultListener, so location fixes come back
        // through onLocationResult.
        permissionManager = new LocationPermissionManager(getContext(), this);
        ((MainActivity) getActivity()).setBottomNavigationVisible(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getActivity() != null) {
            NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager()
                    .findFragmentById(R.id.nav_host_fragment);
            if (navHostFragment != null) {
                navController = navHostFragment.getNavController();
            }
        }

        // A pending version-up request overrides any push target and location check, and
        // navigateToStartTab then routes straight to the membership card.
        if (hasVersionUpRequest()) {

            navigateToStartTab();

        } else {
            Bundle bundle = new Bundle();
            if (getActivity().getIntent().hasExtra("target")) {
                String targetUrl = getActivity().getIntent().getStringExtra("target");
                bundle.putString("target", targetUrl);
                Utils.log("[TopFragment]No version up request. Transition ID:" + targetUrl);
                // Only the prefix before the first hyphen selects the route: "1-..." opens the
                // membership card, "5-..." opens my shop and "6-..." starts the location flow. Any
                // other prefix leaves the screen on top without navigating.
                pushValue = targetUrl.split("-")[0];

                // Membership or MUJI
                if ("1".equals(pushValue)) {
                    // navigate throws IllegalArgumentException when the destination cannot be
                    // reached from the current graph. It is caught here, so the tab check that
                    // follows is skipped and the screen stays on top.
                    try {
                        Utils.log("[TopFragment]Go next Membership. Transition ID:" + targetUrl);
                        navController.navigate(R.id.membership_card_fragment, bundle, new NavOptions.Builder().build());
                        // 会員証
                        bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MEMBERSHIP_CARD.getIndex()).setChecked(true);
                    } catch (IllegalArgumentException e) {
                        e.getLocalizedMessage();
                    }
                } else if ("5".equals(pushValue)) {
                    // Same pattern as the membership branch: the full target string is forwarded
                    // in the bundle, and the tab is checked only if navigation succeeded.
                    try {
                        Utils.log("[TopFragment]Go next fromMUJI. Transition ID:" + targetUrl);
                        navController.navigate(R.id.my_shop_fragment, bundle, new NavOptions.Builder().build());
                        // MYSHOP
                        bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MY_SHOP.getIndex()).setChecked(true);
                    } catch (IllegalArgumentException e) {
                        e.getLocalizedMessage();
                    }
                // 位置情報の許可処理
                } else if ("6".equals(pushValue)) {
                    // Request code 101 ties this request to the branch in
                    // onRequestPermissionsResult, where a grant leads to requestLocation and a
                    // denial to onLocationResult(null).
                    if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                            != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                101);
                    } else {
                        Utils.log("[TopFragment]Get location.");
                        // Permission is already held, so the fix is requested directly and arrives
                        // in onLocationResult.
                        permissionManager.requestLocation();
                    }
                }
            } else {
                // 位置情報が許可されていなければ許可を求め、許可済みなら現在地を取得する。
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Same permission flow as the "6" target, but with pushValue left null.
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            101);
                } else {
                    Utils.log("[TopFragment]Get location.");
                    permissionManager.requestLocation();
                }
            }
        }
    }

    // 現在地情報の取得が完了
    @Override
    public void onLocationResult(Location location) {
        if (location != null) {
            Utils.log("[TopFragment]Exist GPS.");
            // Stores the coordinates on the helper, along with fixed extra arguments, before the
            // search is started.
            locationHelper.setLocation(location.getLatitude(), location.getLongitude(), 0.3f, "0");
            // The listener is assigned before loadNextPage so that the search result is delivered
            // to the TopLoadCallback built around this fragment.
            locationHelper.listener = new TopLoadCallback(this);
            locationHelper.loadNextPage();
        } else {
            Utils.log("[TopFragment]No GPS.");
            // Without a fix no search is started, so the tab is chosen from whatever items the
            // helper currently returns.
            navigateToStartTab();
        }
    }

    /**
     * Static entry point that takes the fragment explicitly and reruns the start-tab choice.
     */
    public static void retryNavigation(TopFragment fragment) {
        fragment.navigateToStartTab();
    }

    // 位置情報による検索結果の有無により、初期表示タブを決定して遷移する。
    public final void navigateToStartTab() {
        // Checked again here because this method is also reached from onLocationResult and
        // retryNavigation, not only from onViewCreated.
        if (hasVersionUpRequest()) {
            // 会員証タブを選択
            bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MEMBERSHIP_CARD.getIndex()).setChecked(true);
            // 会員証画面へ遷移
            NavController navController = Navigation.findNavController(rootView);
            // The map gets a null "target" just before the containsKey check, so the bundle always
            // carries "target" as null.
            HashMap hashMap = new HashMap();
            hashMap.put("target", null);
            Bundle bundle = new Bundle();

            if (hashMap.containsKey("target")) {
                bundle.putString("target", (String) hashMap.get("target"));
            }
            navController.navigate(R.id.action_top_fragment_to_membership_card_fragment, bundle, null);
            MainActivity.currentTab = MainActivity.NavigationTab.MEMBERSHIP_CARD;
        } else {
            // 検索結果なし
            if (locationHelper.loadItems() == null || locationHelper.loadItems().size() == 0) {
                // MYSHOPタブを選択
                bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MY_SHOP.getIndex()).setChecked(true);
                // With a "6" push target, the field NavController navigates by destination id and
                // currentTab is left unchanged. Otherwise the view's NavController follows the
                // action and currentTab is set.
                if ("6".equals(pushValue)) {
                    Utils.log("[TopFragment]Go next fromMUJI. pushValue:" + pushValue);
                    navController.navigate(R.id.my_shop_fragment, null, new NavOptions.Builder().build());
                    // MYSHOP
                    bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MY_SHOP.getIndex()).setChecked(true);
                } else {
                    Utils.log("[TopFragment]Go next fromMUJI.");
                    // MYSHOP画面へ遷移
                    NavController navController = Navigation.findNavController(rootView);
                    // As in the version-up branch, the bundle ends up with a null "target".
                    HashMap hashMap = new HashMap();
                    hashMap.put("target", null);
                    Bundle bundle = new Bundle();
                    if (hashMap.containsKey("target")) {
                        bundle.putString("target", (String) hashMap.get("target"));
                    }
                    navController.navigate(R.id.action_top_fragment_to_my_shop_fragment, bundle, null);
                    MainActivity.currentTab = MainActivity.NavigationTab.MY_SHOP;
                }
            } else {
                // 会員証タブを選択
                bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MEMBERSHIP_CARD.getIndex()).setChecked(true);
                // Same split as the my shop branch: "6" navigates by destination id, and anything
                // else, including a null pushValue, follows the action and updates currentTab.
                if ("6".equals(pushValue)) {
                    Utils.log("[TopFragment]Go next Membership. pushValue:" + pushValue);
                    navController.navigate(R.id.membership_card_fragment, null, new NavOptions.Builder().build());
                    // 会員証
                    bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MEMBERSHIP_CARD.getIndex()).setChecked(true);
                } else {
                    // 会員証画面へ遷移
                    Utils.log("[TopFragment]Go next Membership.");
                    NavController navController = Navigation.findNavController(rootView);
                    HashMap hashMap = new HashMap();
                    hashMap.put("target", null);
                    Bundle bundle = new Bundle();

                    if (hashMap.containsKey("target")) {
                        bundle.putString("target", (String) hashMap.get("target"));
                    }
                    navController.navigate(R.id.action_top_fragment_to_membership_card_fragment, bundle, null);
                    MainActivity.currentTab = MainActivity.NavigationTab.MEMBERSHIP_CARD;
                }
            }
            // Runs only on the non-version-up path, after either tab is chosen: location updates
            // stop and the pending search is cancelled.
            if (permissionManager != null) {
                permissionManager.stopLocationUpdates();
            }
            if (locationHelper != null) {
                locationHelper.cancelRequest();
            }
        }
    }

    //---------------- Override Fragment ----------------//

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept for Navigation.findNavController in navigateToStartTab.
        rootView = inflater.inflate(R.layout.fragment_top, container, false);
        // The bottom navigation belongs to the activity layout, so it is found through
        // getActivity(). onViewCreated and navigateToStartTab rely on it being set here.
        bottomNavigation = getActivity().findViewById(R.id.bottom_navigation);
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 101, used by both permission requests in onViewCreated, is handled.
        // permissions and grantResults are read in pairs by index.
        if (requestCode == 101) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                switch (permission) {
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            // commit writes synchronously. isFirstLocationConfirm is cleared
                            // whether the permission is granted or denied.
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("locationPermission", true).commit();
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("isFirstLocationConfirm", false).commit();
                            permissionManager.requestLocation();
                        } else {
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("locationPermission", false).commit();
                            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("isFirstLocationConfirm", false).commit();
                            // A denial is treated like a missing fix, so routing still ends in
                            // navigateToStartTab.
                            onLocationResult(null);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //---------------- Override MujiBaseFragment ----------------//

    @Override
    public void setupToolbar() {
        // The top screen shows no toolbar: it is reset, then hidden.
        resetToolbar();
        hideToolbar();
    }

    //---------------- Override LocationConfirmDialigFragment func ----------------//

    @Override
    public void onLocationDialogPositive(int requestCode) {
        // Only dialog request code 100 is handled, and a positive answer requests a location fix.
        if (requestCode == 100) {
            permissionManager.requestLocation();
        }
    }

    @Override
    public void onLocationDialogNegative(int requestCode) {
        if (requestCode == 100) {
            // A negative answer takes the same path as a failed fix and ends in
            // navigateToStartTab.
            onLocationResult(null);
        }
    }
}
