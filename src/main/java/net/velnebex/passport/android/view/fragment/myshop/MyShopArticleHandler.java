package net.velnebex.passport.android.view.fragment.myshop;

import app.myshop.adapter.ArticleActionListener;

/**
 * Handles the taps on My Shop's article cards.
 */
public class MyShopArticleHandler implements ArticleActionListener {

    public MyShopFragment fragment;

    public MyShopArticleHandler(MyShopFragment fragment) {
        this.fragment = fragment;
    }
}
