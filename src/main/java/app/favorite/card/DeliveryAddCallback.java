/*
 * Finishes adding a product to the delivery list once the saved list has loaded. It takes the
 * loaded deliveries, appends a new entry for the product, and saves the whole list with the
 * adapter's addDeliveryCallback. Load errors and failures show the generic add-error alert.
 */
package app.favorite.card;

import android.text.format.DateFormat;

import app.api.request.DeliveryListRequest;
import app.api.request.PagedListRequest;

import java.util.Date;
import java.util.List;

import net.velnebex.passport.android.model.Delivery;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class DeliveryAddCallback implements PagedListRequest.PagedListListener {

	public final DeliveryListRequest request;
	public final String productCode;
	public final FavoriteProductAdapter adapter;

	public DeliveryAddCallback(FavoriteProductAdapter adapter, DeliveryListRequest request, String productCode) {
		this.adapter = adapter;
		this.request = request;
		this.productCode = productCode;
	}

	@Override
	public void onSuccess(JSONObject response) {
		// The response object is not used; the items are read from the request, and the returned
		// list must accept additions.
		List<Delivery> deliveries = request.loadItems();
		Delivery newDelivery = new Delivery();
		newDelivery.janCode = productCode;
		newDelivery.quantity = 1;
		// The added date is the current time formatted with the app's delivery date pattern, and
		// the quantity is fixed at 1.
		newDelivery.addedDate = DateFormat.format(adapter.context.getString(R.string.date_format_delivery), new Date()).toString();
		deliveries.add(newDelivery);
		request.saveDeliveries(deliveries, adapter.addDeliveryCallback);
	}

	@Override
	public void onError(int errorCode) {
		adapter.showAlert(adapter.context.getString(R.string.add_error), adapter.context.getString(R.string.add_error_description));
	}

	@Override
	public void onFailure(PagedListRequest<?> failedRequest) {
		adapter.showAlert(adapter.context.getString(R.string.add_error), adapter.context.getString(R.string.add_error_description));
	}
}
