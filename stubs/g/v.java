// Stand-in for the obfuscated OkHttp Headers name: wraps the real okhttp3.Headers.
package g;

import okhttp3.Headers;

/**
 * HTTP headers under their obfuscated name; headers holds the real okhttp3.Headers.
 */
public class v {

    public final Headers headers;

    public v(Headers headers) {
        this.headers = headers;
    }

    /**
     * Headers.Builder under its obfuscated name.
     */
    public static class a_2 {

        public final Headers.Builder builder = new Headers.Builder();

        /** add(name, value); a null value is sent as an empty string. */
        public a_2 a(String name, String value) {
            builder.add(name, value == null ? "" : value);
            return this;
        }

        /** build() */
        public v c() {
            return new v(builder.build());
        }
    }
}
