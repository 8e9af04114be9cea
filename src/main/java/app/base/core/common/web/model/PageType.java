package app.base.core.common.web.model;

/**
 * Kinds of in-app web pages, which decide the screen a page opens in (UrlHelper.getPageType).
 */
public enum PageType {
    ProductDetail(1), ProductList(2), OtherDetail(3), OtherList(4);

    private final int type;

    PageType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
