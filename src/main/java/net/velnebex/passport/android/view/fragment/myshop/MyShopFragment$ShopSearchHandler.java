package net.velnebex.passport.android.view.fragment.myshop;

import app.myshop.adapter.ShopSearchNavigator;

/**
 * Opens the shop search from My Shop's no-follow message.
 */
public class MyShopFragment$ShopSearchHandler implements ShopSearchNavigator {

    public MyShopFragment this$0;

    public MyShopFragment$ShopSearchHandler(MyShopFragment fragment) {
        this.this$0 = fragment;
    }
}
