/*
 * Loads the member's coupons through a GiftListRequest and hands them on as Coupon objects. The
 * constructor installs one gift callback. Each later fetch runs through it, stores the new-coupon
 * count in MujiApplication and informs every registered result listener. Only then does it reach
 * this class's listener. Errors and failures go to the listener only.
 */
package lib.app.core.common.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.api.model.Gift;
import app.api.request.GiftListRequest;
import lib.app.core.common.model.Coupon;
import net.velnebex.passport.android.common.MujiApplication;

/**
 * Fetches the member's coupons: the active coupon-type gifts of the gift list.
 */
public class CouponRequest {

    public interface Listener {
        void onCouponsLoaded(List<Coupon> list, int newCount);

        void onError(int statusCode);

        void onFailure(String statusMsg);
    }

    /**
     * This can be null. A load then still updates the pending count and the registered result
     * listeners.
     */
    public Listener listener;
    private final GiftListRequest gifts;

    public CouponRequest(Context context) {
        gifts = new GiftListRequest(context);
        // The callback is set once here, so every fetch and cancel on gifts reports through it.
        gifts.listener = new GiftListRequest.GiftListListener() {
            @Override
            public void onGiftsLoaded(List<Gift> list, int newCount) {
                // The side menu's coupon badge shows the coupons that are new since the last load.
                MujiApplication.pendingCouponCount = newCount;
                // Each registered listener gets the raw Gift list and the count before the list is
                // converted.
                for (MujiApplication.ListResultListener badge : MujiApplication.resultListeners) {
                    badge.onListResult(list, newCount);
                }
                if (listener != null) {
                    // Each load builds a new list, with one Coupon copied from each gift in the
                    // same order.
                    List<Coupon> coupons = new ArrayList<>();
                    for (Gift gift : list) {
                        coupons.add(Coupon.of(gift));
                    }
                    listener.onCouponsLoaded(coupons, newCount);
                }
            }

            @Override
            public void onError(int statusCode) {
                // An error leaves pendingCouponCount and the result listeners as they were.
                if (listener != null) {
                    listener.onError(statusCode);
                }
            }

            @Override
            public void onFailure(String statusMsg) {
                if (listener != null) {
                    listener.onFailure(statusMsg);
                }
            }
        };
    }

    /**
     * forceRefresh is passed unchanged to loadGifts.
     */
    public void fetch(boolean forceRefresh) {
        gifts.loadGifts(forceRefresh);
    }

    public void cancel() {
        gifts.cancel();
    }
}
