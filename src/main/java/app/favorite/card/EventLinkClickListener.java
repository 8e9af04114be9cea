/*
 * Opens the in-app web view for an event card when the card is tapped.
 */
package app.favorite.card;

import android.view.View;

import app.ui.BaseClickListener;

import net.velnebex.passport.android.view.activity.WebViewActivity;

public class EventLinkClickListener extends BaseClickListener {

    public final FavoriteEventAdapter adapter;
    /**
     * Index captured when the card was bound. The event is read from adapter.events at click time,
     * so the index must still be valid for that list.
     */
    public final int position;

    /**
     *
     * カードリスト イベントリンククリックリスナーコンストラクタ
     *
     * @param position 位置
     */
    public EventLinkClickListener(final FavoriteEventAdapter adapter, final int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    /**
     *
     * クリック時処理
     * ウェブビューに遷移する
     *
     * @param view ビュー
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);
        // The intent gets the link URL twice, with the title between them.
        adapter.context.startActivity(
                WebViewActivity.createIntent(
                        adapter.context,
                        adapter.events.get(position).linkUrl,
                        adapter.events.get(position).title,
                        adapter.events.get(position).linkUrl
                )
        );
    }
}
