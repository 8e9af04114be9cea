/*
 * Each time an intent arrives, loads the next page of the general list using the application
 * context and a null second argument.
 */
package net.velnebex.passport.android.service;

import android.app.IntentService;
import android.content.Intent;

import app.api.request.GeneralListUpdateRequest;

public class GeneralListService extends IntentService {

    public GeneralListService() {
        super("GeneralListService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        new GeneralListUpdateRequest(getApplicationContext(), null).loadNextPage();
    }
}
