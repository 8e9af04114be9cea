/*
 * Deletes the signed-in member account as a chain of asynchronous API calls, where each callback
 * starts the next step. onCreate loads the login info and runs a member check. Its success handler
 * unlinks each linked social account one at a time in a fixed order (facebook, twitter, apple,
 * google), checks the member again and then sends the delete request. A failure after the first
 * check stores resultCode and errorTag, logs out, and finishCallback hands both back to the
 * caller. A successful delete wipes local caches, cookies, web storage and default preferences,
 * then finishes with RESULT_CANCELED.
 */
package net.velnebex.passport.android;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.ProgressBar;

import app.core.common.base.BaseActivity;
import app.api.http.CacheDirectories;
import app.core.common.base.model.ApiResponse;
import app.api.request.AccountFlowManager;
import app.api.request.ApiCallback;
import app.api.request.MemberCheckRequest;
import app.api.request.MemberDeleteRequest;
import app.api.request.SnsLinkRequest;

import java.io.File;
import java.util.Objects;

import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.vn.R;

import org.json.JSONObject;

public class AccountDeleteActivity extends BaseActivity {
    /**
     * Passed to setResult by finishCallback. It is set just before each logout, so the value is
     * still there when the asynchronous logout calls back.
     */
    public int resultCode;
    /**
     * Sent as the "apiError" extra by finishCallback and names the failed step: "other" for an
     * unlink, "deleteMemberCheckMS2" for the second check, "deleteMemberAPMS" for the delete.
     */
    public String errorTag;
    /**
     * Filled in onCreate before the first request is sent, so every callback below can read its
     * link ids.
     */
    public ApiResponse loginInfo;
    public AccountFlowManager flowManager;


