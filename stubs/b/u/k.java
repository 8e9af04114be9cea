// Stand-in for the obfuscated androidx NavOptions name: carries the options and builds the real
// androidx.navigation.NavOptions from them.
package b.u;

import androidx.navigation.NavOptions;

/**
 * Navigation options; -1 means unset for the destination id and the animations.
 */
public class k {

    public final boolean singleTop;
    public final int popUpTo;
    public final boolean popUpToInclusive;
    public final int enterAnim;
    public final int exitAnim;
    public final int popEnterAnim;
    public final int popExitAnim;

    public k(boolean singleTop, int popUpTo, boolean popUpToInclusive, int enterAnim, int exitAnim,
             int popEnterAnim, int popExitAnim) {
        this.singleTop = singleTop;
        this.popUpTo = popUpTo;
        this.popUpToInclusive = popUpToInclusive;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    /** The real NavOptions with the same values. */
    public NavOptions toNavOptions() {
        return new NavOptions.Builder()
                .setLaunchSingleTop(singleTop)
                .setPopUpTo(popUpTo, popUpToInclusive)
                .setEnterAnim(enterAnim)
                .setExitAnim(exitAnim)
                .setPopEnterAnim(popEnterAnim)
                .setPopExitAnim(popExitAnim)
                .build();
    }
}
