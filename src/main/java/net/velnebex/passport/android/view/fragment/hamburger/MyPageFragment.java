/*
 * Shows the account menu. onCreateView binds the name, image, progress and four button fields, and
 * onViewCreated attaches their listeners. Two buttons open web pages for order history and mileage
 * history, the favorites button finishes the activity with the CLICK result, and the settings
 * button chooses its target from the account status. Each onResume logs the screen view and passes
 * an account status, either cached or freshly fetched, to MyPageAccountStatusCallback.
 */
package net.velnebex.passport.android.view.fragment.hamburger;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import b.y.Utils;

import app.lib.core.base.ui.screen.menu.MyPageAccountStatusCallback;
import app.lib.core.base.ui.screen.menu.WebLinkClickListener;
import app.analytics.AnalyticsTracker;
import app.base.core.common.web.util.UrlHelper;
import app.core.common.base.model.ApiResponse;
import app.model.analytics.AnalyticsEvent;

import app.api.request.AccountFlowManager;
import app.lib.core.base.api.AccountStatusFetchCallback;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * マイページ画面フラグメント
 */
public class MyPageFragment extends MujiBaseFragment {

    /**
     * ユーザー名
     */
    public TextView userNameView;

    /**
     * ユーザー画像
     */
    public ImageView userImageView;

    /**
     * ユーザー画像読み込み中
     */
    public ProgressBar userImageProgress;

    /**
     * 各メニューのボタン
     */
    public AppCompatButton settingButton;
    public AppCompatButton favoriteButton;
    public AppCompatButton reservationHistoryButton;
    public AppCompatButton mileageHistoryButton;

    @Override
    public void refreshHeader() {
        resetHeader();
        // タイトルをセット
        setHeaderTitle(getString(R.string.my_page_title));
        updateHeaderButtons();
    }

    /**
     * onCreate.
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * On Create View.
     *
     * @param inflater           inflater
     * @param container          container
     * @param savedInstanceState savedInstanceState
     * @return View
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against container without attaching, since the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.my_page_fragment, container, false);

        userNameView = view.findViewById(R.id.user_name);
        userImageView = view.findViewById(R.id.user_image_view);
        userImageProgress = view.findViewById(R.id.user_image_loading);
        settingButton = view.findViewById(R.id.user_setting_button);
        favoriteButton = view.findViewById(R.id.favorite_button);
        reservationHistoryButton = view.findViewById(R.id.reservation_history_button);
        mileageHistoryButton = view.findViewById(R.id.mileage_history_button);

        return view;
    }

    /**
     * Binds values to UI components and adds listeners.
     *
     * @param view               The view
     * @param savedInstanceState The Activity State
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The listener fields are initialized at construction, so they are already set by the time
        // onViewCreated attaches them.
        settingButton.setOnClickListener(settingClickListener);
        favoriteButton.setOnClickListener(closeWithResultListener);

        // Both web URLs are built once here, from the corporate domain string and each page's own
        // path resource, so a changed resource takes effect only when the view is recreated.
        reservationHistoryButton.setOnClickListener(new WebLinkClickListener(MyPageFragment.this,
                Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain),
                        getContext().getString(R.string.web_url_order_history), true)));
        mileageHistoryButton.setOnClickListener(new WebLinkClickListener(MyPageFragment.this,
                Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain),
                        getContext().getString(R.string.web_url_mileage_history), true)));
    }

    /**
     * On Resume.
     */
    @Override
    public void onResume() {
        // 画面表示のトラッキング
        new AnalyticsTracker(getContext()).trackScreen(getActivity(), getString(R.string.page_name_my_page), new AnalyticsEvent());

        super.onResume();

        // ステータスをリクエスト
        AccountFlowManager accountApi = new AccountFlowManager(getActivity());
        MyPageAccountStatusCallback accountStatusCallback = new MyPageAccountStatusCallback(this);
        // A cached status goes to the callback at once. Only when getAccountStatus returns null is
        // a fetch started, with the callback wrapped in AccountStatusFetchCallback.
        ApiResponse apiResponse = accountApi.getAccountStatus();
        if (apiResponse != null) {
            accountStatusCallback.onAccountStatus(apiResponse);
        } else {
            accountApi.fetchAccountStatus(new AccountStatusFetchCallback(accountApi, accountStatusCallback), false);
        }
    }

    /**
     * 設定画面押下
     */
    public View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the status again at click time instead of reusing the one fetched in onResume.
            ApiResponse accountStatusResponse = new AccountFlowManager(getContext()).getAccountStatus();
            if (accountStatusResponse != null) {
                // アカウント状態ごとの処理を実施
                if (accountStatusResponse.requiresAccountChange()) {
                    // アカウント変更が必要な場合、変更ページをWebViewにて表示
                    String url = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain),
                            getContext().getString(R.string.web_url_account_change), true);
                    // Accounts that need a change open the web change page in a web fragment
                    // instead of the settings screen.
                    showFragment(UrlHelper.newWebFragment(getContext(), url, null, null));
                } else {
                    showFragment(new UserSettingsFragment());
                }
            } else {
                // Without a known status, the settings screen still opens.
                showFragment(new UserSettingsFragment());
            }
        }
    };

    /**
     * お気に入りボタン押下
     */
    public View.OnClickListener closeWithResultListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The empty intent carries only the CLICK result code back to the caller before the
            // activity closes.
            Intent intent = new Intent();
            getActivity().setResult(MainActivity.ResultType.CLICK.getResult(), intent);
            getActivity().finish();
        }
    };
}
