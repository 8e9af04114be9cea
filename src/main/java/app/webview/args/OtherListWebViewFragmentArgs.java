/*
 * Holds one web_view_url string in a public untyped map and reads it back through getWebViewUrl.
 * Nothing here fills the map; entries go in through the public arguments field. equals and
 * hashCode compare that single entry.
 */
package app.webview.args;

import java.util.HashMap;

public class OtherListWebViewFragmentArgs {

    @SuppressWarnings("unchecked")
    public final HashMap arguments = new HashMap();
    @SuppressWarnings("unchecked")
    public String getWebViewUrl() {
        return (String) arguments.get("web_view_url");
    }
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        OtherListWebViewFragmentArgs that = (OtherListWebViewFragmentArgs) object;
        // Compared first because getWebViewUrl returns null for both an absent key and a stored
        // null; this keeps the two apart.
        if (arguments.containsKey("web_view_url") != that.arguments.containsKey("web_view_url")) {
            return false;
        }
        if (getWebViewUrl() != null ? !getWebViewUrl().equals(that.getWebViewUrl()) : that.getWebViewUrl() != null) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // With the URL absent or null, the hash is 31*1+0 = 31.
        int result = 1;
        result = 31 * result + (getWebViewUrl() != null ? getWebViewUrl().hashCode() : 0);
        return result;
    }
    @Override
    public String toString() {
        return "OtherListWebViewFragmentArgs{"
                + "webViewUrl=" + getWebViewUrl()
                + "}";
    }
}
