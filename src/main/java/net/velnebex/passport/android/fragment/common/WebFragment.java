package net.velnebex.passport.android.fragment.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.base.core.common.web.util.UrlHelper;
import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.vn.R;

/**
 * A screen showing one web page (getUrl) in a WebView, with a progress bar while it loads. A
 * script given in the arguments ("script") runs once the page has loaded. On the main screen, pages
 * open further in-app web screens (product/other, detail/list) through its nav host.
 */
public class WebFragment extends MujiBaseFragment {

    public WebView webView;
    public ProgressBar progressBar;
    /** Key of the link the page was opened by (the activity's "link_key" extra); null when none. */
    public String linkKey;

    /** The page to show. */
    public String getUrl() {
        return null;
    }

    public WebViewClient createWebViewClient() {
        return new CustomWebViewClient();
    }

    /** The screen's view: the WebView (webView) and its progress bar (progress_web_setting). */
    public View createContentView() {
        return LayoutInflater.from(requireContext()).inflate(R.layout.fragment_web, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createContentView();
        webView = view.findViewById(R.id.webView);
        progressBar = view.findViewById(R.id.progress_web_setting);
        UrlHelper.configureWebView(inflater.getContext(), webView);
        webView.setWebViewClient(createWebViewClient());
        setupWebView();
        if (getUrl() != null) {
            webView.loadUrl(getUrl());
        }
        return view;
    }

    /**
     * Joins the WebView to the header: without a title of the screen's own ("title" or
     * "share_title" argument), the header shows the page's title.
     */
    public void setupWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Bundle args = getArguments();
                if (isAdded() && (args == null
                        || TextUtils.isEmpty(args.getString("title", args.getString("share_title"))))) {
                    setActionBarTitle(title);
                }
            }
        });
    }

    /**
     * A link is about to open. Links that are no web pages (tel:, mailto: ...) go to the system;
     * true when the link was handled here, false to load it in this WebView.
     */
    public boolean handleUrlLoading(String url) {
        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // no app for the link: it is dropped
        }
        return true;
    }

    /** Goes back in the page history; false when there is none. */
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /** The header's share button: shares the share_url argument (else the page shown) through a chooser. */
    @Override
    public void onButtonClick() {
        Bundle args = getArguments();
        String shareUrl = args == null ? null : args.getString("share_url");
        if (TextUtils.isEmpty(shareUrl) && webView != null) {
            shareUrl = webView.getUrl();
        }
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl);
        String title = args == null ? null : args.getString("title", args.getString("share_title"));
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }

    // In-app web screens of the main screen.

    /** Opens the product detail web screen for the page. */
    public void openProductDetail(String title, String url) {
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putString("share_title", title);
        navigate(R.id.product_detail_web_view, args);
    }

    /** Opens the other detail web screen for the page, shared by its own URL. */
    public void openOtherDetail(String title, String url) {
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        args.putString("share_title", title);
        args.putString("share_url", url);
        navigate(R.id.other_detail_web_view, args);
    }

    /** Opens the page the WebView shows in the product list web screen. */
    public void openProductList() {
        openProductList(webView.getUrl());
    }

    /** Opens the page (a tapped link) in the product list web screen. */
    public void openProductList(String url) {
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        navigate(R.id.product_list_web_view, args);
    }

    /** Opens the page (a tapped link) in the other list web screen. */
    public void openOtherPage(String url) {
        Bundle args = new Bundle();
        args.putString("web_view_url", url);
        navigate(R.id.other_list_web_view, args);
    }

    private void navigate(int destinationId, Bundle args) {
        if (args.getString("web_view_url") == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        Fragment host = getActivity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if (host instanceof NavHostFragment) {
            NavController navController = ((NavHostFragment) host).getNavController();
            navController.navigate(destinationId, args);
        }
    }

    /**
     * Shows the progress bar while a page loads and runs the arguments' script after it; links go
     * through handleUrlLoading.
     */
    public class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return handleUrlLoading(url);
        }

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
