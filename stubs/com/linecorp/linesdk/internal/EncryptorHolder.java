// Stand-in for the LINE SDK's encryptor holder and its warm-up: nothing to prepare here.
package com.linecorp.linesdk.internal;

import android.content.Context;

/**
 * s_isInitializationStarted = warm-up started once in this process.
 */
public class EncryptorHolder {

    public static boolean s_isInitializationStarted;

    public static class EncryptorInitializationTask implements Runnable {
        public final Context context;

        public EncryptorInitializationTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
        }
    }
}
