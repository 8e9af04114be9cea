package net.velnebex.passport.android.view.fragment.myshop;

/**
 * Handles the more button of My Shop's events.
 */
public class MyShopEventListHandler {

    public MyShopFragment fragment;

    public MyShopEventListHandler(MyShopFragment fragment) {
        this.fragment = fragment;
    }
}
