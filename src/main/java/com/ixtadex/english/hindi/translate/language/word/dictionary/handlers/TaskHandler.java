/*
 * Issues the app's network calls. Each public API method builds a GET URL, usually from
 * GlobalReferenceEngine's API base plus a node and query parameters. It then wraps the caller's
 * typed ResponseHandler in an endpoint-specific JsonResponseHandler and goes through
 * beforeRequestUrl to requestUrl. requestUrl may show a blocking ProgressDialog and then starts a
 * RequestLoader, passing it this instance, a tag and a header flag. The single shared instance
 * holds doIncludeHeaders; every method except pingIp sets it to true and nothing here resets it,
 * so pingIp sends false only if no other method ran before it. encodeString and
 * cancelProgressDialog are public helpers.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.request.RequestLoader;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.CommonPhrasesResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.ConversationResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.JumbleSentenceResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.PhrasesResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.PingIpResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.QuestionAnswerResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.ScrabbleGameDataResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.TranslateWordsResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.response.VocabulariesResponseHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.JumbleSentenceResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.PhrasesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswerResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ScrabbleGameResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabulariesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalContext;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TaskHandler {
    /**
     * Created by getInstance on its first call and reused by every later call.
     */
    private static TaskHandler mInstance;

    /**
     * Read by requestUrl when it builds each RecyclerView request; starts false and is switched to
     * true by the first API method that runs.
     */
    private boolean doIncludeHeaders = false;

    public static TaskHandler getInstance() {
        if (mInstance == null) {
            mInstance = new TaskHandler();
        }
        return mInstance;
    }

    /**
     * Raw JSON callback implemented by the per-endpoint response handlers, which turn JSON into
     * the typed result for a ResponseHandler<T>.
     */
    public interface JsonResponseHandler {
        void onResponse(JSONObject response);

        void onError(String errorMsg);
    }

    /**
     * Typed callback supplied by callers; the endpoint handler built in each method receives it
     * and delivers either the parsed model or an error message.
     */
    public interface ResponseHandler<T> {
        void onResponse(T response);

        void onError(String errorMsg);
    }

    public void pingIp(Context context, boolean showDialog, ResponseHandler<JSONObject> handler) {
        // Uses a full external URL rather than the API base, and unlike the other methods leaves
        // doIncludeHeaders unchanged.
        String url = "https://geolocation-db.com/json/";
        JsonResponseHandler jsonResponseHandler = new PingIpResponseHandler(handler);
        // When showDialog is false a null text is passed, and requestUrl then creates no dialog.
        beforeRequestUrl(context, Request.Method.GET, url, "tag_ping_ip",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void translateWords(Context context, boolean showDialog, String text, String langFrom, String langTo,
                               ResponseHandler<TranslateWordsResponse> handler) {
        doIncludeHeaders = true;
        // Only text is URL-encoded, while langFrom and langTo are inserted raw; for example "how
        // are you", "en", "hi" gives ...?text=how+are+you&lang_from=en&lang_to=hi.
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.TRANSLATE_WORDS_NODE)
                + "?text=" + encodeString(text)
                + "&lang_from=" + langFrom + "&lang_to=" + langTo;
        JsonResponseHandler jsonResponseHandler = new TranslateWordsResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_translate_words",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void phrases(Context context, boolean showDialog, String phrase, String langFrom, String langTo,
                               ResponseHandler<PhrasesResponse> handler) {
        doIncludeHeaders = true;
        // This endpoint names its language parameters from_lang and to_lang, not lang_from and
        // lang_to, and encodes only the phrase.
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.PHRASES_NODE)
                + "?from_lang=" + langFrom
                + "&to_lang=" + langTo
                + "&phrase=" + encodeString(phrase);
        JsonResponseHandler jsonResponseHandler = new PhrasesResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_phrases",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void getVocabularies(Context context, boolean showDialog, ResponseHandler<VocabulariesResponse> handler) {
        doIncludeHeaders = true;
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.VOCABULARIES_NODE);
        JsonResponseHandler jsonResponseHandler = new VocabulariesResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_vocabularies",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void getConversations(Context context, boolean showDialog, ResponseHandler<ConversationResponse> handler) {
        doIncludeHeaders = true;
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.CONVERSATIONS_NODE);
        JsonResponseHandler jsonResponseHandler = new ConversationResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_conversations",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void getScrabbleGameData(Context context, boolean showDialog, ResponseHandler<ScrabbleGameResponse> handler) {
        doIncludeHeaders = true;
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.SCRABBLE_GAME_DATA_NODE);
        JsonResponseHandler jsonResponseHandler = new ScrabbleGameDataResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_scrabble_game_data",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void getJumbleSentences(Context context, boolean showDialog, ResponseHandler<JumbleSentenceResponse> handler) {
        doIncludeHeaders = true;
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.JUMBLE_SENTENCES_NODE);
        JsonResponseHandler jsonResponseHandler = new JumbleSentenceResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_jumble_sentences",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void getQuestionAnswersByType(Context context, boolean showDialog, String type, ResponseHandler<QuestionAnswerResponse> handler) {
        doIncludeHeaders = true;
        // The type value is appended without encoding, so it must already be URL-safe.
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.QUESTION_ANSWERS_NODE) + "?type=" + type;
        JsonResponseHandler jsonResponseHandler = new QuestionAnswerResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_question_answers",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    public void getCommonPhrases(Context context, boolean showDialog, String langFrom, String langTo, ResponseHandler<CommonPhrasesResponse> handler) {
        doIncludeHeaders = true;
        // Both language codes are appended without encoding.
        String url = GlobalReferenceEngine.prependAPIBaseUrl(GlobalReferenceEngine.COMMON_PHRASES_NODE) + "?lang_from=" + langFrom + "&lang_to=" + langTo;
        JsonResponseHandler jsonResponseHandler = new CommonPhrasesResponseHandler(handler);
        beforeRequestUrl(context, Request.Method.GET, url, "tag_common_phrases",
                showDialog ? context.getString(R.string.loading) : null, jsonResponseHandler);
    }

    /**
     * This overload always passes empty text, so requestUrl never shows a dialog for calls made
     * through it.
     */
    private void beforeRequestUrl(Context context, int requestMethod, String url, String tag, JsonResponseHandler jsonResponseHandler) {
        Map<String, Object> params = new HashMap<>();
        String loadingDialogueText = "";
        requestUrl(context, requestMethod, url, tag, params, loadingDialogueText, jsonResponseHandler);
    }

    private void beforeRequestUrl(Context context, int requestMethod, String url, String tag, String loadingDialogueText,
                                  JsonResponseHandler jsonResponseHandler) {
        // Every request gets an empty parameter map; all data travels in the URL query string.
        Map<String, Object> params = new HashMap<>();
        requestUrl(context, requestMethod, url, tag, params, loadingDialogueText, jsonResponseHandler);
    }

    private void requestUrl(Context context, int requestMethod, String url, String tag, Map<String, Object> params,
                            String loadingDialogueText, JsonResponseHandler jsonResponseHandler) {
        boolean showDialog = false;
        ProgressDialog dialog = null;
        // A dialog is created only when the text is non-empty and Utils.isActivityAlive returns
        // true. Otherwise RequestLoader receives showDialog false and a null dialog.
        if (!Utils.isNullOrEmpty(loadingDialogueText) && Utils.isActivityAlive(context)) {
            showDialog = true;
            dialog = createProgressDialog(context, loadingDialogueText);
        }

        // A null context falls back to GlobalContext's context; doIncludeHeaders is read at this
        // moment, so it carries whatever the most recent API method set.
        new RequestLoader(
                this,
                requestMethod,
                params,
                url,
                showDialog,
                context == null ? GlobalContext.getInstance().getContext() : context,
                dialog,
                jsonResponseHandler,
                tag,
                doIncludeHeaders
        ).request();
    }

    public String encodeString(String query) {
        // A null query returns "", which leaves an empty parameter such as ?text=&lang_from=en in
        // the URL.
        String queryString = "";
        if (query == null)
            return queryString;

        // Java requires every platform to support UTF-8, so the catch branch is reached only in an
        // unusual runtime; in that case the exception is recorded and "" is returned.
        try {
            queryString = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            FirebaseCrashlytics.getInstance().recordException(uee);
        }
        return queryString;
    }

    private ProgressDialog createProgressDialog(Context context, String dialogMessage) {
        // The dialog is shown at once and cannot be closed by back or an outside tap; code must
        // call cancelProgressDialog to close it.
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(dialogMessage);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        return dialog;
    }

    public void cancelProgressDialog(ProgressDialog progressDialog) {
        try {
            // A null or already hidden dialog is ignored, and any exception thrown while closing
            // it is recorded to Crashlytics instead of thrown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


}
