/*
 * An empty interface that types NoFollowMessageAdapter's listener, which SearchClickListener casts
 * to MyShopSearchHandler.
 */
package app.myshop.adapter;

public interface ShopSearchNavigator {
}
