// Stand-in for the obfuscated androidx FragmentPagerAdapter name: extends the real
// androidx.fragment.app.FragmentPagerAdapter.
package b.n.d;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * FragmentPagerAdapter under its obfuscated name. Subclasses that supply only titles get an empty
 * fragment for each page.
 */
public abstract class a0 extends FragmentPagerAdapter {

    public a0(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new Fragment();
    }
}
