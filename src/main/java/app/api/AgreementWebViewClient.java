package app.api;

import android.webkit.WebViewClient;

import net.velnebex.passport.android.AgreementActivity;

/**
 * WebViewClient of the terms page of the agreement screen; pages open inside the WebView.
 */
public class AgreementWebViewClient extends WebViewClient {

    public final AgreementActivity activity;

    public AgreementWebViewClient(AgreementActivity activity) {
        this.activity = activity;
    }
}
