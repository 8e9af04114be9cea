// Stand-in for the obfuscated androidx ContextCompat name: hands on to the real
// androidx.core.content.ContextCompat.
package b.i.e;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * ContextCompat under its obfuscated name.
 */
public class a_2 {

    /** checkSelfPermission(context, permission) */
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
