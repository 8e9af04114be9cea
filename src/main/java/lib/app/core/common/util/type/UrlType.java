package lib.app.core.common.util.type;

import app.base.core.common.web.model.PageType;

/**
 * Kinds of in-app web URLs (UrlTypeResolver.resolve); each has the type number of its PageType.
 */
public enum UrlType {
    ProductDetail(PageType.ProductDetail), ProductList(PageType.ProductList),
    OtherDetail(PageType.OtherDetail), OtherList(PageType.OtherList);

    private final int type;

    UrlType(PageType pageType) {
        this.type = pageType.getType();
    }

    public int getType() {
        return type;
    }
}
