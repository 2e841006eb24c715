/*
 * Shows practice words as question-and-answer items, loaded with type "word" from the cache or
 * from the server. onCreate builds the empty list and the adapter, managePageElements picks
 * between the cached response and fetchServerData, and each path through it and the fetch
 * callbacks ends in handleResponse, which shows either the list or the empty layout. An
 * interstitial is loaded, and later shown on leaving, only when the shared
 * PRACTICE_WORD_SCREEN_VIEW_COUNTER is 1 or even.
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

public class PracticeWordActivity extends BaseActivity {
    private QuestionAnswerListAdapter adapter;
    private View emptyLayout;
    private RecyclerView recyclerViewList;
    private List<QuestionAnswer> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_word);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.activity_practice_word);

        Constants.initializeBottomAdUnit(PracticeWordActivity.this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/1111111111");
        // With counter values 1, 2, 3 and 4, the ad is loaded for 1, 2 and 4 but not for 3;
        // onBackPressed repeats this condition, so both checks must be kept in step.
        if ((BaseApplication.PRACTICE_WORD_SCREEN_VIEW_COUNTER == 1 || BaseApplication.PRACTICE_WORD_SCREEN_VIEW_COUNTER % 2 == 0)) {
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
        // Without a connection nothing is loaded, so handleResponse finds the list empty and shows
        // the empty layout.
        if (!Utils.isNetworkConnected(this)) {
            handleResponse();
            return;
        }

        // Try the cached response before fetching again
        long lastFetchTime = PreferencesHelper.getPracticeWordsLastFetchTime();
        // A zero time means no fetch was ever stored. The stored response is reused when
        // Utils.isHoursDiff(lastFetchTime, 96) holds and its status is 200; otherwise the server
        // is queried.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 96)) {
            QuestionAnswerResponse response = PreferencesHelper.getPracticeWordsResponse();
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
        TaskHandler.getInstance().getQuestionAnswersByType(this, true, "word",
                new TaskHandler.ResponseHandler<QuestionAnswerResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        handleResponse();
                    }

                    @Override
                    public void onResponse(QuestionAnswerResponse response) {
                        // Stored before the status is checked, so a non-200 reply is kept as well;
                        // the cache check above skips it because it requires status 200.
                        PreferencesHelper.setPracticeWordsLastFetchTime(System.currentTimeMillis());
                        PreferencesHelper.setPracticeWordsResponse(response);
                        if (response.getStatusCode() == 200) {
                            // Appends rather than replaces; the list starts empty in onCreate, and
                            // only one load runs per screen, so no items repeat.
                            list.addAll(response.getData());
                            handleResponse();
                        } else {
                            handleResponse();
                        }
                    }
                });
    }

    /**
     * Visibility follows only from the list contents, so a failed reply and an empty one show the
     * same empty layout.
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
        InterstitialAd interstitialAd = getInterstitialAd();
        // Shows the ad only when one is loaded and the counter rule from onCreate holds; the press
        // then returns without finishing the activity.
        if (interstitialAd != null && (BaseApplication.PRACTICE_WORD_SCREEN_VIEW_COUNTER == 1 || BaseApplication.PRACTICE_WORD_SCREEN_VIEW_COUNTER % 2 == 0)) {
            interstitialAd.show(PracticeWordActivity.this);
            return;
        }

        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is routed through onBackPressed so it passes the same ad check; true is returned for
        // every item.
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
