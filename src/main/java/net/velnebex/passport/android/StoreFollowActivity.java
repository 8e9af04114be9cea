package net.velnebex.passport.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import b.n.d.c0;

import app.core.common.base.BaseActivity;

import net.velnebex.passport.android.view.fragment.intro.IntroStoreFollowFragment;
import net.velnebex.passport.android.vn.R;

/**
 * Shows the store-follow intro screen by placing IntroStoreFollowFragment in R.id.content, with no
 * tag.
 */
public class StoreFollowActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_follow);

        FragmentManager fragmentManager = getSupportFragmentManager();
        c0 fragmentTransaction = new b.n.d.a_2(fragmentManager);

        IntroStoreFollowFragment introFragment = new IntroStoreFollowFragment();

        fragmentTransaction.j(R.id.content, introFragment, null);
        fragmentTransaction.e();
    }
}
