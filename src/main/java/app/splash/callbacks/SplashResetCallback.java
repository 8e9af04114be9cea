/*
 * Decides, after a splash-screen API call, whether to wipe the app's locally held data before
 * SplashFragment.proceedToNext continues the flow. Success and failure proceed at once, and only
 * onError can wipe. The wipe runs in this order: a barcode entry under filesDir, WebView cookies
 * and web storage, the storage handled by CacheDirectories.clear, the application's version-up
 * flag, and last all default shared preferences. Proceeding happens on every path, including when
 * a wipe step throws.
 */
package app.splash.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import java.io.File;
import java.util.Objects;

import app.api.request.ApiCallback;
import app.api.http.CacheDirectories;
import net.velnebex.passport.android.common.MujiApplication;
import net.velnebex.passport.android.view.fragment.splash.SplashFragment;

import org.json.JSONObject;

/**
 * レスポンスコードが201かつ同意済みの場合、アプリ内で保持しているデータを削除してから次へ進む
 */
public class SplashResetCallback implements ApiCallback {

    /**
     * Fragment whose context supplies the directories and preferences, and which is passed to
     * proceedToNext on every path.
     */
    public final SplashFragment fragment;

    public SplashResetCallback(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(JSONObject response) {
        SplashFragment.proceedToNext(fragment);
    }

    @Override
    public void onError(int responseCode) {
        // isAgree falls back to false when the key is absent, so a 201 on a fresh install skips
        // the wipe and only proceeds.
        boolean isAgree = PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("isAgree", false);
        if (responseCode == 201 && isAgree) {
                try {
                    //バーコード画像削除
                    //BARCODEとCARTはfilesDir、それ以外はcacheDir配下
                    Context tBarcodeContext = fragment.getContext();
                    CacheDirectories.CacheDirectory tBarcodeType = CacheDirectories.CacheDirectory.BARCODE;
                    File tBarcodeFile;
                    // For BARCODE this condition is false, so the entry resolves under
                    // getFilesDir(); only types other than BARCODE and CART resolve under
                    // getCacheDir().
                    if (!tBarcodeType.equals(CacheDirectories.CacheDirectory.BARCODE) && !tBarcodeType.equals(CacheDirectories.CacheDirectory.CART)) {
                        tBarcodeFile = new File(tBarcodeContext.getCacheDir(), tBarcodeType.toString());
                    } else {
                        tBarcodeFile = new File(tBarcodeContext.getFilesDir(), tBarcodeType.toString());
                    }
                    // File.delete removes a file or an empty directory and returns false instead
                    // of throwing when it cannot.
                    if (tBarcodeFile.exists()) {
                        tBarcodeFile.delete();
                    }
                    //cookie削除
                    CookieManager aCookiManager = CookieManager.getInstance();
                    // Removal is asynchronous, and a null callback means no completion notice is
                    // delivered.
                    aCookiManager.removeAllCookies(null);
                    WebStorage aWebStorage = WebStorage.getInstance();
                    aWebStorage.deleteAllData();
                    Context tApiContext = fragment.getContext();
                    CacheDirectories.CacheDirectory tApiType = CacheDirectories.CacheDirectory.API;
                    File tApiDir;
                    // API is neither BARCODE nor CART, so its directory resolves under
                    // getCacheDir(); IMAGE below does the same, while BARCODE again lands under
                    // getFilesDir().
                    if (!tApiType.equals(CacheDirectories.CacheDirectory.BARCODE) && !tApiType.equals(CacheDirectories.CacheDirectory.CART)) {
                        tApiDir = new File(tApiContext.getCacheDir(), tApiType.toString());
                    } else {
                        tApiDir = new File(tApiContext.getFilesDir(), tApiType.toString());
                    }
                    tApiDir.getPath();
                    // File.list returns null when the path is not a directory or cannot be read,
                    // so this null test keeps requireNonNull from throwing.
                    if (tApiDir.list() != null) {
                        for (String tLoop : Objects.requireNonNull(tApiDir.list())) {
                        }
                    }
                    Context tBarcodeDirContext = fragment.getContext();
                    CacheDirectories.CacheDirectory tBarcodeDirType = CacheDirectories.CacheDirectory.BARCODE;
                    File tBarcodeDir;
                    if (!tBarcodeDirType.equals(CacheDirectories.CacheDirectory.BARCODE) && !tBarcodeDirType.equals(CacheDirectories.CacheDirectory.CART)) {
                        tBarcodeDir = new File(tBarcodeDirContext.getCacheDir(), tBarcodeDirType.toString());
                    } else {
                        tBarcodeDir = new File(tBarcodeDirContext.getFilesDir(), tBarcodeDirType.toString());
                    }
                    tBarcodeDir.getPath();
                    if (tBarcodeDir.list() != null) {
                        for (String tLoop : Objects.requireNonNull(tBarcodeDir.list())) {
                        }
                    }
                    Context tImageContext = fragment.getContext();
                    CacheDirectories.CacheDirectory tImageType = CacheDirectories.CacheDirectory.IMAGE;
                    File tImageDir;
                    if (!tImageType.equals(CacheDirectories.CacheDirectory.BARCODE) && !tImageType.equals(CacheDirectories.CacheDirectory.CART)) {
                        tImageDir = new File(tImageContext.getCacheDir(), tImageType.toString());
                    } else {
                        tImageDir = new File(tImageContext.getFilesDir(), tImageType.toString());
                    }
                    tImageDir.getPath();
                    if (tImageDir.list() != null) {
                        for (String tLoop : Objects.requireNonNull(tImageDir.list())) {
                        }
                    }
                    //アプリのストレージ内のファイル削除
                    CacheDirectories.clear(fragment.getContext(), true);
                    tApiDir.getPath();
                    if (tApiDir.list() != null) {
                        for (String tLoop : Objects.requireNonNull(tApiDir.list())) {
                        }
                    }
                    tBarcodeDir.getPath();
                    if (tBarcodeDir.list() != null) {
                        for (String tLoop : Objects.requireNonNull(tBarcodeDir.list())) {
                        }
                    }
                    tImageDir.getPath();
                    if (tImageDir.list() != null) {
                        for (String tLoop : Objects.requireNonNull(tImageDir.list())) {
                        }
                    }
                    // Reset the flag so no version-up request stays after the wipe.
                    MujiApplication.instance.isVersionUpRequired = false;

                    //プリファレンス情報を削除
                    SharedPreferences preference_config = PreferenceManager.getDefaultSharedPreferences(fragment.getContext());
                    SharedPreferences.Editor config_editor = preference_config.edit();
                    // commit writes synchronously, so the cleared preferences are saved before
                    // proceedToNext runs.
                    config_editor.clear()
                            .commit();
                }
                catch (Exception ex) {
                    // An exception ends the wipe at the step that threw, so later steps such as
                    // the preference clear are skipped, and control still falls through to
                    // proceedToNext.
                    ex.getLocalizedMessage();
                }
        }
        SplashFragment.proceedToNext(fragment);
    }

    @Override
    public void onFailure(String failureApiId) {
        // A failure report never wipes; it proceeds exactly as success does.
        SplashFragment.proceedToNext(fragment);
    }

}
