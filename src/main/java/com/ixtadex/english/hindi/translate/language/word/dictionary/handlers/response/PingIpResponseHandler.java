/*
 * Passes a JSON reply to a ResponseHandler<JSONObject> as it is, and forwards error messages
 * unchanged.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;

import org.json.JSONObject;

public class PingIpResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<JSONObject> responseHandler;

    public PingIpResponseHandler(TaskHandler.ResponseHandler<JSONObject> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            responseHandler.onResponse(jsonObject);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }
}
