/*
 * Handles the result of an ID restore request from RestoreIDFragment. On success it prepares the
 * fragment, clears web storage, stores the returned barcode number and auth value, and refreshes
 * the shared session. It then drops cached check-in and timestamp preferences, sets the analytics
 * user ID, and logs in, showing a non-cancelable success dialog when login finishes. For codes 201
 * to 203 it retries with the barcode it was built with, when there is one; otherwise it shows an
 * alert chosen by code and clears processing. A transport failure shows the generic alert and
 * stops loading.
 */
package app.ui.action;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.WebStorage;

import app.analytics.AnalyticsTracker;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.BaseDialogFragment;
import net.velnebex.passport.android.fragment.other.RestoreIDFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RestoreIdResultCallback implements ApiCallback {

    private final RestoreIDFragment fragment;
    /**
     * Barcode to retry with; when null, codes 201 to 203 show the account error instead of
     * retrying.
     */
    private final String barcode;
    /**
     * Session that is refreshed on success and handed to retryWithBarcode on error.
     */
    private final AccountFlowManager session;

    public RestoreIdResultCallback(RestoreIDFragment fragment, AccountFlowManager session, String barcode) {
        this.fragment = fragment;
        this.session = session;
        this.barcode = barcode;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Runs before any response field is read, so it has already taken effect even if
            // parsing fails below.
            RestoreIDFragment.prepareRestore(fragment);

            // Clears all WebView storage before the new account data is written.
            WebStorage.getInstance().deleteAllData();
            String barcodeNo = response.getString("barcodeNo");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("barcodeNo", barcodeNo);
            editor.commit();
            // The response field app_auth_salt is stored under the preference key app_auth_key.
            String appAuthKey = response.getString("app_auth_salt");
            SharedPreferences prefs4id = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editorAuthKey = prefs4id.edit();
            editorAuthKey.putString("app_auth_key", appAuthKey);
            editorAuthKey.commit();

            // Called only after both new values are committed.
            session.refresh();

            // チェックイン情報削除
            SharedPreferences prefs3 = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor3 = prefs3.edit();
            editor3.remove("checkinShops");
            editor3.commit();
            SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor2 = prefs2.edit();
            editor2.remove("last_date_get_general_list");
            editor2.commit();
            SharedPreferences prefs5 = PreferenceManager.getDefaultSharedPreferences(MujiApplication.appContext);
            SharedPreferences.Editor editor5 = prefs5.edit();
            // Writing null through putString removes the key, the same effect as the remove calls
            // above.
            editor5.putString("last_date_auto_login", null);
            editor5.commit();

            String id = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("barcodeNo", "");
            AnalyticsTracker mTracker = new AnalyticsTracker(fragment.getContext());
            // A non-empty ID passes through unchanged; a null or empty value becomes an empty
            // string.
            mTracker.setUserId(id!=null&&!id.equals("")?id:"");

            // The success dialog and the clearing of processing wait until login finishes; the
            // dialog is built with the fragment and 1.
            fragment.login(new AccountFlowManager.OnFinishListener() {
                @Override
                public void onFinish() {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                            fragment, 1, fragment.getString(R.string.restore_success));
                    dialog.setCancelable(false);
                    dialog.showDialog(fragment.getFragmentManager());
                    RestoreIDFragment.setProcessing(fragment, false);
                }
            });
        } catch (JSONException e) {
            e.getLocalizedMessage();
            //アラートをだす
            RestoreIDFragment.showResponseErrorAlert(fragment, fragment.getString(R.string.restore_error),
                    fragment.getString(R.string.restore_error_description));
            // A missing response field shows the generic restore error and stops the loading
            // indicator.
            fragment.setLoading(false);
        }
    }

    @Override
    public void onError(int errCode) {
        BaseDialogFragment dialog;

        // Generic text is the default and is kept for any code the switch does not list, e.g. 204.
        String title = fragment.getString(R.string.restore_error);
        String message = fragment.getString(R.string.restore_error_description);

        // APIエラーコードに対応する処理
        switch (errCode) {
            case 201:
            case 202:
            case 203:
                // With a barcode, codes 201 to 203 call retryWithBarcode and return at once, so no
                // dialog is shown here and processing stays set.
                if (barcode != null) {
                    RestoreIDFragment.retryWithBarcode(fragment, session, barcode);
                    return;
                } else {
                    title = fragment.getString(R.string.restore_failed_line_account_error);
                    message = fragment.getString(R.string.restore_failed_line_account_error_description);
                }
                break;
            // Code 205 shows the relation text whether or not a barcode exists.
            case 205:
                title = fragment.getString(R.string.restore_relation_line_account_error);
                message = fragment.getString(R.string.restore_relation_line_account_error_description);
                break;
        }

        // Every path reaching here shows one alert built with the fragment and 3, and then clears
        // processing.
        dialog = AlertDialogFragment.newInstanceWithTitle(fragment, 3, title, message);
        dialog.showDialog(fragment.getFragmentManager());

        RestoreIDFragment.setProcessing(fragment, false);
    }

    @Override
    public void onFailure(String error) {
        //アラートをだす
        RestoreIDFragment.showFailureAlert(fragment, fragment.getString(R.string.restore_error), fragment.getString(R.string.restore_error_description));
        // After the failure alert, the loading indicator is stopped.
        fragment.setLoading(false);
    }
}
