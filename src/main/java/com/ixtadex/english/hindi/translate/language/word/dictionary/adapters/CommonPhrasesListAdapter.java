/*
 * Feeds a RecyclerView with phrase categories and mixes in up to two banner ad rows.
 * updateListData stores the given list, inserts placeholder items through pushAds and refreshes.
 * getItemViewType then sends any item with a null name to the banner holder and the rest to the
 * category holder. The dataFlow string, switchable through changeDataDirection, picks whether each
 * category row shows its name or its translated text. Taps on a category row reach the listener
 * with the row's adapter position, and that position counts banner rows too.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.CommonPhrasesCategory;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CommonPhrasesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CommonPhrasesListAdapter";
    private static final int COMMON_PHRASE_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    private final Activity context;
    private List<CommonPhrasesCategory> commonPhrasesList;
    /**
     * Compared case-insensitively with "direct", and any other value shows the translated text; it
     * must not be null, because onBindViewHolder calls equalsIgnoreCase on it.
     */
    private String dataFlow;
    IRecyclerViewClickListener mListener;

    public CommonPhrasesListAdapter(Activity context, String dataFlow, IRecyclerViewClickListener mListener) {
        this.context = context;
        this.dataFlow = dataFlow;
        this.mListener = mListener;
        this.commonPhrasesList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == COMMON_PHRASE_ITEM_VIEW_TYPE) {
            return new CommonPhrasesCategoryItemHolder(LayoutInflater.from(context).inflate(R.layout.row_common_phrases_category_item, parent, false), mListener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.row_banner_ad_view_item, parent, false);
            return new AdViewItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CommonPhrasesCategoryItemHolder) {
            CommonPhrasesCategoryItemHolder categoryHolder = (CommonPhrasesCategoryItemHolder) holder;
            // Keeps this holder out of RecyclerView's reuse pool, so it is not handed to another
            // position.
            categoryHolder.setIsRecyclable(false);
            CommonPhrasesCategory commonPhrasesCategory = commonPhrasesList.get(holder.getAdapterPosition());

            // In "direct" mode the name is shown, otherwise the translation; a null or empty value
            // hides the text view rather than leaving a blank row.
            if (dataFlow.equalsIgnoreCase("direct")) {
                if (Utils.isNullOrEmpty(commonPhrasesCategory.getName())) {
                    categoryHolder.txvName.setVisibility(View.GONE);
                } else {
                    categoryHolder.txvName.setText(commonPhrasesCategory.getName());
                    categoryHolder.txvName.setVisibility(View.VISIBLE);
                }
            } else {
                if (Utils.isNullOrEmpty(commonPhrasesCategory.getTranslated())) {
                    categoryHolder.txvName.setVisibility(View.GONE);
                } else {
                    categoryHolder.txvName.setText(commonPhrasesCategory.getTranslated());
                    categoryHolder.txvName.setVisibility(View.VISIBLE);
                }
            }

            holder.itemView.setTag(holder.getAdapterPosition());
        } else if (holder instanceof AdViewItemHolder) {
            final AdViewItemHolder itemHolder = (AdViewItemHolder) holder;
            // Every bind builds and requests a fresh AdView. It starts GONE and becomes visible,
            // together with its containers, only in onAdLoaded; a failed load is just logged.
            final AdView adView = new AdView(context);
            adView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            adView.setAdSize(AdUtils.getAdSize(context, 13.0f, true));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + adError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    itemHolder.adLayout.setVisibility(View.VISIBLE);
                    itemHolder.layoutAdView.setVisibility(View.VISIBLE);
                }
            });

            // A rebound holder still carries the AdView from its earlier bind, so that view is
            // destroyed and removed first and the card never holds more than one banner.
            if (itemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) itemHolder.layoutAdView.getChildAt(0)).destroy();
                itemHolder.layoutAdView.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            itemHolder.layoutAdView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return commonPhrasesList == null ? 0 : commonPhrasesList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Banner slots are recognised only by a null name, so any real category whose name is null
        // would also be drawn as a banner.
        if (commonPhrasesList.get(position) != null &&
                commonPhrasesList.get(position).getName() == null) {
            return BANNER_AD_VIEW_TYPE;
        }
        return COMMON_PHRASE_ITEM_VIEW_TYPE;
    }

    public void updateListData(List<CommonPhrasesCategory> commonPhrasesList) {
        // The caller's list is kept by reference and pushAds inserts into it, so the caller sees
        // the placeholder items as well; handing the same list in again adds more of them.
        this.commonPhrasesList = commonPhrasesList;
        pushAds();
        notifyDataSetChanged();
    }

    public void changeDataDirection(String dataFlow) {
        this.dataFlow = dataFlow;
        notifyDataSetChanged();
    }

    // Inserts up to two empty items as banner ad slots at every MOD-th position
    private void pushAds() {
        if (commonPhrasesList == null || commonPhrasesList.isEmpty()) return;
        // Lists of more than 29 items space banners every eight positions, shorter ones every
        // three. With 10 items MOD is 3: a placeholder goes in at index 3 and the list grows to
        // 11, another goes in at index 6, and count reaching 2 ends the loop.
        int MOD = (commonPhrasesList.size() > 29) ? 8 : 3;
        int AD_QUANTITY = 2;
        int count = 0;
        int adSlots = commonPhrasesList.size() / MOD + 1;
        int size = commonPhrasesList.size();
        // The size test is re-read after each insert and keeps every banner before the last item,
        // so a list of 3 or fewer items gets none; for 3 items the loop stops at i=3, because size
        // 3 is not greater than 3.
        for (int i = 1; i < adSlots + size && commonPhrasesList.size() > i && count < AD_QUANTITY; i++) {
            if (i % MOD == 0) {
                commonPhrasesList.add(i, new CommonPhrasesCategory());
                count++;
            }
        }
    }

    static class CommonPhrasesCategoryItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txvName;
        IRecyclerViewClickListener mListener;

        CommonPhrasesCategoryItemHolder(View v, IRecyclerViewClickListener mListener) {

            super(v);

            txvName = v.findViewById(R.id.txvName);
            this.mListener = mListener;
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the adapter position, which includes inserted banner rows, so the listener
            // has to index the same list this adapter holds.
            mListener.onItemSelected(getAdapterPosition());
        }
    }

    static class AdViewItemHolder extends RecyclerView.ViewHolder {

        LinearLayout adLayout;
        CardView layoutAdView;


        AdViewItemHolder(View itemView) {

            super(itemView);
            adLayout = itemView.findViewById(R.id.adLayout);
            layoutAdView = itemView.findViewById(R.id.ad_card_view);
        }
    }
}
