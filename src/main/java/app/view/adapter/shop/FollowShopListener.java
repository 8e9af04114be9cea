package app.view.adapter.shop;

/**
 * Listener type of the shop search's shop rows; it has no members.
 */
public interface FollowShopListener {
}
