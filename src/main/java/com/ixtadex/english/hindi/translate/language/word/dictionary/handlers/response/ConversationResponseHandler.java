/*
 * Converts a JSON reply into a ConversationResponse with Gson and passes it to the wrapped typed
 * ResponseHandler. Error strings from the request layer pass through onError unchanged.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationResponse;

import org.json.JSONObject;

public class ConversationResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<ConversationResponse> responseHandler;

    public ConversationResponseHandler(TaskHandler.ResponseHandler<ConversationResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // If parsing throws, the model is never delivered and the catch below reports the
            // failure instead.
            ConversationResponse model = new Gson().fromJson(jsonObject.toString(), ConversationResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
