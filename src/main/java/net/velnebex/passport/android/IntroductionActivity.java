/*
 * First-launch screen offering two paths: start, which opens the agreement screen, or restore,
 * which lists two providers in a dialog. A restore choice launches the matching login activity for
 * a result. A 410 result goes on to the agreement screen, and any other result removes the stored
 * barcode number and auth key. The dialog listener callbacks all funnel into goToAgreement, which
 * also finishes this screen.
 */
package net.velnebex.passport.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import app.core.common.base.BaseActivity;
import net.velnebex.passport.android.dialog.AlertDialogFragment;
import net.velnebex.passport.android.dialog.ListDialogFragment;
import net.velnebex.passport.android.dialog.RestoreOnlyDialogFragment;
import net.velnebex.passport.android.vn.R;

public class IntroductionActivity extends BaseActivity implements RestoreOnlyDialogFragment.OnRestoreListener,
        ListDialogFragment.ListItemSelectListener, AlertDialogFragment.AlertResultListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction);
        findViewById(R.id.introduction_start_button).setOnClickListener(startClickListener);
        findViewById(R.id.introduction_restore_button).setOnClickListener(restoreClickListener);
        // The loading indicator starts hidden.
        findViewById(R.id.introduction_loading).setVisibility(View.GONE);
    }

    public View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            goToAgreement();
            // Disabled so a second tap before finish() takes effect cannot open another agreement
            // screen.
            view.setEnabled(false);
        }
    };

    public View.OnClickListener restoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String[] items = {
                    getString(R.string.intro_restore_apple),
                    getString(R.string.intro_restore_google)};
            // Request type 1 is what onItemSelected matches, and the item order sets the index: 0
            // is the Apple restore and 1 the Google restore.
            ListDialogFragment dialog = ListDialogFragment.newInstance(null, 1, getString(R.string.intro_restore_title), items);
            dialog.show(getSupportFragmentManager(), "ListDialogFragment");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 2, 5 and 6 are handled the same way; this class itself starts only 5 and 6, in
        // onItemSelected.
        if (requestCode == 2 ||
                requestCode == 6 ||
                requestCode == 5) {
            // Only 410 moves on. Any other result, including RESULT_CANCELED from the back key,
            // clears the two keys, and each removal is committed on its own editor.
            if (resultCode == 410) {
                goToAgreement();
            } else {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();
                editor.remove("barcodeNo");
                editor.commit();
                SharedPreferences.Editor authKeyEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                authKeyEditor.remove("app_auth_key");
                authKeyEditor.commit();
            }
        }
    }

    @Override
    public void onAlertButtonClick(int requestCode, int result) {
        // Only the alert with request code 1 goes on; results from other alerts are ignored.
        if (requestCode == 1) {
            goToAgreement();
        }
    }


    @Override
    public void onRestoreOnlyConfirmed() {
        goToAgreement();
    }

    /**
     * finish() removes this screen, so going back from the agreement screen does not return here.
     */
    public void goToAgreement() {
        Intent intent = new Intent(this, AgreementActivity.class);
        startActivity(intent);
        finish();
    }


    
    @Override
    public void onItemSelected(int requestType, int index, String title) {
        // Request type 1 comes from the restore list. The index follows the items array built in
        // restoreClickListener, and any other index starts nothing.
        if (requestType == 1) {
            Intent intent = null;
            int requestCode = 0;
            if (index == 0) {
                // Apple復元
                intent = new Intent(IntroductionActivity.this, AppleLoginActivity.class);
                intent.putExtra("appleProcessingType", 2);  // 復元
                requestCode = 6;
            } else if (index == 1) {
                // Google復元
                intent = new Intent(IntroductionActivity.this, GoogleLoginActivity.class);
                intent.putExtra("googleProcessingType", 2);  // 復元
                requestCode = 5;
            } else {
                // 処理なし
                return;
            }
            // The request code tells onActivityResult that a restore flow has returned.
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Portrait is requested again on every resume, not only at creation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