    /**
     * First step of the chain. Its failure paths finish at once with tag "deleteMemberCheckMS1"
     * and skip the logout that later steps perform.
     */
    public ApiCallback initialCheckCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            String facebookId = loginInfo.facebookId;
            // Facebook counts as linked only when its id is non-null and non-empty; the other
            // providers are tested through isXxxLinked().
            boolean hasFacebook = (facebookId != null) && (facebookId.length() > 0);
            if (hasFacebook) {
                // Each unlink passes the callback for the provider that comes after it, so only
                // one request is in flight at a time.
                new SnsLinkRequest(getApplicationContext()).unlinkSns(facebookCallback, "facebook", loginInfo.facebookId);
            } else if (loginInfo.isTwitterLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(twitterCallback, "twitter", loginInfo.twitterId);
            } else if (loginInfo.isAppleLinked()) {
                // The apple and google unlinks send an empty string instead of an id.
                new SnsLinkRequest(getApplicationContext()).unlinkSns(appleCallback, "apple", "");
            } else if (loginInfo.isGoogleLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(googleCallback, "google", "");
            } else {
                // With no linked accounts the second member check is skipped and the delete runs
                // at once. commit() writes the flag synchronously, so it is stored before the
                // delete request leaves.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("deleteMemberAPExecuting", true);
                editor.commit();
                MemberDeleteRequest request = new MemberDeleteRequest(getApplicationContext());
                request.deleteMember(deleteCallback);
            }
        }

        @Override
        public void onException(String errorMessage) {
            // The launching intent is reused as result data; 999 stands in for a result code when
            // the call threw instead of returning one.
            Intent i = getIntent();
            i.putExtra("apiError", "deleteMemberCheckMS1");
            setResult(999, i);
            finish();
        }

        @Override
        public void onFailure(int errorCode) {
            Intent i = getIntent();
            i.putExtra("apiError", "deleteMemberCheckMS1");
            // The server's error code becomes the activity result code as it is.
            setResult(errorCode, i);
            finish();
        }
    };

    /**
     * Goes on with whichever of twitter, apple and google is linked next; with none left, it
     * checks the member again before deleting.
     */
    public ApiCallback facebookCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            if (loginInfo.isTwitterLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(twitterCallback, "twitter", loginInfo.twitterId);
            } else if (loginInfo.isAppleLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(appleCallback, "apple", "");
            } else if (loginInfo.isGoogleLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(googleCallback, "google", "");
            } else {
                MemberCheckRequest request = new MemberCheckRequest(getApplicationContext());
                loginInfo.getMemberId();
                request.checkMember(checkCallback);
            }
        }

        @Override
        public void onException(String errorMessage) {
            // The code and tag go into fields, not into the intent, because finishCallback reads
            // them only after the logout completes.
            resultCode = 999;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }

        @Override
        public void onFailure(int errorCode) {
            resultCode = errorCode;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }
    };

    /**
     * Same chain step as facebookCallback, starting one provider later.
     */
    public ApiCallback twitterCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            if (loginInfo.isAppleLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(appleCallback, "apple", "");
            } else if (loginInfo.isGoogleLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(googleCallback, "google", "");
            } else {
                MemberCheckRequest request = new MemberCheckRequest(getApplicationContext());
                loginInfo.getMemberId();
                request.checkMember(checkCallback);
            }
        }

        @Override
        public void onException(String errorMessage) {
            resultCode = 999;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }

        @Override
        public void onFailure(int errorCode) {
            resultCode = errorCode;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }
    };

    /**
     * Only google can still follow apple, so a successful unlink leads to google or straight to
     * the member check.
     */
    public ApiCallback appleCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            if (loginInfo.isGoogleLinked()) {
                new SnsLinkRequest(getApplicationContext()).unlinkSns(googleCallback, "google", "");
            } else {
                MemberCheckRequest request = new MemberCheckRequest(getApplicationContext());
                loginInfo.getMemberId();
                request.checkMember(checkCallback);
            }
        }
        @Override
        public void onException(String errorMessage) {
            resultCode = 999;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }

        @Override
        public void onFailure(int errorCode) {
            resultCode = errorCode;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }
    };

    /**
     * Google is the last provider, so a successful unlink always leads to the second member check.
     */
    public ApiCallback googleCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            MemberCheckRequest request = new MemberCheckRequest(getApplicationContext());
            loginInfo.getMemberId();
            request.checkMember(checkCallback);
        }
        @Override
        public void onException(String errorMessage) {
            resultCode = 999;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }

        @Override
        public void onFailure(int errorCode) {
            resultCode = errorCode;
            errorTag = "other";
            flowManager.logout(finishCallback, false);
        }
    };

    /**
     * Reached after every unlink has succeeded. It sets the same preference flag and sends the
     * same delete request as the no-links branch of initialCheckCallback.
     */
    public ApiCallback checkCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("deleteMemberAPExecuting", true);
            editor.commit();
            MemberDeleteRequest request = new MemberDeleteRequest(getApplicationContext());
            request.deleteMember(deleteCallback);
        }
        @Override
        public void onException(String errorMessage) {
            resultCode = 999;
            errorTag = "deleteMemberCheckMS2";
            flowManager.logout(finishCallback, false);
        }

        @Override
        public void onFailure(int errorCode) {
            resultCode = errorCode;
            errorTag = "deleteMemberCheckMS2";
            flowManager.logout(finishCallback, false);
        }
    };

    /**
     * The server has accepted the delete, so every step here clears state on the device only.
     */
    public ApiCallback deleteCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            try {
                // BARCODE and CART are kept in the files dir, everything else in the cache dir
                Context barcodeContext = getApplicationContext();
                CacheDirectories.CacheDirectory barcodeType = CacheDirectories.CacheDirectory.BARCODE;
                File cacheDir;
                if (!barcodeType.equals(CacheDirectories.CacheDirectory.BARCODE) && !barcodeType.equals(CacheDirectories.CacheDirectory.CART)) {
                    cacheDir = new File(barcodeContext.getCacheDir(), barcodeType.toString());
                } else {
                    cacheDir = new File(barcodeContext.getFilesDir(), barcodeType.toString());
                }
                if (cacheDir.exists()) {
                    cacheDir.delete();
                }
                // A null callback means nothing is told when cookie removal completes.
                CookieManager.getInstance().removeAllCookies(null);
                WebStorage.getInstance().deleteAllData();

                // The API, barcode and image directories are resolved with the same rule as above;
                // for example, API is not BARCODE or CART, so it becomes getCacheDir() joined with
                // API.toString().
                Context apiContext = getApplicationContext();
                CacheDirectories.CacheDirectory apiType = CacheDirectories.CacheDirectory.API;
                File apiDir;
                if (!apiType.equals(CacheDirectories.CacheDirectory.BARCODE) && !apiType.equals(CacheDirectories.CacheDirectory.CART)) {
                    apiDir = new File(apiContext.getCacheDir(), apiType.toString());
                } else {
                    apiDir = new File(apiContext.getFilesDir(), apiType.toString());
                }
                apiDir.getPath();
                if (apiDir.list() != null) {
                    for (String fileName : Objects.requireNonNull(apiDir.list())) {
                    }
                }
                Context barcodeDirContext = getApplicationContext();
                CacheDirectories.CacheDirectory barcodeDirType = CacheDirectories.CacheDirectory.BARCODE;
                File barcodeDir;
                if (!barcodeDirType.equals(CacheDirectories.CacheDirectory.BARCODE) && !barcodeDirType.equals(CacheDirectories.CacheDirectory.CART)) {
                    barcodeDir = new File(barcodeDirContext.getCacheDir(), barcodeDirType.toString());
                } else {
                    barcodeDir = new File(barcodeDirContext.getFilesDir(), barcodeDirType.toString());
                }
                barcodeDir.getPath();
                if (barcodeDir.list() != null) {
                    for (String fileName : Objects.requireNonNull(barcodeDir.list())) {
                    }
                }
                Context imageContext = getApplicationContext();
                CacheDirectories.CacheDirectory imageType = CacheDirectories.CacheDirectory.IMAGE;
                File imageDir;
                if (!imageType.equals(CacheDirectories.CacheDirectory.BARCODE) && !imageType.equals(CacheDirectories.CacheDirectory.CART)) {
                    imageDir = new File(imageContext.getCacheDir(), imageType.toString());
                } else {
                    imageDir = new File(imageContext.getFilesDir(), imageType.toString());
                }
                imageDir.getPath();
                if (imageDir.list() != null) {
                    for (String fileName : Objects.requireNonNull(imageDir.list())) {
                    }
                }
                //キャッシュを削除
                CacheDirectories.clearCache(getApplicationContext(), true);
                apiDir.getPath();
                if (apiDir.list() != null) {
                    for (String fileName : Objects.requireNonNull(apiDir.list())) {
                    }
                }
                barcodeDir.getPath();
                if (barcodeDir.list() != null) {
                    for (String fileName : Objects.requireNonNull(barcodeDir.list())) {
                    }
                }
                imageDir.getPath();
                if (imageDir.list() != null) {
                    for (String fileName : Objects.requireNonNull(imageDir.list())) {
                    }
                }

                // Cleared so no version-up request stays for the next start.
                MujiApplication.instance.isVersionUpRequired = false;
                // Clearing every default preference also drops "deleteMemberAPExecuting", since
                // the local wipe has got this far.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                SharedPreferences.Editor editor = pref.edit();
                editor.clear();
                editor.commit();

                // On success no data intent is set, unlike the failure paths, which attach
                // "apiError".
                setResult(BaseActivity.RESULT_CANCELED);
                finish();

            } catch (Exception e) {
                e.getLocalizedMessage();
                // The server has deleted the account, so the caller still hears of the deletion;
                // the next start sees "deleteMemberAPExecuting", finds the account gone and wipes
                // what is left here.
                setResult(BaseActivity.RESULT_CANCELED);
                finish();
            }
        }

        @Override
        public void onException(String errorMessage) {
            // A failed delete is tagged "deleteMemberAPMS" and, like the unlink failures, logs out
            // before finishing.
            resultCode = 999;
            errorTag = "deleteMemberAPMS";
            flowManager.logout(finishCallback, false);
        }

        @Override
        public void onFailure(int errorCode) {
            resultCode = errorCode;
            errorTag = "deleteMemberAPMS";
            flowManager.logout(finishCallback, false);
        }
    };

    /**
     * Last step of every failure path after the first check. Logout success, failure and exception
     * all report the same stored resultCode and errorTag, so the outcome of the logout itself is
     * not passed on.
     */
    public ApiCallback finishCallback = new ApiCallback() {
        @Override
        public void onSuccess(JSONObject result) {
            Intent i = getIntent();
            i.putExtra("apiError", errorTag);
            setResult(resultCode, i);
            finish();
        }

        @Override
        public void onException(String errorMessage) {
            Intent i = getIntent();
            i.putExtra("apiError", errorTag);
            setResult(resultCode, i);
            finish();
        }

        @Override
        public void onFailure(int errorCode) {
            Intent i = getIntent();
            i.putExtra("apiError", errorTag);
            setResult(resultCode, i);
            finish();
        }
    };


    /**
     * flowManager and loginInfo must be set before checkMember is called, because the callbacks
     * read them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_delete);

        flowManager = new AccountFlowManager(getApplicationContext());
        loginInfo = flowManager.getLoginInfo();


        ProgressBar loading = findViewById(R.id.account_deleting_loading);
        // Tints the indeterminate spinner drawable with the white colour resource using MULTIPLY
        // blending.
        loading.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.white, getTheme()), PorterDuff.Mode.MULTIPLY);

        // Starts the chain; from here on, only callbacks move the flow forward or close the
        // screen.
        MemberCheckRequest request = new MemberCheckRequest(getApplicationContext());
        request.checkMember(initialCheckCallback);



    }

    /**
     * The back key is ignored, so the screen closes only when a callback calls finish().
     */
    @Override
    public void onBackPressed() {
        return;
    }


    /**
     * Every exit path goes through here; passing 0, 0 to overridePendingTransition turns off the
     * close animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }
}
