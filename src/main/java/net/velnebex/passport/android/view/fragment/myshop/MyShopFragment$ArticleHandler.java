package net.velnebex.passport.android.view.fragment.myshop;

import app.myshop.adapter.ArticleActionListener;

/**
 * Handles the taps on My Shop's article cards.
 */
public class MyShopFragment$ArticleHandler implements ArticleActionListener {

    public MyShopFragment this$0;

    public MyShopFragment$ArticleHandler(MyShopFragment fragment) {
        this.this$0 = fragment;
    }
}
