/*
 * onCreateView looks up the pager and the tab strip, and onViewCreated fills them. A
 * FavoriteTabPagerAdapter on the child fragment manager supplies the pages, and setupWithViewPager
 * makes the tabs follow the pager. The product area is shown only when the host is MainActivity,
 * because FavoriteTabProductFragment's adapter casts its activity to MainActivity.
 */
package net.velnebex.passport.android.view.fragment.favorite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.favorite.card.FavoriteTabPagerAdapter;

import net.velnebex.passport.android.MainActivity;
import net.velnebex.passport.android.fragment.common.MujiBaseFragment;
import net.velnebex.passport.android.vn.R;

/**
 * The favourites screen (My Page's favourites): the event and article tabs in a pager and, on the
 * main screen, whose loading state the product cards use, the products above them.
 */
public class FavoriteFragment extends MujiBaseFragment {

    public ViewPager pager;
    public TabLayout tabs;

    @Override
    public void refreshHeader() {
        resetHeader();
        setHeaderTitle(getString(R.string.favorite_title));
        updateHeaderButtons();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.favorite_fragment, container, false);
        pager = view.findViewById(R.id.favorite_pager);
        tabs = view.findViewById(R.id.favorite_tabs);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child fragment manager makes the tab fragments belong to this fragment, so they go
        // away with it.
        pager.setAdapter(new FavoriteTabPagerAdapter(getChildFragmentManager(), getContext()));
        tabs.setupWithViewPager(pager);
        // In any other host the product area keeps its layout visibility and no product fragment
        // is added.
        if (getActivity() instanceof MainActivity) {
            view.findViewById(R.id.favorite_product_area).setVisibility(View.VISIBLE);
            // After a recreation the fragment manager restores the product fragment itself;
            // replacing it again would only discard the restored one.
            if (savedInstanceState == null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.favorite_product_container, new FavoriteTabProductFragment()).commit();
            }
        }
    }
}
