/*
 * Lists vocabulary entries in a RecyclerView and opens VocabularyDetailActivity for a tapped
 * entry. Data comes from a response saved in preferences when the last fetch time passes
 * Utils.isHoursDiff with 96 hours, and otherwise from the server through TaskHandler. With no
 * network nothing is loaded and the empty layout shows. Every path ends in handleResponse, which
 * switches between the list and the empty layout. Interstitial loading and showing on back press
 * follow a shared view counter in BaseApplication.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.VocabularyAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabulariesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Vocabulary;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class VocabularyActivity extends BaseActivity implements IRecyclerViewClickListener {

    private VocabularyAdapter adapter;
    private RecyclerView recyclerViewVocabularyList;
    private List<Vocabulary> vocabularyList;
    private View emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView title = mToolbar.findViewById(R.id.action_bar_title);
        title.setText(R.string.activity_vocabulary);

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
        // Loads an interstitial when the shared counter is 1 or even, for example at 1, 2, 4 and
        // 6, but not at 3 or 5.
        if (BaseApplication.VOCABULARY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.VOCABULARY_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
        }

        emptyLayout = findViewById(R.id.emptyLayout);

        // The list starts empty and is only ever appended to, so handleResponse shows the empty
        // layout until some source adds entries.
        vocabularyList = new ArrayList<>();
        recyclerViewVocabularyList = findViewById(R.id.recyclerViewVocabularyList);
        adapter = new VocabularyAdapter(this, this);
        recyclerViewVocabularyList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVocabularyList.setAdapter(adapter);

        managePageElements();
    }

    private void managePageElements() {
        // Offline, the saved response is not consulted. The list is still empty, so only the empty
        // layout shows.
        if (!Utils.isNetworkConnected(this)) {
            handleResponse();
            return;
        }
        long lastFetchTime = PreferencesHelper.getVocabularyLastFetchTime();
        // A time of zero means no fetch has been stored. The saved response is used only when
        // isHoursDiff returns true for 96 hours and the response's status is 200; otherwise the
        // server is asked.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 96)) {
            VocabulariesResponse savedResponse = PreferencesHelper.getVocabularyResponse();
            if (savedResponse != null && savedResponse.getStatusCode() == 200) {
                vocabularyList.addAll(savedResponse.getData());
                handleResponse();
                return;
            }
        }
        fetchServerData();
    }

    private void fetchServerData() {
        TaskHandler.ResponseHandler<VocabulariesResponse> responseHandler = new TaskHandler.ResponseHandler<VocabulariesResponse>() {
            @Override
            public void onError(String errorMessage) {
                // On error the list keeps whatever it held, which on this path is nothing, so the
                // empty layout shows.
                handleResponse();
            }

            @Override
            public void onResponse(VocabulariesResponse model) {
                // The time and response are saved before the status check, so a non-200 reply is
                // cached too with a fresh time. The cache check in managePageElements then skips
                // it because it requires status 200.
                PreferencesHelper.setVocabularyLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setVocabularyResponse(model);
                if (model.getStatusCode() == 200) {
                    vocabularyList.addAll(model.getData());
                    handleResponse();
                } else {
                    handleResponse();
                }
            }
        };
        TaskHandler.getInstance().getVocabularies(this, true, responseHandler);
    }

    private void handleResponse() {
        if (vocabularyList == null || vocabularyList.isEmpty()) {
            recyclerViewVocabularyList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerViewVocabularyList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            // Passes the same list object that the activity keeps appending to.
            adapter.updateListData(vocabularyList);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Rejects taps outside the current list with a toast instead of an exception. For example,
        // position 5 is rejected when only 3 entries are loaded.
        if (vocabularyList == null || vocabularyList.isEmpty() || position < 0 || position >= vocabularyList.size()) {
            ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
            return;
        }
        try {
            Vocabulary model = vocabularyList.get(position);
            if (model == null) {
                ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
                return;
            }
            // The Vocabulary goes as an intent extra, so it must be Serializable or Parcelable for
            // putExtra to accept it.
            startActivity(new Intent(this, VocabularyDetailActivity.class).putExtra("VOCABULARY", model));
        } catch (Exception e) {
            // Any failure while building or starting the intent is recorded to Crashlytics and
            // shown with the same toast.
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null) {
            // Uses the same counter rule as the load in onCreate. If the ad is shown, this method
            // neither calls super nor finishes.
            if (BaseApplication.VOCABULARY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.VOCABULARY_SCREEN_VIEW_COUNTER % 2 == 0) {
                interstitialAd.show(this);
            } else {
                super.onBackPressed();
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Items other than home still go to the base class, but this method reports every item as
        // handled.
        super.onOptionsItemSelected(item);
        return true;
    }
}
