/*
 * Shows a list of question-and-answer pairs with banner ad rows mixed in, and reads a pair aloud
 * when its speech icon is tapped. updateListData adopts the caller's list, inserts placeholder
 * entries into it through pushAds, then refreshes. getItemViewType sends non-null entries whose
 * question is null to the banner layout and every other entry to the Q&A row. A TextToSpeech
 * engine is created on the first bind with this adapter as its init listener; onInit switches it
 * to Hindi, and taps reach it through speakOut, which checks the position before speaking.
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

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.QuestionAnswer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.promotion.AdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class handles the adapter for QuestionAnswer list
 */
public class QuestionAnswerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TextToSpeech.OnInitListener {
    private static final String TAG = "QuestionAnswerListAdapter";
    private static final int QUESTION_ANSWER_ITEM_VIEW_TYPE = 1;
    private static final int BANNER_AD_VIEW_TYPE = 2;
    /**
     * Starts empty and is later replaced by the very list passed to updateListData, not a copy;
     * pushAds inserts into that same list, so the caller's list also gains the placeholders and
     * must accept add calls.
     */
    private List<QuestionAnswer> list;

    Activity context;
    /**
     * Null until the first onBindViewHolder creates it; speakOut skips speaking while it is null.
     */
    private TextToSpeech textToSpeech;

    public QuestionAnswerListAdapter(Activity activity) {
        context = activity;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than the Q&A type, which from getItemViewType means the banner type, gets
        // the ad row layout.
        if (viewType == QUESTION_ANSWER_ITEM_VIEW_TYPE) {
            return new QuestionAnswerListAdapter.ItemViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.row_question_answer_item, parent, false));
        } else {
            return new QuestionAnswerListAdapter.AdViewItemHolder(LayoutInflater.from(context)
                    .inflate(R.layout.row_banner_ad_view_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The first bind creates the engine; later binds, speakOut and onInit use it.
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(context, this);
        }

        if (holder instanceof ItemViewHolder) {
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // Reads the entry through the holder's current adapter position rather than the
            // position argument.
            QuestionAnswer questionAnswer = list.get(viewHolder.getAdapterPosition());

            viewHolder.txvEnglish.setText(questionAnswer.getQuestion());
            viewHolder.txvHindi.setText(questionAnswer.getAnswer());

            viewHolder.itemView.setTag(viewHolder.getAdapterPosition());

            // The lambda asks the holder for its position at tap time, so a row that has moved
            // since binding speaks its current entry; a holder being removed reports NO_POSITION
            // (-1), which speakOut rejects.
            viewHolder.ivSpeech.setOnClickListener(view -> speakOut(holder.getAdapterPosition()));
        } else if (holder instanceof AdViewItemHolder) {
            AdViewItemHolder viewHolder = (AdViewItemHolder) holder;
            // Each bind of an ad row builds and loads a fresh AdView; it stays GONE until
            // onAdLoaded reveals it together with both containers, while a failed load only logs
            // the error code and leaves it GONE.
            AdView adView = new AdView(context);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(params);
            adView.setVisibility(View.GONE);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            adView.setAdSize(AdUtils.getAdSize(context, 13, true));
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Log.i(TAG, "onAdFailedToLoad errorCode: " + loadAdError.getCode());
                }

                @Override
                public void onAdLoaded() {
                    adView.setVisibility(View.VISIBLE);
                    viewHolder.adLayout.setVisibility(View.VISIBLE);
                    viewHolder.layoutAdView.setVisibility(View.VISIBLE);
                }
            });
            // A recycled holder still carries the previous bind's ad in its card, so that ad is
            // destroyed and removed before the new one is added, keeping one ad per card.
            if (viewHolder.layoutAdView.getChildCount() > 0) {
                ((AdView) viewHolder.layoutAdView.getChildAt(0)).destroy();
                viewHolder.layoutAdView.removeAllViews();
            }
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            viewHolder.layoutAdView.addView(adView);
        }
    }

    private void speakOut(int position) {
        // Rejects a null or empty list, out-of-range positions such as NO_POSITION, and null
        // entries before reading.
        if (list != null && !list.isEmpty() && position >= 0 && position < list.size() && list.get(position) != null) {
            QuestionAnswer question = list.get(position);
            if (question != null && textToSpeech!=null) {
                // Speaks the question, a fixed linking phrase and the answer as one utterance.
                speak(question.getQuestion() + " kaa matlab hotaa he " + question.getAnswer());
            }
        }
    }

    private void speak(String text) {
        textToSpeech.speak(text,
                TextToSpeech.QUEUE_FLUSH,  // Drop all pending entries in the playback queue.
                null, null);
    }

    @Override
    public int getItemCount() {
        // A null list, for example after updateListData(null), shows zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Banner rows are the non-null entries with a null question; a null entry falls through to
        // the Q&A type.
        return list.get(position) != null && list.get(position).getQuestion() == null ?
                BANNER_AD_VIEW_TYPE : QUESTION_ANSWER_ITEM_VIEW_TYPE;
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Applies Hindi to every later utterance; if the voice data is missing or unsupported
            // this only logs, and a failed init status changes nothing.
            int result = textToSpeech.setLanguage(new Locale("hi"));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e(context.getClass().getSimpleName(), "Language not supported");
            }
        }
    }

    /**
     * This method updates the question answer list for rendering in UI
     *
     * @param list the new question answer list
     */
    public void updateListData(List<QuestionAnswer> list) {
        this.list = list;
        pushAds();
        // Runs after pushAds so the refresh counts the inserted placeholders.
        notifyDataSetChanged();
    }

    /**
     * This method inserts up to two banner ad placeholders, one at every third position
     */
    private void pushAds() {
        if (list != null && !list.isEmpty()) {
            // Trace for 7 entries: adSlots is 3, so index may run below 10; index 3 inserts a
            // placeholder (size 8), index 6 inserts another (size 9), and adCount reaching 2 ends
            // the loop, leaving ads at positions 3 and 6.
            int adSlots = (list.size() / 3) + 1;
            int size = list.size();
            int adCount = 0;
            // The list.size() > index test means a list needs at least four entries for any ad:
            // with three, the loop stops at index 3 before inserting, while with four one ad lands
            // after the first three items.
            for (int index = 1; index < adSlots + size && list.size() > index && adCount < 2; index++) {
                if (index % 3 == 0) {
                    // Inserting shifts later entries right, so the next multiple of three falls
                    // three rows after this placeholder, counting the placeholder itself.
                    list.add(index, new QuestionAnswer());
                    adCount++;
                }
            }
        }
    }

    // view holder for a question and answer item
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView txvEnglish;
        TextView txvHindi;
        ImageView ivSpeech;

        /**
         * Looks up the two text views and the speech icon once per inflated row.
         */
        ItemViewHolder(View view) {
            super(view);

            this.txvEnglish = view.findViewById(R.id.txvEnglish);
            this.txvHindi = view.findViewById(R.id.txvHindi);
            this.ivSpeech = view.findViewById(R.id.iv_speech);
        }
    }

    static class AdViewItemHolder extends RecyclerView.ViewHolder {
        /**
         * onAdLoaded makes both containers visible once the ad in layoutAdView has loaded.
         */
        LinearLayout adLayout;
        CardView layoutAdView;

        AdViewItemHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.adLayout);
            layoutAdView = view.findViewById(R.id.ad_card_view);
        }
    }
}
