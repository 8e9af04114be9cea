/*
 * Handles the response of a restore request made from the restore-only dialog. On success it
 * stores the returned barcode number and auth value in default shared preferences, sets the
 * analytics user ID, and refreshes the dialog's account manager. It then sets the userGCM flag and
 * starts a login whose every outcome finishes the restore through RestoreOnlyDismissCallback. On
 * an API error it clears processing, re-enables the restore button, and picks alert text from the
 * dialog's restore method and the error code. On a transport failure it clears processing and
 * shows the generic restore error.
 */
package app.restore.callback;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.analytics.AnalyticsTracker;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.ParamsFactory;

import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.BaseDialogFragment;
import net.velnebex.passport.android.dialog.RestoreOnlyDialogFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreOnlyCallback implements ApiCallback {

    /**
     * All three callback methods read this dialog's activity, context, fragment managers, strings
     * and public fields.
     */
    private final RestoreOnlyDialogFragment fragment;

    public RestoreOnlyCallback(RestoreOnlyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // getString throws JSONException when barcodeNo is absent, and the catch below turns
            // it into a RuntimeException; nothing has been written at that point.
            String barcodeNo = response.getString("barcodeNo");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("barcodeNo", barcodeNo);
            editor.commit();
            // The response field app_auth_salt is stored under the preference key app_auth_key. If
            // this field is missing, barcodeNo has already been committed above when the exception
            // is thrown.
            String appAuthKey = response.getString("app_auth_salt");
            SharedPreferences prefs4id = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editorAuthKey = prefs4id.edit();
            editorAuthKey.putString("app_auth_key", appAuthKey);
            editorAuthKey.commit();

            // Reads back the value committed above, so the tracker gets the new barcode number;
            // the empty default covers an absent key.
            String id = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("barcodeNo", "");
            AnalyticsTracker mTracker = new AnalyticsTracker(fragment.getContext());
            // A non-empty ID passes through unchanged, e.g. 12345 stays 12345, while a null or
            // empty value becomes an empty string.
            mTracker.setUserId(id!=null&&!id.equals("")?id:"");

            // Called only after both preference values are committed, so any preference reads made
            // during the refresh see the restored values.
            fragment.accountManager.refresh();

            SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor3 = prefs3.edit();
            editor3.putBoolean("userGCM", true);
            editor3.commit();

            // The login result goes to RestoreOnlyDismissCallback, which calls finishRestore for
            // success, error and failure alike.
            new AccountFlowManager(fragment.getActivity()).login(true, new RestoreOnlyDismissCallback(fragment));
        } catch (JSONException e) {
            // A malformed response is rethrown unchecked rather than shown as an alert.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onError(int errCode) {
        // Processing is cleared and the button re-enabled before any dialog is chosen, so the user
        // can start another attempt afterwards.
        RestoreOnlyDialogFragment.setProcessing(fragment, false);

        fragment.restoreButton.setEnabled(true);
        BaseDialogFragment dialog;
        String title;
        String message;
        // Error text depends on both the restore method and the code; a restore method matching
        // none of the three branches shows no dialog at all.
        if (fragment.restoreMethod.equals(ParamsFactory.RestoreMethod.BARCODE)) {
            // For barcode restores, codes 201, 202 and 203 each get their own ID-specific title
            // and message.
            if (errCode == 201) {
                title = fragment.getString(R.string.restore_failed_id_error);
                message = fragment.getString(R.string.restore_failed_id_error_description);
            } else if (errCode == 202) {
                title = fragment.getString(R.string.restore_invalid_id_error);
                message = fragment.getString(R.string.restore_invalid_id_error_description);
            } else if (errCode == 203) {
                title = fragment.getString(R.string.restore_resigned_id_error);
                message = fragment.getString(R.string.restore_resigned_id_error_description);
            } else if (errCode == 206) {
                dialog = AlertDialogFragment.newInstanceWithMessage(fragment.getString(R.string.restore_failed_recommend_net_store_account));
                dialog.showDialog(fragment.getFragmentManager());
                return;
            } else {
                title = fragment.getString(R.string.restore_error);
                message = fragment.getString(R.string.restore_error_description);
            }
            dialog = AlertDialogFragment.newInstanceWithTitleAndMessage(title, message);
            // This branch shows its dialog through the child fragment manager, while the mail and
            // card branches use the fragment manager.
            dialog.showDialog(fragment.getChildFragmentManager());
        } else if (fragment.restoreMethod.equals(ParamsFactory.RestoreMethod.MAIL)) {
            // For mail, codes 201 to 203 share one message pair and 205 returns early with a
            // message-only dialog; any other code, e.g. 204, gets the generic restore error.
            if (errCode == 201 || errCode == 202 || errCode == 203) {
                title = fragment.getString(R.string.restore_failed_mail_error);
                message = fragment.getString(R.string.restore_failed_mail_error_description);
            } else if (errCode == 205) {
                dialog = AlertDialogFragment.newInstanceWithMessage(fragment.getString(R.string.restore_relation_mail_error));
                dialog.showDialog(fragment.getFragmentManager());
                return;
            } else {
                title = fragment.getString(R.string.restore_error);
                message = fragment.getString(R.string.restore_error_description);
            }
            dialog = AlertDialogFragment.newInstanceWithTitleAndMessage(title, message);
            dialog.showDialog(fragment.getFragmentManager());
        } else if (fragment.restoreMethod.equals(ParamsFactory.RestoreMethod.CARD)) {
            // For card, 201 and 202 share one pair, 206 returns early with a message-only dialog,
            // 205 gets the relation text and unlisted codes get the generic error.
            if (errCode == 201 || errCode == 202) {
                title = fragment.getString(R.string.restore_failed_card_error);
                message = fragment.getString(R.string.restore_failed_card_error_description);
            } else if (errCode == 203) {
                title = fragment.getString(R.string.restore_failed_card_error);
                message = fragment.getString(R.string.restore_failed_card_error);
            } else if (errCode == 206) {
                dialog = AlertDialogFragment.newInstanceWithMessage(fragment.getString(R.string.restore_failed_recommend_net_store_account));
                dialog.showDialog(fragment.getFragmentManager());
                return;
            } else if (errCode==205) {
                title = fragment.getString(R.string.restore_relation_card_error);
                message = fragment.getString(R.string.restore_relation_card_error_description);
            } else {
                title = fragment.getString(R.string.restore_error);
                message = fragment.getString(R.string.restore_error_description);
            }
            dialog = AlertDialogFragment.newInstanceWithTitleAndMessage(title, message);
            dialog.showDialog(fragment.getFragmentManager());
        }
    }

    @Override
    public void onFailure(String error) {
        // Transport failures carry no code, so the generic restore error is shown and the error
        // string itself is not displayed.
        RestoreOnlyDialogFragment.setProcessing(fragment, false);

        BaseDialogFragment dialog = AlertDialogFragment.newInstanceWithTitleAndMessage(
                fragment.getString(R.string.restore_error), fragment.getString(R.string.restore_error_description));
        dialog.showDialog(fragment.getFragmentManager());
    }
}
