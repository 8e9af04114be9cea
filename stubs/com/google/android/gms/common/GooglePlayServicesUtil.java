// Stand-in for Google Play services' availability helper: services count as available here.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/** Play services' availability check and its error dialog. */
public class GooglePlayServicesUtil {

    /** 0 (SUCCESS): the maps stand-in is always there. */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services error " + errorCode).create();
    }
}
