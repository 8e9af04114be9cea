package app.myshop.adapter;

/**
 * Marker type with no members. ArticleClickListener casts it to MyShopFragment$ArticleHandler.
 */
public interface ArticleActionListener {
}
