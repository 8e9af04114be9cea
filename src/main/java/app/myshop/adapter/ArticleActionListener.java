package app.myshop.adapter;

/**
 * Marker type with no members. ArticleClickListener casts it to MyShopArticleHandler.
 */
public interface ArticleActionListener {
}
