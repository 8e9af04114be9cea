/*
 * Follows every store whose code arrives in the "store_codes" string list extra, sending one
 * follow request per code from the worker thread.
 */
package net.velnebex.passport.android.service;

import android.app.IntentService;
import android.content.Intent;

import app.api.request.ApiCallback;
import app.api.request.FavoriteStoreManager;

import java.util.List;

import org.json.JSONObject;

/**
 * 初期設定→お気に入り店舗設定をするサービス
 */
public class IntroFollowStoreService extends IntentService {
    /**
     * A constructor is required, and must call the super <br>{@link
     * IntentService#IntentService(String)} constructor with a name for the
     * worker thread.
     */
    public IntroFollowStoreService() {
        super("IntroFollowStoreService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        List<String> codeList = intent.getStringArrayListExtra("store_codes");
        // A missing or empty list ends the service without sending any request.
        if (codeList == null || codeList.size() == 0) {
            stopSelf();
            return;
        }

        for (String storeCode : codeList) {

            // A new manager is built for every code, duplicates included. All three callback
            // outcomes are ignored, so nothing waits for or records the responses.
            new FavoriteStoreManager(getApplicationContext()).followStore(storeCode, new ApiCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                }

                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onError(int statusCode) {
                }
            });
        }
    }
}
