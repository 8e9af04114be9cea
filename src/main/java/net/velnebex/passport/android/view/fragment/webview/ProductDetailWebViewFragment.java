/*
 * Shows a product page in a WebView, with the URL and share title read from navigation arguments
 * in onCreate. On back, while the host is MainActivity, a non-empty back URL from UrlHelper is
 * classified by page type. That opens a product detail, product list or other detail screen, or
 * else restores the back, title and share toolbar. Without a back URL the navigation back stack is
 * popped.
 */
package net.velnebex.passport.android.view.fragment.webview;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.fragment.NavHostFragment;

import app.webview.args.ProductDetailWebViewFragmentArgs;
import app.base.core.common.view.listener.ScreenCallbacks;
import app.base.core.common.web.model.PageType;
import app.base.core.common.web.util.UrlHelper;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.WebFragment;
import net.velnebex.passport.android.vn.R;

public class ProductDetailWebViewFragment extends WebFragment implements ScreenCallbacks {
    public String url;
    public String shareTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = ProductDetailWebViewFragmentArgs.fromBundle(getArguments()).getWebViewUrl();
        shareTitle = ProductDetailWebViewFragmentArgs.fromBundle(getArguments()).getShareTitle();
    }

    @Override
    public boolean handleBackPressed() {
        String curUrl = UrlHelper.getBackUrl(webView);
        if (!TextUtils.isEmpty(curUrl)) {
            if (getActivity() instanceof MainActivity) {
                int backNaviType = UrlHelper.getPageType(getContext(), curUrl);
                // Product detail and other detail pages are reopened with the back URL, while the
                // product list is reopened without one.
                if (PageType.ProductDetail.getType() == backNaviType) {
                    openProductDetail(null, curUrl);
                } else if (PageType.ProductList.getType() == backNaviType) {
                    openProductList();
                } else if (PageType.OtherDetail.getType() == backNaviType) {
                    openOtherDetail(null, curUrl);
                } else {
                    resetToolbar();
                    showBackButton();
                    showToolbarTitle();
                    showShareButton();
                }
            }
        } else {
            if (getActivity() != null) {
                NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_fragment);
                if (navHostFragment != null) {
                    navHostFragment.getNavController().popBackStack();
                    // The pop completes synchronously, so the previous screen is in place before
                    // the method returns.
                    navHostFragment.getChildFragmentManager().executePendingTransactions();
                }
            }
        }
        // The press is always consumed, even when the host is not MainActivity and nothing
        // happens.
        return true;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setupToolbar() {
        resetToolbar();
        showBackButton();
        showToolbarTitle();
        showShareButton();
    }
}
