/*
 * Shows a detail page in a WebView, taking its URL, share title and share URL from navigation
 * arguments in onCreate. Back presses are handled within the page first: if the WebView has a back
 * URL and the host is MainActivity, that URL's page type decides whether a product detail, product
 * list or other detail screen opens. Any other page type just restores the toolbar, and with no
 * back URL the navigation back stack is popped instead.
 */
package net.velnebex.passport.android.view.fragment.webview;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.navigation.fragment.NavHostFragment;

import app.webview.args.OtherDetailWebViewFragmentArgs;
import app.base.core.common.view.listener.ScreenCallbacks;
import app.base.core.common.web.model.PageType;
import app.base.core.common.web.util.UrlHelper;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.WebFragment;
import net.velnebex.passport.android.vn.R;

public class OtherDetailWebViewFragment extends WebFragment implements ScreenCallbacks {
    public String url;
    public String title;
    public String shareUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each of these lines parses the arguments bundle again through the generated args class.
        url = OtherDetailWebViewFragmentArgs.fromBundle(getArguments()).getWebViewUrl();
        title = OtherDetailWebViewFragmentArgs.fromBundle(getArguments()).getShareTitle();
        shareUrl = OtherDetailWebViewFragmentArgs.fromBundle(getArguments()).getShareUrl();
    }

    @Override
    public boolean handleBackPressed() {
        // UrlHelper derives the back URL from the WebView, and an empty result sends the press to
        // the navigation back stack instead.
        String curUrl = UrlHelper.getBackUrl(webView);
        if (!TextUtils.isEmpty(curUrl)) {
            if (getActivity() instanceof MainActivity) {
                int backNaviType = UrlHelper.getPageType(getContext(), curUrl);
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
                    // executePendingTransactions runs the pop immediately rather than leaving it
                    // queued.
                    navHostFragment.getNavController().popBackStack();
                    navHostFragment.getChildFragmentManager().executePendingTransactions();
                }
            }
        }
        // Every path reports the press as consumed, including when no host fragment is found.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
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
