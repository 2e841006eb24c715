/*
 * Shows the activity_interstitial_ad_exit layout for about 1.5 seconds, then finishes itself.
 * onCreate restarts loader id 1 and forces it to run. The loader sleeps on a background thread and
 * returns null, and onLoadFinished closes the activity. The base context is wrapped by ViewPump,
 * so its inflation interceptors apply to the layout.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class InterstitialAdExitActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interstitial_ad_exit);

        LoaderManager loaderManager = LoaderManager.getInstance(this);
        // restartLoader drops any earlier loader with this id; forceLoad is needed because an
        // AsyncTaskLoader does not start loading on its own.
        loaderManager.restartLoader(1, null, callback).forceLoad();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Field initializers run before onCreate, so callback is already set when the loader is
     * restarted.
     */
    LoaderManager.LoaderCallbacks<Object> callback = new Callback();

    class Callback implements LoaderManager.LoaderCallbacks<Object> {

        @Override
        public Loader<Object> onCreateLoader(int id, Bundle args) {
            Loader<Object> loader = new CustomAsyncTaskLoader(InterstitialAdExitActivity.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The result is ignored; arriving here only means the wait is over.
            finish();
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }


    // Waits briefly in the background before the activity closes itself
    static class CustomAsyncTaskLoader extends AsyncTaskLoader<Object> {

        CustomAsyncTaskLoader(Context context) {
            super(context);
        }

        @Override
        public Object loadInBackground() {
            try {
                // Sleeps 1.5 seconds on the loader's worker thread, keeping the main thread free;
                // an interrupt ends the wait early and is reported.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return null;
        }
    }
}
