/*
 * Binds a list of News items into article cards, one card per list element. Each bind does the
 * same steps. It starts an image load whose ArticleImageCallback hides the spinner, then fills in
 * the subtitle, the title, the reformatted publish date and the like count. It attaches an
 * ArticleClickListener only when the item has a url. MyShopAdapter builds one instance for the
 * upper article grid and one for the lower grid, and both share data.articleActionListener.
 */
package app.myshop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.client.mobile.core.image.ImageLoader;
import app.client.mobile.core.ui.holder.myshop.ArticleCardViewHolder;
import app.api.util.DateFormatUtils;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.model.News;
import net.velnebex.passport.android.vn.R;

/**
 * Article cards. listener must be a MyShopArticleHandler, which ArticleClickListener
 * casts it to on tap.
 */
public class ArticleAdapter extends RecyclerView.Adapter {
    /**
     * The adapter holds the caller's list itself, and getItemCount and every bind read it
     * directly, so it must not be null.
     */
    public List<News> newsList;
    public Context context;
    public ArticleActionListener listener;

    @Override
    public int getItemCount() {
        return this.newsList.size();
    }

    public ArticleAdapter(Context context, List<News> list, ArticleActionListener listener) {
        this.newsList = list;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.myshop_article_card_recycler, viewGroup, false);
        return new ArticleCardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ArticleCardViewHolder holder = (ArticleCardViewHolder) viewHolder;
        // When imageUrl is empty, no load starts and the image and the spinner are cleared.
        if (!TextUtils.isEmpty(this.newsList.get(position).imageUrl)) {
            holder.imageLoading.setVisibility(View.VISIBLE);
            ImageView imageView = holder.image;
            ProgressBar progressBar = holder.imageLoading;
            ImageLoader.load(this.context, this.newsList.get(position).imageUrl, null, imageView, null, -1, -1, new ArticleImageCallback(this, imageView, progressBar), true);
        } else {
            // Holders are recycled, so without this a card with no image would keep the picture of
            // the article bound to it before.
            holder.image.setImageDrawable(null);
            holder.imageLoading.setVisibility(View.GONE);
        }
        holder.subtitle.setText(this.newsList.get(position).subtitle);
        holder.title.setText(this.newsList.get(position).title);
        // publishedAt is parsed as yyyyMMddHHmmss and rewritten in a resource format that is read
        // through the application instance, not through context.
        holder.date.setText(DateFormatUtils.reformat(this.newsList.get(position).publishedAt, "yyyyMMddHHmmss", MujiApplication.instance.getString(R.string.date_format_favorite_store_favorite_article)));
        int likeCount = this.newsList.get(position).likeCount;
        // A count of zero or below hides both the icon and the number; a count of 12 shows both
        // with the text "12".
        if (likeCount > 0) {
            holder.countIcon.setVisibility(View.VISIBLE);
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText(Integer.toString(likeCount));
        } else {
            holder.countIcon.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(this.newsList.get(position).url)) {
            holder.base.setOnClickListener(new ArticleClickListener(this, this.newsList.get(position)));
        } else {
            // Clearing the listener on a recycled holder stops a card without a url from keeping
            // the click target of the article shown there before.
            holder.base.setOnClickListener(null);
        }
    }
}
