/*
 * Displays one saved scan, received as a Scanned extra, with its recognized text and photo, and
 * lets the user copy, re-scan, favorite, translate or delete it. onCreate reads the extras, sets
 * up ads, binds views and wraps the record in a ParsedScannedResult for display. It then copies
 * the text to the clipboard and fills in the toolbar menu and the text view. Choosing another
 * script in the spinner re-runs recognition on the stored image. The result flows through
 * scanImage, parseScanResult and saveIntoDb, which writes an updated copy to the scanned history
 * table and then refreshes both in-memory records and the screen. Going back may show an
 * interstitial ad first, unless the caller marked one as already shown.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.result;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.mlkit.vision.text.Text;
import com.ixtadex.english.hindi.translate.language.word.dictionary.BaseActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.TranslatorActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.ScannedHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ParsedScannedResult;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.IActionListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.RecognitionLanguageModel;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.ScannedImageScanner;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils.ScannedParser;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.CounterConstants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.PreferencesHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;

public class ScannedResultActivity extends BaseActivity {
    /**
     * Display-side model of the record. It is updated by hand to match originalScannedResult after
     * each save or favorite toggle.
     */
    private ParsedScannedResult scannedResult;
    private Uri imageUri;

    private int languageSelected = 0; //0 = Devanagari, 1 = Latin, 2 = Japanese, 3 = Korean, 4 = Chinese
    /**
     * True while the text tab of the segmented control is active and false while the photo tab is;
     * handleUiVisibility reads it to pick the visible view.
     */
    private boolean isTextSectionSelected = true;

    private ClipboardManager clipboardManager;

    private ProgressBar progressBarLoading;
    private ScrollView scrollView;
    private Toolbar toolbar;
    private EditText editViewResult;
    private ImageView imageViewPhoto;
    private Spinner spinnerLanguageType;
    private SegmentedGroup segmentedGroup;

    /**
     * The record last written to storage. Saves are made from copies of it, so fields that are not
     * being changed carry over.
     */
    private Scanned originalScannedResult;

    /**
     * Holds the scan subscriptions so onDestroy can cancel any that are still running.
     */
    private final CompositeDisposable scanDisposable = new CompositeDisposable();
    /**
     * Taken from the "AD_SHOWN" extra. When true, no interstitial is loaded and back navigation
     * closes the screen directly.
     */
    private boolean isAdShown;
    /**
     * Bound to the looper of the thread that builds the activity and used only to delay the rating
     * dialog.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_result);
        originalScannedResult = (Scanned) getIntent().getSerializableExtra("SCANNED_RESULT_KEY");
        if (originalScannedResult != null) {
            // imageUri is set only when a record was passed; scanImage uses it both for scanning
            // and as the path handed to the parser.
            imageUri = Uri.parse(originalScannedResult.getImageUri());
        }
        isAdShown = getIntent().getBooleanExtra("AD_SHOWN", false);
        //----------------------------------
        //Ads
        //----------------------------------
        Constants.initializeBottomAdUnit(this, R.id.fragment_container, Constants.ADAPTIVE_BANNER, "YOUR_BANNER_AD_UNIT_ID");
        if (!isAdShown) {
            loadInterstitialAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
        }

        toolbar = findViewById(R.id.toolbar);
        progressBarLoading = findViewById(R.id.progress_bar_loading);
        scrollView = findViewById(R.id.scrollview);
        editViewResult = findViewById(R.id.edit_view_result);
        imageViewPhoto = findViewById(R.id.image_view_photo);
        spinnerLanguageType = findViewById(R.id.spinner_language_type);
        segmentedGroup = findViewById(R.id.segmented_group);

        // The view reads from this wrapper, while originalScannedResult remains the copy that is
        // saved to storage.
        scannedResult = new ParsedScannedResult(originalScannedResult);
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Copies the text and shows the "copied" toast as soon as the screen opens.
        copyResultToClipboard();
        handleToolbarBackPressed();
        handleToolbarMenuClicked();
        handleUiVisibility();
        handleButtonsClicked();

        // Must come after the view lookups: it inflates the toolbar menu, sets the favorite icon
        // on it, loads the photo and fills in the text.
        showScannedResult();
    }

    /**
     * Runs recognition for the chosen script and delivers the result on the main thread. A
     * non-null result goes on to parsing, while a null result or an error shows an error dialog
     * and clears the loading state.
     */
    private void scanImage(Bitmap bitmap, RecognitionLanguageModel recognitionLanguageModel) {
        scanDisposable.add(ScannedImageScanner.parse(bitmap, imageUri, recognitionLanguageModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    if (text != null) {
                        parseScanResult(imageUri.toString(), (Text) text);
                    } else {
                        DialogHelper.showErrorDialog(this, new Throwable("Couldn't extract text from image"), null);
                        showLoading(false);
                    }
                }, throwable -> {
                    DialogHelper.showErrorDialog(this, throwable, null);
                    showLoading(false);
                }));
    }

    @SuppressWarnings("ConstantConditions")
    private void parseScanResult(String imageUriPath, Text text) {
        ScannedParser.setImageUri(imageUriPath);
        ScannedParser.parseResult(text, new IActionListener<Scanned>() {
            @Override
            public void onSuccess(Scanned item) {
                saveIntoDb(item);
            }

            @Override
            public void onError(Throwable throwable) {
                DialogHelper.showErrorDialog(ScannedResultActivity.this, throwable, null);
                showLoading(false);
            }
        });
    }

    /**
     * Saves the updated copy. Only after the write succeeds does it replace originalScannedResult
     * and the displayed text, copy the new text to the clipboard and re-apply visibility; an
     * exception keeps the old record and shows an error.
     */
    private void saveIntoDb(Scanned scanned) {
        // Keeps the last saved record's other fields and replaces only text and language.
        Scanned modifiedScannedResult = originalScannedResult.copy(scanned.getText(), scanned.getTextLanguage());
        try {
            ScannedHistoryTableAdapter scannedHistoryTableAdapter = new ScannedHistoryTableAdapter(this);
            scannedHistoryTableAdapter.saveIfNotPresent(modifiedScannedResult, true);
            // Later re-scans and favorite toggles copy from this record, so it must hold the new
            // text before they run.
            originalScannedResult = modifiedScannedResult;
            showLoading(false);

            // The display model is a separate object, so it is updated field by field to match the
            // saved record.
            scannedResult.setText(modifiedScannedResult.getText());
            scannedResult.setTextLanguage(modifiedScannedResult.getTextLanguage());

            copyResultToClipboard();
            handleUiVisibility();
            showScannedResultText();
        } catch (Exception e) {
            e.printStackTrace();
            DialogHelper.showErrorDialog(this, e, null);
            showLoading(false);
        }
    }

    /**
     * Each call also shows the "copied" toast, so the toast appears on open and after every
     * successful re-scan.
     */
    private void copyResultToClipboard() {
        copyToClipboard(scannedResult.getText());
        ToastHelper.showToast(this, getString(R.string.activity_scanned_result_copied), true);
    }

    private void handleToolbarBackPressed() {
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    private void handleToolbarMenuClicked() {
        // Every menu click is reported as handled by returning true, including ids the switch does
        // not list.
        toolbar.setOnMenuItemClickListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.item_delete:
                    showDeleteScannedResultConfirmationDialog();
                    break;
                case R.id.item_add_to_favorites:
                    toggleIsFavorite();
                    break;
                case R.id.item_translate:
                    Intent openScannedResultTranslatorActivity = new Intent(this, TranslatorActivity.class);
                    // Sends the text currently shown, which after a re-scan is the new result.
                    openScannedResultTranslatorActivity.putExtra("TEXT_TO_TRANSLATE", scannedResult.getText());
                    startActivity(openScannedResultTranslatorActivity);
                    break;
            }
            return true;
        });
    }

    /**
     * Saves a copy whose favorite flag is the inverse of the displayed state, e.g. false becomes
     * true, then updates both records and the toolbar icon to match.
     */
    private void toggleIsFavorite() {
        Scanned scanned = originalScannedResult.copy(!scannedResult.isFavorite());
        new ScannedHistoryTableAdapter(this).saveIfNotPresent(scanned, false);
        originalScannedResult = scanned;
        scannedResult.setFavorite(scanned.isFavorite());
        showScannedResultIsFavorite(scanned.isFavorite());
    }

    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // hideSoftInputFromWindow needs a window token, so a new View is used when nothing has
        // focus.
        imm.hideSoftInputFromWindow((getCurrentFocus() != null ? getCurrentFocus() : new View(this)).getWindowToken(), 0);
    }

    /**
     * Closes the keyboard, since the text sits in an editable field, then shows either the text
     * scroll view or the photo according to isTextSectionSelected, and asks for the options menu
     * to be rebuilt.
     */
    private void handleUiVisibility() {
        hideSoftKeyboard();
        if (isTextSectionSelected) {
            scrollView.setVisibility(View.VISIBLE);
            imageViewPhoto.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            imageViewPhoto.setVisibility(View.VISIBLE);
        }
        invalidateOptionsMenu();
    }

    private void handleButtonsClicked() {
        //------------------------------------
        //Set up spinner language selection
        //------------------------------------
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.activity_scanned_result_languages, R.layout.item_spinner);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        // Apply the adapter to the spinner
        spinnerLanguageType.setAdapter(adapter);
        spinnerLanguageType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int itemSelectedIndex, long id) {
                // The spinner also reports its first selection when it is laid out. Returning when
                // the index is unchanged keeps that first call, index 0 and equal to
                // languageSelected's default, from starting a re-scan.
                if (languageSelected == itemSelectedIndex) {
                    return;
                }
                languageSelected = itemSelectedIndex;
                RecognitionLanguageModel recognitionLanguageModel;
                // Maps the index to a script in the order given on languageSelected; any other
                // index falls back to Devanagari.
                if (itemSelectedIndex == 0) {
                    recognitionLanguageModel = RecognitionLanguageModel.Devanagari;
                } else if (itemSelectedIndex == 1) {
                    recognitionLanguageModel = RecognitionLanguageModel.Latin;
                } else if (itemSelectedIndex == 2) {
                    recognitionLanguageModel = RecognitionLanguageModel.Japanese;
                } else if (itemSelectedIndex == 3) {
                    recognitionLanguageModel = RecognitionLanguageModel.Korean;
                } else if (itemSelectedIndex == 4) {
                    recognitionLanguageModel = RecognitionLanguageModel.Chinese;
                } else {
                    recognitionLanguageModel = RecognitionLanguageModel.Devanagari;
                }
                //Scan again for text
                showLoading(true);
                // Decodes the stored image again on each change, so every script choice scans the
                // original photo.
                scanImage(Utils.toBitmap(ScannedResultActivity.this, scannedResult.getImageUri()), recognitionLanguageModel);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //------------------------------------
        //Set up toggle view
        //------------------------------------
        segmentedGroup.check(R.id.btn_text);
        // The listener is attached after the initial check of btn_text, so that check does not
        // trigger it. State changes only when the tab actually switches.
        segmentedGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            if (checkedId == R.id.btn_text) {
                if (!isTextSectionSelected) {
                    isTextSectionSelected = true;
                    handleUiVisibility();
                }
            } else if (checkedId == R.id.btn_photo) {
                if (isTextSectionSelected) {
                    isTextSectionSelected = false;
                    handleUiVisibility();
                }
            }
        });
    }

    /**
     * Deletes the row by id and then leaves through onBackPressed, so an interstitial may appear.
     * On failure the loading view is cleared and an error is shown.
     */
    private void deleteScannedResult() {
        showLoading(true);
        try {
            new ScannedHistoryTableAdapter(ScannedResultActivity.this).deleteHistoryById(Integer.toString(scannedResult.getId()), true);
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            showLoading(false);
            DialogHelper.showErrorDialog(this, e, null);
        }
    }

    /**
     * Order matters: the menu must be inflated before the favorite icon is set on it.
     */
    private void showScannedResult() {
        showScannedResultMenuIfNeeded();
        showScannedResultIsFavorite();
        showScannedResultImageIfNeeded();
        showScannedResultText();
        showRatingDialog();
    }

    private void showScannedResultMenuIfNeeded() {
        toolbar.inflateMenu(R.menu.menu_scanned_result);
        // Translate is hidden when there is no text; favorite and delete are shown only for
        // records already in the database.
        toolbar.getMenu().findItem(R.id.item_translate).setVisible(!Utils.isNullOrEmpty(scannedResult.getText()));
        toolbar.getMenu().findItem(R.id.item_add_to_favorites).setVisible(scannedResult.isInDb());
        toolbar.getMenu().findItem(R.id.item_delete).setVisible(scannedResult.isInDb());
    }

    private void showScannedResultIsFavorite() {
        showScannedResultIsFavorite(scannedResult.isFavorite());
    }

    private void showScannedResultIsFavorite(boolean isFavorite) {
        MenuItem favoriteItem = toolbar.getMenu().findItem(R.id.item_add_to_favorites);
        favoriteItem.setIcon(ContextCompat.getDrawable(this, isFavorite ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite_unchecked));
    }

    private void showScannedResultImageIfNeeded() {
        // Loads the photo as a File from the stored path and uses the same placeholder for both
        // the loading and the error state.
        Utils.loadImage(this, new File(scannedResult.getImageUri()), imageViewPhoto, R.drawable.ic_icon_placeholder, R.drawable.ic_icon_placeholder, true);
    }

    private void showScannedResultText() {
        editViewResult.setText(scannedResult.getText());
    }

    /**
     * Counts every opening of this screen in preferences. The dialog is scheduled when the count
     * before the increment is a multiple of SCAN_TRANSLATOR_RATING_DIALOG_SHOW_COUNT and the
     * global flag allows it; with a value of 5 and a count starting at 0, that is the 1st, 6th and
     * 11th opening.
     */
    private void showRatingDialog() {
        int ratingCount = PreferencesHelper.getScanTranslatorRatingCount();
        if (GlobalReferenceEngine.showRatingDialog && (ratingCount % CounterConstants.SCAN_TRANSLATOR_RATING_DIALOG_SHOW_COUNT == 0)) {
            //Wait 3.5 seconds before showing the rating dialog
            mHandler.postDelayed(() -> DialogHelper.rateUsDialog(ScannedResultActivity.this), CounterConstants.RATING_DIALOG_SHOW_DELAY);
        }
        ratingCount++;
        PreferencesHelper.setScanTranslatorRatingCount(ratingCount);
    }

    private void showDeleteScannedResultConfirmationDialog() {
        DialogHelper.showDeleteConfirmationDialog(this, this::deleteScannedResult);
    }

    /**
     * Swaps the text scroll view for the progress bar while loading, and back again afterwards.
     */
    private void showLoading(boolean loadingVisible) {
        progressBarLoading.setVisibility(loadingVisible ? View.VISIBLE : View.GONE);
        scrollView.setVisibility(loadingVisible ? View.GONE : View.VISIBLE);
    }

    private void copyToClipboard(String text) {
        // The clip carries an empty label; only the text matters to the paste target.
        ClipData clipData = ClipData.newPlainText("", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    public void onBackPressed() {
        // If an interstitial is loaded it is shown and the activity is not finished here.
        // Otherwise, or when an ad was already shown, the screen closes.
        if (!isAdShown) {
            InterstitialAd interstitialAd = getInterstitialAd();
            if (interstitialAd != null) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Disposes pending scans and the rating dialog so their callbacks cannot touch the
        // destroyed views.
        scanDisposable.clear();
        mHandler.removeCallbacksAndMessages(null);
    }

}
