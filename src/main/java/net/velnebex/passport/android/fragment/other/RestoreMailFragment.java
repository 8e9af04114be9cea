/*
 * Restores an account from a mail address and password. The restore button is enabled only while
 * both fields hold text, and a tap sends both values to AccountFlowManager.restore. On success,
 * the returned barcode number and auth salt replace the stored ones in the default
 * SharedPreferences. Cached, web and check-in state is cleared, login runs and user data is
 * reloaded. A non-cancelable success alert then appears, and its button finishes the activity with
 * result 410. Error and failure callbacks hide the progress view, recompute the button state and
 * show an alert. The static helpers take the fragment as an argument so the anonymous listeners
 * can share them.
 */
package net.velnebex.passport.android.fragment.other;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebStorage;
import android.widget.TextView;

import b.y.Utils;

import com.google.android.material.button.MaterialButton;

import app.analytics.AnalyticsTracker;
import app.api.request.ApiCallback;

import app.api.request.AccountFlowManager;
import app.api.request.ParamsFactory.RestoreMethod;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.BaseDialogFragment;
import net.velnebex.passport.android.dialog.OpenBrowserDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.view.viewutil.CustomEditText;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * Implements AlertResultListener so that the success alert, built with this fragment as its
 * listener, can end the activity through onAlertButtonClick.
 */
public class RestoreMailFragment extends MujiBaseFragment implements AlertDialogFragment.AlertResultListener {

    /**
     * Set in onCreateView. The static helpers look their views up through it, so they need
     * onCreateView to have run first.
     */
    public View rootView = null;
    public CustomEditText mailInput;
    public CustomEditText passwordInput;
    public MaterialButton restoreButton;
    public TextView forgetPasswordView;
    /**
     * A new instance is created on every restore tap. onSuccess uses the current one to call
     * login() after the stored identity has been replaced.
     */
    public AccountFlowManager accountService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated through the activity's inflater with no parent, so the container argument is
        // not used.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.settings_restore_mail, null);

        mailInput = (CustomEditText) rootView.findViewById(R.id.settingsRestoreMailInput);
        passwordInput = (CustomEditText) rootView.findViewById(R.id.settingsRestorePasswordInput);
        restoreButton = (MaterialButton) rootView.findViewById(R.id.restoreButton);
        forgetPasswordView = (TextView) rootView.findViewById(R.id.forgetPassword);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Listeners are attached here, after onCreateView has set the fields. Both fields share
        // one text watcher and one editor-action listener. The button's enabled state is first
        // recomputed on the first edit in either field.
        super.onViewCreated(view, savedInstanceState);

