/*
 * Handles the result of a simple ID restore from RestoreIDFragment. On success it runs the simple
 * restore preparation, clears web storage, stores the returned barcode number and auth key, and
 * refreshes the session. It then drops cached check-in and timestamp preferences, sets the
 * analytics user ID, and logs in, showing a non-cancelable success dialog when login finishes. API
 * errors map codes 201 to 203 and 205 to account-specific alerts, use the generic alert for every
 * other code, and then clear processing. Transport failures show the simple failure alert and stop
 * loading; unlike RestoreIdResultCallback, this callback never retries.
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

public class RestoreIdSimpleCallback implements ApiCallback {

    private final RestoreIDFragment fragment;
    private final AccountFlowManager session;

    public RestoreIdSimpleCallback(RestoreIDFragment fragment, AccountFlowManager session) {
        this.fragment = fragment;
        this.session = session;
    }

    @Override
    public void onSuccess(JSONObject response) {
        try {
            // Runs before the response is parsed, so it has already taken effect if a field below
            // is missing.
            RestoreIDFragment.prepareSimpleRestore(fragment);

            WebStorage.getInstance().deleteAllData();

            String barcodeNo = response.getString("barcodeNo");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("barcodeNo", barcodeNo);
            editor.commit();
            // Here the auth value comes from the response field app_auth_key and is stored under
            // the same preference key.
            String appAuthKey = response.getString("app_auth_key");
            SharedPreferences prefs4id = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
            SharedPreferences.Editor editorAuthKey = prefs4id.edit();
            editorAuthKey.putString("app_auth_key", appAuthKey);
            editorAuthKey.commit();

            // Refreshed only after both new values are committed.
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
            // putString with null removes the key, matching the remove calls above.
            editor5.putString("last_date_auto_login", null);
            editor5.commit();

            String id = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getString("barcodeNo", "");
            AnalyticsTracker mTracker = new AnalyticsTracker(fragment.getContext());
            mTracker.setUserId(id!=null&&!id.equals("")?id:"");

            // The finish listener only shows the success dialog; it does not change the processing
            // or loading state.
            fragment.login(new AccountFlowManager.OnFinishListener() {
                @Override
                public void onFinish() {
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                            fragment, 1, fragment.getString(R.string.restore_success));
                    dialog.setCancelable(false);
                    dialog.showDialog(fragment.getFragmentManager());
                }
            });
        } catch (JSONException e) {
            e.getLocalizedMessage();
            //アラートをだす
            RestoreIDFragment.showSimpleResponseErrorAlert(fragment, fragment.getString(R.string.restore_error),
                    fragment.getString(R.string.restore_error_description));
            // A missing response field shows the simple response error alert and stops loading.
            fragment.setLoading(false);
        }
    }

    @Override
    public void onError(int errCode) {
        BaseDialogFragment dialog;

        //アラートをだす
        String title = fragment.getString(R.string.restore_error);
        String message = fragment.getString(R.string.restore_error_description);

        // APIエラーコードに対応する処理
        switch (errCode) {
            // Codes 201 to 203 always show the account error, since this callback holds no barcode
            // to retry with.
            case 201:
            case 202:
            case 203:
                title = fragment.getString(R.string.restore_failed_line_account_error);
                message = fragment.getString(R.string.restore_failed_line_account_error_description);
                break;
            // Code 205 shows the relation text; any other code keeps the generic text set above.
            case 205:
                title = fragment.getString(R.string.restore_relation_line_account_error);
                message = fragment.getString(R.string.restore_relation_line_account_error_description);
                break;
        }

        // Every code reaches this single alert built with the fragment and 3, followed by clearing
        // processing.
        dialog = AlertDialogFragment.newInstanceWithTitle(fragment, 3, title, message);
        dialog.showDialog(fragment.getFragmentManager());

        RestoreIDFragment.setProcessing(fragment, false);
    }

    @Override
    public void onFailure(String error) {
        //アラートをだす
        RestoreIDFragment.showSimpleFailureAlert(fragment, fragment.getString(R.string.restore_error), fragment.getString(R.string.restore_error_description));
        fragment.setLoading(false);
    }
}
