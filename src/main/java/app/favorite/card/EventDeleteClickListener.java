/*
 * Asks the user to confirm dropping one favorite event and, if they confirm, sends an update
 * request that clears its favorite flag. The adapter's apiCallback handles the response. The
 * dialog can be cancelled and only its positive button does any work. The chosen event is first
 * stored in adapter.selectedEvent so the callback can find and remove its card from the adapter's
 * events list.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import app.api.request.ParamsFactory;
import app.client.android.core.api.request.FavoriteEventRequest;
import app.api.http.RequestParams;
import app.ui.BaseClickListener;

import b.y.Utils;

import net.velnebex.passport.android.model.favorite.FavoriteEvent;
import net.velnebex.passport.android.vn.R;

public class EventDeleteClickListener extends BaseClickListener {

    public final FavoriteEventAdapter adapter;
    /**
     * Stored on the adapter on confirmation. The success handler looks it up in events with
     * indexOf, so it must be the adapter's own entry.
     */
    public final FavoriteEvent event;
    /**
     * イベントID
     */
    public final String eventId;

    public EventDeleteClickListener(final FavoriteEventAdapter adapter, final FavoriteEvent event, final String eventId) {
        super();
        this.adapter = adapter;
        this.event = event;
        this.eventId = eventId;
    }

    /**
     *
     * カードリスト イベント削除クリック時処理
     * 削除APIを呼び出し
     * @param view ビュー
     */
    @Override
    public void onClick(final View view) {
        super.onClick(view);

        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);

        builder.setMessage(adapter.context.getString(R.string.favorite_delete_button_message)).setCancelable(true)
                .setPositiveButton(adapter.context.getString(R.string.favorite_delete_button_ok), new DialogInterface.OnClickListener() {
                    // Runs only for the positive button. Cancel or back dismiss the dialog with no
                    // request sent.
                    public void onClick(final DialogInterface dialog, final int id) {

                        // お気に入りイベントを解除
                        adapter.selectedEvent = event;
                        final FavoriteEventRequest request = new FavoriteEventRequest(adapter.context);
                        String baseUrl = request.context.getString(R.string.url_corporate_domain);
                        // Events are unfavorited through the update endpoint rather than a delete
                        // endpoint, by sending the event id together with favorite_flag set to 0.
                        String urlString = Utils.buildApiUrl(baseUrl,
                                request.context.getString(R.string.api_update_favorite_event));
                        RequestParams params = new ParamsFactory(request.context).build();
                        params.values.put("event_id", eventId);
                        params.values.put("favorite_flag", "0");

                        request.execute(urlString, adapter.apiCallback, params, false);

                    }
                }).setNegativeButton(adapter.context.getString(R.string.favorite_delete_button_cancel), null);

        final AlertDialog alert = builder.create();

        alert.show();

    }

}
