/*
 * Ends the restore-only flow once the follow-up login returns: success, API error and transport
 * failure each call finishRestore on the dialog. The response body, code and error text are
 * ignored.
 */
package app.restore.callback;

import app.api.request.ApiCallback;

import net.velnebex.passport.android.dialog.RestoreOnlyDialogFragment;

import org.json.JSONObject;

public class RestoreOnlyDismissCallback implements ApiCallback {

    private final RestoreOnlyDialogFragment fragment;

    public RestoreOnlyDismissCallback(RestoreOnlyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        RestoreOnlyDialogFragment.finishRestore(fragment);
    }

    @Override
    public void onError(int errCode) {
        RestoreOnlyDialogFragment.finishRestore(fragment);
    }

    @Override
    public void onFailure(String error) {
        RestoreOnlyDialogFragment.finishRestore(fragment);
    }
}
