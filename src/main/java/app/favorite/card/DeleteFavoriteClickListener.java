/*
 * Deletes one favorite product after the user confirms. The positive button records the product as
 * the adapter's selected product, then posts its code to the favorite-deletion endpoint with the
 * adapter's deleteCallback, which removes the row on success.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import b.y.Utils;

import app.api.request.ApiCallback;
import app.api.request.FavoriteDeleteRequest;
import app.api.request.ParamsFactory;

import app.api.http.RequestParams;

import java.util.Arrays;
import java.util.List;

import net.velnebex.passport.android.model.FavoriteProduct;
import net.velnebex.passport.android.vn.R;

import app.ui.BaseClickListener;

public class DeleteFavoriteClickListener extends BaseClickListener {

	public final FavoriteProduct product;
	public final String productCode;
	public final FavoriteProductAdapter adapter;

	public DeleteFavoriteClickListener(FavoriteProductAdapter adapter, FavoriteProduct product, String productCode) {
		this.adapter = adapter;
		this.product = product;
		this.productCode = productCode;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		new AlertDialog.Builder(adapter.context).setMessage(adapter.context.getString(R.string.favorite_delete_button_message)).setCancelable(true)
				.setPositiveButton(adapter.context.getString(R.string.favorite_delete_button_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// This must happen before the request is sent, because
								// deleteCallback finds the row to remove by looking up
								// selectedProduct in the adapter's list.
								adapter.selectedProduct = product;
								FavoriteDeleteRequest request = new FavoriteDeleteRequest(adapter.context);
								List<String> productCodes = Arrays.asList(productCode);
								ApiCallback callback = adapter.deleteCallback;
								String url = Utils.buildApiUrl(request.context.getString(R.string.url_corporate_domain),
										request.context.getString(R.string.api_delete_favorite_product_list));
								RequestParams params = ParamsFactory.create(request.context);
								// Join the product codes with commas
								StringBuilder builder = new StringBuilder();
								// Each code gets a trailing comma, then the last comma is removed;
								// with the single code "A1" the builder holds "A1," and then "A1".
								for (String code : productCodes) {
									builder.append(code);
									builder.append(",");
								}
								// The list always holds exactly one element, so lastIndexOf always
								// finds a comma and deleteCharAt is never passed -1.
								builder.deleteCharAt(builder.lastIndexOf(","));
								params.values.put("item_list", builder.toString());
								request.sendRequest(url, callback, params, false);
							}
						}).setNegativeButton(adapter.context.getString(R.string.favorite_delete_button_cancel), null)
				.create().show();
	}
}
