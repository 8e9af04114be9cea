/*
 * Robolectric tests of MainActivity's start-up routing, bottom navigation and side drawer, and of
 * ModalActivity's back handling. Tests start an activity with an intent and wait on the navigation
 * controller's current destination. Location-based routing is set up before launch by granting the
 * permission and placing a GPS fix. MainActivity.currentTab is static, so its checks read state
 * that the running activity has set.
 */
package net.velnebex.passport.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.fragment.common.ModalBaseFragment;
import net.velnebex.passport.android.fragment.other.RestoreIDFragment;
import net.velnebex.passport.android.view.fragment.myshop.MyShopFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The main frame: start tab, bottom navigation and side menu drawer, modal host.
 */
@RunWith(RobolectricTestRunner.class)
public class MainFrameTest extends AppTestSupport {

    /**
     * Gives 0 while the controller has no destination, so a runUntil on a destination id keeps
     * waiting.
     */
    private static int destination(MainActivity main) {
        NavDestination current = main.getNavController().getCurrentDestination();
        return current == null ? 0 : current.getId();
    }

    private static MainActivity startMain(Intent intent) {
        // setClass makes the caller's intent, with its extras, explicit for MainActivity.
        return launch(MainActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class)).get();
    }

    /** The device reports this position (GPS); location permission granted. */
    private static void deviceAt(double latitude, double longitude) {
        // Permission and provider are in place before the fix, so the app can read a last known
        // location at start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Time and elapsed realtime are set to now so the fix is current instead of stale.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Lets the drawer's slide run (it moves when drawn, which tests don't do) until it is open or shut. */
    static boolean drawerSettled(MainActivity main, boolean open) {
        // computeScroll advances the drawer's slide by one step; runUntil calls this on each pass
        // until the drawer reaches the wanted state.
        main.drawerLayout.computeScroll();
        return main.drawerLayout.isDrawerOpen(GravityCompat.START) == open;
    }

    @Test
    public void pushTargetFiveOpensMyShop() {
        // The push target 5-12 is passed as an extra; the test only checks that it leads to My
        // Shop.
        MainActivity main = startMain(new Intent().putExtra("target", "5-12"));
        runUntil(() -> destination(main) == R.id.my_shop_fragment);
        assertTrue(main.bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MY_SHOP.getIndex()).isChecked());
    }

    @Test
    public void versionUpRequestOpensTheMembershipCard() {
        // A position with no nearby shop, which alone leads to My Shop in the test below; the
        // version-up flag opens the membership card instead.
        deviceAt(35.0, 139.0);
        MujiApplication.instance.isVersionUpRequired = true;
        MainActivity main = startMain(new Intent());
        runUntil(() -> destination(main) == R.id.membership_card_fragment);
    }

    @Test
    public void noShopNearTheDeviceOpensMyShop() {
        // No shop in the backend data lies near this position, so the start tab falls back to My
        // Shop.
        deviceAt(35.0, 139.0);
        MainActivity main = startMain(new Intent());
        runUntil(() -> destination(main) == R.id.my_shop_fragment);
        assertEquals(MainActivity.NavigationTab.MY_SHOP, MainActivity.currentTab);
    }

    @Test
    public void shopNearTheDeviceOpensTheMembershipCard() {
        // A position near a shop in the backend data, so the start tab is the membership card.
        deviceAt(21.0290, 105.8526);
        MainActivity main = startMain(new Intent());
        runUntil(() -> destination(main) == R.id.membership_card_fragment);
        assertEquals(MainActivity.NavigationTab.MEMBERSHIP_CARD, MainActivity.currentTab);
        assertTrue(main.bottomNavigation.getMenu().getItem(MainActivity.NavigationTab.MEMBERSHIP_CARD.getIndex()).isChecked());
    }

    @Test
    public void deniedLocationOpensMyShop() {
        // No permission is granted here, so the start tab asks for it.
        MainActivity main = startMain(new Intent());
        // The permission request (101) is answered with a denial.
        Fragment top = main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        // Robolectric shows no permission dialog, so the test calls the top fragment's handler
        // directly with a denial for request code 101.
        top.onRequestPermissionsResult(101, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {PackageManager.PERMISSION_DENIED});
        runUntil(() -> destination(main) == R.id.my_shop_fragment);
        // Both reads default to true, so false proves the denial was stored.
        assertFalse(prefs().getBoolean("locationPermission", true));
        assertFalse(prefs().getBoolean("isFirstLocationConfirm", true));
    }

    @Test
    public void bottomNavigationShowsTheTabAndTheSideMenuOpensAndCloses() {
        MainActivity main = startMain(new Intent());
        // setSelectedItemId goes through the same selection listener as a tap.
        main.bottomNavigation.setSelectedItemId(R.id.tab_my_shop);
        runUntil(() -> destination(main) == R.id.my_shop_fragment);
        assertEquals(MainActivity.NavigationTab.MY_SHOP, MainActivity.currentTab);
        main.bottomNavigation.setSelectedItemId(R.id.tab_membership_card);
        runUntil(() -> destination(main) == R.id.membership_card_fragment);
        assertEquals(MainActivity.NavigationTab.MEMBERSHIP_CARD, MainActivity.currentTab);

        // The side menu button opens the drawer; back with the drawer open closes it and leaves
        // the activity running.
        main.findViewById(R.id.side_menu_button).performClick();
        runUntil(() -> drawerSettled(main, true));
        main.onBackPressed();
        runUntil(() -> drawerSettled(main, false));
        assertFalse(main.isFinishing());

        // Back on a tab closes the app.
        main.onBackPressed();
        // A second back, with the drawer shut, finishes MainActivity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void modalShowsItsScreenAndBackPopsInnerScreensThenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModalActivity.class)
                .putExtra("fragmentClass", MyShopFragment.class);
        // Recreated, as on a rotation, it keeps the one host its first start added.
        ModalActivity modal = launch(ModalActivity.class, intent).recreate().get();
        assertEquals(1, modal.getSupportFragmentManager().getFragments().size());
        ModalBaseFragment host = (ModalBaseFragment) modal.getSupportFragmentManager().getFragments().get(0);
        Fragment shown = host.getChildFragmentManager().findFragmentById(R.id.modal_content);
        assertTrue(shown instanceof MyShopFragment);

        ((MujiBaseFragment) shown).showFragment(new RestoreIDFragment());
        runUntil(() -> host.getChildFragmentManager().findFragmentById(R.id.modal_content) instanceof RestoreIDFragment);

        modal.onBackPressed();
        runUntil(() -> host.getChildFragmentManager().findFragmentById(R.id.modal_content) instanceof MyShopFragment);
        assertFalse(modal.isFinishing());

        // With no inner screen left, back finishes the modal.
        modal.onBackPressed();
        assertTrue(modal.isFinishing());
    }
}
