package app.favorite.card;

import android.app.AlertDialog;
import android.view.View;

import net.velnebex.passport.android.vn.R;

import app.ui.BaseClickListener;

/**
 * Asks for confirmation before adding the bound product to the delivery list.
 */
public class AddDeliveryClickListener extends BaseClickListener {

	public final FavoriteProductAdapter adapter;
	public final int position;

	public AddDeliveryClickListener(FavoriteProductAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The product is read at click time from the position fixed at bind.
		String productCode = adapter.products.get(position).janCode;
		String registeredDate = adapter.products.get(position).registeredDate;
		AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
		builder.setMessage(adapter.context.getString(R.string.add_delivery_list_message)).setCancelable(true)
				.setPositiveButton(adapter.context.getString(R.string.add_delivery_list_ok),
						new AddDeliveryConfirmListener(adapter, productCode, registeredDate))
				.setNegativeButton(adapter.context.getString(R.string.add_delivery_list_cancel), null);
		builder.create().show();
	}
}
