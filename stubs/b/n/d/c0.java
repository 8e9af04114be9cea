// Stand-in for the obfuscated androidx FragmentTransaction name: hands each call on to the real
// androidx.fragment.app.FragmentTransaction.
package b.n.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * FragmentTransaction under its obfuscated name; every member forwards to the wrapped transaction.
 */
public class c0 {

    public final FragmentTransaction transaction;

    public c0(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** add(containerViewId, fragment) */
    public c0 b(int containerViewId, Fragment fragment) {
        transaction.add(containerViewId, fragment);
        return this;
    }

    /** addToBackStack(name) */
    public c0 d(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** commit() */
    public int e() {
        return transaction.commit();
    }

    /** commitAllowingStateLoss() */
    public int f() {
        return transaction.commitAllowingStateLoss();
    }

    /** The add operation (op 1); a container id of 0 adds the fragment without a view. */
    public c0 h(int containerViewId, Fragment fragment, String tag, int op) {
        if (containerViewId == 0) {
            transaction.add(fragment, tag);
        } else {
            transaction.add(containerViewId, fragment, tag);
        }
        return this;
    }

    /** remove(fragment) */
    public c0 i(Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** replace(containerViewId, fragment, tag) */
    public c0 j(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }
}
