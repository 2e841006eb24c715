/*
 * Adapts the raw JSON callback to a typed one. onResponse maps the JSON into a
 * CommonPhrasesResponse with Gson and hands it to the wrapped ResponseHandler. onError forwards
 * the message unchanged.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesResponse;

import org.json.JSONObject;

public class CommonPhrasesResponseHandler implements TaskHandler.JsonResponseHandler {
    TaskHandler.ResponseHandler<CommonPhrasesResponse> responseHandler;

    public CommonPhrasesResponseHandler(TaskHandler.ResponseHandler<CommonPhrasesResponse> responseHandler) {
        this.responseHandler = responseHandler;
    }

    @Override
    public void onError(String errorMsg) {
        responseHandler.onError(errorMsg);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        try {
            // Gson parses the object's string form, and JSON keys with no matching field are
            // ignored.
            CommonPhrasesResponse model = new Gson().fromJson(jsonObject.toString(), CommonPhrasesResponse.class);
            responseHandler.onResponse(model);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            responseHandler.onError(e.getMessage());
        }
    }
}
