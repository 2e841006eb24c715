/*
 * Shows the common-phrase categories for a from/to language pair and opens a category's details
 * when one is tapped. The pair is kept in PreferencesHelper as a name plus an index into
 * languageArr, and defaults to English and Hindi. onCreate reads the pair, then managePageElements
 * either reuses the cached response or calls fetchServerData, and each path ends in
 * handleResponse, which shows the list or the error view. A pick made in LanguageListActivity
 * comes back through onActivityResult, which saves it and fetches again. dataFlow is shared by the
 * swap button, the adapter and the details screen, and adShown decides whether an interstitial is
 * loaded and shown on leaving.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.CommonPhrasesListAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.handlers.TaskHandler;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesCategory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PhrasesListActivity extends BaseActivity implements IRecyclerViewClickListener {
    /**
     * Request code used by both language pickers; onActivityResult tells a from pick from a to
     * pick by the returned LANGUAGE_SELECTION extra, not by this code.
     */
    int LAN_REQUEST_CODE = 35;
    private View errorContainer;
    private Button btnAction;
    private ImageView errorImage;
    private TextView txvTitle, txvSubTitle;
    private RecyclerView recyclerViewList;
    private CommonPhrasesListAdapter adapter;
    private List<CommonPhrasesCategory> commonPhrasesList;
    private int fromSelectedLanguageIndex, toSelectedLanguageIndex;
    private TextView txvLangFrom, txvLangTo;
    /**
     * Holds either "direct" or "reverse"; the swap button flips it, a language pick resets it to
     * "direct", and it is passed to the adapter and to PhrasesDetailsActivity.
     */
    private String dataFlow = "direct";
    /**
     * Saved indices and indices returned by the picker are looked up in this array, so reordering
     * entries changes which code an already saved index maps to; the defaults found below are "en"
     * at index 19 and "hi" at index 35.
     */
    String[] languageArr = new String[]{"af", "sq", "am", "ar", "hy", "az", "eu", "be", "bn", "bs", "bg", "ca", "ceb",
            "zh", "co", "hr", "cs", "da", "nl", "en", "eo", "et", "fil", "fi", "fr", "fy", "gl", "ka", "de", "el", "gu",
            "ht", "ha", "haw", "he", "hi", "hmn", "hu", "is", "ig", "id", "ga", "it", "ja", "jv", "kn", "kk", "km", "ko",
            "la", "ku", "ky", "lo", "lv", "lt", "lb", "mk", "mg", "ms", "ml", "mt", "mi", "mr", "mn", "my", "ne", "no", "ps",
            "fa", "pl", "pt", "pa", "ro", "ru", "gd", "sr", "sn", "sd", "sk", "sl", "es", "su", "sw", "sv", "tg", "ta", "te", "th", "tr",
            "uk", "ur", "uz", "vi", "cy", "xh", "yi", "yo", "zu"};
    /**
     * True when the starting intent says an ad was already shown; then no interstitial is loaded,
     * and back leaves at once.
     */
    private boolean adShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_phrases);

        adShown = getIntent().getBooleanExtra("AD_SHOWN", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView textView = toolbar.findViewById(R.id.action_bar_title);
        textView.setText(R.string.activity_phrases);

        // Counts openings of this screen in a static counter that outlives the activity.
        BaseApplication.COMMON_PHRASES_SCREEN_VIEW_COUNTER++;

        Constants.initializeBottomAdUnit(PhrasesListActivity.this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "ca-app-pub-0000000000000000/1111111111");

        if (!adShown) {
            loadInterstitialAd("ca-app-pub-0000000000000000/2222222222");
        }

        this.errorContainer = findViewById(R.id.errorContainer);
        this.errorImage = findViewById(R.id.errorImageView);
        this.txvTitle = findViewById(R.id.titleTextView);
        this.txvSubTitle = findViewById(R.id.subtitleTextView);
        this.btnAction = findViewById(R.id.actionButton);
        recyclerViewList = findViewById(R.id.recyclerViewList);
        txvLangFrom = findViewById(R.id.txvLangFrom);
        txvLangTo = findViewById(R.id.txvLangTo);

        // A non-empty saved name means a pick was saved earlier, so the saved index is used along
        // with it; otherwise the loop finds "en" and shows the English label without saving
        // anything.
        String fromLanguage = PreferencesHelper.getCommonPhrasesLanguageName("FROM");
        if (Utils.isNullOrEmpty(fromLanguage)) {
            for (int n = 0; n < languageArr.length; n++) {
                if (languageArr[n].equals("en")) {
                    fromSelectedLanguageIndex = n;
                    txvLangFrom.setText(getString(R.string.txt_english));
                    break;
                }
            }
        } else {
            fromSelectedLanguageIndex = PreferencesHelper.getCommonPhrasesLanguageIndex("FROM");
            txvLangFrom.setText(fromLanguage);
        }

        // Same rule for the target side, with "hi" and the Hindi label as the default.
        String toLanguage = PreferencesHelper.getCommonPhrasesLanguageName("TO");
        if (Utils.isNullOrEmpty(toLanguage)) {
            for (int n = 0; n < languageArr.length; n++) {
                if (languageArr[n].equals("hi")) {
                    toSelectedLanguageIndex = n;
                    txvLangTo.setText(getString(R.string.txt_hindi));
                    break;
                }
            }
        } else {
            toSelectedLanguageIndex = PreferencesHelper.getCommonPhrasesLanguageIndex("TO");
            txvLangTo.setText(toLanguage);
        }

        // Both labels open the same picker, and the LANGUAGE_SELECTION extra says which side is
        // changing; SINGLE_TOP reuses the picker if it is already on top instead of stacking
        // another one.
        txvLangFrom.setOnClickListener(view -> {
            Intent intent = new Intent(PhrasesListActivity.this, LanguageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LANGUAGE_SELECTION", "from");
            startActivityForResult(intent, LAN_REQUEST_CODE);
        });
        txvLangTo.setOnClickListener(view -> {
            Intent intent = new Intent(PhrasesListActivity.this, LanguageListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("LANGUAGE_SELECTION", "to");
            startActivityForResult(intent, LAN_REQUEST_CODE);
        });

        // The swap exchanges labels and indices and flips dataFlow. It neither saves the pair nor
        // fetches again; the adapter only switches direction on the list it already has, until
        // the next language pick.
        findViewById(R.id.imgChangeLanguage).setOnClickListener(view -> {
            String fromLanguageText = txvLangFrom.getText().toString();
            String toLanguageText = txvLangTo.getText().toString();
            txvLangFrom.setText(toLanguageText);
            txvLangTo.setText(fromLanguageText);

            int selectedLanIndex = fromSelectedLanguageIndex;
            fromSelectedLanguageIndex = toSelectedLanguageIndex;
            toSelectedLanguageIndex = selectedLanIndex;

            dataFlow = dataFlow.equalsIgnoreCase("direct") ? "reverse" : "direct";
            adapter.changeDataDirection(dataFlow);
        });

        recyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewList.setItemAnimator(new DefaultItemAnimator());

        // The list starts empty and is filled by the cache or fetch path; the adapter gets it only
        // through updateListData in handleResponse.
        commonPhrasesList = new ArrayList<>();
        adapter = new CommonPhrasesListAdapter(this, dataFlow, this);
        recyclerViewList.setAdapter(adapter);
        recyclerViewList.setNestedScrollingEnabled(false);
        managePageElements();
    }

    private void managePageElements() {
        // Offline, nothing is loaded, so handleResponse sees the empty list and shows the error
        // view.
        if (!Utils.isNetworkConnected(this)) {
            handleResponse();
            return;
        }

        // Try the cached response before fetching again
        long lastFetchTime = PreferencesHelper.getCommonPhrasesLastFetchTime();
        // A zero time means nothing was ever saved. The cached data is used only when
        // Utils.isHoursDiff(lastFetchTime, 96) holds and the saved response has status 200 and a
        // non-empty list; otherwise a fresh fetch runs.
        if (lastFetchTime > 0 && Utils.isHoursDiff(lastFetchTime, 96)) {
            CommonPhrasesResponse response = PreferencesHelper.getCommonPhrasesResponse();
            if (response != null && response.getStatusCode() == 200
                    && response.getData() != null && !response.getData().isEmpty()) {
                commonPhrasesList.addAll(response.getData());
                handleResponse();
                return;
            }
        }
        fetchServerData();
    }

    private void fetchServerData() {
        // The stored indices become language codes here, so the defaults send "en" and "hi". After
        // a swap the indices are swapped as well, so a later fetch asks for the reversed pair.
        String from_language = languageArr[fromSelectedLanguageIndex];
        String to_language = languageArr[toSelectedLanguageIndex];
        TaskHandler.getInstance().getCommonPhrases(this, true, from_language, to_language,
                new TaskHandler.ResponseHandler<CommonPhrasesResponse>() {
                    @Override
                    public void onError(String errorMessage) {
                        // On failure the list is left as it was, so the error view appears only if
                        // it was still empty.
                        handleResponse();
                    }

                    @Override
                    public void onResponse(CommonPhrasesResponse response) {
                        // The time and the response are saved before the status is checked, so a
                        // non-200 reply is cached too; managePageElements passes over such a cache
                        // because it requires status 200, and fetches again.
                        PreferencesHelper.setCommonPhrasesLastFetchTime(System.currentTimeMillis());
                        PreferencesHelper.setCommonPhrasesResponse(response);
                        if (response.getStatusCode() == 200) {
                            // Clearing first makes a fetch after a language pick replace the old
                            // categories instead of adding to them.
                            commonPhrasesList.clear();
                            commonPhrasesList.addAll(response.getData());
                            handleResponse();
                        } else {
                            handleResponse();
                        }
                    }
                });
    }

    /**
     * Decides the view from the list alone: an empty list shows the empty-folder image and the
     * error texts with the action button hidden, and a non-empty one hides the error and hands the
     * list to the adapter.
     */
    private void handleResponse() {
        if (commonPhrasesList == null || commonPhrasesList.isEmpty()) {
            errorContainer.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);
            errorImage.setImageResource(R.drawable.empty_folder);
            this.txvTitle.setText(getString(R.string.oops));
            this.txvSubTitle.setText(getString(R.string.no_translate_history));
            btnAction.setVisibility(View.GONE);
        } else {
            errorContainer.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            adapter.updateListData(commonPhrasesList);
        }
    }

    @Override
    public void onItemSelected(int selectedPosition) {
        // Rejects any position outside the current list with an error toast; for example, position
        // 5 is rejected when only 5 categories are loaded.
        if (commonPhrasesList == null || commonPhrasesList.isEmpty() || selectedPosition >= commonPhrasesList.size()) {
            ToastHelper.showToast(this, getString(R.string.error_message), true);
            return;
        }

        try {
            CommonPhrasesCategory category = commonPhrasesList.get(selectedPosition);
            if (category == null) {
                ToastHelper.showToast(this, getString(R.string.error_message), true);
                return;
            }

            Intent intent = new Intent(this, PhrasesDetailsActivity.class);
            intent.putExtra("INSTANCE", category);
            // dataFlow goes along so the details screen reads the category in the direction shown
            // here.
            intent.putExtra("dataFlow", dataFlow);
            startActivity(intent);

        } catch (Exception e) {
            // A failure while building or starting the intent is reported to Crashlytics, and the
            // tap is dropped without a toast.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that carries data counts, whatever its result code.
        if (requestCode == LAN_REQUEST_CODE && data != null) {
            // After a swap, the pair fetched below is the one shown and comes in its own
            // direction, so both shown sides are saved and the list turns direct again.
            if (dataFlow.equalsIgnoreCase("reverse")) {
                PreferencesHelper.setCommonPhrasesLanguageIndex("FROM", fromSelectedLanguageIndex);
                PreferencesHelper.setCommonPhrasesLanguageName("FROM", txvLangFrom.getText().toString());
                PreferencesHelper.setCommonPhrasesLanguageIndex("TO", toSelectedLanguageIndex);
                PreferencesHelper.setCommonPhrasesLanguageName("TO", txvLangTo.getText().toString());
                dataFlow = "direct";
                adapter.changeDataDirection(dataFlow);
            }
            // Only an exact "from" value updates the source side; a missing or different value
            // falls to the else branch and is taken as a target pick.
            if (data.hasExtra("LANGUAGE_SELECTION") &&
                    data.getStringExtra("LANGUAGE_SELECTION").equals("from")) {
                txvLangFrom.setText(data.getStringExtra("LANGUAGE"));
                // A missing index extra gives 0, which is "af" in languageArr.
                fromSelectedLanguageIndex = data.getIntExtra("selected_lan_from", 0);
                PreferencesHelper.setCommonPhrasesLanguageIndex("FROM", fromSelectedLanguageIndex);
                PreferencesHelper.setCommonPhrasesLanguageName("FROM", data.getStringExtra("LANGUAGE"));
                // The new pair is fetched at once, without the cache check in managePageElements.
                fetchServerData();
            } else {
                txvLangTo.setText(data.getStringExtra("LANGUAGE"));
                toSelectedLanguageIndex = data.getIntExtra("selected_lan_to", 0);
                PreferencesHelper.setCommonPhrasesLanguageIndex("TO", toSelectedLanguageIndex);
                PreferencesHelper.setCommonPhrasesLanguageName("TO", data.getStringExtra("LANGUAGE"));
                fetchServerData();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When an ad is loaded, this press only shows it and returns, so the activity is not
        // finished by this press.
        if (!adShown) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
                interstitialAd.show(PhrasesListActivity.this);
                return;
            }
        }

        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up is sent through onBackPressed so it meets the same ad gate as the back key; true is
        // returned for every item, including those passed to super.
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }
}
