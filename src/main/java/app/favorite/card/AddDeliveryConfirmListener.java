/*
 * Runs when the delivery-list confirmation is accepted: it loads the saved delivery list, and
 * DeliveryAddCallback then appends the product and saves the list.
 */
package app.favorite.card;

import android.content.DialogInterface;

import app.api.request.DeliveryListRequest;

public class AddDeliveryConfirmListener implements DialogInterface.OnClickListener {

	public final String productCode;
	public final String registeredDate;
	public final FavoriteProductAdapter adapter;

	public AddDeliveryConfirmListener(FavoriteProductAdapter adapter, String productCode, String registeredDate) {
		this.adapter = adapter;
		this.productCode = productCode;
		this.registeredDate = registeredDate;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeliveryListRequest request = new DeliveryListRequest(adapter.context);
		// The listener must be set before loadNextPage so that the load result reaches
		// DeliveryAddCallback; which button was pressed is not checked.
		request.listener = new DeliveryAddCallback(adapter, request, productCode);
		request.loadNextPage();
	}
}
