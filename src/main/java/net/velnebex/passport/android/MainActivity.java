package net.velnebex.passport.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.api.request.ApiCallback;
import app.api.request.FavoriteStoreManager;
import app.base.core.common.view.listener.ScreenCallbacks;
import app.base.core.common.web.util.UrlHelper;
import app.core.common.base.BaseActivity;
import net.velnebex.passport.android.fragment.common.SideMenuFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.shopSearch.AddFavoriteStoreFailureDialog;
import net.velnebex.passport.android.view.helper.CustomNavHostFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The app's main screen: the tabs (membership card, My Shop) under a bottom navigation, the side
 * menu in a drawer, and the header.
 */
public class MainActivity extends BaseActivity {

    /** Class name MujiApplication compares created activities with. */
    public static String activityClassName = MainActivity.class.getName();

    /** Request code of the shop search opened from the side menu. */
    public static int REQUEST_CODE_SHOP_SEARCH = 110;

    /** The tab shown last. */
    public static NavigationTab currentTab;

    /** The push target the screen was opened with ("1-2", "5", "6-1" ...), or null. */
    public String target;
    /** Deep-link extras (SchemeActivity): the shop to follow, the product, the hotel room. */
    public String schemeShopCode;
    public String schemeJanCode;
    public String schemeRoomNo;

    public DrawerLayout drawerLayout;
    public BottomNavigationView bottomNavigation;

    /** The bottom navigation's tabs, by their position in the menu. */
    public enum NavigationTab {
        MEMBERSHIP_CARD(0), MY_SHOP(1);

        private final int index;

        NavigationTab(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** Request codes of the settings screens opened from the side menu. */
    public enum ResultCode {
        UN_SET(900);

        private final int result;

        ResultCode(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }

    /** Request code of My Page opened from the side menu header. */
    public enum ActionResult {
        CLICK(901);

        private final int result;

        ActionResult(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }

    /** Result My Page gives when the member chose an entry that the main screen opens. */
    public enum ResultType {
        CLICK(902);

        private final int result;

        ResultType(int result) {
            this.result = result;
        }

        public int getResult() {
            return result;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        readExtras(getIntent());
        drawerLayout = findViewById(R.id.drawer_layout);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        bottomNavigation.setOnItemSelectedListener(item -> {
            showTab(item.getItemId() == R.id.tab_my_shop ? NavigationTab.MY_SHOP : NavigationTab.MEMBERSHIP_CARD);
            return true;
        });
        findViewById(R.id.side_menu_button).setOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
        if (savedInstanceState == null) {
            showSideMenu();
            openSchemeLink();
        }
    }

    /** A running main screen opened again (CLEAR_TOP | SINGLE_TOP) by a push or a deep link. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readExtras(intent);
        if (target != null) {
            showSideMenu();
        }
        // A tab's push target ("1" membership card, "5" My Shop) switches to that tab.
        String prefix = target == null ? null : target.split("-")[0];
        if ("1".equals(prefix)) {
            selectTab(NavigationTab.MEMBERSHIP_CARD);
        } else if ("5".equals(prefix)) {
            selectTab(NavigationTab.MY_SHOP);
        }
        openSchemeLink();
    }

    private void readExtras(Intent intent) {
        target = intent.getStringExtra("target");
        schemeShopCode = intent.getStringExtra("scheme_shop_code");
        schemeJanCode = intent.getStringExtra("scheme_jan_code");
        schemeRoomNo = intent.getStringExtra("scheme_room_no");
    }

    /** A deep link's shop is followed (a refusal shows the failure dialog); its product opens its detail page. */
    private void openSchemeLink() {
        if (schemeShopCode != null) {
            new FavoriteStoreManager(this).addFavoriteStore(schemeShopCode, new ApiCallback() {
                @Override
                public void onResponseError(int code) {
                    new AddFavoriteStoreFailureDialog().showDialog(getSupportFragmentManager());
                }

                @Override
                public void onServerError(String message) {
                    onResponseError(0);
                }
            });
        }
        if (schemeJanCode != null) {
            startActivity(WebViewActivity.createIntent(this, UrlHelper.getProductDetailUrl(this, schemeJanCode), null, null));
        }
    }

    /** Puts a new side menu in the drawer, given the target (6-1 / 6-2 open a history page). */
    private void showSideMenu() {
        Bundle arguments = new Bundle();
        arguments.putString("target", target);
        SideMenuFragment sideMenu = new SideMenuFragment();
        sideMenu.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.side_menu_container, sideMenu).commit();
    }

    public NavController getNavController() {
        return ((CustomNavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
    }

    /** Ticks the tab's bottom item, which shows the tab. */
    public void selectTab(NavigationTab tab) {
        bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(tab.getIndex()).getItemId());
    }

    /** Shows the tab's screen above the start screen, in place of the other tab. */
    private void showTab(NavigationTab tab) {
        int destination = tab == NavigationTab.MY_SHOP ? R.id.my_shop_fragment : R.id.membership_card_fragment;
        getNavController().navigate(destination, null,
                new NavOptions.Builder().setLaunchSingleTop(true).setPopUpTo(R.id.top_fragment, false).build());
        currentTab = tab;
    }

    /**
     * Back closes the side menu, else goes to the shown screen (ScreenCallbacks); a screen that does
     * not handle it is left for the one below, and the tabs and the start screen close the app.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeSideMenu();
            return;
        }
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        if (shown instanceof ScreenCallbacks && ((ScreenCallbacks) shown).handleBackPressed()) {
            return;
        }
        NavDestination destination = getNavController().getCurrentDestination();
        boolean tabOrStart = destination == null || destination.getId() == R.id.top_fragment
                || destination.getId() == R.id.membership_card_fragment || destination.getId() == R.id.my_shop_fragment;
        if (tabOrStart || !getNavController().popBackStack()) {
            super.onBackPressed();
        }
    }

    public void closeSideMenu() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /** Shows or hides the tab frame: the bottom navigation and the side menu button. */
    public void setBottomNavigationVisible(boolean visible) {
        // The start screen already asks while the layout that holds it is being inflated; the
        // frame is visible from the start.
        if (bottomNavigation == null) {
            return;
        }
        bottomNavigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.side_menu_button).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottomNavigationHidden(boolean hidden) {
        setBottomNavigationVisible(!hidden);
    }

    public void hideTabBar() {
        setBottomNavigationVisible(false);
    }

    /** Empties the header (title, back and right buttons) for the next screen to set up. */
    public void clearToolbar() {
        ((TextView) findViewById(R.id.actionbar_main_title)).setText(null);
        findViewById(R.id.buttonBack).setVisibility(View.GONE);
        findViewById(R.id.actionbar_right_button).setVisibility(View.GONE);
    }

    /** A logged-out member is sent to the introduction, where sign-up and restore start. */
    public void showLoginScreen() {
        startActivity(new Intent(this, IntroductionActivity.class));
    }

    public void setLoading(boolean loading) {
        findViewById(R.id.mainProgressView).setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
