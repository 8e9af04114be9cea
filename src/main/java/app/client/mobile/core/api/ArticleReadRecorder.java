package app.client.mobile.core.api;

import android.content.Context;

import app.api.http.RequestParams;
import app.api.request.BaseRequest;
import app.api.request.ParamsBuilder;
import b.y.Utils;
import net.velnebex.passport.android.model.News;
import net.velnebex.passport.android.vn.R;

/**
 * Tells the backend that the member opened an article (its read mark); the answer is not needed.
 */
public class ArticleReadRecorder {

    public void record(News news, Context context) {
        RequestParams params = new ParamsBuilder(context).build();
        params.values.put("articleId", news.articleId == null ? "" : news.articleId);
        new BaseRequest(context).execute(Utils.buildApiUrl(context.getString(R.string.url_corporate_domain),
                context.getString(R.string.api_article_read)), null, params, true);
    }
}
