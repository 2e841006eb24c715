/*
 * Holds every setting for one network call; request() builds a Volley JsonObjectRequest from them
 * and adds it to the shared CustomRequestQueue under the tag. The same loader instance goes to
 * JsonResponseListener and RequestErrorListener. When the reply arrives, they read its public
 * context, progressDialog, isProgressDialogShowing, taskHandler and jsonResponseHandler fields, so
 * those must still hold the right values then.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.request;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.RequestHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestLoader {

    Map<String, Object> params;
    int requestMethod;
    private boolean includeHeaders = false;
    public String requestUrl;

    public boolean isProgressDialogShowing;
    public Context context;
    public ProgressDialog progressDialog;
    public TaskHandler.JsonResponseHandler jsonResponseHandler;
    String tag;

    public TaskHandler taskHandler;

    public RequestLoader(TaskHandler taskHandler, int requestMethod,
                         Map<String, Object> params, String requestUrl,
                         boolean isProgressDialogShowing, Context context,
                         ProgressDialog progressDialog,
                         TaskHandler.JsonResponseHandler jsonResponseHandler, String tag, boolean includeHeaders) {
        this.taskHandler = taskHandler;
        this.requestMethod = requestMethod;
        this.params = params;
        this.requestUrl = requestUrl;
        this.isProgressDialogShowing = isProgressDialogShowing;
        this.context = context;
        this.progressDialog = progressDialog;
        this.jsonResponseHandler = jsonResponseHandler;
        this.tag = tag;
        this.includeHeaders = includeHeaders;
    }

    public void request() {

        JSONObject parameters = null;
        StringBuilder sb = new StringBuilder();

        // GET sends params in the query string, other methods as a JSON body
        if (requestMethod == Request.Method.GET) {
            // Every entry gets a leading "&", the first one included: params {q=cat} with
            // requestUrl "u" give "u?&q=cat", with the value passed through encodeString. Each
            // value is cast to String, so a non-String value throws ClassCastException here.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                sb.append("&");
                sb.append(entry.getKey()).append("=");
                sb.append(taskHandler.encodeString((String) entry.getValue()));
            }
        } else {
            parameters = new JSONObject(params);
        }

        // For a GET with no params, or for any non-GET method, sb is empty and no "?" is added.
        // For a GET, parameters stays null, so no body is sent.
        String fullUrl = requestUrl + (sb.length() == 0 ? "" : "?" + sb);

        Request<JSONObject> request = new JsonObjectRequest(requestMethod, fullUrl, parameters,
                new JsonResponseListener(this),
                new RequestErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers are built anew on each getHeaders call; when includeHeaders is false an
                // empty map is sent.
                if (includeHeaders) {
                    // The Android ID is reversed before it reaches the header helper, so "ab12"
                    // becomes "21ba".
                    StringBuilder androidId = new StringBuilder(Utils.getAndroidId(context));
                    return RequestHelper.getRequestHeaders(context, androidId.reverse().toString());
                }
                return new HashMap<>();
            }

        };

        // Sets a 60000 ms timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(
                60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        CustomRequestQueue.getInstance(context).addToRequestQueue(request, tag);
    }
}
