package app.base.core.common.web.util;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import app.base.core.common.web.model.PageType;
import b.y.Utils;

import java.util.Collections;

import net.velnebex.passport.android.view.fragment.webview.WebViewFragment;
import net.velnebex.passport.android.vn.R;

/**
 * WebView helpers of the in-app web pages.
 */
public class UrlHelper {

    /** Settings every in-app page needs: scripts, DOM storage and the app's user agent mark. */
    public static void configureWebView(Context context, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + context.getPackageName());
    }

    /** Goes back in the WebView's history and returns the page now shown; "" when it can't go back. */
    public static String goBackAndGetUrl(WebView webView) {
        if (webView == null || !webView.canGoBack()) {
            return "";
        }
        webView.goBack();
        return webView.getUrl();
    }

    /** Goes back in the WebView's history and returns the page now shown; null when it can't go back. */
    public static String getBackUrl(WebView webView) {
        String url = goBackAndGetUrl(webView);
        return TextUtils.isEmpty(url) ? null : url;
    }

    /**
     * The kind of in-app page the URL shows (a PageType's getType()), told by its path: the
     * web_path_* resources. 0 when it is none of them.
     */
    public static int getPageType(Context context, String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null) {
            return 0;
        }
        if (path.startsWith(context.getString(R.string.web_path_product_detail))) {
            return PageType.ProductDetail.getType();
        }
        if (path.startsWith(context.getString(R.string.web_path_product_list))) {
            return PageType.ProductList.getType();
        }
        if (path.startsWith(context.getString(R.string.web_path_other_detail))) {
            return PageType.OtherDetail.getType();
        }
        if (path.startsWith(context.getString(R.string.web_path_other_list))) {
            return PageType.OtherList.getType();
        }
        return 0;
    }

    /** The product detail page (web_path_product_detail) of the product with the JAN code. */
    public static String getProductDetailUrl(Context context, String janCode) {
        return Utils.appendQuery(Utils.buildWebUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.web_path_product_detail), false),
                Collections.singletonMap("janCode", janCode));
    }

    /** A web screen showing the page (WEB_VIEW_URL), with its title and share URL. */
    public static WebViewFragment newWebFragment(Context context, String url, String title, String shareUrl) {
        Bundle args = new Bundle();
        args.putString("WEB_VIEW_URL", url);
        args.putString("title", title);
        args.putString("share_url", shareUrl);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
