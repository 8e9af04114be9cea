package net.velnebex.passport.android.view.fragment.myshop;

import app.myshop.adapter.ShopSearchNavigator;

/**
 * Opens the shop search from My Shop's no-follow message.
 */
public class MyShopSearchHandler implements ShopSearchNavigator {

    public MyShopFragment fragment;

    public MyShopSearchHandler(MyShopFragment fragment) {
        this.fragment = fragment;
    }
}
