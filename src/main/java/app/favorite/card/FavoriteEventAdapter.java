/*
 * Binds the favorite events to cards in a RecyclerView, showing price and added date, and removes
 * a card once the server confirms it is unfavorited. Each bind fills the texts, starts an image
 * load, formats the price to a resource-defined number of decimals and attaches a delete listener,
 * plus a web view listener when a link exists. The delete listener sets selectedEvent and sends
 * the request with apiCallback. On success, the callback removes that event, notifies the
 * fragment's adapter and shows the empty view when none remain. A failure or error shows an alert
 * and keeps the card.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.request.ApiCallback;
import app.client.mobile.core.image.ImageLoader;
import app.api.util.DateFormatUtils;

import java.math.BigDecimal;
import java.util.List;

import net.velnebex.passport.android.model.favorite.FavoriteEvent;
import net.velnebex.passport.android.view.fragment.favorite.EventTabAdapterListener;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class FavoriteEventAdapter extends RecyclerView.Adapter {

    public ApiCallback apiCallback = new ApiCallback() {
        // The success dialog is shown only when the event is found. If it is no longer in the
        // list, onFailure runs instead.
        @Override
        public void onSuccess(final JSONObject response) {
            // 削除成功時、当該アイテムをリストから削除し、frontに再表示させる

            final int idx = events.indexOf(selectedEvent);

            // indexOf compares with equals, so the item set by the delete listener is found only
            // while it is still in events.
            if(idx != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.favorite_delete_button_result))
                        .setPositiveButton(context.getString(R.string.positive_button_string), null);

                AlertDialog alert = builder.create();
                alert.show();

                // The backing list shrinks before the notify calls so the RecyclerView reads the
                // new count. With four events and idx 3, for example, the last card is reported
                // removed and three remain.
                events.remove(idx);
                selectedEvent = null;
                removedIndex = idx;
                // 一覧の表示を更新し、イベントが無くなった場合は空表示を出す
                final EventTabAdapterListener listener = (EventTabAdapterListener) callback;
                // callback must be an EventTabAdapterListener here. The full refresh that follows
                // the targeted removal rebinds cards so link listeners get their new positions.
                listener.fragment.recyclerView.getAdapter().notifyItemRemoved(removedIndex);
                listener.fragment.recyclerView.getAdapter().notifyDataSetChanged();
                // -1 means no removal is pending. Failure and error reset it to the same value.
                removedIndex = -1;
                if (listener.fragment.recyclerView.getAdapter().getItemCount() == 0) {
                    // Only this branch touches the empty view, and only to show it.
                    listener.fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
            else
                onFailure("お気に入りイベントの削除に失敗しました。");
        }

        @Override
        public void onFailure(final String errorMessage) {
            showAlert(FavoriteEventAdapter.this, context.getString(R.string.delete_error), context.getString(R.string.delete_error_description));

            // 削除エラー時、表示されたアイテムはそのまま画面上に表示させる
            removedIndex = -1;
        }

        @Override
        public void onError(final int errorId) {
            showAlert(FavoriteEventAdapter.this, context.getString(R.string.delete_error), context.getString(R.string.delete_error_description));

            // 削除エラー時、表示されたアイテムはそのまま画面上に表示させる
            removedIndex = -1;
        }
    };
    /**
     * Static, so every instance of this adapter reads and writes one shared value.
     */
    public static int removedIndex = -1;

    static public class EventViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryView;
        public TextView titleView;
        public ImageView imageView;
        public ProgressBar imageProgress;
        public TextView priceView;
        public TextView dateView;
        public Button deleteButton;
        public LinearLayout cardLayout;

        public EventViewHolder(View itemView) {
            super(itemView);
            categoryView = (TextView) itemView.findViewById(R.id.favorite_card_category);
            titleView = (TextView) itemView.findViewById(R.id.favorite_card_title);
            imageView = (ImageView) itemView.findViewById(R.id.favorite_event_card_image);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.favorite_event_card_image_loading);
            priceView = (TextView) itemView.findViewById(R.id.favorite_event_card_price);
            dateView = (TextView) itemView.findViewById(R.id.favorite_event_card_created);
            deleteButton = (Button) itemView.findViewById(R.id.favorite_button_event_article_delete);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.favorite_card_base_event);
        }
    }

    /**
     * Held as passed in. Any later change to it needs a matching notify call.
     */
    public List<FavoriteEvent> events;

    /**
     * どのイベントか特定するためのイベント情報を一時保持する
     */
    public FavoriteEvent selectedEvent;

    public Context context;

    /**
     * Must be an EventTabAdapterListener by the time a delete succeeds, because onSuccess casts it
     * to reach the fragment.
     */
    public EventAdapterListener callback;

    /**
     *
     * カードリスト イベントアダプタ生成コンストラクタ
     *
     * @param context コンテキスト
     * @param events イベントリスト
     */
    public FavoriteEventAdapter(final Context context, final List<FavoriteEvent> events) {
        this.events = events;
        this.context = context;
    }

    /**
     *
     * カードリスト イベントアダプタ リストサイズ
     *
     * @return イベント要素数
     */
    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     *
     * カードリスト イベントアダプタ 生成
     *
     * @param parent 表示箇所
     * @param viewType タイプ
     * @return ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.favorite_card_recycler_event, parent, false);

        final EventViewHolder holder = new EventViewHolder(itemView);
        return holder;
    }

    /**
     *
     * カードリスト イベントアダプタ
     *
     * @param holder viewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        EventViewHolder viewHolder = (EventViewHolder) holder;

        // カテゴリ
        viewHolder.categoryView.setText(events.get(position).category);
        // タイトル
        viewHolder.titleView.setText(events.get(position).title);

        // Without an image URL, no load starts and the image and its progress bar are cleared.
        if(!TextUtils.isEmpty(events.get(position).imageUrl)) {
            // The spinner is shown before loading starts. EventImageLoadCallback hides it only
            // once a bitmap arrives.
            viewHolder.imageProgress.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, events.get(position).imageUrl, null,
                    viewHolder.imageView, null, -1, -1,
                    new EventImageLoadCallback(this, viewHolder.imageView, viewHolder.imageProgress), true);
        } else {
            // Holders are recycled, so the old image must be cleared when this event has none.
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.imageProgress.setVisibility(View.GONE);
        }

        // 金額
        final Resources res = context.getResources();
        final String priceValue = events.get(position).price;
        String decimalsString = context.getString(R.string.price_new_scale);

        // 小数点以下の桁数が未設定または負数の場合は0とする
        if (TextUtils.isEmpty(decimalsString) || Integer.valueOf(decimalsString) < Integer.valueOf("0")) {
            // An empty or negative scale resource becomes 0. The resource must otherwise hold
            // numeric text, or Integer.valueOf throws NumberFormatException.
            decimalsString = "0";
        }
        // price must be numeric text for the BigDecimal constructor. Extra digits are cut toward
        // zero, not rounded: with scale 2, 1234.567 becomes 1234.56 and -1.239 becomes -1.23.
        BigDecimal decimals = new BigDecimal(priceValue).setScale(Integer.valueOf(decimalsString), BigDecimal.ROUND_DOWN);

        // 小数点以下の桁数を反映させたフォーマット文字列を作成
        String scaleFormat = String.format("%%,.0%sf", decimalsString);

        // The pattern is built as %,.0 followed by the scale and f, for example %,.02f for scale
        // 2, which still means two decimals. With grouping in a comma-and-dot locale, 1234.56
        // prints as 1,234.56, and with scale 0 it prints as 1,234.
        String priceString = String.format(DateFormatUtils.getLocale(), scaleFormat, decimals);
        // The formatted amount is placed into the price label resource.
        String price = res.getString(R.string.favorite_price_label, priceString);

        viewHolder.priceView.setText(price);

        // 追加日
        if (events.get(position).addedDate.isEmpty()) {
            // addedDate must not be null. An empty value hides the date line.
            viewHolder.dateView.setVisibility(View.GONE);
        } else {
            viewHolder.dateView.setVisibility(View.VISIBLE);

            final String reformatDate = context.getString(R.string.date_format_favorite_register);
            // Parses the stored 14-digit year-to-second value and rewrites it in the resource
            // format before adding the event suffix.
            final String date = DateFormatUtils.reformat(events.get(position).addedDate, "yyyyMMddHHmmss", reformatDate);

            viewHolder.dateView.setText(
                    context.getResources().getString(R.string.favorite_event_add_date_suffix, date));
        }

        // Every bind attaches a new delete listener holding this event and its id.
        final String eventId = events.get(position).id;

        // 削除ボタン
        viewHolder.deleteButton.setOnClickListener(new EventDeleteClickListener(this, events.get(position), eventId));

        // お気に入りカードリストからページ遷移用リンク
        if(!TextUtils.isEmpty(events.get(position).linkUrl)) {
            // Only events with a link get a tap listener, and it keeps this bind's position.
            viewHolder.cardLayout.setOnClickListener(new EventLinkClickListener(this, position));
        } else {
            // Removes a listener a recycled holder may still carry from an earlier event.
            viewHolder.cardLayout.setOnClickListener(null);
        }

    }

    /**
     *
     * カードリスト イベントアラート表示
     *
     * @param adapter アダプタ
     * @param title タイトル
     * @param message メッセージ
     */
    public static void showAlert(final FavoriteEventAdapter adapter, final String title, final String message) {
        // Shows a titled alert with one dismissing button. Both delete failure paths use it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(adapter.context.getString(R.string.positive_button_string), null);

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empty type for the callback field. onSuccess relies on it being the event tab listener.
     */
    public interface EventAdapterListener {
    }
}
