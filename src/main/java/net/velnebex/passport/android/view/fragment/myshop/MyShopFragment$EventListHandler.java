package net.velnebex.passport.android.view.fragment.myshop;

/**
 * Handles the more button of My Shop's events.
 */
public class MyShopFragment$EventListHandler {

    public MyShopFragment this$0;

    public MyShopFragment$EventListHandler(MyShopFragment fragment) {
        this.this$0 = fragment;
    }
}
