/*
 * Shows practice sentences as question-and-answer items, loaded with type "sentence" from the
 * cache or from the server. onCreate builds the empty list and the adapter, managePageElements
 * chooses between the cached response and fetchServerData, and each path through it and the fetch
 * callbacks ends in handleResponse, which shows either the list or the empty layout. An
 * interstitial is loaded, and later shown on leaving, only when the shared
 * PRACTICE_SENTENCE_SCREEN_VIEW_COUNTER is 1 or even.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.QuestionAnswerListAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswerResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PracticeSentenceActivity extends BaseActivity {
    private RecyclerView recyclerViewList;
    private View emptyLayout;
    private QuestionAnswerListAdapter adapter;
    private List<QuestionAnswer> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_sentence);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.activity_practice_sentence);

        Constants.initializeBottomAdUnit(PracticeSentenceActivity.this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/1111111111");
        // For counter values 1, 2, 3 and 4 the ad is loaded for 1, 2 and 4 and skipped for 3;
        // onBackPressed tests the same condition, so the two checks must change together.
        if ((BaseApplication.PRACTICE_SENTENCE_SCREEN_VIEW_COUNTER == 1 || BaseApplication.PRACTICE_SENTENCE_SCREEN_VIEW_COUNTER % 2 == 0)) {
            loadInterstitialAd("ca-app-pub-0000000000000000/2222222222");
        }

        emptyLayout = findViewById(R.id.emptyLayout);

        list = new ArrayList<>();
        recyclerViewList = findViewById(R.id.recyclerViewList);
        adapter = new QuestionAnswerListAdapter(this);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setAdapter(adapter);
        managePageElements();
    }

    private void managePageElements() {
        // Offline, the list stays empty and handleResponse shows the empty layout.
        if (!Utils.isNetworkConnected(this)) {
            handleResponse();
            return;
        }

        // Try the cached response before fetching again
        long lastFetchTime = PreferencesHelper.getPracticeSentenceLastFetchTime();
        // A zero time means no fetch was ever saved. The saved response is used when
        // Utils.isHoursDiff(lastFetchTime, 96) holds and the response has status 200; otherwise
        // the server is asked.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 96)) {
            QuestionAnswerResponse response = PreferencesHelper.getPracticeSentenceResponse();
            if (response != null && response.getStatusCode() == 200) {
                list.addAll(response.getData());
                handleResponse();
                return;
            }
        }
        fetchServerData();
    }

    private void fetchServerData() {
        //Fetch Server Response
        TaskHandler.getInstance().getQuestionAnswersByType(this, true, "sentence",
                new TaskHandler.ResponseHandler<QuestionAnswerResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        handleResponse();
                    }

                    @Override
                    public void onResponse(QuestionAnswerResponse response) {
                        // Saved before the status check, so a non-200 reply is stored too; the
                        // cache check above passes over it because it requires status 200.
                        PreferencesHelper.setPracticeSentenceLastFetchTime(System.currentTimeMillis());
                        PreferencesHelper.setPracticeSentenceResponse(response);
                        if (response.getStatusCode() == 200) {
                            // Items are appended, not replaced; the list is created empty in
                            // onCreate, and only one load runs per screen, so nothing is doubled.
                            list.addAll(response.getData());
                            handleResponse();
                        } else {
                            handleResponse();
                        }
                    }
                });
    }

    /**
     * Visibility depends only on the list, so an error reply and an empty reply look the same.
     */
    private void handleResponse() {
        if (list == null || list.isEmpty()) {
            recyclerViewList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerViewList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.updateListData(list);
        }
    }

    @Override
    public void onBackPressed() {
        // The ad is shown only when one is loaded and the counter condition from onCreate still
        // holds; this press then returns without finishing the activity.
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null && (BaseApplication.PRACTICE_SENTENCE_SCREEN_VIEW_COUNTER == 1 || BaseApplication.PRACTICE_SENTENCE_SCREEN_VIEW_COUNTER % 2 == 0)) {
            interstitialAd.show(PracticeSentenceActivity.this);
            return;
        }

        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up goes through onBackPressed to meet the same ad gate; true is returned for every item.
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
