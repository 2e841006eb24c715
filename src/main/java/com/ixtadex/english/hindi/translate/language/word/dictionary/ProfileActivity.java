/*
 * Builds a screen with a toolbar, a bottom banner ad and four tappable rows that rate the app,
 * share it, open a store page listing more apps, or call Utils.contactUs. Each row first sends a
 * button event through GlobalTracker and then runs its action. An interstitial ad is requested
 * when the screen is created and is shown on back navigation whenever getInterstitialAd returns
 * one, so leaving the screen can show that ad instead of closing at once.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.GlobalTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class ProfileActivity extends BaseActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar can be null, so the guard avoids a crash. The built-in title is
        // hidden because the text goes into the custom action_bar_title view instead.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        TextView action_bar_title = toolbar.findViewById(R.id.action_bar_title);
        action_bar_title.setText(R.string.activity_profile);

        // Places an adaptive banner into the fragment_container view at the bottom of the layout.
        Constants.initializeBottomAdUnit(this,R.id.fragment_container,Constants.ADAPTIVE_BANNER,"BANNER_AD_UNIT_ID");

        loadInterstitialAd("INTERSTITIAL_AD_UNIT_ID");

        // The rows map menu1 to rate, menu2 to share, menu3 to more apps and menu4 to contact. The
        // tracking event is sent before the action, so it is logged even if the action then fails.
        findViewById(R.id.menu1).setOnClickListener(v -> {
            GlobalTracker.from(this).sendSelectButtonEvent(GlobalTracker.BUTTON_RATE_APP);
            rateThisApp();
        });

        findViewById(R.id.menu2).setOnClickListener(v -> {
            GlobalTracker.from(this).sendSelectButtonEvent(GlobalTracker.BUTTON_SHARE_APP);
            Utils.shareTo3rdPartyApps(this);
        });

        findViewById(R.id.menu3).setOnClickListener(v -> {
            GlobalTracker.from(this).sendSelectButtonEvent(GlobalTracker.BUTTON_MORE_APPS);
            showMoreApps();
        });

        findViewById(R.id.menu4).setOnClickListener(v -> {
            GlobalTracker.from(this).sendSelectButtonEvent(GlobalTracker.BUTTON_CONTACT_US);
            Utils.contactUs(this);
        });

    }

    /**
     * The market: scheme opens only in an installed store app. Without one, startActivity throws
     * ActivityNotFoundException and the https page is tried instead. resolveActivity keeps that
     * second try from throwing, so if nothing can open it, the tap does nothing.
     */
    private void rateThisApp() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixtadex.english.hindi.translate.language.word.dictionary")));
        } catch (ActivityNotFoundException e){
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.ixtadex.english.hindi.translate.language.word.dictionary"));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * When offline, no intent is attempted. Instead a non-cancelable dialog appears whose only
     * button dismisses it. When online, the same two-step fallback as rateThisApp runs from
     * APP_STORE_LINK to APP_STORE_LINK_2.
     */
    private void showMoreApps() {
        if (Utils.isNetworkConnected(this)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.APP_STORE_LINK)));
            } catch (ActivityNotFoundException e){
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(Constants.APP_STORE_LINK_2));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.app_internet_msg))
                    .setCancelable(false)
                    .setPositiveButton("OK", (dialog, id) -> dialog.dismiss());
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    @Override
    public void onBackPressed() {
        // With an ad available, back shows the ad and does not call super or finish here.
        InterstitialAd interstitialAd = getInterstitialAd();
        if (interstitialAd != null){
            interstitialAd.show(this);
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it behaves like system back,
        // including the ad. True is returned even for items super does not handle.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            super.onOptionsItemSelected(item);
        }
        return true;
    }

}
