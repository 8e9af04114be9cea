/*
 * Asks the user to confirm adding the row's favorite product to the delivery list. On confirmation
 * it hands the product's code and registered date to AddDeliveryConfirmListener, which starts the
 * request.
 */
package app.favorite.card;

import android.app.AlertDialog;
import android.view.View;

import net.velnebex.passport.android.model.FavoriteProduct;
import net.velnebex.passport.android.vn.R;

import app.ui.BaseClickListener;

public class AddDeliveryClickListener extends BaseClickListener {

	public final FavoriteProductAdapter adapter;
	public final FavoriteProduct product;

	public AddDeliveryClickListener(FavoriteProductAdapter adapter, FavoriteProduct product) {
		this.adapter = adapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The product is the one bound to the row.
		String productCode = product.janCode;
		String registeredDate = product.registeredDate;
		// The dialog is built on the adapter's context. The cancel button has no listener, so it
		// only dismisses the dialog, and setCancelable(true) lets the back key or an outside tap
		// dismiss it too.
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setMessage(adapter.context.getString(R.string.add_delivery_list_message)).setCancelable(true)
				.setPositiveButton(adapter.context.getString(R.string.add_delivery_list_ok),
						new AddDeliveryConfirmListener(adapter, productCode, registeredDate))
				.setNegativeButton(adapter.context.getString(R.string.add_delivery_list_cancel), null);
		builder.create().show();
	}
}
