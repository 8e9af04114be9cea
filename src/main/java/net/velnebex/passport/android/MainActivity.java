package net.velnebex.passport.android;

import android.os.Bundle;

import app.core.common.base.BaseActivity;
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
    }

    public void closeSideMenu() {
    }

    public void setBottomNavigationVisible(boolean visible) {
    }

    public void setBottomNavigationHidden(boolean hidden) {
    }

    public void hideTabBar() {
    }

    public void clearToolbar() {
    }

    public void showLoginScreen() {
    }

    public void setLoading(boolean loading) {
    }
}
