// Stand-in for the obfuscated OkHttp Call name: wraps the real okhttp3.Call.
package g;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * An HTTP call under its obfuscated name; call holds the real okhttp3.Call.
 */
public class e {

    public final Call call;

    public e(Call call) {
        this.call = call;
    }

    /** enqueue(callback) */
    public void i(Callback callback) {
        call.enqueue(callback);
    }
}
