/*
 * Shows the word entries of one vocabulary set handed over in the launching intent. onCreate sets
 * up the toolbar, reads the serialized "VOCABULARY" extra and titles the bar with its English
 * title or a fixed fallback string. It then mounts a bottom banner, wires a vertical list to a
 * VocabularyDetailAdapter and finally calls handleResponse, which chooses between showing the list
 * and showing the empty-state view.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.VocabularyDetailAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Vocabulary;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabularyData;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class VocabularyDetailActivity extends BaseActivity {

    private List<VocabularyData> vocabularyList;

    private View emptyLayout;
    private RecyclerView recyclerViewVocabularyList;
    private VocabularyDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vocabulary_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        // A missing extra leaves vocabulary null, and both the title and the list then fall back,
        // so the screen still opens with the fallback title and the empty-state view.
        Vocabulary vocabulary = (Vocabulary) getIntent().getSerializableExtra("VOCABULARY");
        if (vocabulary != null) {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(vocabulary.getTitleEnglish());
        } else {
            ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(R.string.activity_vocabulary);
        }

        //bottom ad unit
        Constants.initializeBottomAdUnit(this,
                R.id.fragment_container,
                Constants.ADAPTIVE_BANNER,
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        emptyLayout = findViewById(R.id.emptyLayout);

        if (vocabulary != null) {
            // The list is stored as returned and may itself be null; handleResponse checks for
            // that, so no guard is needed here.
            vocabularyList = vocabulary.getVocabularyDataList();
        } else {
            vocabularyList = new ArrayList<>();
        }
        recyclerViewVocabularyList = findViewById(R.id.recyclerViewVocabularyList);
        adapter = new VocabularyDetailAdapter(this);
        recyclerViewVocabularyList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewVocabularyList.setAdapter(adapter);

        // Must run after the adapter and both views are assigned, since handleResponse uses all
        // three.
        handleResponse();
    }

    /**
     * Null and empty lists are handled alike: the list is hidden, the empty layout is shown, and
     * the adapter is never handed data.
     */
    private void handleResponse() {
        if (vocabularyList != null && !vocabularyList.isEmpty()) {
            recyclerViewVocabularyList.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            adapter.updateListData(vocabularyList);
        } else {
            recyclerViewVocabularyList.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        // Returns true for every item, including those passed to super, so any selection is
        // reported as handled here.
        return true;
    }
}
