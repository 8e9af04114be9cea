package app.api;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import net.velnebex.passport.android.AgreementActivity;

/**
 * Answers a file input of the terms page: asks for the camera permission (request 1002) first,
 * then the agreement screen checks storage and opens the chooser.
 */
public class FileChooserChromeClient extends WebChromeClient {

    public final AgreementActivity activity;

    public FileChooserChromeClient(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        activity.filePathCallback = filePathCallback;
        activity.fileChooserParams = fileChooserParams;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[] {Manifest.permission.CAMERA}, 1002);
        } else {
            activity.checkStoragePermission();
        }
        return true;
    }
}
