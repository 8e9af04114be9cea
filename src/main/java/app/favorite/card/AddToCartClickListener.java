/*
 * Adds one unit of the row's product to the cart: it shows the main progress view, marks the
 * activity as loading, and posts the product code and quantity to the cart endpoint.
 */
package app.favorite.card;

import android.view.View;

import b.y.Utils;

import app.api.request.CartAddRequest;
import app.api.request.CartAddResponseHandler;
import app.api.request.ParamsFactory;

import app.api.http.RequestParams;

import net.velnebex.passport.android.vn.R;

import app.ui.BaseClickListener;

public class AddToCartClickListener extends BaseClickListener {

	public final String productCode;
	public final FavoriteProductAdapter adapter;

	public AddToCartClickListener(FavoriteProductAdapter adapter, String productCode) {
		this.adapter = adapter;
		this.productCode = productCode;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		adapter.activity.findViewById(R.id.mainProgressView).setVisibility(View.VISIBLE);
		adapter.activity.setLoading(true);
		CartAddRequest cartRequest = new CartAddRequest(adapter.context, productCode, 1);
		// Errors go to the adapter's shared callback, which clears the loading flag and shows an
		// alert.
		CartAddRequest.CartAddErrorListener errorListener = adapter.addCartCallback;
		RequestParams params = ParamsFactory.create(cartRequest.context);
		params.values.put("jan", cartRequest.janCode);
		// The constructor above fixes the quantity at 1, so the qty parameter is always "1".
		params.values.put("qty", String.valueOf(cartRequest.quantity));
		cartRequest.sendRequest(Utils.buildApiUrl(cartRequest.context.getString(R.string.url_corporate_domain), cartRequest.context.getString(R.string.api_add_cart)),
				new CartAddResponseHandler(cartRequest, errorListener), params, false);
	}
}
