// Stand-in for the obfuscated androidx NavController name: hands calls on to the real
// androidx.navigation.NavController.
package b.u;

import android.os.Bundle;

import androidx.navigation.NavController;

/**
 * NavController under its obfuscated name.
 */
public class e_2 {

    public final NavController navController;

    public e_2(NavController navController) {
        this.navController = navController;
    }

    /** navigate(resId, args, navOptions); null options use the destination's defaults. */
    public void d(int resId, Bundle args, k navOptions) {
        navController.navigate(resId, args, navOptions == null ? null : navOptions.toNavOptions());
    }
}
