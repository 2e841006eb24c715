/*
 * Bridges raw JSON replies to a typed handler. onResponse parses the reply into a
 * QuestionAnswerResponse with Gson and delivers it, and onError relays the request layer's message
 * as is.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswerResponse;

import org.json.JSONObject;

public class QuestionAnswerResponseHandler implements TaskHandler.JsonResponseHandler {

    TaskHandler.ResponseHandler<QuestionAnswerResponse> responseHandler;

    public QuestionAnswerResponseHandler(TaskHandler.ResponseHandler<QuestionAnswerResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // The model comes from Gson parsing the object's string form; unknown keys are
            // skipped.
            QuestionAnswerResponse model = new Gson().fromJson(jsonObject.toString(), QuestionAnswerResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
