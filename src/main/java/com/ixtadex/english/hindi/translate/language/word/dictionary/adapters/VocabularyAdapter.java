/*
 * Feeds a RecyclerView with vocabulary rows mixed with banner ad rows. updateListData takes the
 * caller's list, inserts empty Vocabulary placeholders into it through pushAds, then refreshes the
 * whole view. getItemViewType marks an item as an ad row when its Hindi title is null, and
 * onCreateViewHolder and onBindViewHolder build and fill the matching holder. Taps on a word row
 * reach the IRecyclerViewClickListener as adapter positions, and these positions count the ad
 * rows.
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
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Vocabulary;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;

import java.util.ArrayList;
import java.util.List;

public class VocabularyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;
    /**
     * Holds word items and ad placeholders together. After updateListData it is the caller's own
     * list, so positions sent to the click listener index into that same list.
     */
    private List<Vocabulary> vocabularyList;
    /**
     * Handed to each word holder when it is created. It receives the adapter position of a tapped
     * row.
     */
    IRecyclerViewClickListener mListener;
    private static final String TAG = "VocabularyAdapter";
    private static final int VOCABULARY_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;

    /**
     * Holds the card that hosts one AdView and its outer layout. Both are made visible when an ad
     * loads.
     */
    static class AdViewItemHolder extends RecyclerView.ViewHolder {
        LinearLayout adLayout;
        CardView layoutAdView;

        AdViewItemHolder(View itemView) {
            super(itemView);
            adLayout = itemView.findViewById(R.id.adLayout);
            layoutAdView = itemView.findViewById(R.id.ad_card_view);
        }
    }

    static class VocabularyItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txvEnglish;
        TextView txvHindi;
        IRecyclerViewClickListener mListener;

        VocabularyItemHolder(View itemView, IRecyclerViewClickListener itemClickListener) {
            super(itemView);
            txvEnglish = itemView.findViewById(R.id.txvEnglish);
            txvHindi = itemView.findViewById(R.id.txvHindi);
            mListener = itemClickListener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read when the row is tapped, so it follows later inserts.
            // RecyclerView can report NO_POSITION (-1) while the data is changing.
            mListener.onItemSelected(getAdapterPosition());
        }
    }

    public VocabularyAdapter(Activity context, IRecyclerViewClickListener listener) {
        this.context = context;
        mListener = listener;
        vocabularyList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the word type gets an ad holder.
        if (viewType == VOCABULARY_ITEM_VIEW_TYPE) {
            return new VocabularyItemHolder(LayoutInflater.from(context).inflate(R.layout.row_vocabulary_item, parent, false), mListener);
        }
        return new AdViewItemHolder(LayoutInflater.from(context).inflate(R.layout.row_banner_ad_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VocabularyItemHolder) {
            VocabularyItemHolder vocabularyHolder = (VocabularyItemHolder) holder;
            // Keeps this word holder out of the recycle pool, so it is never reused for another
            // row.
            vocabularyHolder.setIsRecyclable(false);
            Vocabulary vocabulary = vocabularyList.get(holder.getAdapterPosition());
            vocabularyHolder.txvEnglish.setText(vocabulary.getTitleEnglish().trim());
            vocabularyHolder.txvHindi.setText(vocabulary.getTitleHindi().trim());
            // The row's tag carries its adapter position.
            vocabularyHolder.itemView.setTag(holder.getAdapterPosition());
        } else if (holder instanceof AdViewItemHolder) {
            AdViewItemHolder itemHolder = (AdViewItemHolder) holder;
            // A fresh AdView and ad request are built on every bind of an ad row. The view starts
            // GONE, so an unfilled slot takes no space.
            final AdView adView = new AdView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(params);
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(context, 13f, true));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // The listener is attached right after loadAd. onAdLoaded shows the AdView, the card
            // and the outer layout; a failure only logs the code and leaves the AdView hidden.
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

            // Check whether there are views in the layout and then remove them
            if (itemHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) itemHolder.layoutAdView.getChildAt(0)).destroy();
                // The previous AdView is destroyed before it is removed, so a rebound holder ends
                // with a single ad in its card.
                itemHolder.layoutAdView.removeAllViews();
            }

            // Detach adView from its parent
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            itemHolder.layoutAdView.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vocabularyList == null ? 0 : vocabularyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item is an ad row when it is non-null and its Hindi title is null, which is the test
        // the placeholders from pushAds are meant to meet. A null item falls through to the word
        // type.
        return vocabularyList.get(position) != null && vocabularyList.get(position).getTitleHindi() == null ?
                BANNER_AD_VIEW_TYPE : VOCABULARY_ITEM_VIEW_TYPE;
    }

    /**
     * Update RecyclerView with new data
     */
    public void updateListData(List<Vocabulary> items) {
        // The caller's list is kept by reference and pushAds inserts into it, so the caller sees
        // the placeholders. The list must allow add; an unmodifiable list throws
        // UnsupportedOperationException.
        vocabularyList = items;
        pushAds();
        // A full refresh is used because the insertions shift every later index.
        notifyDataSetChanged();
    }

    // Inserts up to two empty items as banner ad placeholders at every third position
    private void pushAds() {
        if(vocabularyList != null && !vocabularyList.isEmpty()) {
            int adsAdded = 0;
            // With 4 items, adSlots is 2 and the bound starts at 6. At i=3 an ad is inserted (size
            // 5); i=4 and i=5 fail the size check, so one ad lands after item 2.
            int adSlots = (vocabularyList.size() / 3) + 1;
            // The loop bound is re-read after each insert. With 7 items, adSlots is 3 and ads go
            // in at 3 (size 8) and then 6 (size 9). The result is items 0-2, ad, 3-4, ad, 5-6.
            for (int i = 1; i < vocabularyList.size() + adSlots; i++) {
                // Because i must stay below the current size, no ad is placed at the very end, and
                // a list of 3 or fewer items gets no ads.
                if (vocabularyList.size() > i && adsAdded < 2) {
                    if (i % 3 == 0) {
                        Vocabulary promotionalAds = new Vocabulary();
                        vocabularyList.add(i, promotionalAds);
                        adsAdded++;
                    }
                }
            }
        }
    }
}
