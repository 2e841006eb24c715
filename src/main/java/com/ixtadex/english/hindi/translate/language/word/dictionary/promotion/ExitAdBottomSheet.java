/*
 * Shows a bottom sheet on exit with a medium-rectangle banner and two buttons: back dismisses the
 * sheet and exit finishes the host activity. onCreateDialog opens the sheet fully expanded, and
 * onViewCreated builds the ad into the adHolder frame. onAttach supplies the activity used by both
 * the ad view and the exit button; it casts the context, so the host must be an AppCompatActivity.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.promotion;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Constants;

public class ExitAdBottomSheet extends BottomSheetDialogFragment {

    /**
     * Set in onAttach; used as the AdView's context and finished by the exit button.
     */
    private AppCompatActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set in onCreate so the frameless custom theme is in place before onCreateDialog
        // builds the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NO_FRAME, R.style.CustomBottomSheetDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // The sheet view can be found only once the dialog is showing, so the behavior is adjusted
        // in the show listener.
        dialog.setOnShowListener(dialogInterface -> {
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            // With the collapsed state skipped, the sheet is either fully expanded or hidden,
            // never at half height.
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.exit_ad_bottom_sheet, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FrameLayout layoutAdView = view.findViewById(R.id.adHolder);

        initAdView(layoutAdView);

        // Back press and outside touches no longer cancel the dialog, leaving the two buttons as
        // the way out.
        setCancelable(false);

        view.findViewById(R.id.back).setOnClickListener(v -> {
            // Dismisses while allowing state loss, so a tap after the host saved its state does
            // not throw.
            dismissAllowingStateLoss();
        });

        view.findViewById(R.id.exit).setOnClickListener(v -> {
            if (mActivity != null) {
                mActivity.finish();
            }
        });
    }

    private void initAdView(FrameLayout layoutAdView) {
        final AdView adView = new AdView(mActivity);
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Hidden until loaded, and the holder frame is switched to visible only on success, so a
        // failed load shows no empty rectangle.
        adView.setVisibility(View.GONE);
        adView.setAdUnitId(Constants.ADMOB_EXIT_APP_MEDIUM_BANNER_ID);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
                layoutAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ExitAdBottomSheet", "onAdFailedToLoad errorCode: " + loadAdError);
            }
        });


        layoutAdView.addView(adView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mActivity = (AppCompatActivity) context;
    }
}
