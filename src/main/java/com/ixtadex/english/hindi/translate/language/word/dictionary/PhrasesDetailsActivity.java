/*
 * Shows the phrase topics of one common-phrases category as swipeable tabs, one fragment per
 * topic. The category and a dataFlow flag arrive through the intent; a dataFlow that is set and
 * not "direct" switches both the title and the tab labels to translated names. A missing or empty
 * category shows an error and finishes, and the rest of onCreate then skips building tabs. Ad
 * setup counts each visit, loads an interstitial on even visits, and on back shows one on visits
 * divisible by three.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.TabPagerAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.fragments.PhrasesTopicFragment;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesCategory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesTopic;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class PhrasesDetailsActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CommonPhrasesCategory category;
    /**
     * Chooses the title and tab labels, and is also passed to every topic fragment.
     */
    private String dataFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_phrases_details);
        category = (CommonPhrasesCategory) getIntent().getSerializableExtra("INSTANCE");
        dataFlow = getIntent().getStringExtra("dataFlow");
        // A null topic list is treated the same as an empty one.
        if (category == null || category.getTopics() == null || category.getTopics().isEmpty()) {
            ToastHelper.showToast(this, getString(R.string.error_message), true);
            // finish() does not end onCreate, and the code below still runs. That is why the title
            // and tab setup re-check category.
            finish();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        if (category != null) {
            // Example: a dataFlow of "translated" shows the translated name, while null, empty or
            // "direct" in any case shows the plain name.
            if (!Utils.isNullOrEmpty(dataFlow) && !dataFlow.equalsIgnoreCase("direct")) {
                textView.setText(category.getTranslated());
            } else {
                textView.setText(category.getName());
            }
        } else {
            textView.setText(R.string.activity_phrases);
        }

        /*
         * logic - AD Requirements
         * */
        BaseApplication.COMMON_PHRASES_DETAILS_SCREEN_VIEW_COUNTER++;
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/0000000000");
        if (BaseApplication.COMMON_PHRASES_DETAILS_SCREEN_VIEW_COUNTER % 2 == 0) {
            loadInterstitialAd("ca-app-pub-0000000000000000/1111111111");
        }

        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);
        // Keeps the tab indicator following swipes; it is registered before the adapter is
        // attached.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        prepareTabsContent();
    }

    private void prepareTabsContent() {
        // For the same invalid category that made onCreate finish, returns without setting an
        // adapter and leaves the pager empty.
        if (category == null || category.getTopics() == null || category.getTopics().isEmpty()) return;
        TabPagerAdapter tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        for (CommonPhrasesTopic item : category.getTopics()) {
            PhrasesTopicFragment fragment = PhrasesTopicFragment.newInstance(item, dataFlow);
            if (!Utils.isNullOrEmpty(dataFlow) && !dataFlow.equalsIgnoreCase("direct")) {
                tabAdapter.addFragment(fragment, item.getTranslated());
            } else {
                tabAdapter.addFragment(fragment, item.getName());
            }
        }
        // The offscreen limit equals the topic count, so each topic page stays alive once created
        // and swiping back does not rebuild it.
        viewPager.setOffscreenPageLimit(category.getTopics().size());
        viewPager.setAdapter(tabAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        Utils.apply(this, tabLayout);
    }

    /**
     * Called when the user taps the Back button
     */
    public void onBackPressed() {
        InterstitialAd interstitialAd = getInterstitialAd();
        // Shows the ad only when one has loaded and the visit count is a multiple of 3; otherwise
        // back closes the screen.
        if (interstitialAd != null && BaseApplication.COMMON_PHRASES_DETAILS_SCREEN_VIEW_COUNTER % 3 == 0) {
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar up arrow goes through the back logic; every item is reported as handled.
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }


}
