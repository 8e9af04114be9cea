/*
 * Supplies PagedListRequest with what the favourite articles list needs: a FavoriteArticle for
 * each entry, the base parameters, the articleList array key and the endpoint on the corporate
 * domain.
 */
package app.client.android.core.api.request;

import android.content.Context;

import app.api.http.RequestParams;
import app.api.model.ListItem;
import app.api.request.PagedListRequest;
import app.api.request.ParamsFactory;
import b.y.Utils;
import net.velnebex.passport.android.model.favorite.FavoriteArticle;
import net.velnebex.passport.android.vn.R;

/**
 * The member's favourite articles, page by page; also sends the removal of one (newsid).
 */
public class FavoriteArticleRequest extends PagedListRequest<FavoriteArticle> {

    public FavoriteArticleRequest(Context context) {
        super(context);
    }

    @Override
    public ListItem createItem() {
        return new FavoriteArticle();
    }

    @Override
    public RequestParams createParams() {
        // Only the base member parameters are built here, fresh on each createParams call, so the
        // stored barcode number and auth key are read at that moment.
        return ParamsFactory.create(context);
    }

    @Override
    public String getJsonKey() {
        return "articleList";
    }

    @Override
    public String getUrl() {
        return Utils.buildApiUrl(context.getString(R.string.url_corporate_domain), context.getString(R.string.api_get_favorite_articles));
    }
}
