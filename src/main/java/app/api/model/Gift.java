package app.api.model;

/**
 * A gift or coupon of the member (gift list API).
 */
public class Gift {
}
