/*
 * Turns a JSON reply into a ScrabbleGameResponse with Gson and delivers it to the wrapped typed
 * ResponseHandler. Messages from the request layer's error path are passed through onError
 * unchanged.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ScrabbleGameResponse;

import org.json.JSONObject;

public class ScrabbleGameDataResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<ScrabbleGameResponse> responseHandler;

    public ScrabbleGameDataResponseHandler(TaskHandler.ResponseHandler<ScrabbleGameResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // A reply whose structure does not fit ScrabbleGameResponse makes Gson throw, so the
            // catch handles it.
            ScrabbleGameResponse model = new Gson().fromJson(jsonObject.toString(), ScrabbleGameResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
