/*
 * Supplies the favorites screen's two tabs, event and article. The titles come from string
 * resources in that order, the page count is the length of the title array, and each position maps
 * to its fragment.
 */
package app.favorite.card;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import net.velnebex.passport.android.view.fragment.favorite.FavoriteTabArticleFragment;
import net.velnebex.passport.android.view.fragment.favorite.FavoriteTabEventFragment;
import net.velnebex.passport.android.vn.R;

public class FavoriteTabPagerAdapter extends FragmentPagerAdapter
{
	public CharSequence[] tabTitles;
	public Context context;

	public FavoriteTabPagerAdapter(FragmentManager fm, Context context)
	{
		super(fm);
		this.context = context;
		tabTitles = new CharSequence[] { context.getString(R.string.favorite_tab_name_event),
			this.context.getString(R.string.favorite_tab_name_article) };
	}

	@Override
	public int getCount()
	{
		return tabTitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		return tabTitles[position].toString();
	}

	@Override
	public Fragment getItem(int position)
	{
		// Position 0 gets a new event fragment and every other position gets a new article
		// fragment, matching the title order.
		return position == 0 ? new FavoriteTabEventFragment() : new FavoriteTabArticleFragment();
	}

}
