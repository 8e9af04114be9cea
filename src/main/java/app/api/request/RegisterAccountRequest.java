package app.api.request;

import app.api.http.RequestParams;

/**
 * Registration of a new member: the server creates the account and answers its barcode number and
 * auth key ("barcodeNo", "app_auth_salt").
 */
public class RegisterAccountRequest {

    public final AccountFlowManager session;
    public final RequestParams params;
    public final String url;
    public final ApiCallback callback;

    public RegisterAccountRequest(AccountFlowManager session, RequestParams params, String url, ApiCallback callback) {
        this.session = session;
        this.params = params;
        this.url = url;
        this.callback = callback;
    }

    public void send() {
        session.execute(url, callback, params, true);
    }
}
