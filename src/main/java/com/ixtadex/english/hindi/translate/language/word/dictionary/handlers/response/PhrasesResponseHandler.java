/*
 * Wraps a typed ResponseHandler so the request layer can feed it raw JSON. Replies are parsed into
 * a PhrasesResponse with Gson before delivery, and errors pass straight through onError.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.PhrasesResponse;

import org.json.JSONObject;

public class PhrasesResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<PhrasesResponse> responseHandler;

    public PhrasesResponseHandler(TaskHandler.ResponseHandler<PhrasesResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Gson builds the model from the JSON text; a type mismatch between the reply and the
            // model throws here.
            PhrasesResponse model = new Gson().fromJson(jsonObject.toString(), PhrasesResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
