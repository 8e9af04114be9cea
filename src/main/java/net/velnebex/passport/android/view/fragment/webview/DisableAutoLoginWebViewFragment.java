/*
 * Builds the web screen in onCreateView: it inflates the content view, loads the URL read from the
 * "WEB_VIEW_URL" argument, and enables DOM storage, wide viewport, overview mode and JavaScript.
 * It then applies UrlHelper's configuration, shows the progress bar and finishes with
 * setupWebView.
 */
package net.velnebex.passport.android.view.fragment.webview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import app.base.core.common.web.util.UrlHelper;

import net.velnebex.passport.android.fragment.common.WebFragment;
import net.velnebex.passport.android.vn.R;

public class DisableAutoLoginWebViewFragment extends WebViewFragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // VIEWの生成とURLの読み込み
        View view = createContentView();

        webView = view.findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);

        UrlHelper.configureWebView(getContext(), webView);

        progressBar = view.findViewById(R.id.progress_web_setting);
        progressBar.setVisibility(View.VISIBLE);

        // Replaces the plain WebViewClient set earlier, so page callbacks from here on go to the
        // shared custom client.
        webView.setWebViewClient(new WebFragment.CustomWebViewClient());
        setupWebView();

        return view;
    }
}
