package lib.app.core.common.model;

import app.api.model.Gift;

/**
 * A coupon of the member: an active gift of the coupon type in the gift list.
 */
public class Coupon extends Gift {

    public Coupon() {
    }

    /** The coupon with the gift's values. */
    public static Coupon of(Gift gift) {
        Coupon coupon = new Coupon();
        coupon.fromJson(gift.toJson());
        return coupon;
    }
}
