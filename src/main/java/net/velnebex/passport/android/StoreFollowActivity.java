/*
 * Shows the store-follow intro as this activity's only screen by placing an
 * IntroStoreFollowFragment in the content container.
 */
package net.velnebex.passport.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.common.base.BaseActivity;

import net.velnebex.passport.android.view.fragment.intro.IntroStoreFollowFragment;
import net.velnebex.passport.android.vn.R;

public class StoreFollowActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_follow);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        IntroStoreFollowFragment introFragment = new IntroStoreFollowFragment();

        // No back stack entry is added. replace also runs after recreation, putting a fresh
        // fragment in place of any restored one.
        fragmentTransaction.replace(R.id.content, introFragment, null);
        fragmentTransaction.commit();
    }
}
