/*
 * Holds three web-view string arguments (URL, share title, share URL) in one untyped map, built
 * from a Bundle by fromBundle and read back through typed getters. fromBundle requires all three
 * keys and a non-null URL. The share values may be null. equals, hashCode and toString all read
 * the same map through the getters.
 */
package app.webview.args;

import android.os.Bundle;

import java.util.HashMap;

public class OtherDetailWebViewFragmentArgs {

    /**
     * Keys are read in a fixed order, and the first failing check throws IllegalArgumentException;
     * e.g. a bundle with web_view_url but no share_title fails on share_title, and share_url is
     * never examined.
     */
    public static OtherDetailWebViewFragmentArgs fromBundle(Bundle bundle) {
        OtherDetailWebViewFragmentArgs __result = new OtherDetailWebViewFragmentArgs();
        // Sets this class's loader on the bundle before any read, so its contents unparcel with
        // that loader.
        bundle.setClassLoader(OtherDetailWebViewFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("web_view_url")) {
            String webViewUrl;
            webViewUrl = bundle.getString("web_view_url");
            // A key that is present but mapped to null is rejected here, unlike the share keys,
            // which are stored even when null.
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
        if (bundle.containsKey("share_url")) {
            String shareUrl;
            shareUrl = bundle.getString("share_url");
            __result.arguments.put("share_url", shareUrl);
        } else {
            throw new IllegalArgumentException("Required argument \"share_url\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }
    /**
     * Backing store keyed by the bundle key names. It is raw-typed, so each getter casts to
     * String, and a value of another type would throw ClassCastException there.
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
    @SuppressWarnings("unchecked")
    public String getShareUrl() {
        return (String) arguments.get("share_url");
    }
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OtherDetailWebViewFragmentArgs that = (OtherDetailWebViewFragmentArgs) object;
        // Presence is compared before values because a getter returns null both for a missing key
        // and for a key stored as null; this check keeps those two states unequal.
        if (arguments.containsKey("web_view_url") != that.arguments.containsKey("web_view_url")) {
            return false;
        }
        if (getWebViewUrl() != null ? !getWebViewUrl().equals(that.getWebViewUrl()) : that.getWebViewUrl() != null) {
            return false;
        }
        if (arguments.containsKey("share_title") != that.arguments.containsKey("share_title")) {
            return false;
        }
        if (getShareTitle() != null ? !getShareTitle().equals(that.getShareTitle()) : that.getShareTitle() != null) {
            return false;
        }
        if (arguments.containsKey("share_url") != that.arguments.containsKey("share_url")) {
            return false;
        }
        if (getShareUrl() != null ? !getShareUrl().equals(that.getShareUrl()) : that.getShareUrl() != null) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Folds the three values in order with multiplier 31, counting null as 0; with all three
        // null the result is 31*(31*(31*1)) = 29791.
        int result = 1;
        result = 31 * result + (getWebViewUrl() != null ? getWebViewUrl().hashCode() : 0);
        result = 31 * result + (getShareTitle() != null ? getShareTitle().hashCode() : 0);
        result = 31 * result + (getShareUrl() != null ? getShareUrl().hashCode() : 0);
        return result;
    }
    @Override
    public String toString() {
        return "OtherDetailWebViewFragmentArgs{"
                + "webViewUrl=" + getWebViewUrl()
                + ", shareTitle=" + getShareTitle()
                + ", shareUrl=" + getShareUrl()
                + "}";
    }
}
