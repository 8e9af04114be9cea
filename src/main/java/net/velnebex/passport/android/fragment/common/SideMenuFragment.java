/*
 * Builds the app's side menu and keeps its member name, icon and badges current. onCreateView
 * wires each menu entry to open either a web page through WebViewActivity or a fragment inside
 * ModalActivity, then closes the drawer after a short delay. It can also jump straight to a
 * history page when the arguments carry a "target" id. While resumed, the fragment listens to
 * MujiApplication for coupon and information counts, and refreshes member data from
 * AccountFlowManager. Results from screens opened for a result come back to onActivityResult,
 * which restarts the app, navigates or refreshes.
 */
package net.velnebex.passport.android.fragment.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import b.y.Utils;

import app.api.request.AccountFlowManager;
import app.client.mobile.core.image.ImageLoader;
import app.ui.BaseClickListener;
import app.core.common.base.model.ApiResponse;
import app.api.model.Gift;
import app.ui.listener.BitmapLoadCallback;
import app.ui.listener.SideMenuClassClickListener;
import app.ui.listener.SideMenuClassIntClickListener;
import app.ui.listener.SideMenuStringClickListener;

import java.util.List;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.ModalActivity;
import net.velnebex.passport.android.SplashActivity;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.fragment.other.CouponFragment;
import net.velnebex.passport.android.fragment.other.RestoreIDFragment;
import net.velnebex.passport.android.fragment.other.SignUpSettingsFragment;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.hamburger.AccountDeleteFragment;
import net.velnebex.passport.android.view.fragment.hamburger.AppSettingsFragment;
import net.velnebex.passport.android.view.fragment.hamburger.MyPageFragment;
import net.velnebex.passport.android.view.fragment.hamburger.SupportFragment;
import net.velnebex.passport.android.view.fragment.shopSearch.ShopSearchFragment;
import net.velnebex.passport.android.vn.R;

