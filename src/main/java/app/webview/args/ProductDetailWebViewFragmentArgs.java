/*
 * Holds a web-view URL and share title in one untyped map, built from a Bundle by fromBundle and
 * read through typed getters. The URL must be present and non-null. The title key must be present
 * but may be null. equals and hashCode compare both entries in that order.
 */
package app.webview.args;

import android.os.Bundle;

import java.util.HashMap;

public class ProductDetailWebViewFragmentArgs {

    /**
     * Checks web_view_url before share_title and throws IllegalArgumentException at the first
     * missing key, or at a null URL.
     */
    public static ProductDetailWebViewFragmentArgs fromBundle(Bundle bundle) {
        ProductDetailWebViewFragmentArgs __result = new ProductDetailWebViewFragmentArgs();
        bundle.setClassLoader(ProductDetailWebViewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("web_view_url")) {
            String webViewUrl;
            webViewUrl = bundle.getString("web_view_url");
            // Only the URL rejects a stored null; a null share_title is kept.
            if (webViewUrl == null) {
                throw new IllegalArgumentException("Argument \"web_view_url\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("web_view_url", webViewUrl);
        } else {
            throw new IllegalArgumentException("Required argument \"web_view_url\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("share_title")) {
            String shareTitle;
            shareTitle = bundle.getString("share_title");
            __result.arguments.put("share_title", shareTitle);
        } else {
            throw new IllegalArgumentException("Required argument \"share_title\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }
    /**
     * Raw map keyed by the bundle key names; the getters cast its values to String.
     */
    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();
    @SuppressWarnings("unchecked")
    public String getWebViewUrl() {
        return (String) arguments.get("web_view_url");
    }
    @SuppressWarnings("unchecked")
    public String getShareTitle() {
        return (String) arguments.get("share_title");
    }
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ProductDetailWebViewFragmentArgs that = (ProductDetailWebViewFragmentArgs) object;
        if (arguments.containsKey("web_view_url") != that.arguments.containsKey("web_view_url")) {
            return false;
        }
        if (getWebViewUrl() != null ? !getWebViewUrl().equals(that.getWebViewUrl()) : that.getWebViewUrl() != null) {
            return false;
        }
        // A key stored as null and an absent key both read back as null, so presence is checked
        // first.
        if (arguments.containsKey("share_title") != that.arguments.containsKey("share_title")) {
            return false;
        }
        if (getShareTitle() != null ? !getShareTitle().equals(that.getShareTitle()) : that.getShareTitle() != null) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // With both values null: 31*1 = 31, then 31*31 = 961.
        int result = 1;
        result = 31 * result + (getWebViewUrl() != null ? getWebViewUrl().hashCode() : 0);
        result = 31 * result + (getShareTitle() != null ? getShareTitle().hashCode() : 0);
        return result;
    }
    @Override
    public String toString() {
        return "ProductDetailWebViewFragmentArgs{"
                + "webViewUrl=" + getWebViewUrl()
                + ", shareTitle=" + getShareTitle()
                + "}";
    }
}
