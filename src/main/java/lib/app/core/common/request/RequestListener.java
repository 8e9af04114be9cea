package lib.app.core.common.request;

import java.util.List;

import app.api.request.ApiCallback;
import lib.app.core.common.model.Coupon;

import org.json.JSONObject;

/**
 * Hears the outcome of the card's requests: the account (onSuccess, onError, onFailure) and the
 * coupons.
 */
public interface RequestListener extends ApiCallback {

    @Override
    void onSuccess(JSONObject json);

    @Override
    void onError(int statusCode);

    @Override
    void onFailure(String statusMsg);

    void onCouponsLoaded(List<Coupon> list, int errorCode);
}
