/*
 * Lazily builds a single Volley queue held in a static field and hands out that same instance to
 * every caller.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app, built from the application context.
 */
public class CustomRequestQueue {

    private static CustomRequestQueue mInstance;
    private final RequestQueue mRequestQueue;

    private CustomRequestQueue(Context context) {
        // The application context lets the queue live in a static field without keeping an
        // activity alive.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * Synchronized so that two first calls on different threads cannot build two queues; context
     * is used only on the first call.
     */
    public static synchronized CustomRequestQueue getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CustomRequestQueue(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // The tag replaces any tag already set on the request.
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
