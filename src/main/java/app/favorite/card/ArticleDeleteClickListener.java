/*
 * Asks the user to confirm removing one favorite article and, if they confirm, sends the delete
 * request. The adapter's apiCallback handles the response. The dialog uses the adapter's context
 * and can be cancelled, and only its positive button does any work. Before the request goes out,
 * the chosen article is stored in adapter.selectedArticle so the callback can find it in the
 * adapter's list and drop its card.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.api.request.ParamsFactory;
import app.client.android.core.api.request.FavoriteArticleRequest;
import app.api.http.RequestParams;
import app.ui.BaseClickListener;

import b.y.Utils;

import net.velnebex.passport.android.model.favorite.FavoriteArticle;
import net.velnebex.passport.android.vn.R;

public class ArticleDeleteClickListener extends BaseClickListener {

    public final FavoriteArticleAdapter adapter;
    /**
     * The card's item, handed to the adapter on confirmation. The success handler locates it in
     * the list with indexOf, so it must be the same entry the adapter holds.
     */
    public final FavoriteArticle article;
    /**
     * お知らせID
     */
    public final String articleId;

    public ArticleDeleteClickListener(final FavoriteArticleAdapter adapter, final FavoriteArticle article, final String articleId) {
        super();
        this.adapter = adapter;
        this.article = article;
        this.articleId = articleId;
    }

    /**
     *
     * カードリスト 削除クリック時処理
     * 削除APIを呼び出し
     *
     * @param view ボタンビュー
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);

        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

        builder.setMessage(adapter.context.getString(R.string.favorite_delete_button_message)).setCancelable(true)
                .setPositiveButton(adapter.context.getString(R.string.favorite_delete_button_ok), new DialogInterface.OnClickListener() {
                    // Runs only for the positive button. Cancel, back or an outside tap close the
                    // dialog without sending anything.
                    public void onClick(final DialogInterface dialog, final int id) {

                        // お気に入り記事を削除
                        adapter.selectedArticle = article;
                        final FavoriteArticleRequest request = new FavoriteArticleRequest(adapter.context);
                        String baseUrl = request.context.getString(R.string.url_corporate_domain);
                        String urlString = Utils.buildApiUrl(baseUrl,
                                request.context.getString(R.string.api_delete_favorite_article));
                        RequestParams params = ParamsFactory.create(request.context);
                        // The server identifies the article by the newsid parameter, filled with
                        // the id the adapter passed in when binding.
                        params.values.put("newsid", articleId);
                        request.execute(urlString, adapter.apiCallback, params, false);

                    }
                }).setNegativeButton(adapter.context.getString(R.string.favorite_delete_button_cancel), null);

        final AlertDialog alert = builder.create();

        alert.show();

    }

}
