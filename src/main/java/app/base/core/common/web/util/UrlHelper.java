package app.base.core.common.web.util;

import android.content.Context;
import android.webkit.WebView;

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

    /** The URL going back would show, or "" when the WebView can't go back. */
    public static String getCurrentUrl(WebView webView) {
        if (webView == null || !webView.canGoBack()) {
            return "";
        }
        webView.goBack();
        return webView.getUrl();
    }
}
