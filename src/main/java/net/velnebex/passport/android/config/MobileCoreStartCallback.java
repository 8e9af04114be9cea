package net.velnebex.passport.android.config;

import com.adobe.marketing.mobile.AdobeCallback;

import b.y.Utils;

import net.velnebex.passport.android.common.MujiApplication;

/**
 * Called when the analytics SDK has started; only logs, and leaves the app's flags alone.
 */
public class MobileCoreStartCallback implements AdobeCallback<Object> {

    public final MujiApplication application;

    public MobileCoreStartCallback(MujiApplication application) {
        this.application = application;
    }

    @Override
    public void call(Object value) {
        Utils.log("analytics started");
    }
}
