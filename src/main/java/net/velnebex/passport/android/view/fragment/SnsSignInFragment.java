/*
 * Subclasses fix a provider string and a mode in their constructor and a layout through
 * getLayoutId. onCreateView inflates that layout and wires its button to signIn. signIn turns on
 * the loading state, runs the provider sign-in, and passes the returned user id to the restore
 * request or the link request, depending on restore. The two callback fields either finish the
 * activity on success or turn the loading state off and show an error dialog. rootView is shared
 * by onCreateView and setLoading, so loading can only be shown once the view exists.
 */
package net.velnebex.passport.android.view.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.SnsLinkRequest;

import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONException;
import org.json.JSONObject;

import standin.signin.SnsSignIn;

/**
 * Sign-in with a provider ("google", "apple") for the login activities: a link adds the signed-in
 * user to the member's recovery methods and closes; a restore brings back the account linked to
 * the user, stores its barcode number and auth key and closes with result 410. A cancelled sign-in
 * leaves the screen as it is.
 */
public abstract class SnsSignInFragment extends MujiBaseFragment {

    /**
     * The same string goes both to SnsSignIn and to the server request, so it must name the
     * provider the same way for both.
     */
    public final String provider;
    /**
     * True sends the user id to restoreSns with restoreCallback; false sends it to linkSns with
     * linkCallback.
     */
    public final boolean restore;
    /**
     * Null until onCreateView runs; setLoading does nothing while it is null.
     */
    public View rootView;

    protected SnsSignInFragment(String provider, boolean restore) {
        this.provider = provider;
        this.restore = restore;
    }

    /**
     * The layout must contain sns_sign_in_button and sns_sign_in_loading, because onCreateView and
     * setLoading look both up without a null check.
     */
    public abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        rootView.findViewById(R.id.sns_sign_in_button).setOnClickListener(v -> signIn());
        return rootView;
    }

    /**
     * The loading view stays on and the button stays disabled until onCancelled or one of the
     * request callbacks turns them back, so a second tap cannot start another sign-in while one is
     * running.
     */
    public void signIn() {
        setLoading(true);
        SnsSignIn.signIn(provider, new SnsSignIn.Callback() {
            @Override
            public void onSignedIn(String userId) {
                if (restore) {
                    // requireContext throws if the fragment has been detached by the time the
                    // sign-in returns.
                    new AccountFlowManager(requireContext()).restoreSns(provider, userId, restoreCallback);
                } else {
                    new SnsLinkRequest(requireContext()).linkSns(linkCallback, provider, userId);
                }
            }

            @Override
            public void onCancelled() {
                setLoading(false);
            }
        });
    }

    public void setLoading(boolean loading) {
        if (rootView != null) {
            rootView.findViewById(R.id.sns_sign_in_loading).setVisibility(loading ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.sns_sign_in_button).setEnabled(!loading);
        }
    }

    /**
     * On success the activity finishes without setting a result code.
     */
    public final ApiCallback linkCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        @Override
        public void onError(int code) {
            setLoading(false);
            showErrorDialog(getString(R.string.link_error), getString(R.string.link_error_description));
        }

        @Override
        public void onFailure(String message) {
            setLoading(false);
            showErrorDialog(getString(R.string.api_error_message_failed));
        }
    };

    /**
     * On success the account data is stored and the caller is told with a result code; every
     * failure path re-enables the button.
     */
    public final ApiCallback restoreCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject response) {
            if (getActivity() == null) {
                return;
            }
            // If response has barcodeNo but not app_auth_salt, the second getString throws before
            // commit, so nothing is written and onFailure shows the restore error.
            try {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("barcodeNo", response.getString("barcodeNo"));
                editor.putString("app_auth_key", response.getString("app_auth_salt"));
                // commit writes synchronously, so both values are stored before the caller
                // receives the result.
                editor.commit();
                // The calling activity receives 410 as the result code in onActivityResult.
                getActivity().setResult(410);
                getActivity().finish();
            } catch (JSONException e) {
                onFailure(e.toString());
            }
        }

        @Override
        public void onError(int code) {
            setLoading(false);
            // Only code 205 gets its own message; every other code shows the general restore
            // error.
            if (code == 205) {
                showErrorDialog(getString(R.string.restore_relation_sns_error));
            } else {
                showErrorDialog(getString(R.string.restore_error), getString(R.string.restore_error_description));
            }
        }

        @Override
        public void onFailure(String message) {
            setLoading(false);
            showErrorDialog(getString(R.string.restore_error), getString(R.string.restore_error_description));
        }
    };
}
