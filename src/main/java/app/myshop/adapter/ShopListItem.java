/*
 * Declares ShopListItem, an interface with no members, so implementing it adds no methods.
 */
package app.myshop.adapter;

public interface ShopListItem {
}
