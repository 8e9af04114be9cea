/*
 * Links a card to the account from a 12-character card number and a birth date. Edits to the
 * number field and picks in the date dialog both call updateSubmitState, which enables the submit
 * button only when both inputs are present. Pressing submit posts creditCardId and
 * creditCardBirthday through AccountFlowManager. On success it writes the card's trailing digits
 * into the cached account-info JSON and shows a non-cancelable alert whose button pops this screen
 * off the back stack; on any failure it shows an error dialog and lets the user retry. The
 * listeners read rootView and submitButton, so onCreateView must have run before any of them
 * fires.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.TextView;

import b.y.Utils;

import com.google.android.material.button.MaterialButton;

import app.api.util.DateFormatUtils;
import app.api.http.CacheDirectories;
import app.api.http.RequestParams;

import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.ParamsBuilder;

import java.util.ArrayList;

import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.view.viewutil.CustomEditText;
import net.velnebex.passport.android.vn.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * カード連携設定画面
 */
public class LinkSettingMujiCardFragment extends MujiBaseFragment implements AlertDialogFragment.AlertResultListener,
        DatePickerDialog.OnDateSetListener {

    /**
     * ルートView
     */
    public View rootView = null;

    /**
     * アカウントAPI
     */
    public AccountFlowManager accountApi;

    /**
     * 連携カード番号
     */
    public String cardNumber;

    /**
     * 生年月日
     */
    public String birthday = "";

    /**
     * 誕生年
     */
    public int birthYear = 1980;
    /**
     * 誕生月
     */
    public int birthMonth = 0;
    /**
     * 誕生日
     */
    public int birthDay = 1;

    /**
     * 誕生日表示
     */
    public TextView birthdayView;

    /**
     * 誕生日ピッカー
     */
    public DatePickerDialog birthDatePicker;

    /**
     * 編集時
     */
    public TextWatcher textWatcher = new TextWatcher() {
        /** This method is left intentionally blank */
        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        /** This method is left intentionally blank */
        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
        }

        // Runs after every change to the card number, so the button turns on as soon as the text
        // reaches 12 characters and turns off again when it drops below that.
        @Override
        public void afterTextChanged(Editable s) {
            LinkSettingMujiCardFragment.onTextEdited(LinkSettingMujiCardFragment.this);
        }
    };

    /**
     * Editor action listener for the card number EditText: on done or enter, clears the focus
     * and dismisses the keyboard.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consumes the action only for IME_ACTION_DONE or an Enter key-down, and never while
            // Shift is held. For example, DONE with a null event is handled, while Shift+Enter is
            // passed on.
            if ((actionId != EditorInfo.IME_ACTION_DONE) &&
                    ((event == null) ||
                            (event.getAction() != KeyEvent.ACTION_DOWN) ||
                            (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)) ||
                    ((event != null) &&
                            event.isShiftPressed())) {
                // Returning false leaves the action to the field's default handling.
                return false;
            }

            clearFocusAndHideKeyboard(LinkSettingMujiCardFragment.this);

            return true;
        }
    };

    /**
     * 決定ボタン
     */
    public MaterialButton submitButton;

    /**
     * 決定ボタン押下時の処理
     */
    public View.OnClickListener linkClickListener = new View.OnClickListener() {
        // The button is disabled first so a second tap cannot start another request while this one
        // is pending. The failure paths turn it back on through updateSubmitState; on success it
        // stays off until the screen is popped.
        @Override
        public void onClick(View view) {
            // ボタン無効化
            submitButton.setEnabled(false);

            // プログレス表示
            showProgress(LinkSettingMujiCardFragment.this, true);

            // カード番号取得
            CustomEditText cardIdEdit = rootView.findViewById(R.id.link_setting_muji_card_id_edit);
            // Stored in the field so that onSuccess below works with the number that was actually
            // sent.
            cardNumber = cardIdEdit.getText().toString();

            // アカウントAPIのインスタンス化
            accountApi = new AccountFlowManager(getActivity());

            // 連携リクエストのURLとパラメータ
            String linkUrl = Utils.buildApiUrl(accountApi.context.getString(R.string.url_corporate_domain),
                    accountApi.context.getString(R.string.api_link_muji_card));
            // The default request parameters are extended with the card number and with the birth
            // date that onDateSet formats as yyyyMMdd, for example 19800101.
            RequestParams linkParams = new ParamsBuilder(accountApi.context).build();
            linkParams.params.put("creditCardId", cardNumber);
            linkParams.params.put("creditCardBirthday", birthday);

            accountApi.request(linkUrl, new ApiCallback() {
                @Override
                public void onFailure(int errorCode) {
                    showProgress(LinkSettingMujiCardFragment.this, false);
                    // Failure and server error show the same dialog, hide the progress view and
                    // let the button be pressed again.
                    updateSubmitState();
                    showErrorDialog(getString(R.string.recovery_settings_error), getString(R.string.recovery_settings_error_description));
                }

                @Override
                public void onServerError(String serverErrorMessage) {
                    showProgress(LinkSettingMujiCardFragment.this, false);
                    updateSubmitState();
                    showErrorDialog(getString(R.string.recovery_settings_error), getString(R.string.recovery_settings_error_description));
                }

                @Override
                public void onSuccess(JSONObject response) {
                    showProgress(LinkSettingMujiCardFragment.this, false);

                    // カード番号の後ろ4桁を保存
                    String creditCardNo = cardNumber.substring(8);

                    // キャッシュされているステータス確認のレスポンスを更新
                    AccountFlowManager accountApi = LinkSettingMujiCardFragment.this.accountApi;
                    // creditCardNo keeps cardNumber from index 8 onward, so with the 12 characters
                    // that updateSubmitState requires, 123456789012 gives 9012. The account-info
                    // URL and its default parameters are rebuilt here only to locate that
                    // request's cache file.
                    String url = Utils.buildApiUrl(accountApi.context.getString(R.string.url_corporate_domain),
                            accountApi.context.getString(R.string.api_get_account_info));
                    Context context = accountApi.context;
                    RequestParams requestParams = new ParamsBuilder(context).build();
                    String filePath = accountApi.getCacheFilePath(url, requestParams);
                    JSONObject responseObject = accountApi.readCachedJson(filePath);

                    String responseStr;
                    // When no response is cached, nothing is written. Otherwise put replaces any
                    // existing creditCardNo value and the whole object is written back to the same
                    // file.
                    if (responseObject != null) {
                        try {
                            responseObject.put("creditCardNo", creditCardNo);
                            responseStr = responseObject.toString();
                            CacheDirectories.write(accountApi.context, filePath, responseStr.getBytes());
                        } catch (JSONException e) {
                            // Exceptionは何もしない。
                            e.getLocalizedMessage();
                        }
                    }

                    // アラートダイアログを表示
                    AlertDialogFragment alertDialog = AlertDialogFragment.newInstance(LinkSettingMujiCardFragment.this,
                            1, getString(R.string.recovery_settings_success));
                    // Not cancelable, so the dialog can only close through its button, which
                    // reaches onAlertButtonClick with type 1 and leaves the screen.
                    alertDialog.setCancelable(false);
                    alertDialog.showDialog(getFragmentManager());
                }
            }, linkParams, false);
        }
    };


    /**
     * 編集時処理
     */
    public static void onTextEdited(LinkSettingMujiCardFragment fragment) {
        // Static helper that the text watcher calls with the enclosing fragment.
        fragment.updateSubmitState();
    }

    /**
     * キーボードを閉じる
     *
     * @param fragment フラグメント
     */
    public static void clearFocusAndHideKeyboard(LinkSettingMujiCardFragment fragment) {
        // フォーカスクリア
        View descriptionLabel = fragment.rootView.findViewById(R.id.link_setting_muji_card_description);
        // Making the description label focusable and giving it focus takes focus away from the
        // card number field. The keyboard is then hidden using the root view's window token.
        descriptionLabel.setFocusable(true);
        descriptionLabel.setFocusableInTouchMode(true);
        descriptionLabel.requestFocus();

        // キーボードを閉じる
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 処理中の表示
     *
     * @param isShow 表示切替
     */
    public static void showProgress(LinkSettingMujiCardFragment fragment, boolean isShow) {
        // getActivity returns null once the fragment is detached, so a callback that arrives late
        // changes nothing.
        if (fragment.getActivity() != null) {
            View progress = fragment.getActivity().findViewById(R.id.mainProgressView);
            // The progress view lives in the activity layout, not in this fragment's own view.
            progress.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * ヘッダー情報を再描画する
     */
    @Override
    public void refreshHeader() {
        resetHeader();
        // タイトルをセット
        setHeaderTitle(getString(R.string.link_setting_muji_card_title));
        updateHeaderButtons();
    }

    /**
     * 決定ボタンの押下可否を設定する。
     *
     * カード番号が12桁かつ生年月日が入力済みの場合に押下可
     */
    public final void updateSubmitState() {
        CustomEditText cardNumberEdit = rootView.findViewById(R.id.link_setting_muji_card_id_edit);
        // Both checks must pass. Eleven characters with a date set stays disabled, and twelve
        // characters stays disabled while birthday is still the initial empty string.
        submitButton.setEnabled(cardNumberEdit.getText().length() == 12 && birthday.length() > 0);
    }

    /**
     * ダイアログのボタン押下時の処理
     * @param alertType
     * @param clickedButton
     */
    @Override
    public void onAlertButtonClick (int alertType, int clickedButton){
        // 連携成功ダイアログの場合
        if (alertType == 1) {
            // Only type 1, the success alert, pops this fragment; any other alert type is ignored.
            getParentFragmentManager().popBackStack();
        }

    }

    /**
     * 生年月日を設定する。
     */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months run 0 to 11, so one is added: choosing March arrives as 2 and is
        // stored as 3. The display text and the sent string both come from the same yyyyMMdd
        // digits, and only the display is reformatted with date_format_user_birthday.
        birthYear = year;
        birthMonth = month + 1;
        birthDay = dayOfMonth;

        // 日付をセット
        birthdayView.setText(DateFormatUtils.reformat(String.format(DateFormatUtils.getLocale(), "%d%02d%02d",
                birthYear, birthMonth, birthDay), "yyyyMMdd",
                getContext().getString(R.string.date_format_user_birthday)));
        // 送信用
        birthday = String.format(DateFormatUtils.getLocale(), "%d%02d%02d", birthYear, birthMonth, birthDay);

        // 登録ボタンの状態を変更
        updateSubmitState();
    }

    /**
     * onCreateView.
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflated without a parent and kept in rootView, which every listener here uses to find
        // its fields.
        rootView = getActivity().getLayoutInflater().inflate(R.layout.link_setting_muji_card_fragment, null);

        // カード番号入力欄の設定を行う
        CustomEditText view = rootView.findViewById(R.id.link_setting_muji_card_id_edit);
        view.addTextChangedListener(this.textWatcher);
        view.setOnEditorActionListener(this.editorActionListener);

        // 誕生日ピッカー
        birthDatePicker = new DatePickerDialog(getContext(), this,
                birthYear, birthMonth, birthDay);

        // 生年月日タップ時の処理
        birthdayView = rootView.findViewById(R.id.link_setting_muji_card_birth);
        // birthDatePicker, built just above from birthYear 1980, birthMonth 0 and birthDay 1,
        // opens on 1 January 1980 because its month is 0-based. It is created once, so later picks
        // are not fed back into it.
        birthdayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // キーボードを閉じる
                clearFocusAndHideKeyboard(LinkSettingMujiCardFragment.this);

                // 誕生日ピッカーを表示する
                ArrayList<View> touchables = birthDatePicker.getDatePicker().getTouchables();
                // The first touchable view inside the picker is clicked before the dialog is
                // shown.
                View dateSetButton = touchables.get(0);
                dateSetButton.performClick();
                birthDatePicker.show();

            }
        });

        // 決定ボタン
        submitButton = rootView.findViewById(R.id.link_setting_muji_card_button);
        // Starts disabled because birthday stays empty until a date is chosen.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(linkClickListener);

        return rootView;
    }

    /**
     * onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
