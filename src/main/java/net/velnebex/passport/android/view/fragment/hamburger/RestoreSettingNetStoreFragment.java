/*
 * Lets the user restore settings from a net store account by entering a mail address and password.
 * A tap on the login button sends both values to one API URL. On success, the same two values are
 * read back from the params stored on apiRequest and sent to a second URL that runs the restore.
 * The shared apiRequest field carries both calls, so the restore step depends on getParams still
 * holding the login call's params. While a call runs, the activity's mainProgressView is visible.
 * Each failure path hides it, re-checks the login button and shows an error dialog, and a
 * successful restore shows a non-cancelable dialog of type 1 whose button pops this fragment off
 * the back stack.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.api.request.ApiCallback;
import app.api.request.NetstoreRequest;
import app.api.request.ParamsBuilder;
import app.api.http.RequestParams;

import com.google.android.material.button.MaterialButton;

import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.view.viewutil.CustomEditText;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * 復旧設定ネットストア
 */
public class RestoreSettingNetStoreFragment extends MujiBaseFragment implements AlertDialogFragment.AlertResultListener {
    /**
     * APIRequest
     */
    public NetstoreRequest apiRequest;
    /**
     * Kept so the static helpers can look up views through it; it stays null until onCreateView
     * has run, and hideKeyboard and updateLoginButtonState both dereference it.
     */
    public View rootView = null;
    //アカウント入力のフィールド
    public CustomEditText mailInput;
    public CustomEditText passwordInput;
    /**
     * Enabled and disabled from several places: the text watcher, the click handler and each
     * failure callback.
     */
    public MaterialButton loginButton;

    /**
     * CreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflater argument is not used; the layout is inflated from the activity's inflater
        // with a null parent, so the root view's layout parameters are not resolved against
        // container.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.setting_restore_net_store, null);

        //入力フィールドのビュー取得
        mailInput = rootView.findViewById(R.id.settings_login_mail_input);
        passwordInput = rootView.findViewById(R.id.settings_login_password_input);
        loginButton = rootView.findViewById(R.id.login_button);

        return rootView;
    }

    /**
     * ViewCreated
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //入力EditText
        mailInput.addTextChangedListener(inputWatcher);
        // Both fields share one watcher and one action listener, so an edit in either field
        // re-checks the button, and Enter in either field only hides the keyboard without starting
        // the login.
        mailInput.setOnEditorActionListener(editorActionListener);
        passwordInput.addTextChangedListener(inputWatcher);
        passwordInput.setOnEditorActionListener(editorActionListener);

        //ログインボタン
        loginButton.setOnClickListener(loginClickListener);
    }

    /**
     * ログインボタン有効/無効化
     */
    public static void updateLoginButtonState(RestoreSettingNetStoreFragment fragment) {
        // Requires rootView to be set, so this must not run before onCreateView. It runs only on
        // text changes and after a failed answer, so before any typing the button keeps the enabled
        // state from the layout.
        CustomEditText mailInput = fragment.rootView.findViewById(R.id.settings_login_mail_input);
        CustomEditText passwordInput = fragment.rootView.findViewById(R.id.settings_login_password_input);
        // Only the lengths are checked, so whitespace counts: a single space in each field is
        // enough to enable the button.
        if (mailInput.getText().length() > 0 && passwordInput.getText().length() > 0) {
            fragment.loginButton.setEnabled(true);
        } else {
            fragment.loginButton.setEnabled(false);
        }
    }


