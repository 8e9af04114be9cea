/*
 * Shows either a link or a restore fragment in the shared login layout, picked by the
 * "googleProcessingType" extra. The action bar back button and the system back key share
 * onBackPressed, which steps back through the fragment's child back stack before closing.
 */
package net.velnebex.passport.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import app.core.common.base.BaseActivity;
import net.velnebex.passport.android.view.fragment.google.GoogleLinkFragment;
import net.velnebex.passport.android.view.fragment.google.GoogleRestoreFragment;
import net.velnebex.passport.android.vn.R;

public class GoogleLoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Intent intent = getIntent();
        // Without the extra the value is 0, so the method returns before any fragment is added.
        int processingType = intent.getIntExtra("googleProcessingType", 0); // 1=連携,2=復元
        findViewById(R.id.actionbar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });


        Fragment fragment = null;
        if (processingType == 1) {
            // 連携
            fragment = new GoogleLinkFragment();
        } else if (processingType == 2){
            // 復元
            fragment = new GoogleRestoreFragment();
        } else {
            // 処理なし
            return;
        }

        // After a configuration change the new fragment is discarded and the restored instance
        // stays in R.id.content.
        if (savedInstanceState != null) return; // recreated: the fragment manager has restored it
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.content, fragment);
        fragmentTransaction.commit();
    }






    // バックボタン押下
    @Override
    public void onBackPressed() {
        // Fragmentのバックスタック数を取得
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        Fragment fragment = fragmentList.get(0);
        // The child back stack is treated as done at one entry: with 3 entries one is popped,
        // leaving 2; with 1 the activity finishes.
        if (fragment.getChildFragmentManager().getBackStackEntryCount() -1 > 0) {
            // バックスタックがあれば、Fragmentをpopする
            fragment.getChildFragmentManager().popBackStack();
        } else {
            finish();
        }
    }
}
