/*
 * Starts the app at the splash screen. It first clears the stored last auto-login date, then shows
 * a SplashFragment in the base fragment container.
 */
package net.velnebex.passport.android;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.common.base.BaseActivity;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.view.fragment.splash.SplashFragment;
import net.velnebex.passport.android.vn.R;

public class SplashActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(MujiApplication.appContext);
        SharedPreferences.Editor edit = sp.edit();
        // Putting null removes the "last_date_auto_login" key, and commit writes it synchronously,
        // so the key is gone before the fragment transaction below is committed.
        edit.putString("last_date_auto_login", null);
        edit.commit();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace also runs after recreation, so any restored fragment in the container is swapped
        // for a new SplashFragment.
        fragmentTransaction.replace(
            R.id.base_fragment,
            new SplashFragment()
            , null);
        fragmentTransaction.commit();
    }
}
