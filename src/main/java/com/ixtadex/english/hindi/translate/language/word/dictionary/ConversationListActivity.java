/*
 * Shows a list of conversations and opens a dialog for the one the user taps. With no network it
 * goes straight to the empty view. Otherwise it reuses a cached response from PreferencesHelper
 * when a fetch time is recorded and Utils.isHoursDiff(time, 96) holds, and in any other case asks
 * TaskHandler for fresh data and caches it. Every path ends in handleResponse, which switches
 * between the list and the empty layout. A screen-view counter in BaseApplication and the AD_SHOWN
 * intent flag decide when an interstitial ad is loaded and shown.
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
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.ConversationListAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ConversationListActivity extends BaseActivity implements IRecyclerViewClickListener {

    private View emptyLayout;
    /**
     * Set from the AD_SHOWN intent extra; it widens the loading rule in onCreate and stops the
     * interstitial in onBackPressed.
     */
    private boolean adShown;
    /**
     * Filled only by addAll from a status-200 response and never cleared; handleResponse and
     * onItemSelected read it.
     */
    private List<ConversationDataResponse> conversationList;
    private RecyclerView recyclerViewList;
    private ConversationListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_conversation_list);
        // The counter is raised before the ad check below reads it, so the check sees this visit's
        // count.
        ++BaseApplication.CONVERSATION_LIST_SCREEN_VIEW_COUNTER;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/0000000000");
        // Loads an interstitial on the first view, on every even view, or whenever AD_SHOWN is
        // absent or false; with adShown true, counts 1, 2 and 4 load an ad but 3 and 5 do not.
        if (BaseApplication.CONVERSATION_LIST_SCREEN_VIEW_COUNTER == 1 || BaseApplication.CONVERSATION_LIST_SCREEN_VIEW_COUNTER % 2 == 0 || !adShown) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }
        emptyLayout = findViewById(R.id.emptyLayout);
        conversationList = new ArrayList<>();
        recyclerViewList = findViewById(R.id.recyclerViewList);
        // The activity itself is the click listener, so row taps reach onItemSelected with their
        // position.
        adapter = new ConversationListAdapter(this, this);
        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setAdapter(adapter);
        // Runs after the views and adapter are set up, because handleResponse uses
        // recyclerViewList, emptyLayout and adapter.
        managePageElements();
    }

    private void managePageElements() {
        // Offline, the list is still empty, so handleResponse shows the empty layout; the cache is
        // not consulted in this case.
        if (!Utils.isNetworkConnected(this)) {
            handleResponse();
            return;
        }
        long lastFetchTime = PreferencesHelper.getConversationListLastFetchTime();
        // A zero time means no fetch was recorded. The cached copy is used only when it has status
        // 200; otherwise control falls through to a network fetch.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 96)) {
            ConversationResponse response = PreferencesHelper.getConversationListResponse();
            if (response != null && response.getStatusCode() == 200) {
                conversationList.addAll(response.getData());
                handleResponse();
                return;
            }
        }
        fetchServerData();
    }

    private void fetchServerData() {
        TaskHandler.getInstance().getConversations(this, true, new TaskHandler.ResponseHandler<ConversationResponse>() {
            // A failed fetch leaves the list empty, so the empty layout is shown.
            @Override
            public void onError(String error) {
                handleResponse();
            }

            @Override
            public void onResponse(ConversationResponse response) {
                // Time and response are stored before the status check, so a non-200 response is
                // cached too; managePageElements skips such a cache and fetches again.
                PreferencesHelper.setConversationListLastFetchTime(System.currentTimeMillis());
                PreferencesHelper.setConversationListResponse(response);
                if (response.getStatusCode() == 200) {
                    conversationList.addAll(response.getData());
                    handleResponse();
                } else {
                    handleResponse();
                }
            }
        });
    }

    /**
     * Shows the empty layout when there are no items, otherwise reveals the list and hands the
     * current items to the adapter.
     */
    private void handleResponse() {
        if (conversationList == null || conversationList.isEmpty()) {
            recyclerViewList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        recyclerViewList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        adapter.updateListData(conversationList);
    }

    @Override
    public void onItemSelected(int position) {
        // Rejects positions outside the current list; every failure path shows the same generic
        // toast.
        if (conversationList == null || conversationList.isEmpty() || position < 0 || position >= conversationList.size()) {
            ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
            return;
        }

        try {
            ConversationDataResponse data = conversationList.get(position);
            if (data == null) {
                ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
                return;
            }

            DialogHelper.startConversationDialog(this, data);
        } catch (Exception e) {
            // Any exception while opening the dialog is sent to Crashlytics instead of crashing
            // the screen.
            FirebaseCrashlytics.getInstance().recordException(e);
            ToastHelper.showToast(this, getString(R.string.something_went_wrong), true);
        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown only when AD_SHOWN was not set, getInterstitialAd returns an
        // ad, and the view count is 1 or even; showing it returns without finishing, otherwise the
        // screen closes normally.
        if (!adShown) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                if (BaseApplication.CONVERSATION_LIST_SCREEN_VIEW_COUNTER == 1 || BaseApplication.CONVERSATION_LIST_SCREEN_VIEW_COUNTER % 2 == 0) {
                    interstitialAd.show(this);
                    return;
                }
            }
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow goes through the same back handling, so it can show the ad too;
        // every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