    /**
     * TextWatcher
     *
     */
    public TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, deletions included, so clearing either field disables the
            // button again.
            updateLoginButtonState(RestoreSettingNetStoreFragment.this);
        }
    };

    /**
     * editorActionListener
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        // Consumes the Done action or an Enter key-down without Shift by hiding the keyboard and
        // returning true. Shift+Enter and every other action return false, so the field handles
        // them itself.
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // 改行押下時の処理
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (event != null &&
                    event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Enter押下時の処理
                if ((event == null || !event.isShiftPressed())) {
                    // キーボードを折り畳む
                    hideKeyboard(RestoreSettingNetStoreFragment.this);
                    return true;
                }
            }
            return false;
        }
    };


    /**
     * ログインボタン押下  netstoreログイン
     */
    public View.OnClickListener loginClickListener = new View.OnClickListener() {
        // The button is disabled before the request so a second tap cannot start another login
        // while one is running. Only a failure path re-enables it, through updateLoginButtonState;
        // after a successful restore it stays disabled.
        @Override
        public void onClick(View view) {
            // キーボードを折り畳む
            hideKeyboard(RestoreSettingNetStoreFragment.this);

            //ボタンを無効化し
            loginButton.setEnabled(false);

            // ProgressViewを表示
            showProgress(RestoreSettingNetStoreFragment.this, true);

            // ユーザーIDとパスワードを取得
            CustomEditText mailInput = rootView.findViewById(R.id.settings_login_mail_input);
            CustomEditText passwordInput = rootView.findViewById(R.id.settings_login_password_input);

            //postリクエスト
            apiRequest = new NetstoreRequest(getActivity());
            // The credentials are read at tap time; loginCallback sends these same two to the
            // restore call, whatever the fields hold by then.
            String mailAddress = mailInput.getText().toString();
            String password = passwordInput.getText().toString();
            // Each request gets a fresh params object from ParamsBuilder. The key names
            // ecMailAddress and ecPassword added to it are the ones loginCallback reads back.
            RequestParams params = new ParamsBuilder(apiRequest.context).build();
            params.values.put("ecMailAddress", mailAddress);
            params.values.put("ecPassword", password);
            // Index 3 is passed to getApiUrl for this login step and index 1 for the restore step
            // in loginCallback; both sends pass false as the last argument.
            apiRequest.sendRequest(apiRequest.getApiUrl(3), loginCallback, params, false);
        }
    };

    /**
     * 通信コールバック  netstoreログイン
     */
    public ApiCallback loginCallback = new ApiCallback() {
        /**
         * 通信成功 コールバック
         * @param json　レスポンス
         */
        @Override
        public void onSuccess(JSONObject json) {

            //ユーザ情報取得
            RequestParams sent = apiRequest.getParams();
            //入力IDとPWで復旧
            String mailAddress = sent.values.get("ecMailAddress");
            String password = sent.values.get("ecPassword");
            RequestParams params = new ParamsBuilder(apiRequest.context).build();
            params.values.put("ecMailAddress", mailAddress);
            params.values.put("ecPassword", password);
            // The progress view and the disabled button carry over into the restore call, and
            // restoreCallback hides the progress on each of its outcomes.
            apiRequest.sendRequest(apiRequest.getApiUrl(1), restoreCallback, params, false);

        }

        /**
         * レスポンスコードError　コールバック
         * @param responseCode レスポンスコード
         */
        @Override
        public void onResponseError(int responseCode) {
            // ProgressViewを非表示
            showProgress(RestoreSettingNetStoreFragment.this, false);
            // The button is re-checked rather than simply enabled, so it stays disabled if a field
            // was emptied while the call was running.
            updateLoginButtonState(RestoreSettingNetStoreFragment.this);

            // 801: ネットストア認証エラー
            if (responseCode == 801) {
                AlertDialogFragment dialogFragment = AlertDialogFragment
                        .newInstanceWithMessage(getString(R.string.restore_setting_login_error));
                dialogFragment.showDialog(getFragmentManager());
            } else {
                // Every response code other than 801 shows the generic failure text, the same text
                // the connection-error path shows through showErrorDialog.
                AlertDialogFragment dialogFragment = AlertDialogFragment
                        .newInstanceWithMessage(getString(R.string.api_error_message_failed));
                dialogFragment.showDialog(getFragmentManager());
            }
        }

        /**
         * その他接続エラー　コールバック
         * @param failureMsg error文字
         */
        @Override
        public void onConnectionError(String failureMsg) {
            // ProgressViewを非表示
            showProgress(RestoreSettingNetStoreFragment.this, false);
            updateLoginButtonState(RestoreSettingNetStoreFragment.this);
            //エラーダイアログ表示
            showErrorDialog(getString(R.string.api_error_message_failed));
        }
    };

    /**
     * 通信コールバック  ネットストア復旧
     */
    public ApiCallback restoreCallback = new ApiCallback() {
        /**
         * 通信成功 コールバック
         * @param json　レスポンス
         */
        @Override
        public void onSuccess(JSONObject json) {
            // ProgressViewを非表示
            showProgress(RestoreSettingNetStoreFragment.this, false);

            //復旧完了ダイアログ表示（ダイアログタイプ1）
            AlertDialogFragment dialogFragment = AlertDialogFragment
                    .newInstance(RestoreSettingNetStoreFragment.this, 1,
                            getString(R.string.recovery_settings_success));
            // The dialog cannot be dismissed by back or an outside tap; it closes only through its
            // button, which reaches onAlertButtonClick with type 1.
            dialogFragment.setCancelable(false);
            dialogFragment.showDialog(getFragmentManager());
        }

        /**
         * レスポンスコードError　コールバック
         * @param responseCode レスポンスコード
         */
        @Override
        public void onResponseError(int responseCode) {
            // ProgressViewを非表示
            showProgress(RestoreSettingNetStoreFragment.this, false);
            // A failed restore is not retried on its own. The button is re-checked so the user can
            // tap it again, which repeats both the login and the restore.
            updateLoginButtonState(RestoreSettingNetStoreFragment.this);

            AlertDialogFragment dialogFragment = AlertDialogFragment
                    .newInstanceWithMessage(getString(R.string.api_error_message_failed));
            dialogFragment.showDialog(getFragmentManager());

        }

        /**
         * その他接続エラー　コールバック
         * @param failureMsg error文字
         */
        @Override
        public void onConnectionError(String failureMsg) {
            // ProgressViewを非表示
            showProgress(RestoreSettingNetStoreFragment.this, false);
            updateLoginButtonState(RestoreSettingNetStoreFragment.this);
            //エラーダイアログ表示
            showErrorDialog(getString(R.string.api_error_message_failed));
        }
    };


    @Override
    public void setupActionBar() {
        initActionBar();
        setActionBarTitle(getString(R.string.restore_setting_net_store_title));
        updateActionBar();
    }

    /**
     * キーボードを折り畳むメソッド
     */
    public static void hideKeyboard(RestoreSettingNetStoreFragment fragment) {
        // The description view is made focusable before requestFocus so it can take focus away
        // from the input fields. The soft keyboard is then hidden using the root view's window
        // token. Both rootView and the activity must be non-null here.
        View view = fragment.rootView.findViewById(R.id.restore_setting_net_store_detail_description);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        //キーボードを閉じる
        InputMethodManager inputMethodManager = (InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard only if the user did not explicitly open it.
        inputMethodManager.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * ProgressView表示
     */
    public static void showProgress(RestoreSettingNetStoreFragment fragment, boolean isShow) {
        // The progress view lives in the activity's layout, not in this fragment's. The
        // getActivity check skips the change when the fragment has no activity, for example when a
        // callback arrives after the fragment has been detached.
        if (isShow) {
            //プログレスバー表示
            if (null != fragment.getActivity()) {
                fragment.getActivity().findViewById(R.id.mainProgressView).setVisibility(View.VISIBLE);
            }

        } else {
            //プログレスバー非表示
            if (null != fragment.getActivity()) {
                fragment.getActivity().findViewById(R.id.mainProgressView).setVisibility(View.GONE);
            }
        }
    }


    /**
     * アラートダイアログボタン押下時
     *
     * @param dialogType     ダイアログタイプ
     * @param whichButton    ボタン押下
     */
    @Override
    public void onAlertButtonClick(int dialogType, int whichButton) {
        // Type 1 is the restore-success dialog; every other dialog type is ignored here.
        if(dialogType == 1){
            //前の画面に戻る
            getParentFragmentManager().popBackStack();
        }
    }
}
