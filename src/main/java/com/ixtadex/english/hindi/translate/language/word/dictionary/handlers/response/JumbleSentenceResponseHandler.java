/*
 * Maps a JSON reply into a JumbleSentenceResponse with Gson and delivers it to the wrapped typed
 * ResponseHandler. Error strings from the request layer are forwarded unchanged through onError.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.JumbleSentenceResponse;

import org.json.JSONObject;

public class JumbleSentenceResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<JumbleSentenceResponse> responseHandler;

    public JumbleSentenceResponseHandler(TaskHandler.ResponseHandler<JumbleSentenceResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Serialising to a string and parsing again lets Gson fill the model, whose shape must
            // match the reply's keys.
            JumbleSentenceResponse model = new Gson().fromJson(jsonObject.toString(), JumbleSentenceResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
