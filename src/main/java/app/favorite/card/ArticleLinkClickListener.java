/*
 * Opens the in-app web view for an article card when the card is tapped.
 */
package app.favorite.card;

import android.view.View;

import app.ui.BaseClickListener;

import net.velnebex.passport.android.view.activity.WebViewActivity;

public class ArticleLinkClickListener extends BaseClickListener {

    public final FavoriteArticleAdapter adapter;
    /**
     * Index captured when the card was bound. The article is read from adapter.articles only at
     * click time, so this index must still be valid for that list.
     */
    public final int position;

    /**
     *
     * カードリスト 詳細リンク：クリックリスナーコンストラクタ
     *
     * @param position 位置
     */
    public ArticleLinkClickListener(final FavoriteArticleAdapter adapter, final int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    /**
     *
     * クリック時処理
     * ウェブビューに遷移する
     *
     * @param view ボタンビュー
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        // The intent gets the link URL twice, with the title between them.
        adapter.context.startActivity(
                WebViewActivity.createIntent(
                        adapter.context,
                        adapter.articles.get(position).linkUrl,
                        adapter.articles.get(position).title,
                        adapter.articles.get(position).linkUrl
                )
        );
    }
}
