// Stand-in for the LINE SDK's encryptor warm-up (obfuscated name): nothing to prepare here.
package c.g.b.d;

import android.content.Context;

/**
 * b = warm-up started once in this process; a_2 = the warm-up task.
 */
public class c_2 {

    public static boolean b;

    public static class a_2 implements Runnable {
        public final Context context;

        public a_2(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
        }
    }
}
