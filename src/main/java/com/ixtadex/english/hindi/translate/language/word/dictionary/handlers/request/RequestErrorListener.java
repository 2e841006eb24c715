/*
 * Turns a failed RequestLoader request into a message string for the loader's jsonResponseHandler,
 * when one is set. It first closes the progress dialog under the same checks the success listener
 * uses. An error with no network response always yields no_result_found. An error with a response
 * yields technical_error for AuthFailureError and no_result_found for every other type.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.request;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class RequestErrorListener implements Response.ErrorListener {

    RequestLoader requestLoader;

    public RequestErrorListener(RequestLoader requestLoader) {
        this.requestLoader = requestLoader;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (requestLoader.isProgressDialogShowing && Utils.isActivityAlive(requestLoader.context) && requestLoader.progressDialog != null && requestLoader.progressDialog.isShowing())
            requestLoader.taskHandler.cancelProgressDialog(requestLoader.progressDialog);

        NetworkResponse networkResponse = error.networkResponse;
        // An error without a network response, such as a timeout or no connection, ends here with
        // the default message and skips both log calls.
        if (networkResponse == null) {
            if (requestLoader.jsonResponseHandler != null) {
                requestLoader.jsonResponseHandler.onError(requestLoader.context.getString(R.string.no_result_found));
            }
            return;
        }

        String errorMessage = requestLoader.context.getString(R.string.no_result_found);

        try {
            Log.e(requestLoader.getClass().getSimpleName(), "onErrorResponse: ");
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        Log.d(requestLoader.getClass().getSimpleName(), "onErrorResponse: " + error);

        // Any other error type keeps the no_result_found default set above.
        if (error instanceof AuthFailureError) {
            errorMessage = requestLoader.context.getString(R.string.technical_error);
        }

        if (requestLoader.jsonResponseHandler != null) {
            requestLoader.jsonResponseHandler.onError(errorMessage);
        }
    }

}
