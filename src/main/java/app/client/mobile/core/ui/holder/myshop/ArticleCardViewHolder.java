/*
 * Finds every view of an article card once, when the holder is made, so each bind can fill the
 * image, loading bar, texts, count and base view without searching the layout again.
 */
package app.client.mobile.core.ui.holder.myshop;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.velnebex.passport.android.vn.R;

/** An article card of My Shop. */
public class ArticleCardViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public ProgressBar imageLoading;
    public TextView subtitle;
    public TextView title;
    public TextView date;
    public TextView countText;
    public ImageView countIcon;
    public View base;

    /**
     * findViewById returns null for an id the given view lacks, so the view must come from the
     * article card layout, or the matching field stays null and any bind that touches it fails.
     */
    public ArticleCardViewHolder(View view) {
        super(view);
        image = view.findViewById(R.id.myshop_article_card_image);
        imageLoading = view.findViewById(R.id.myshop_article_card_image_loading);
        subtitle = view.findViewById(R.id.myshop_article_card_subtitle);
        title = view.findViewById(R.id.myshop_article_card_title);
        date = view.findViewById(R.id.myshop_article_card_date);
        countText = view.findViewById(R.id.myshop_article_card_count);
        countIcon = view.findViewById(R.id.myshop_article_card_count_icon);
        base = view.findViewById(R.id.myshop_article_card_base);
    }
}
