// Stand-in for the Google and Apple sign-in services, which can't be had here: no account
// service is reached. A sign-in answers with the user id set for its provider (only tests set
// one), or is cancelled when none is set ("not signed in").
package standin.signin;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with "google" or "apple"; the answer comes on the main thread.
 */
public final class SnsSignIn {

    public interface Callback {
        void onSignedIn(String userId);

        void onCancelled();
    }

    /** Provider ("google", "apple") to the id of the user who signs in. */
    public static final Map<String, String> users = new HashMap<>();

    private SnsSignIn() {
    }

    public static void signIn(final String provider, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = users.get(provider);
                if (userId == null) {
                    callback.onCancelled();
                } else {
                    callback.onSignedIn(userId);
                }
            }
        });
    }
}
