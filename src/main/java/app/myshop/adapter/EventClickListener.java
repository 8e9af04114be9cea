/*
 * Opens an event's page in WebViewActivity when its card is tapped, passing the url captured at
 * bind time along with the event title. The adapter's context is used both to build the intent and
 * to start it.
 */
package app.myshop.adapter;

import android.content.Intent;
import android.view.View;

import app.ui.BaseClickListener;
import net.velnebex.passport.android.view.activity.WebViewActivity;

public class EventClickListener extends BaseClickListener {

    public final EventAdapter adapter;
    public final String url;
    public final String title;

    public EventClickListener(EventAdapter eventAdapter, String url, String title) {
        this.adapter = eventAdapter;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent = WebViewActivity.createIntent(this.adapter.context, this.url, this.title, this.url);
        this.adapter.context.startActivity(intent);
    }
}
