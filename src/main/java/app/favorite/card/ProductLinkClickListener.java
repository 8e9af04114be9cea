/*
 * Opens a product's page in WebViewActivity when its card is tapped. It passes the URL and title
 * captured at bind time and starts the activity from the adapter's context.
 */
package app.favorite.card;

import android.content.Intent;
import android.view.View;

import net.velnebex.passport.android.view.activity.WebViewActivity;

import app.ui.BaseClickListener;

public class ProductLinkClickListener extends BaseClickListener {

	public final String url;
	public final String title;
	public final FavoriteProductAdapter adapter;

	public ProductLinkClickListener(FavoriteProductAdapter adapter, String url, String title) {
		this.adapter = adapter;
		this.url = url;
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = WebViewActivity.createIntent(adapter.context, url, title, null);
		adapter.context.startActivity(intent);
	}
}