        // イベントリスナー登録
        mailInput.addTextChangedListener(textWatcher);
        mailInput.setOnEditorActionListener(editorActionListener);
        passwordInput.addTextChangedListener(textWatcher);
        passwordInput.setOnEditorActionListener(editorActionListener);
        restoreButton.setOnClickListener(restoreClickListener);
        forgetPasswordView.setOnClickListener(forgetPasswordClickListener);

    }

    @Override
    public void setupHeader() {

        // メニューを閉じる
        closeMenu();

        // タイトルを設定
        setHeaderTitle(getString(R.string.restore_net_store_title));

        // 戻るボタンを表示
        showBackButton();

    }

    /**
     * Any edit in either field recomputes the restore button's enabled state. The before and
     * during hooks do nothing.
     */
    public TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            changeOkButtonState(RestoreMailFragment.this);
        }

    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 6: 完了アクション, 66: Enter キー
            boolean isEnterKey = actionId == EditorInfo.IME_ACTION_DONE;
            // When the action is not IME_ACTION_DONE, a hardware Enter key-down event counts
            // instead. Key-up events and other keys leave isEnterKey false.
            if (!isEnterKey) {
                isEnterKey =
                        event != null &&
                                event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }

            // Shift+Enter and any non-Enter action return false, so the view handles them itself.
            // For example, IME_ACTION_NEXT with a null event returns false. Otherwise only the
            // keyboard is hidden: Enter never starts a restore, only the button does.
            if (!isEnterKey || event != null && event.isShiftPressed()) {
                return false;
            }
            hideKeyboard(RestoreMailFragment.this);
            return true;
        }
    };

    public View.OnClickListener restoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideKeyboard(RestoreMailFragment.this);
            // The button is disabled at tap time. The error callbacks set it again from the field
            // contents.
            restoreButton.setEnabled(false);

            // 処理中ダイアログを表示
            setProgressVisible(RestoreMailFragment.this, true);

            // Looked up again by the same ids as in onCreateView, so these are the same views as
            // the fragment's fields.
            CustomEditText mailInput = (CustomEditText) rootView.findViewById(R.id.settingsRestoreMailInput);
            CustomEditText passwordInput = (CustomEditText) rootView.findViewById(R.id.settingsRestorePasswordInput);

            // 復元を実行
            accountService = new AccountFlowManager(getActivity());
            // onError and onFailure hide the progress view directly. onSuccess hides it only in
            // reloadUserData's finish listener, or through onFailure if its try block throws.
            accountService.restore(RestoreMethod.MAIL, mailInput.getText().toString(), passwordInput.getText().toString(), new ApiCallback() {
                @Override
                public void onError(int errorCode) {
                    // 処理中ダイアログを非表示
                    setProgressVisible(RestoreMailFragment.this, false);
                    changeOkButtonState(RestoreMailFragment.this);

                    BaseDialogFragment dialog;

                    // エラーコードの確認
                    switch (errorCode) {
                        // Codes 201, 202 and 203 share the titled mail error alert. Code 205 gets
                        // a message-only alert, and every other code gets the generic titled
                        // restore error.
                        case 201:
                        case 202:
                        case 203:
                            dialog = AlertDialogFragment
                                    .newInstanceWithTitleAndMessage(
                                            getString(R.string.restore_failed_mail_error),
                                            getString(R.string.restore_failed_mail_error_description));
                            break;
                        case 205:
                            // 入力したメールアドレスに紐づいたユーザ情報が見つからない場合
                            dialog = AlertDialogFragment
                                    .newInstanceWithMessage(getString(R.string.restore_relation_mail_error));

                            break;
                        default:
                            dialog = AlertDialogFragment.newInstanceWithTitleAndMessage(
                                    getString(R.string.restore_error),
                                    getString(R.string.restore_error_description));
                    }
                    dialog.showDialog(getFragmentManager());
                }

                @Override
                public void onFailure(String message) {
                    // 処理中ダイアログを非表示
                    setProgressVisible(RestoreMailFragment.this, false);
                    changeOkButtonState(RestoreMailFragment.this);

                    // Failures from the request itself, and exceptions caught in onSuccess, both
                    // end here with the generic restore error.
                    showErrorDialog(getString(R.string.restore_error),
                            getString(R.string.restore_error_description));
                }

                @Override
                public void onSuccess(JSONObject json) {
                    // Any exception here, for example a JSONException when "barcodeNo" or
                    // "app_auth_salt" is absent, ends the restore with the failure's dialog. Both
                    // are read first, so a missing one leaves the stored identity as it was.
                    try {
                        String barcodeNo = json.getString("barcodeNo");
                        String authSalt = json.getString("app_auth_salt");
                        // Cached state and web storage are cleared only after both values have
                        // been read, and before the new identity is written.
                        clearCachedState();
                        WebStorage.getInstance().deleteAllData();

                        // バーコード番号を保存
                        {
                            // Each preference gets its own editor and a synchronous commit, so the
                            // barcode number is on disk before the salt is written.
                            SharedPreferences.Editor editor
                                    = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            editor.putString("barcodeNo", barcodeNo);
                            editor.commit();
                        }

                        // AppAuthSalt を再設定
                        {
                            SharedPreferences.Editor editor
                                    = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                            // The salt from the response is stored under the key app_auth_key, not
                            // under its JSON name.
                            editor.putString("app_auth_key", authSalt);
                            editor.commit();
                        }

                        // AutoLogin向けの処理
                        SharedPreferences.Editor editor
                                = PreferenceManager.getDefaultSharedPreferences(MujiApplication.appContext).edit();
                        // Putting null removes last_date_auto_login, the same as calling remove().
                        editor.putString("last_date_auto_login", null);
                        editor.commit();

                        // アクセス解析へUIDの再送信
                        {
                            AnalyticsTracker analyticsTracker = new AnalyticsTracker(getContext());
                            // Reads back the barcode number committed above, so analytics gets the
                            // restored id. An absent or empty value becomes the empty string.
                            String uid = PreferenceManager.getDefaultSharedPreferences(getContext()).getString("barcodeNo", "");
                            if (null == uid || uid.equals("")) {
                                uid = "";
                            }
                            analyticsTracker.setUserId(uid);
                        }
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                        // If a step after the commits throws, the preferences already written stay
                        // changed while the failure dialog is shown.
                        onFailure(e.toString());
                        return;
                    }
                    // Runs on the same manager that performed the restore, and only when every
                    // step in the try block succeeded.
                    accountService.login();

                    // チェックイン済みの情報を削除
                    SharedPreferences.Editor checkinEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    // Each key is removed with its own editor and a synchronous commit.
                    checkinEditor.remove("checkinShops");
                    checkinEditor.commit();

                    SharedPreferences.Editor satageEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    satageEditor.remove("satageCode");
                    satageEditor.commit();

                    SharedPreferences.Editor satageUpEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    satageUpEditor.remove("satageUp");
                    satageUpEditor.commit();

                    SharedPreferences.Editor generalListEditor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                    //generalListのAPI情報を保存した時間を空にする（GeneralListAPIが再度呼ばれるようにする）
                    generalListEditor.remove("last_date_get_general_list");
                    generalListEditor.commit();

                    // 完了後に復元完了のお知らせ
                    RestoreMailFragment.this.reloadUserData(new AccountFlowManager.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            setProgressVisible(RestoreMailFragment.this, false);
                            // Request code 1 and this fragment as listener route the alert's
                            // button to onAlertButtonClick. setCancelable(false) keeps back
                            // presses and outside taps from dismissing it without that step.
                            AlertDialogFragment dialog = AlertDialogFragment.newInstance(
                                    RestoreMailFragment.this, 1, getString(R.string.restore_success));

                            dialog.setCancelable(false);
                            dialog.showDialog(getFragmentManager());
                        }
                    });
                }
            });
        }
    };

    public View.OnClickListener forgetPasswordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OpenBrowserDialogFragment dialog;
            // Opens a browser-confirmation dialog for the forgotten-password page. The null title
            // and null button text are passed to newInstance as they are.
            String url = Utils.buildWebUrl(
                    MujiApplication.appContext.getString(R.string.url_corporate_domain_non_dev),
                    MujiApplication.appContext.getString(R.string.web_url_forget_password), true);
            String title = null;
            String positiveButton = null;

            dialog = OpenBrowserDialogFragment.newInstance(1, url, title, positiveButton);
            dialog.showDialog(getFragmentManager());

        }
    };

    /**
     * Enabled only when both fields are non-empty. For example, mail "a@b" with an empty password
     * gives false. Whitespace counts as text, since only length is checked.
     */
    public static void changeOkButtonState(RestoreMailFragment fragment) {
        CustomEditText mailInput = (CustomEditText) fragment.rootView.findViewById(R.id.settingsRestoreMailInput);
        CustomEditText passwordInput = (CustomEditText) fragment.rootView.findViewById(R.id.settingsRestorePasswordInput);

        fragment.restoreButton.setEnabled(mailInput.getText().length() > 0 && passwordInput.getText().length() > 0);
    }

    /**
     * Does nothing once the fragment is detached and getActivity() returns null. The progress view
     * lives in the activity layout, not in rootView.
     */
    public static void setProgressVisible(RestoreMailFragment fragment, boolean isVisible) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().findViewById(R.id.mainProgressView).setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * First makes the description view focusable and moves focus to it, so neither input keeps
     * focus. Then it hides the soft keyboard for rootView's window. HIDE_NOT_ALWAYS leaves the
     * keyboard open if it was shown with SHOW_FORCED.
     */
    public static void hideKeyboard(RestoreMailFragment fragment) {
        // キーボードを非表示にする
        View focusReceiver = fragment.rootView.findViewById(R.id.restore_net_store_detail_description);
        focusReceiver.setFocusable(true);
        focusReceiver.setFocusableInTouchMode(true);
        focusReceiver.requestFocus();

        InputMethodManager inputManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Ignores requestCode and which: any button on any alert using this listener sets result 410
     * and finishes the activity. Of the alerts built in this class, only the success alert passes
     * this fragment to newInstance.
     */
    @Override
    public void onAlertButtonClick(int requestCode, int which) {
        // 結果コードを設定して Activity を終了
        getActivity().setResult(410, new Intent());
        getActivity().finish();
    }
}
