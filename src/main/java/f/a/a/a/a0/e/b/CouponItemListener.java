package f.a.a.a.a0.e.b;

/**
 * Hears taps on the coupon list's rows; the list reacts to none yet.
 */
public interface CouponItemListener {
}
