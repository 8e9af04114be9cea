/*
 * Reads the page URL from the "WEB_VIEW_URL" argument in onCreate and returns it from getUrl; the
 * toolbar gets a title and back button but no share button.
 */
package net.velnebex.passport.android.view.fragment.webview;

import android.os.Bundle;

import net.velnebex.passport.android.fragment.common.WebFragment;

public class WebViewFragment extends WebFragment {
    public String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("WEB_VIEW_URL");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setupToolbar() {
        resetToolbar();
        showToolbarTitle();
        showBackButton();
    }
}
