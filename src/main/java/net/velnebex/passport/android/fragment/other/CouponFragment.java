/*
 * Shows the user's coupons in a RecyclerView. The GiftListRequest is created in onCreate and
 * started in onViewCreated, so recyclerView from onCreateView is set by the time results arrive.
 * Every outcome goes through populateCoupons, which adds placeholder rows and picks either an
 * empty-state adapter or the list adapter. Errors and failures show an empty list plus a network
 * error dialog, and choosing retry in that dialog reloads the list.
 */
package net.velnebex.passport.android.fragment.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import f.a.a.a.a0.e.b.EmptyCouponAdapter;
import f.a.a.a.a0.e.b.CouponItemListener;
import f.a.a.a.q.CouponListAdapter;
import app.analytics.AnalyticsTracker;
import app.api.model.Gift;
import app.model.analytics.AnalyticsEvent;
import app.api.request.GiftListRequest;

import java.util.ArrayList;
import java.util.List;

import net.velnebex.passport.android.dialog.NetworkAlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * クーポン一覧Fragment
 *
 */
public class CouponFragment extends MujiBaseFragment implements NetworkAlertDialogFragment.NetworkRetryListener {

    /** ルートビュー */
    public View rootView;

    /**
     * クーポン一覧読み込み
     */
    public GiftListRequest couponLoader;

    /** クーポン一覧 */
    public List<Gift> coupons;

    /** リストビュー */
    public RecyclerView recyclerView;

    /**
     * Field initialisers run at construction, so this listener exists before onCreate hands it to
     * the loader.
     */
    public GiftListRequest.GiftListListener loadListener = new GiftListRequest.GiftListListener(){

        @Override
        public void onGiftsLoaded(List<Gift> gifts, int newCount) {
            // The loaded gifts replace the list wholesale; newCount is not passed on.
            populateCoupons(CouponFragment.this, gifts);
        }

        @Override
        public void onError(int errorCode) {
            // An empty list makes populateCoupons choose the empty-state adapter before the dialog
            // appears.
            populateCoupons(CouponFragment.this, new ArrayList<>());

            // The dialog URL is rebuilt from the loader's base URL and parameters.
            showNetworkErrorDialog(couponLoader.buildUrl(couponLoader.getBaseUrl(), couponLoader.getParams()));
        }

        @Override
        public void onFailure(String url) {
            // Same handling as onError: an empty-state list, then the error dialog.
            populateCoupons(CouponFragment.this, new ArrayList<>());

            showNetworkErrorDialog(couponLoader.buildUrl(couponLoader.getBaseUrl(), couponLoader.getParams()));
        }
    };

    /**
     * Lifecycle: onCreate
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The loader is built here so it exists before onViewCreated calls loadGifts; the listener
        // must be attached before that call.
        couponLoader = new GiftListRequest(getContext());
        couponLoader.listener = loadListener;
    }

    /**
     * Lifecycle: onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        cleanupOnPause();
    }

    /**
     * Lifecycle: onResume
     */
    @Override
    public void onResume() {
        // A screen view is tracked on every resume, before the superclass runs.
        new AnalyticsTracker(getContext()).trackScreen(getActivity(), getString(R.string.page_name_coupon), new AnalyticsEvent());
        super.onResume();
    }

    /**
     * A static entry point that just calls the instance's refresh.
     */
    public static void refreshCoupons(CouponFragment fragment) {
        fragment.refresh();
    }

    /**
     * テーマの設定
     */
    @Override
    public void setupTheme() {
        prepareActionBar();
        setActionBarTitle(getString(R.string.coupon_list_title));
        applyActionBar();
    }

    /**
     * リストの生成
     *
     * @param fragment
     * @param response
     */
    public static void populateCoupons(CouponFragment fragment, List<Gift> response) {
        // One shared Gift instance serves as every placeholder row.
        Gift emptyRow = new Gift();

        // クーポンがからの時の表示
        fragment.coupons = new ArrayList<>();
        // The first two rows are always placeholders. For example, 3 gifts give 5 rows (2
        // placeholders + 3 gifts), while an empty response gives 3 placeholders.
        fragment.coupons.add(0, emptyRow);
        fragment.coupons.add(1, emptyRow);
        if (response != null && response.size() > 0) {
            for (Gift gift : response) {
                fragment.coupons.add(gift);
            }
        } else {
            fragment.coupons.add(2, emptyRow);
        }

        // 表示前の設定
        fragment.recyclerView.setHasFixedSize(true);
        fragment.recyclerView.setNestedScrollingEnabled(true);
        fragment.recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));

        // 0件時の対応
        if (response.size() == 0) {
            fragment.recyclerView.setAdapter(new EmptyCouponAdapter(fragment.getContext(), fragment.coupons, fragment.adapterListener));
        } else {
            fragment.recyclerView.setAdapter(new CouponListAdapter(fragment.getContext(), fragment.coupons, fragment.adapterListener));
        }
        // A freshly set adapter is told its data changed so it draws the new list.
        fragment.recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.coupon_list_fragment, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.coupon_recycler);

        return rootView;
    }

    /**
     * アイテムをタップした時の動作
     * 現在は未実装
     */
    public CouponItemListener adapterListener = new CouponItemListener() {
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the view exists, because populateCoupons writes into
        // recyclerView.
        couponLoader.loadGifts(true);
    }

    @Override
    public void onNetworkRetry(int taskId, int networkTaskId, int id, Bundle data) {
        // Only RETRY_ID triggers a reload; any other task id is ignored.
        switch (taskId) {
            case NetworkAlertDialogFragment.RETRY_ID:
                couponLoader.loadGifts(true);
                break;
        }
    }
}
