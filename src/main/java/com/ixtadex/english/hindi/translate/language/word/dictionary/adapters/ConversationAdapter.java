/*
 * Shows a two-sided chat transcript in which each row pairs a friend's message with the user's
 * reply, each in English and Hindi. onBindViewHolder reads the same index from four parallel
 * message lists in the conversation response. The row count comes from a static field on
 * ConversationDetailsActivity, not from the list sizes.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixtadex.english.hindi.translate.language.word.dictionary.ConversationDetailsActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationDataResponse;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    ConversationDataResponse conversation;
    Activity context;

    public
    ConversationAdapter(Activity context, ConversationDataResponse conversationResponse) {
        this.context = context;
        conversation = conversationResponse;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_conversation, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This check always passes, since onCreateViewHolder only builds ConversationViewHolder.
        if (holder instanceof ConversationViewHolder) {

            ConversationViewHolder conversationHolder = (ConversationViewHolder)holder;

            // left item shows the friend's message in english and hindi
            String left = conversation.getFriendEnglishMessages().get(position) + "\n" +
                    conversation.getFriendHindiMessages().get(position);
            conversationHolder.txvLeft.setText(left);

            // right item shows the user's own message in english and hindi
            String right = conversation.getMyEnglishMessages().get(position) + "\n" +
                    conversation.getMyHindiMessages().get(position);
            conversationHolder.txvRight.setText(right);

            conversationHolder.txvUser.setText(conversation.getFriendName());
        }
    }

    /**
     * Example: with CONVERSATION_POS at 3, rows 0 to 2 are bound, so each of the four message
     * lists must hold at least 3 entries or get(position) fails.
     */
    @Override
    public int getItemCount() {

        return ConversationDetailsActivity.CONVERSATION_POS;
    }

    /**
     * Always 0, so every row uses the single row_conversation layout and holder.
     */
    @Override
    public int getItemViewType(int position) {

        return 0 ;
    }


    /**
     * Caches the name label and the two message views of a row, so binding does not search the
     * layout again.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {

        TextView txvUser;
        TextView txvLeft;
        TextView txvRight;

        ConversationViewHolder(View itemView) {
            super(itemView);
            this.txvUser = itemView.findViewById(R.id.tv_user);
            this.txvLeft = itemView.findViewById(R.id.tv_left);
            this.txvRight = itemView.findViewById(R.id.tv_right);
        }
    }
}
