package lib.app.core.common.util.resolver;

import android.content.Context;

import app.base.core.common.web.util.UrlHelper;

/**
 * Tells the kind of an in-app web URL (a UrlType's getType(), 0 for none).
 */
public class UrlTypeResolver {

    public static int resolve(Context context, String url) {
        return UrlHelper.getPageType(context, url);
    }
}
