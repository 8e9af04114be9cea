/*
 * Handles a tap on an article card. It records the read, and it sends a page-view event only when
 * the article has both an id and a publish date. It then sets the owning fragment's articleOpened
 * flag and opens the article url in WebViewActivity. It reaches the fragment by casting the
 * adapter's listener to MyShopArticleHandler.
 */
package app.myshop.adapter;

import android.content.Intent;
import android.view.View;

import app.client.mobile.core.api.ArticleReadRecorder;
import app.model.analytics.AnalyticsEvent;
import app.ui.BaseClickListener;
import app.analytics.AnalyticsTracker;

import net.velnebex.passport.android.model.News;
import net.velnebex.passport.android.view.activity.WebViewActivity;
import net.velnebex.passport.android.view.fragment.myshop.MyShopArticleHandler;
import net.velnebex.passport.android.vn.R;

public class ArticleClickListener extends BaseClickListener {

    public final ArticleAdapter adapter;
    public final News news;

    public ArticleClickListener(ArticleAdapter articleAdapter, News news) {
        this.adapter = articleAdapter;
        this.news = news;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        new ArticleReadRecorder().record(this.news, this.adapter.context);
        // The cast runs before any check, so a listener of any other type throws
        // ClassCastException after the read has already been recorded.
        MyShopArticleHandler handler = (MyShopArticleHandler) this.adapter.listener;
        if (this.news.articleId != null && this.news.publishedAt != null) {
            AnalyticsEvent event = new AnalyticsEvent();
            // Content id: yyMMdd part of the publish date followed by the article id
            event.contentId = this.news.publishedAt.substring(2, 8) + "_" + this.news.articleId;
            event.contributor = handler.fragment.getString(R.string.from_muji_article_contributor);
            // The page name is a resource string with the title appended; a null title is appended
            // as the text null.
            new AnalyticsTracker(handler.fragment.getContext())
                    .trackPage(handler.fragment.getActivity(), handler.fragment.getString(R.string.page_name_from_muji_article) + this.news.title, event);
        }
        handler.fragment.articleOpened = true;
        Intent intent = WebViewActivity.createIntent(this.adapter.context, this.news.url, this.news.title, this.news.url);
        this.adapter.context.startActivity(intent);
    }
}
