/*
 * Holds the Context that login handlers use to read string resources.
 */
package app.api.request;

import android.content.Context;

public class LoginContext {
    public Context context;

    public interface LoginListener {
    }

    public LoginContext(Context context) {
        this.context = context;
    }
}
