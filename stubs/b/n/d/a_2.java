// Stand-in for the obfuscated androidx BackStackRecord name: a c0 over a new transaction of the
// given androidx.fragment.app.FragmentManager.
package b.n.d;

import androidx.fragment.app.FragmentManager;

/**
 * A fragment transaction opened on the given manager (fm.beginTransaction()).
 */
public class a_2 extends c0 {

    public a_2(FragmentManager fragmentManager) {
        super(fragmentManager.beginTransaction());
    }
}
