/*
 * Shows the stored passport id and lets the user link or unlink Apple (code 8) and Google (code 7)
 * sign-in. Each onStart fetches recovery settings through AccountFlowManager, keeps them in
 * linkStatus and restyles both buttons. A linked button gets the unlink look and a
 * SignUpTypeClickListener; an unlinked one gets the settings look and that provider's login
 * listener. Unlinking runs through showUnlinkDialog, onUnlinkConfirmed and SnsLinkRequest, and
 * UnlinkCallback then reloads the status and shows a completion alert. Login results arrive
 * through either onActivityResult or onLoginResult, and both are handled by handleLoginResult.
 */
package net.velnebex.passport.android.fragment.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import b.y.Utils;

import app.ui.action.AppleLoginClickListener;
import app.ui.action.GoogleLoginClickListener;
import app.ui.action.SignUpTypeClickListener;
import app.core.shared.lib.util.codes.RequestCode;
import app.core.common.base.model.ApiResponse;
import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.SnsLinkRequest;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.SelectDialogFragment;
import net.velnebex.passport.android.dialog.SnsConnectAlreadyDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.fragment.web.GeneralWebFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * SNS連携設定画面向けFragment
 */
public class SignUpSettingsFragment extends MujiBaseFragment
        implements SelectDialogFragment.SelectDialogListener,SnsConnectAlreadyDialogFragment.SnsConnectAlreadyListener{

    /**
     * Replaced by every loadLinkStatus call, so onStop cancels only the most recent request.
     * onStart always assigns it before onStop can run.
     */
    public AccountFlowManager accountService;

    public View rootView;

    /** リンク状態・判定 */
    public ApiResponse linkStatus;

    /**
     * 処理中View表示設定
     */
    public final void setProgressVisible(boolean isVisible) {
        // Checks both the activity and the progress view, so a call while detached, or in an
        // activity without mainProgressView, does nothing.
        if (null != getActivity()) {
            if (null != getActivity().findViewById(R.id.mainProgressView)) {
                getActivity().findViewById(R.id.mainProgressView).setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.settings, container, false);

        {
            // An absent barcodeNo is shown as an empty id in the formatted string.
            String uid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("barcodeNo", "");
            if (null == uid || uid.equals("")) {
                uid = "";
            }
            ((TextView) rootView.findViewById(R.id.mujiPassportId)).setText(getString(R.string.settings_passport_id, uid));
        }

        // The back button belongs to the activity layout. Each view creation replaces its listener
        // with one that calls onBackPressed().
        getActivity().findViewById(R.id.buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return rootView;
    }

    @Override
    public void setupHeader() {
        // メニューを閉じる
        closeMenu();

        // タイトルを設定
        setHeaderTitle(getString(R.string.link_information_title));

        // 戻るボタンを表示
        showBackButton();
    }

    /**
     * リンク状態を取得する
     */
    public final void loadLinkStatus() {
        // リカバリー設定情報を取得
        accountService = new AccountFlowManager(getActivity());
        // Errors and failures are ignored, leaving both buttons as they were. linkStatus is set
        // only on success.
        accountService.getRecoverySettings(new ApiCallback() {
            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(JSONObject json) {
                linkStatus = new ApiResponse(json);
                // Both buttons are restyled from the same response, Apple (8) first.
                updateLinkButton(8, linkStatus.isAppleLinked());
                updateLinkButton(7, linkStatus.isGoogleLinked());
            }
        }, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // リカバリー設定情報を取得
        loadLinkStatus();
    }

    @Override
    public void onStop() {
        accountService.cancel();
        super.onStop();
    }

    /**
     * リンクボタンの表示を更新します。(8: Apple, 7: Google)
     */
    public final void updateLinkButton(int methodCode, boolean isLink) {
        // The view is looked up twice by the same code, once for styling and once for the
        // listener. A linked button gets SignUpTypeClickListener with the method code; an unlinked
        // one gets the provider's login listener. Codes other than 8 and 7 get no new listener.
        Button recoveryButton = (Button) findLinkButton(methodCode);
        if ( isLink ) {
            recoveryButton.setText(getString(R.string.unlink_button));
            recoveryButton.setTextColor(getResources().getColor(R.color.white));
            recoveryButton.setBackground(getResources().getDrawable(R.drawable.unlink_material_button));
        } else {
            recoveryButton.setText(getString(R.string.settings_button));
            recoveryButton.setTextColor(getResources().getColor(R.color.gray500));
            recoveryButton.setBackground(getResources().getDrawable(R.drawable.setting_material_button));
        }
        View loginFlagView = findLinkButton(methodCode);
        if ( isLink ) {
            loginFlagView.setOnClickListener(new SignUpTypeClickListener(this, methodCode));
        } else {
            switch (methodCode) {
                case 8:
                    loginFlagView.setOnClickListener(new AppleLoginClickListener(this));
                    break;
                case 7:
                    loginFlagView.setOnClickListener(new GoogleLoginClickListener(this));
                    break;
            }
        }
    }

    /**
     * 対象ボタンを取得
     */
    public final View findLinkButton(int methodCode) {
        // Only 8 and 7 map to a view id. Any other code keeps -1, which is View.NO_ID, and
        // findViewById returns null for it.
        int viewId = -1;
        switch (methodCode) {
            case 8:
                viewId = R.id.apple_login_button;
                break;
            case 7:
                viewId = R.id.google_login_button;
                break;
        }
        return rootView.findViewById(viewId);
    }

    /**
     * リンク解除コンファ
     */
    public static void showUnlinkDialog(SignUpSettingsFragment signUpSettingsFragment, int methodCode) {
        String title = signUpSettingsFragment.getString(R.string.link_information_unlink_title);
        String okButton = signUpSettingsFragment.getString(R.string.link_information_unlink_positive);
        String cancelButton = signUpSettingsFragment.getString(R.string.link_information_unlink_negative);
        String message = signUpSettingsFragment.getString(R.string.link_information_unlink_dialog);

        // Other method codes leave the request code at 0.
        int requestCode = 0;
        switch (methodCode) {
            case 8:
                requestCode = RequestCode.UNLINK_DIALOG_APPLE.getCode();
                break;
            case 7:
                requestCode = RequestCode.UNLINK_DIALOG_GOOGLE.getCode();
                break;
        }

        // The request code set above is what onUnlinkConfirmed compares against to pick the
        // provider to unlink.
        SelectDialogFragment dialog = SelectDialogFragment.newInstance(
                signUpSettingsFragment,
                requestCode,
                okButton, cancelButton,
                title, message,
                new Bundle());
        dialog.showDialog(signUpSettingsFragment.getFragmentManager());
    }

    /**
     * 画面遷移ヘルプ表示
     */
    @Override
    public void showHelp(int senderId) {
        // senderId is not used. The help page URL opens in GeneralWebFragment with noTitle set.
        String url = Utils.buildWebUrl(MujiApplication.appContext.getString(R.string.url_gcm_mng_domain), MujiApplication.appContext.getString(R.string.web_url_show_help), false);

        Bundle data = new Bundle();

        data.putString("url", url);
        data.putBoolean("noTitle", true);
        openFragment(GeneralWebFragment.class, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Activity results and onLoginResult share handleLoginResult, so either route updates the
        // buttons the same way.
        handleLoginResult(requestCode, resultCode, data);
    }

    // リンク解除コンファ・結果
    @Override
    public void onUnlinkConfirmed(int id, int buttonId, Bundle arguments) {
        // Nothing happens before the first successful status load, while linkStatus is still null.
        // Otherwise the progress view is shown and the provider name, with an empty second
        // argument, is sent to unlinkSns.
        if ( RequestCode.UNLINK_DIALOG_APPLE.getCode() == id ) {
            if (null == linkStatus) return;

            setProgressVisible(true);
            new SnsLinkRequest(getActivity()).unlinkSns(new UnlinkCallback(8),
                    "apple", "");
        } else if ( RequestCode.UNLINK_DIALOG_GOOGLE.getCode() == id ) {
            if (null == linkStatus) return;

            setProgressVisible(true);
            new SnsLinkRequest(getActivity()).unlinkSns(new UnlinkCallback(7),
                    "google", "");
        }

    }

    @Override
    public void onDialogNeutral(int requestCode, int buttonId,Bundle arguments){
    }

    @Override
    public void onDialogCancel(int requestCode) {}

    public class UnlinkCallback implements ApiCallback {
        public int methodCode;
        /**
         * Carries the provider code, 8 or 7, so the callbacks know which button to reset and which
         * request name applies.
         */
        public UnlinkCallback(int methodCode) {
            this.methodCode = methodCode;
        }
        @Override
        public void onSuccess(JSONObject json) {
            getRequestName();
            if ( 1 == methodCode ) {
                clearCachedState();
            }

            // リカバリー設定要否判定・再取得
            loadLinkStatus();

            // The button is reset at once, without waiting for the reload started above. That
            // reload restyles both buttons again when it succeeds.
            updateLinkButton(methodCode, false);

            // アラートの表示を 100ms 遅延させる
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgressVisible(false);

                    // アラートで完了通知して終了
                    AlertDialogFragment dialog = AlertDialogFragment.newInstance(SignUpSettingsFragment.this, 0, getString(R.string.recovery_settings_unlink_success));
                    dialog.showDialog(getFragmentManager());
                }
            }, 100);
        }
        @Override
        public void onError(int errorCode) {
            // 処理中ダイアログを非表示
            setProgressVisible(false);

            getRequestName();

            // エラーダイアログ
            showErrorMessage(getString(R.string.api_error_message_failed));
        }
        @Override
        public void onFailure(String message) {
            // 処理中ダイアログを非表示
            setProgressVisible(false);

            getRequestName();

            // エラーダイアログ
            showErrorMessage(getString(R.string.api_error_message_failed));
        }
        /**
         * Maps 8 and 7 to their RequestCode request names, and any other code to the empty string.
         */
        public final String getRequestName() {
            switch (methodCode) {
                case 8:
                    return RequestCode.UNLINK_DIALOG_APPLE.getRequestName();
                case 7:
                    return RequestCode.UNLINK_DIALOG_GOOGLE.getRequestName();
            }
            return "";
        }
    }

    @Override
    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        handleLoginResult(requestCode, resultCode, data);
    }

    public final void handleLoginResult(int requestCode, int resultCode, Intent data) {
        // Only results for RequestCode.LOGIN are handled. RESULT_OK reloads the status and, for
        // type "sns", marks the Apple button linked at once. Result 2 finishes the activity and
        // result 1 shows the link error. Other result codes do nothing.
        if ( RequestCode.LOGIN.getCode() == requestCode ) {
            if ( resultCode == Activity.RESULT_OK ) {
                String linkType = data.getStringExtra("type");
                // リカバリー設定要否判定・再取得
                loadLinkStatus();
                if ( null != linkType && linkType.equals("sns") ) {
                    updateLinkButton(8, true);
                }
            } else if ( resultCode == 2 ) {
                getActivity().finish();
            } else if ( resultCode == 1 ) {
                showErrorDialog(getString(R.string.link_error), getString(R.string.link_error_description));
            }
        }
    }

    public static void openLoginForResult(SignUpSettingsFragment signUpSettingsFragment,int methodCode) {
        // ログイン画面へ遷移
        Bundle arg = new Bundle();
        arg.putInt("login_type",methodCode);

        // login_type carries the method code. The result comes back to this fragment under
        // RequestCode.LOGIN, which handleLoginResult checks.
        signUpSettingsFragment.openFragmentForResult(new LoginFragment(), arg, signUpSettingsFragment, RequestCode.LOGIN.getCode());
    }
}
