/*
 * Receives a successful JSON reply for a RequestLoader request. It first closes that loader's
 * progress dialog, but only when the dialog is open and the context is still alive. It then hands
 * the JSON to the loader's jsonResponseHandler.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.request;

import com.android.volley.Response;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import org.json.JSONObject;

public class JsonResponseListener implements Response.Listener<JSONObject> {

    private RequestLoader requestLoader;

    public JsonResponseListener(RequestLoader requestLoader) {
        this.requestLoader = requestLoader;
    }

    @Override
    public void onResponse(JSONObject response) {
        // The null check comes before isShowing, so a loader built without a dialog is skipped
        // rather than dereferenced.
        if (requestLoader.isProgressDialogShowing && Utils.isActivityAlive(requestLoader.context) && requestLoader.progressDialog != null && requestLoader.progressDialog.isShowing())
            requestLoader.taskHandler.cancelProgressDialog(requestLoader.progressDialog);
        requestLoader.jsonResponseHandler.onResponse(response);
    }
}
