/*
 * Shows a list page in a WebView and routes taps on its links to other screens. onCreate reads and
 * checks the required "web_view_url" argument itself and copies the "link_key" intent extra.
 * createWebViewClient installs ListUrlInterceptClient, which classifies each tapped URL by page
 * type and opens a detail in WebViewActivity, or a list or other page through the static helpers.
 * Back presses reopen a product list when the WebView's back URL is one, and otherwise pop the
 * navigation back stack.
 */
package net.velnebex.passport.android.view.fragment.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.navigation.fragment.NavHostFragment;

import app.webview.args.OtherListWebViewFragmentArgs;
import app.base.core.common.view.listener.ScreenCallbacks;
import app.base.core.common.web.model.PageType;
import app.base.core.common.web.util.UrlHelper;

import java.util.HashMap;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.WebFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.vn.R;

public class OtherListWebViewFragment extends WebFragment implements ScreenCallbacks {
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        HashMap map = new HashMap();
        // The class loader is set before any key is read, so the bundle unmarshals with the args
        // class's loader.
        arguments.setClassLoader(OtherListWebViewFragmentArgs.class.getClassLoader());
        // A missing key and a null value both throw IllegalArgumentException, so url is never null
        // once onCreate returns.
        if (!arguments.containsKey("web_view_url")) {
            throw new IllegalArgumentException("Required argument \"web_view_url\" is missing and does not have an android:defaultValue");
        }
        String webViewUrl = arguments.getString("web_view_url");
        if (webViewUrl == null) {
            throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
        }
        map.put("web_view_url", webViewUrl);
        // The value is put into the map and read straight back, so url is simply the checked
        // argument.
        url = (String) map.get("web_view_url");
        // リンクキーを設定
        if (getActivity() != null && getActivity().getIntent() != null) {
            linkKey = getActivity().getIntent().getStringExtra("link_key");
        }
    }

    @Override
    public WebViewClient createWebViewClient() {
        return new ListUrlInterceptClient();
    }

    @Override
    public boolean handleBackPressed() {
        String curUrl = UrlHelper.getBackUrl(webView);
        if (!TextUtils.isEmpty(curUrl)) {
            if (getActivity() instanceof MainActivity) {
                int backNaviType = UrlHelper.getPageType(getContext(), curUrl);
                // Only a product list back URL changes screens; any other page type, details
                // included, just restores the toolbar.
                if (PageType.ProductList.getType() == backNaviType) {
                    openProductList();
                } else {
                    setupToolbar();
                }
            }
        } else {
            if (getActivity() != null) {
                NavHostFragment navHostFragment = (NavHostFragment) getActivity().getSupportFragmentManager()
                        .findFragmentById(R.id.nav_host_fragment);
                if (navHostFragment != null) {
                    navHostFragment.getNavController().popBackStack();
                    navHostFragment.getChildFragmentManager().executePendingTransactions();
                }
            }
        }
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
    }

    public class ListUrlInterceptClient extends CustomWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Outside MainActivity no routing happens, and the URL goes straight to
            // handleUrlLoading.
            if (getActivity() instanceof MainActivity) {
                int backNaviType = UrlHelper.getPageType(getContext(), url);

                if (PageType.ProductDetail.getType() == backNaviType) {
                    // Loading stops in this WebView before the detail opens in WebViewActivity. An
                    // other detail page also passes its URL as the last argument, while a product
                    // detail passes null there.
                    view.stopLoading();
                    getContext().startActivity(WebViewActivity.createIntent(getContext(), url, null, null));
                } else if (PageType.OtherDetail.getType() == backNaviType) {
                    view.stopLoading();
                    getContext().startActivity(WebViewActivity.createIntent(getContext(), url, null, url));
                } else if (PageType.ProductList.getType() == backNaviType) {
                    navigateToProductList(OtherListWebViewFragment.this, url);
                } else {
                    navigateToOtherDetail(OtherListWebViewFragment.this, url);
                }
            }
            // Whatever routing ran above, handleUrlLoading supplies the answer, and true tells the
            // WebView not to load the URL itself.
            return handleUrlLoading(url);
        }
    }

    /**
     * These static helpers take the fragment explicitly. The inner client passes
     * OtherListWebViewFragment.this and the tapped URL, which the new screen loads.
     */
    public static void navigateToOtherDetail(OtherListWebViewFragment fragment, String url) {
        fragment.openOtherPage(url);
    }

    /**
     * Counterpart of navigateToOtherDetail for links classified as product lists.
     */
    public static void navigateToProductList(OtherListWebViewFragment fragment, String url) {
        fragment.openProductList(url);
    }
}
