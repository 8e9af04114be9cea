/*
 * Binds the favorite articles to cards in a RecyclerView and removes a card once the server
 * confirms its deletion. Each bind fills the texts, starts an image load, formats the added date
 * and attaches a delete listener, plus a web view listener when a link exists. The delete listener
 * sets selectedArticle and sends the request with apiCallback. On success, the callback removes
 * that article, notifies the fragment's adapter and shows the empty view when no cards remain. A
 * failure or error shows an alert and leaves the list unchanged.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.content.Context;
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

import java.util.List;

import net.velnebex.passport.android.model.favorite.FavoriteArticle;
import net.velnebex.passport.android.view.fragment.favorite.ArticleTabAdapterListener;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class FavoriteArticleAdapter extends RecyclerView.Adapter {
    // APIコールバック変数
    public ApiCallback apiCallback = new ApiCallback() {
        // The success dialog is shown only when the article is found. If it is no longer in the
        // list, onFailure runs instead.
        @Override
        public void onSuccess(final JSONObject response) {
            // 削除成功時、当該アイテムをリストから削除し、frontに再表示させる

            final int idx = articles.indexOf(selectedArticle);

            // indexOf compares with equals. The lookup therefore finds the item stored by the
            // delete listener only while it is still in articles.
            if(idx != -1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.favorite_delete_button_result))
                        .setPositiveButton(context.getString(R.string.positive_button_string), null);

                AlertDialog alert = builder.create();
                alert.show();

                // The item leaves the backing list before any notify call so the RecyclerView sees
                // the new count. For example, with three articles and idx 1, the list shrinks to
                // two and position 1 is reported removed.
                articles.remove(idx);
                selectedArticle = null;
                removedIndex = idx;
                // 一覧の表示を更新し、記事が無くなった場合は空表示を出す
                final ArticleTabAdapterListener listener = (ArticleTabAdapterListener) callback;
                // callback must be an ArticleTabAdapterListener here. The fragment's adapter gets
                // the targeted removal and then a full refresh, which rebinds cards so link
                // listeners pick up shifted positions.
                listener.fragment.recyclerView.getAdapter().notifyItemRemoved(removedIndex);
                listener.fragment.recyclerView.getAdapter().notifyDataSetChanged();
                // -1 means no removal is in progress. The same value is restored on failure and on
                // error.
                removedIndex = -1;
                if (listener.fragment.recyclerView.getAdapter().getItemCount() == 0) {
                    // The empty view is only ever made visible here. Nothing in this class hides
                    // it again.
                    listener.fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
            else {
                // onFailure ignores its message argument, so this text never appears. The user
                // sees the generic delete error resources instead.
                onFailure("お気に入り記事の削除に失敗しました。");
            }
        }

        @Override
        public void onFailure(final String errorMessage) {
            showAlert(FavoriteArticleAdapter.this, context.getString(R.string.delete_error), context.getString(R.string.delete_error_description));

            // 削除エラー時、表示されたアイテムはそのまま画面上に表示させる
            removedIndex = -1;
        }

        @Override
        public void onError(final int errorId) {
            showAlert(FavoriteArticleAdapter.this, context.getString(R.string.delete_error), context.getString(R.string.delete_error_description));

            // 削除エラー時、表示されたアイテムはそのまま画面上に表示させる
            removedIndex = -1;
        }
    };


    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public TextView categoryView;
        public TextView titleView;
        public ImageView imageView;
        public ProgressBar imageProgress;
        public TextView summaryView;
        public TextView dateView;
        public Button deleteButton;
        public LinearLayout cardLayout;

        public ArticleViewHolder(final View itemView) {
            super(itemView);
            categoryView = (TextView) itemView.findViewById(R.id.favorite_card_category);
            titleView = (TextView) itemView.findViewById(R.id.favorite_card_title);
            imageView = (ImageView) itemView.findViewById(R.id.favorite_article_card_image);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.favorite_article_card_image_loading);
            summaryView = (TextView) itemView.findViewById(R.id.favorite_article_card_text);
            dateView = (TextView) itemView.findViewById(R.id.favorite_article_card_created);
            deleteButton = (Button) itemView.findViewById(R.id.favorite_button_event_article_delete);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.favorite_card_base_article);
        }
    }

    /**
     * Static, so every instance of this adapter shares one value.
     */
    public static int removedIndex = -1;

    /**
     * Held as given, not copied. Any change to it must be followed by a notify call.
     */
    public List<FavoriteArticle> articles;

    /**
     * どのお知らせか特定するためのお知らせ情報を一時保持する
     */
    public FavoriteArticle selectedArticle;

    public Context context;

    /**
     * Must be set to an ArticleTabAdapterListener before a delete succeeds, because onSuccess
     * casts it to reach the fragment.
     */
    public ArticleAdapterListener callback;

    /**
     *
     * カードリスト 記事アダプタコンストラクタ
     *
     * @param context コンテキスト
     * @param articles 記事リスト
     */
    public FavoriteArticleAdapter(final Context context, final List<FavoriteArticle> articles) {
        this.articles = articles;
        this.context = context;
    }

    /**
     *
     * カードリスト 記事アダプタ要素数取得
     *
     * @return 記事リストのサイズ
     */
    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     *
     * カードリスト 記事アダプタ生成時処理
     *
     * @param parent  親
     * @param viewType タイプ
     * @return ViewHolder 生成したViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(context).inflate(R.layout.favorite_card_recycler_article, parent, false);

        final ArticleViewHolder holder = new ArticleViewHolder(itemView);
        return holder;
    }

    /**
     *
     * カードリスト 記事アダプタ表示時処理
     *
     * @param holder viewHolder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

        // カテゴリ
        viewHolder.categoryView.setText(articles.get(position).category);
        // タイトル
        viewHolder.titleView.setText(articles.get(position).title);

        // Without an image URL, no load starts and the image and its progress bar are cleared.
        if(!TextUtils.isEmpty(articles.get(position).imageUrl)) {
            // The spinner is shown before loading starts. ArticleImageLoadCallback hides it only
            // when a bitmap arrives.
            viewHolder.imageProgress.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(context, articles.get(position).imageUrl, null,
                    viewHolder.imageView, null, -1, -1,
                    new ArticleImageLoadCallback(this, viewHolder.imageView, viewHolder.imageProgress), true);
        } else {
            // Clearing the drawable matters because holders are recycled and may still show an
            // earlier card's image.
            viewHolder.imageView.setImageDrawable(null);
            viewHolder.imageProgress.setVisibility(View.GONE);
        }

        // 概要
        viewHolder.summaryView.setText(articles.get(position).text);

        // 追加日
        if (articles.get(position).addedDate.isEmpty()) {
            // addedDate must not be null. An empty string hides the date line.
            viewHolder.dateView.setVisibility(View.GONE);
        } else {
            viewHolder.dateView.setVisibility(View.VISIBLE);

            final String reformatDate = context.getString(R.string.date_format_favorite_register);
            // Parses the stored value with the 14-digit year-to-second pattern and rewrites it in
            // the format from the resource, then places it into the suffix string.
            final String date = DateFormatUtils.reformat(articles.get(position).addedDate, "yyyyMMddHHmmss", reformatDate);

            viewHolder.dateView.setText(
                    context.getResources().getString(R.string.favorite_article_add_date_suffix, date));
        }

        // Every bind attaches a new delete listener holding this item and its id.
        final String articleId = articles.get(position).id;

        // 削除ボタン
        viewHolder.deleteButton.setOnClickListener(new ArticleDeleteClickListener(this, articles.get(position), articleId));

        // お気に入りカードリストからページ遷移用リンク
        if(!TextUtils.isEmpty(articles.get(position).linkUrl)) {
            // Only cards with a link react to taps, and position is this bind's index.
            viewHolder.cardLayout.setOnClickListener(new ArticleLinkClickListener(this, position));
        } else {
            // Clears any tap listener left on a recycled holder by its earlier item.
            viewHolder.cardLayout.setOnClickListener(null);
        }

    }

    /**
     *
     * カードリスト 記事アラート表示処理
     *
     * @param adapter アダプタ
     * @param title タイトル
     * @param message メッセージ
     */
    public static void showAlert(final FavoriteArticleAdapter adapter, final String title, final String message) {
        // Shows a titled alert whose single button only dismisses it. Both delete failure paths
        // use it.
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setTitle(title)
                .setMessage(message)
                .setPositiveButton(adapter.context.getString(R.string.positive_button_string), null);

        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Empty type used for the callback field. onSuccess casts the field to the tab listener to
     * reach the fragment.
     */
    public interface ArticleAdapterListener {
    }
}
