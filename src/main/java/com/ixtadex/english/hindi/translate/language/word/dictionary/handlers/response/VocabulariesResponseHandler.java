/*
 * Parses JSON replies into a VocabulariesResponse with Gson and hands them to the wrapped typed
 * ResponseHandler. Failures reported by the request layer reach that handler's onError unchanged.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabulariesResponse;

import org.json.JSONObject;

public class VocabulariesResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<VocabulariesResponse> responseHandler;

    public VocabulariesResponseHandler(TaskHandler.ResponseHandler<VocabulariesResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // The reply is turned into text and parsed again, so Gson maps it by key names onto
            // VocabulariesResponse.
            VocabulariesResponse model = new Gson().fromJson(jsonObject.toString(), VocabulariesResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
