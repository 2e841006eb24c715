/*
 * Converts raw JSON from the request layer into a TranslateWordsResponse with Gson for the wrapped
 * typed ResponseHandler. Error strings are forwarded through onError without change.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsResponse;

import org.json.JSONObject;

public class TranslateWordsResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<TranslateWordsResponse> responseHandler;

    public TranslateWordsResponseHandler(TaskHandler.ResponseHandler<TranslateWordsResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Gson parses the string form of the reply; keys missing from the JSON leave the
            // matching fields unset.
            TranslateWordsResponse model = new Gson().fromJson(jsonObject.toString(), TranslateWordsResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
