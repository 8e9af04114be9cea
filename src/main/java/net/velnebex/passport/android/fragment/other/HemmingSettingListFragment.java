/*
 * Shows the user's list of hemming settings in a ListView filled by an inner BaseAdapter. The
 * HemmingSettingRequest is created in onCreate, and onViewCreated shows the loading indicator and
 * requests a page. On success, hemmingItems is replaced by the loader's items and a new adapter is
 * bound. On success, error and failure alike, updateEmptyState hides the indicator and switches
 * between the no-item message and the gray list background. A network retry repeats the request,
 * and onDestroy cancels it.
 */
package net.velnebex.passport.android.fragment.other;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.model.HemmingSetting;
import app.api.request.HemmingSettingRequest;
import app.api.request.PagedListRequest;

import java.util.ArrayList;
import java.util.List;

import net.velnebex.passport.android.dialog.NetworkAlertDialogFragment;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

/**
 * HemmingSettingListFragment
 * お直し履歴一覧ページ
 *
 */
public class HemmingSettingListFragment extends MujiBaseFragment
        implements NetworkAlertDialogFragment.NetworkRetryListener{

    /**
     * Created in onCreate with this fragment's listener attached; every load request goes through
     * it.
     */
    public HemmingSettingRequest hemmingLoader;

    /**
     * お直し一覧
     */
    public List<HemmingSetting> hemmingItems;

    /** リストビュー */
    public ListView listView;


    /** ルートビュー */
    public View rootView;


    /**
     * HemmingSettingAdapter ListView Adapter
     *
     */
    public class HemmingSettingAdapter extends BaseAdapter {

        /**
         * The adapter reads straight from this list without copying it, so the list must not
         * change without a notify.
         */
        public List<HemmingSetting> items = null;

        public LayoutInflater inflater = null;

        /**
         * HemmingSettingAdapter コンストラクタ
         *
         * @param context
         * @param items
         */
        public HemmingSettingAdapter(Context context, List<HemmingSetting> items) {
            super();
            this.items = items;
            // The inflater comes from the context passed in, which onSuccess gives as the
            // application context.
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        //このアダプターの持つ要素数
        @Override
        public int getCount() {
            return this.items.size();
        }

        //選択された項目を獲得
        @Override
        public Object getItem(int position) {
            return this.items.get(position);
        }

        //アイテムのIDを獲得
        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id cannot tell rows apart.
            return 0;
        }

        //項目数分呼び出される
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled convertView is reused; a new row is inflated only when none is offered.
            View row;
            //アイテムのビューを流用しないかで分岐の必要あり
            if (convertView == null) {
                //viewの指定
                row = inflater.inflate(R.layout.line_hemming_setting, null);

            } else {
                row = convertView;
            }

            //表示するアイテムを取得
            HemmingSetting item = this.items.get(position);

            ((TextView)row.findViewById(R.id.hemming_setting_list_item_material_name)).setText(item.materialName);

            // 日付-タイムスタンプを元に日付変換
            TextView dateView = (TextView) row.findViewById(R.id.hemming_setting_list_item_date);
            // The date string must begin with eight characters laid out as year, month and day;
            // they are split 4/2/2, so "ABCDEFGH..." shows as "ABCD/EF/GH". A string shorter than
            // eight characters throws.
            String date = item.date.substring(0, 8);
            dateView.setText(date.substring(0, 4) +  "/" + date.substring(4, 6) + "/" + date.substring(6, 8));

            ((TextView)row.findViewById(R.id.hemming_setting_list_item_name)).setText(item.name);

            TextView rightView = (TextView)row.findViewById(R.id.hemming_setting_list_item_measurement_right);
            double right = item.right;
            // A whole number drops its decimals: 3.0 shows as "3", while 2.5 shows as "2.5" (one
            // decimal place).
            if ((int)right == right) {
                rightView.setText(getString(R.string.hemming_setting_list_item_measurement_right, String.format("%d", (int)right)));
            } else {
                rightView.setText(getString(R.string.hemming_setting_list_item_measurement_right, String.format("%.1f", right)));
            }

            // The left measurement follows the same whole-number rule as the right.
            TextView leftView = (TextView)row.findViewById(R.id.hemming_setting_list_item_measurement_left);
            double left = item.left;
            if ((int)left == left) {
                leftView.setText(getString(R.string.hemming_setting_list_item_measurement_left, String.format("%d", (int)left)));
            } else {
                leftView.setText(getString(R.string.hemming_setting_list_item_measurement_left, String.format("%.1f", left)));
            }

            ((TextView)row.findViewById(R.id.hemming_setting_list_item_work_name)).setText(getString(R.string.hemming_setting_list_item_work_name, item.workName));

            // Every field of a reused row is overwritten above, so no value from the previous item
            // remains.
            return row;
        }

        //その項目を選択できるか
        @Override
        public boolean isEnabled(int position) {
            // Returning false makes every row unclickable and unselectable.
            return false;
        }
    }

    /**
     * initialize
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hemmingLoader = new HemmingSettingRequest(getContext());
        hemmingLoader.listener = loadListener;

        // An empty list lets updateEmptyState run safely before any data arrives.
        hemmingItems = new ArrayList<>();
    }

    /**
     * テーマの設定
     */
    @Override
    public void setupTheme() {
        prepareActionBar();
        setActionBarTitle(getString(R.string.hemming_setting_list_title));
        applyActionBar();
    }

    /**
     * onCreateView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.hemming_setting_list, container, false);

        listView = (ListView) rootView.findViewById(R.id.hemming_setting_list_list_view);

        return rootView;
    }

    /**
     * The loading indicator is hidden first, then either the no-item message (empty list) or the
     * gray list background (one or more items) is shown.
     */
    public static void updateEmptyState(HemmingSettingListFragment fragment) {
        fragment.rootView.findViewById(R.id.hemming_setting_list_loading).setVisibility(View.GONE);
        if (fragment.rootView != null) {
            if (fragment.hemmingItems.size() > 0) {
                fragment.rootView.findViewById(R.id.hemming_setting_list_no_item_message).setVisibility(View.GONE);
                fragment.rootView.findViewById(R.id.hemming_setting_list_gray_background).setVisibility(View.VISIBLE);

            } else {
                fragment.rootView.findViewById(R.id.hemming_setting_list_no_item_message).setVisibility(View.VISIBLE);
                fragment.rootView.findViewById(R.id.hemming_setting_list_gray_background).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The indicator is shown before the request; updateEmptyState hides it on every response
        // path.
        rootView.findViewById(R.id.hemming_setting_list_loading).setVisibility(View.VISIBLE);

        // The first request goes out once rootView and listView exist, because the listener writes
        // into both.
        hemmingLoader.loadNextPage();
    }

    /**
     * Created at construction so that onCreate can attach it to hemmingLoader.
     */
    public PagedListRequest.PagedListListener loadListener = new PagedListRequest.PagedListListener() {


        @Override
        public void onSuccess(JSONObject data) {
            // 履歴一覧
            hemmingItems = hemmingLoader.loadItems();

            // A new adapter is bound on each success, so the ListView shows the current
            // hemmingItems list.
            HemmingSettingAdapter adapter = new HemmingSettingAdapter(getActivity().getApplicationContext(), hemmingItems);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            updateEmptyState(HemmingSettingListFragment.this);
            rootView.findViewById(R.id.hemming_setting_list_loading).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onError(int errorCode) {
            // On error only the empty state is updated; no dialog is shown.
            updateEmptyState(HemmingSettingListFragment.this);
        }

        @Override
        public void onFailure(PagedListRequest<?> request) {
            updateEmptyState(HemmingSettingListFragment.this);

            // The request's cache key serves as the URL shown in the network error dialog.
            String url = request.getCacheKey();
            showNetworkErrorDialog(url);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An answer arriving after the screen is gone is dropped; it would need the activity.
        hemmingLoader.cancelRequest();
    }

    @Override
    public void onNetworkRetry(int taskId, int networkTaskId, int id, Bundle data) {
        switch (taskId) {
            case NetworkAlertDialogFragment.RETRY_ID:
                // A retry re-shows the loading indicator and the list background and hides the
                // no-item message until the response arrives.
                rootView.findViewById(R.id.hemming_setting_list_loading).setVisibility(View.VISIBLE);

                if (rootView != null) {
                    rootView.findViewById(R.id.hemming_setting_list_gray_background).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.hemming_setting_list_no_item_message).setVisibility(View.GONE);
                }

                hemmingLoader.loadNextPage();
                break;
        }
    }
}
