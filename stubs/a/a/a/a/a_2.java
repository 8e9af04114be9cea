// Stand-in for the obfuscated androidx Navigation name: hands on to the real
// androidx.navigation.Navigation.
package a.a.a.a;

import android.view.View;

import androidx.navigation.Navigation;

import b.u.e_2;

/**
 * Navigation helper under its obfuscated name.
 */
public class a_2 {

    /** findNavController(view) */
    public static e_2 p(View view) {
        return new e_2(Navigation.findNavController(view));
    }
}