public class SideMenuFragment extends Fragment
        implements MujiApplication.ListResultListener, MujiApplication.InfoCountListener {

    /**
     * Spinner for the user icon, looked up in onCreateView and passed to the icon loader callback
     * in updateUserInfo.
     */
    public ProgressBar progressBar;
    /**
     * Member data last read by updateUserInfo; null when AccountFlowManager returned nothing.
     */
    public ApiResponse userInfo;

    public static void openWebPage(SideMenuFragment sideMenuFragment, String url) {
        // The web page starts before the drawer is asked to close, and closeDrawer only closes it
        // after its 100 ms delay.
        Intent intent = WebViewActivity.createIntent(sideMenuFragment.getContext(), url, null, null);
        sideMenuFragment.getContext().startActivity(intent);
        sideMenuFragment.closeDrawer();
    }

    public static void openModal(SideMenuFragment sideMenuFragment, Class fragmentClass) {
        Intent intent = new Intent(sideMenuFragment.getActivity(), ModalActivity.class);
        // The fragment class goes in as a Serializable extra under "fragmentClass", the same key
        // the shop search and My Page listeners use.
        intent.putExtra("fragmentClass", fragmentClass);
        sideMenuFragment.startActivity(intent);
        sideMenuFragment.closeDrawer();
    }

    public static void openModalForResult(SideMenuFragment sideMenuFragment,
            Class fragmentClass, int requestCode) {
        Intent intent = new Intent(sideMenuFragment.getActivity(), ModalActivity.class);
        intent.putExtra("fragmentClass", fragmentClass);
        // Starting from the fragment rather than the activity sends the result back to this
        // fragment's onActivityResult.
        sideMenuFragment.startActivityForResult(intent, requestCode);
        sideMenuFragment.closeDrawer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.side_menu, container, false);

        view.findViewById(R.id.user_information_area)
                .setOnClickListener(new SideMenuClassClickListener(this, MyPageFragment.class));

        // My Page opens for a result with the CLICK request code, so onActivityResult can tell
        // when its favourites button was pressed.
        view.findViewById(R.id.user_information_area).setOnClickListener(myPageClickListener);

        // ユーザ画像Progress初期化
        progressBar = (ProgressBar) view.findViewById(R.id.user_image_loading);

        // お知らせ
        final View informationArea = view.findViewById(R.id.information_area);
        final String target = getContext().getString(R.string.web_url_notification);
        // Every menu URL is built once, while the view is created, not on each click.
        final String url    = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), target, true);
        // The notification icon starts hidden, and updateUserInfo shows it once the member has an
        // unread count of 1 or more.
        informationArea.setOnClickListener(new SideMenuStringClickListener(this, url));
        ((ImageView) view.findViewById(R.id.informationImageView)).setVisibility(View.INVISIBLE);

        // クーポン一覧画面に遷移
        view.findViewById(R.id.coupon_area)
                .setOnClickListener(new SideMenuClassClickListener(this, CouponFragment.class));

        // イベントボタン
        final View eventButton = view.findViewById(R.id.event_button);
        final String target3   = getContext().getString(R.string.web_url_event_list);
        final String url3      = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), target3, true);
        eventButton.setOnClickListener(new SideMenuStringClickListener(this, url3));

        // 読み物ボタン
        final View readingMatterButton = view.findViewById(R.id.reading_matter_button);
        final String target4           = getContext().getString(R.string.web_url_reading_matter);
        final String url4              = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), target4, true);
        readingMatterButton.setOnClickListener(new SideMenuStringClickListener(this, url4));

        // 店舗検索ボタン（設定によりポップアップストアのページを開く）
        if (MujiApplication.appConfig.popUpStoreEnabled) {
            final View popUpShopButton = view.findViewById(R.id.shop_search_button);
            final String target5       = getContext().getString(R.string.web_url_pop_up_store);
            final String url5 =
                    Utils.buildWebUrl(getContext().getString(R.string.url_gcm_mng_domain), target5, false);
            popUpShopButton.setOnClickListener(new SideMenuStringClickListener(this, url5));
        } else {
            view.findViewById(R.id.shop_search_button).setOnClickListener(shopSearchClickListener);
        }

        // ご予約履歴
        final View reservationHistoryButton = view.findViewById(R.id.reservation_history_button);
        final String target6                = getContext().getString(R.string.web_url_order_history);
        final String url6 = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), target6, true);
        reservationHistoryButton.setOnClickListener(new SideMenuStringClickListener(this, url6));

        // アプリ設定
        view.findViewById(R.id.app_settings_button).setOnClickListener(
                new SideMenuClassIntClickListener(this, AppSettingsFragment.class, MainActivity.ResultCode.UN_SET.getResult()));

        // 会員連携お手続き
        view.findViewById(R.id.link_information_button).setOnClickListener(
                new SideMenuClassClickListener(this, SignUpSettingsFragment.class));

        // 復元のお手続き
        view.findViewById(R.id.restore_account_button).setOnClickListener(
                new SideMenuClassIntClickListener(this, RestoreIDFragment.class, 310
                )
        );

        // サポート
        view.findViewById(R.id.support_button).setOnClickListener(
                new SideMenuClassClickListener(this, SupportFragment.class));

        // 遷移情報取得
        if (getArguments().containsKey("target")) {
            // Reading arguments here assumes the fragment was created with arguments, since
            // containsKey runs on getArguments() without a null check.
            String targetStr = getArguments().getString("target");
            // The target is removed once read, so a later onCreateView on the same arguments does
            // not open the history page again.
            if (!TextUtils.isEmpty(targetStr)) {
                // 引数から遷移先を削除
                getArguments().remove("target");
            }
            Utils.log("[SideMenuFragment] Transition ID:" + targetStr);

            // ID毎に自動遷移を振り分け
            String targetAPI;
            // Only "6-1" (purchase history) and "6-2" (reservation history) open a page; any other
            // id, including an empty one, just returns the view.
            if ("6-1".equals(targetStr)) {
                // ご購入履歴
                targetAPI = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), getContext().getString(R.string.web_url_purchase_history), true);
                Utils.log("[SideMenuFragment] show purchase history.");
            } else if ("6-2".equals(targetStr)) {
                // ご予約履歴
                Utils.log("[SideMenuFragment] show reservation history.");
                targetAPI = Utils.buildWebUrl(getContext().getString(R.string.url_corporate_domain), getContext().getString(R.string.web_url_order_history), true);
            } else {
                return view;
            }

            // 画面遷移
            Intent intent = WebViewActivity.createIntent(getContext(), targetAPI, null, null);
            // The drawer is not closed here, because the page is opened automatically rather than
            // from a menu tap.
            getContext().startActivity(intent);
        }
        return view;
    }

    // 店舗検索画面を開くクリックリスナー
    public View.OnClickListener shopSearchClickListener = new BaseClickListener() {
        @Override
        public void onClick(View v) {
            // The base listener's onClick runs first, before the modal is started.
            super.onClick(v);
            Intent intent = new Intent(SideMenuFragment.this.getActivity(), ModalActivity.class);
            intent.putExtra("fragmentClass", ShopSearchFragment.class);
            SideMenuFragment.this.startActivityForResult(intent, MainActivity.REQUEST_CODE_SHOP_SEARCH);
            // closeMenu calls closeDrawer, so this is the same delayed close the static helpers
            // use.
            closeMenu(SideMenuFragment.this);
        }
    };

    // マイページを開くクリックリスナー
    public View.OnClickListener myPageClickListener = new BaseClickListener() {
        @Override
        public void onClick(View v) {
            super.onClick(v);
            Intent intent = new Intent(SideMenuFragment.this.getActivity(), ModalActivity.class);
            intent.putExtra("fragmentClass", MyPageFragment.class);
            SideMenuFragment.this.startActivityForResult(intent, MainActivity.ActionResult.CLICK.getResult());
            closeMenu(SideMenuFragment.this);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the shared static listener lists on pause stops callbacks from reaching a
        // fragment that is not on screen.
        MujiApplication.resultListeners.remove(SideMenuFragment.this);
        MujiApplication.infoCountListeners.remove(SideMenuFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 1. Gift情報の更新通知を受け取る
        MujiApplication.resultListeners.add(SideMenuFragment.this);
        // 2. 現在の値をUI側に反映させる
        updateCouponCount(MujiApplication.pendingCouponCount);

        // This is registered after the coupon badge is filled in. onInfoCountChanged refreshes both
        // the info badge and the user info.
        MujiApplication.infoCountListeners.add(SideMenuFragment.this);
        // Member data is read again on each resume, so the name, icon and badges track changes
        // made while the menu was hidden.
        updateUserInfo();
    }

    // AccountFlowManagerからユーザー情報を取得しサイドメニューに反映させる
    public final void updateUserInfo() {

        // 会員情報の取得開始
        final AccountFlowManager manager = new AccountFlowManager(getActivity());
        // The result is kept in the field as well as used here, and a null result takes the else
        // branch.
        userInfo = manager.getUserInfo();
        if (userInfo != null) {
            ApiResponse data = userInfo;
            Context context = getActivity().getApplicationContext();

            // 氏名
            TextView userNameTextView = (TextView) getView().findViewById(R.id.user_name_text_view);
            userNameTextView.setText(
                    (data.name == null || data.name.equals(""))
                            ? context.getString(R.string.no_date_string) : data.name);

            // ユーザアイコン
            final ApiResponse userInfo = this.userInfo;
            if (getView() != null) {
                ImageView userIcon = (ImageView) getView().findViewById(R.id.user_icon_image_view);
                ImageLoader.loadImage(getActivity(), userInfo.iconUrl,
                        ContextCompat.getDrawable(getContext(), R.drawable.icon_user_default), userIcon, null, -1);
                Drawable placeholder = getContext().getDrawable(R.drawable.icon_user_default);
                ImageLoader.loadImageWithCallback(getContext(), userInfo.iconUrl, placeholder, userIcon, null, -1, -1,
                        new BitmapLoadCallback(this, userIcon, progressBar), true);
            }

            // 未読お知らせ数で画像の表示を切り替え
            // The notification image is visible when unreadCount is 1 or more.
            if (getView() != null) {
                ((ImageView) getView().findViewById(R.id.informationImageView))
                    .setVisibility(userInfo.unreadCount >= 1 ? View.VISIBLE : View.INVISIBLE);
            }

            // お知らせバッジに未読数の合計を表示
            updateInfoCount(MujiApplication.pendingAppInfoCount, userInfo.unreadCount);

            // レイアウトマージン調整
            AppCompatButton apButton = (AppCompatButton) getView().findViewById(R.id.app_settings_button);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) apButton.getLayoutParams();
            // This top margin on the settings button is set only when member data exists.
            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.margin_top_normal), 0, 0);
            apButton.setLayoutParams(params);
        } else {
            // 会員情報が取得できない場合の表示
            TextView userNameTextView = (TextView) getView().findViewById(R.id.user_name_text_view);
            // Without member data the icon, unread marker and badges keep whatever they last
            // showed.
            userNameTextView.setText(getString(R.string.no_date_string));
        }
    }

    // メニューから開いた画面の結果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The account-deleted result is checked before the request code, so it restarts the app
        // whichever screen returned it.
        super.onActivityResult(requestCode, resultCode, data);
        // 903: the account was deleted from the app settings, so the app starts over.
        if (resultCode == AccountDeleteFragment.RESULT_ACCOUNT_DELETED) {
            // NEW_TASK with CLEAR_TASK empties the task, so the splash screen starts with no
            // screens behind it, and the return skips any refresh.
            startActivity(new Intent(getActivity(), SplashActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            return;
        }
        // My Page's favourites button: the main screen shows the favourites.
        if (requestCode == MainActivity.ActionResult.CLICK.getResult() && resultCode == MainActivity.ResultType.CLICK.getResult()) {
            ((MainActivity) getActivity()).getNavController().navigate(R.id.favorite_fragment);
        }
        // Settings, restore, My Page and shop search may have changed the member's account.
        if (getView() != null) {
            // The refresh runs only while the view exists, because updateUserInfo looks views up
            // through getView().
            updateUserInfo();
        }
    }

    public static void closeMenu(SideMenuFragment sideMenuFragment) {
        // Delegates to closeDrawer, so the drawer shuts after the 100 ms delay.
        sideMenuFragment.closeDrawer();
    }

    // お知らせバッジの数を更新
    public final void updateInfoCount(int appNum, int webNum) {
        if (getView() != null) {
            TextView infoCount = (TextView) getView().findViewById(R.id.infomation_count);
            // The badge is hidden only when both counts are zero, and otherwise shows their sum,
            // for example 0 and 4 shows "4".
            int count = appNum + webNum;
            infoCount.setText(String.valueOf(count));
            infoCount.setVisibility(appNum == 0 && webNum == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onListResult(List<Gift> gifts, int newCount) {
        // The badge takes the count passed with the result, so the gift list itself changes
        // nothing here.
        updateCouponCount(newCount);
    }

    @Override
    public void onInfoCountChanged(int appCount, int webCount) {
        // When user info exists, updateUserInfo then sets the badge again from pendingAppInfoCount
        // and unreadCount.
        updateInfoCount(appCount, webCount);
        updateUserInfo();
    }

    // 少し待ってからサイドメニューを閉じる
    public final void closeDrawer() {
        // The Handler is bound to the looper of the thread that calls this, so the close runs on
        // that thread 100 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // By the time the delay ends the fragment may be detached, and then there is no
                // activity to close the menu on.
                if (getActivity() == null) {
                    return;
                }
                ((MainActivity) getActivity()).closeSideMenu();
            }
        }, 100);
    }

    // クーポン数バッジを更新
    public final void updateCouponCount(int count) {
        if (getView() != null) {
            TextView couponCount = (TextView) getView().findViewById(R.id.coupon_count);
            couponCount.setText(String.valueOf(count));
            // A count of zero hides the badge, and any other count is shown as text, for example 3
            // shows "3".
            couponCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
    }

}
