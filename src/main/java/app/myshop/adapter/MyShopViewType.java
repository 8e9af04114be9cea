/*
 * Lists the MyShop sections in display order, each with the RecyclerView view type number that
 * MyShopAdapter uses.
 */
package app.myshop.adapter;

public enum MyShopViewType {
    NO_FOLLOW_SHOP_MESSAGE(0),
    UPPER_ARTICLE(1),
    FOLLOW_SHOP_EVENT(2),
    LOWER_ARTICLE(3),
    BOTTOM_VIEW(4);

    public int viewType;

    private MyShopViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return this.viewType;
    }
}
