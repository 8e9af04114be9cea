package net.velnebex.passport.android.fragment.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.base.core.common.web.util.UrlHelper;
import net.velnebex.passport.android.vn.R;

/**
 * A screen showing one web page (getUrl) in a WebView, with a progress bar while it loads. A
 * script given in the arguments ("script") runs once the page has loaded.
 */
public class WebFragment extends MujiBaseFragment {

    public WebView webView;
    public ProgressBar progressBar;

    /** The page to show. */
    public String getUrl() {
        return null;
    }

    public WebViewClient createWebViewClient() {
        return new CustomWebViewClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_web_setting);
        UrlHelper.configureWebView(inflater.getContext(), webView);
        webView.setWebViewClient(createWebViewClient());
        if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
        return view;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** Shows the progress bar while a page loads and runs the arguments' script after it. */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            String script = getArguments() == null ? null : getArguments().getString("script");
            if (script != null && !script.isEmpty()) {
                view.evaluateJavascript(script, null);
            }
        }
    }
}
