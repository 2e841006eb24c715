/*
 * Feeds a RecyclerView with English–Hindi word pairs mixed with banner ad rows, and reads a pair
 * aloud when its speaker icon is tapped. updateListData takes the caller's list, inserts empty
 * VocabularyData placeholders through pushAds and refreshes. getItemViewType marks an item as an
 * ad row when its English word is null. The adapter is its own TextToSpeech init listener: the
 * engine is created on the first bind, onInit then switches it to Hindi, and speakOut and speak
 * voice the pair. Ad rows get a fresh AdView on each bind, which is shown once it loads.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.VocabularyData;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VocabularyDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextToSpeech.OnInitListener {

    Activity context;
    /**
     * Words and ad placeholders share this list. After updateListData it is the caller's own list,
     * changed in place.
     */
    private List<VocabularyData> vocabularyList;
    private static final String TAG = "VocabularyDetailAdapter";
    private static final int VOCABULARY_DETAIL_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;
    /**
     * Created on the first bind, not in the constructor, and then kept. It is null until then,
     * which speakOut checks before speaking.
     */
    private TextToSpeech textToSpeech;

    /**
     * Holds one pair's two text views and the speaker icon whose click reads the pair aloud.
     */
    static class VocabularyDataItemHolder extends RecyclerView.ViewHolder {
        TextView txvEnglish;
        TextView txvHindi;
        ImageView ivSpeech;

        VocabularyDataItemHolder(View itemView) {
            super(itemView);
            txvEnglish = itemView.findViewById(R.id.txvEnglish);
            txvHindi = itemView.findViewById(R.id.txvHindi);
            ivSpeech = itemView.findViewById(R.id.iv_speech);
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

    public VocabularyDetailAdapter(Activity context) {
        this.context = context;
        vocabularyList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VOCABULARY_DETAIL_ITEM_VIEW_TYPE) {
            return new VocabularyDataItemHolder(LayoutInflater.from(context).inflate(R.layout.row_vocabulary_data_item, parent, false));
        }
        return new AdViewItemHolder(LayoutInflater.from(context).inflate(R.layout.row_banner_ad_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Every bind checks this, but only the first one creates the engine. Its language is set
        // later, in onInit.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }
        if (holder instanceof VocabularyDataItemHolder) {
            VocabularyDataItemHolder vocabularyHolder = (VocabularyDataItemHolder) holder;
            VocabularyData data = this.vocabularyList.get(holder.getAdapterPosition());
            vocabularyHolder.txvEnglish.setText(data.getWordEnglish());
            vocabularyHolder.txvHindi.setText(data.getWordHindi());
            vocabularyHolder.itemView.setTag(holder.getAdapterPosition());

            // The listener is replaced on each bind. It reads the position when tapped, so the
            // spoken pair matches the row's current place even after the list shifts.
            vocabularyHolder.ivSpeech.setOnClickListener(view -> speakOut(holder.getAdapterPosition()));
        } else if (holder instanceof AdViewItemHolder) {
            final AdViewItemHolder itemHolder = (AdViewItemHolder) holder;
            // A new AdView and request are built on every bind of an ad row. GONE keeps an
            // unfilled slot from taking space until onAdLoaded.
            final AdView adView = new AdView(context);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(params);
            adView.setVisibility(View.GONE);

            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(context, 13f, true));

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            // A failure only logs the error code, so the AdView stays hidden.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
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
                // The old AdView is destroyed before it is removed, so a rebound holder keeps a
                // single ad in its card.
                itemHolder.layoutAdView.removeAllViews();
            }

            // Detach adView from its parent
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            itemHolder.layoutAdView.addView(adView);
        }
    }

    private void speakOut(int position) {
        // Rejects a missing or empty list, a position outside it (including NO_POSITION, -1) and a
        // null item, so a stale tap does nothing.
        if(this.vocabularyList != null && !this.vocabularyList.isEmpty() &&
                position >= 0 && position < this.vocabularyList.size()
                && this.vocabularyList.get(position) != null) {
            VocabularyData data = this.vocabularyList.get(position);
            if (data != null && textToSpeech!=null) {
                // Joins the English word, a fixed connecting phrase and the Hindi word into one
                // sentence for the Hindi voice.
                speak(data.getWordEnglish() + " kaa matlab hotaa he " + data.getWordHindi());
            }
        }
    }

    private void speak(String questionText) {
        // QUEUE_FLUSH drops anything still queued or being spoken, so a new tap cuts off the
        // previous pair.
        textToSpeech.speak(questionText, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @Override
    public int getItemCount() {
        return vocabularyList == null ? 0 : vocabularyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An item is an ad row when it is non-null with a null English word. A null item falls
        // through to the word type.
        return vocabularyList.get(position) != null && vocabularyList.get(position).getWordEnglish() == null ?
                BANNER_AD_VIEW_TYPE : VOCABULARY_DETAIL_ITEM_VIEW_TYPE;
    }

    /**
     * Update RecyclerView with new data
     */
    public void updateListData(List<VocabularyData> items) {
        // The caller's list is kept and then changed by pushAds, so it must accept add. An
        // unmodifiable list throws UnsupportedOperationException.
        vocabularyList = items;
        pushAds();
        notifyDataSetChanged();
    }

    // Inserts up to two empty items as banner ad placeholders at every third position
    private void pushAds() {
        if(vocabularyList != null && !vocabularyList.isEmpty()) {
            int adsAdded = 0;
            // With 10 items, adSlots is 4 and ads go in at 3 and 6, giving items 0-2, ad, 3-4, ad,
            // 5-9. The cap of two leaves the rest of a long list without ads.
            int adSlots = (vocabularyList.size() / 3) + 1;
            // The loop bound is re-read after each insert. With 7 items, adSlots is 3 and ads go
            // in at 3 and then 6, after which the cap of two stops the loop.
            for (int i = 1; i < vocabularyList.size() + adSlots; i++) {
                // Because i must stay below the current size, an ad never ends the list, and three
                // or fewer items get none.
                if (vocabularyList.size() > i && adsAdded < 2) {
                    if (i % 3 == 0) {
                        VocabularyData promotionalAds = new VocabularyData();
                        vocabularyList.add(i, promotionalAds);
                        adsAdded++;
                    }
                }
            }
        }
    }

    @Override
    public void onInit(int status) {
        // Only a SUCCESS status leads to the language switch; any other status is ignored here.
        if (status == TextToSpeech.SUCCESS) {
            // setLanguage returns LANG_MISSING_DATA or LANG_NOT_SUPPORTED when Hindi is not
            // usable. These results are only logged, under the activity's class name.
            int result = textToSpeech.setLanguage(new Locale("hi"));
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(context.getClass().getSimpleName(), "Language not supported");
            }
        }
    }
}
