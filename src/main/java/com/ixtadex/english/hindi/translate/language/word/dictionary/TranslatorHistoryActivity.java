/*
 * Shows the translation history read through TranslateWordsHistoryTableAdapter as a vertical list,
 * or an empty-state panel whose button closes the screen. A banner sits at the bottom. A shared
 * view counter in BaseApplication decides on which visits an interstitial is loaded in onCreate
 * and shown on back press, and both places use the same rule.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.TranslatorHistoryListAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.TranslateWordsHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.TranslateWordsHistory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class TranslatorHistoryActivity extends BaseActivity {

    private RecyclerView recyclerViewList;
    private TranslatorHistoryListAdapter adapter;
    List<TranslateWordsHistory> historyList = new ArrayList<>();
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator_history);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView title = mToolbar.findViewById(R.id.action_bar_title);
        title.setText(getString(R.string.activity_translator_history));

        // Incremented before the ad check below, so the first visit sees the value 1.
        BaseApplication.TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER = BaseApplication.TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER + 1;

        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID");
        // Loads an interstitial on the 1st visit and on every multiple of 3. For example, counts
        // 1, 3, 6 and 9 load one, while counts 2, 4 and 5 load none.
        if (BaseApplication.TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER % 3 == 0) {
            loadInterstitialAd("ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID");
        }

        // History is read before the views are bound. updateUI, which uses the result, runs only
        // after the adapter is set.
        fetchHistory();

        errorContainer = findViewById(R.id.errorContainer);
        errorImage = findViewById(R.id.errorImageView);
        txvTitle = findViewById(R.id.titleTextView);
        txvSubTitle = findViewById(R.id.subtitleTextView);
        btnAction = findViewById(R.id.actionButton);
        recyclerViewList = findViewById(R.id.recyclerViewList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewList.setLayoutManager(layoutManager);
        adapter = new TranslatorHistoryListAdapter(this);
        // Stable ids let RecyclerView keep item views across updates, which requires the adapter's
        // getItemId to give each item a distinct id.
        adapter.setHasStableIds(true);
        recyclerViewList.setAdapter(adapter);

        updateUI();
    }

    private void fetchHistory() {
        TranslateWordsHistoryTableAdapter historyTable = new TranslateWordsHistoryTableAdapter(this);
        // The result may be null, and updateUI treats null the same as an empty list.
        historyList = historyTable.getTranslateWordsHistoryList(true);
    }

    private void updateUI() {
        if (historyList == null || historyList.isEmpty()) {
            errorContainer.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);

            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(getString(R.string.oops));
            txvSubTitle.setText(getString(R.string.no_translate_history));
            btnAction.setText(getString(R.string.txt_btn_translate));
            btnAction.setVisibility(View.VISIBLE);
            // With no history, the action button simply closes this screen and returns to the
            // previous one.
            btnAction.setOnClickListener(view -> finish());
        } else {
            errorContainer.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            adapter.updateListData(historyList);
        }
    }

    @Override
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null) {
            // Uses the same visit rule as the load in onCreate. When the ad is shown, this method
            // neither calls super nor finishes.
            if (BaseApplication.TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER == 1 || BaseApplication.TRANSLATOR_HISTORY_SCREEN_VIEW_COUNTER % 3 == 0) {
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
        // Other items still reach the base class, but this method returns true for every item
        // whatever the base class returns.
        super.onOptionsItemSelected(item);
        return true;
    }

}
