/*
 * Builds and shows the app's modal dialogs: a store-rating prompt, the conversation-practice
 * dialogs (start, match score, complete, end), a game answer result, an error alert and a delete
 * confirmation. Each method that takes a plain Activity first returns silently if the activity is
 * finishing. It then inflates a layout or builds an AlertDialog, wires the button listeners and
 * shows it. The user's choice goes back to the caller through IFinishActionListener,
 * IErrorListener or IDeleteListener, or starts ConversationDetailsActivity with the conversation
 * under the "CONVERSATION" extra. Every custom-layout dialog turns off both back-press and
 * outside-touch cancelling, so only its own buttons close it.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ixtadex.english.hindi.translate.language.word.dictionary.ConversationDetailsActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.ConversationDataResponse;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.StringUtils;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.Utils;

public class DialogHelper {

    /**
     * Shows the rating prompt with the built-in title and message text.
     */
    public static void rateUsDialog(Activity activity) {
        rateUsDialog(activity,
                "Loving our App?",
                "Hope we helped you out with getting accurate text translation, learning through live conversation, dictionary, vocabulary, phrases, provided great look and feel of the app?");
    }

    public static void rateUsDialog(final Activity activity, String header, String msg) {

        // Skips the dialog when the activity is finishing, because its window may be going away.
        if (activity.isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog alert = builder.create();
        alert.setTitle(header);
        alert.setMessage(msg);
        // Only outside touches are blocked here; setCancelable is left at its default, so the back
        // key can still cancel this dialog.
        alert.setCanceledOnTouchOutside(false);
        // The negative button only logs the RATE_APP_NO button event and closes the dialog.
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "NO", (dialogInterface, i) -> {
            GlobalTracker.from(activity).sendSelectButtonEvent(GlobalTracker.BUTTON_RATE_APP_NO);
            if(dialogInterface != null){
                dialogInterface.dismiss();
            }
        });
        // The positive button logs RATE_APP_YES, closes the dialog, shows a short toast and then
        // opens the app's store page.
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "RATE US 5 STAR", (dialogInterface, i) -> {
            GlobalTracker.from(activity).sendSelectButtonEvent(GlobalTracker.BUTTON_RATE_APP_YES);
            if(dialogInterface != null){
                dialogInterface.dismiss();
            }
            // The store-app intent is tried first. If no activity handles it, the catch block
            // builds a web intent and starts it only when some activity resolves it, so with
            // neither available nothing opens.
            try {
                ToastHelper.showToast(activity, activity.getString(R.string.rating_redirect_toast_message), true);
                // Try Google play
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixtadex.english.hindi.translate.language.word.dictionary")));
            } catch (ActivityNotFoundException anfe) {
                // Market (Google play) app seems not installed, let's try to open a webbrowser
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixtadex.english.hindi.translate.language.word.dictionary"));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            }
        });
        alert.show();

    }

    /**
     * Asks whether to start a conversation with the given friend. Play passes the response under
     * the "CONVERSATION" extra, which conversationCompleteDialog later reads back as a
     * Serializable.
     */
    public static void startConversationDialog(Activity activity, ConversationDataResponse conversationDataResponse) {

        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_start_conversation);

        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnPlay).setOnClickListener(view -> {
            dialog.dismiss();
            Intent intent = new Intent(activity, ConversationDetailsActivity.class);
            intent.putExtra("CONVERSATION", conversationDataResponse);
            activity.startActivity(intent);
        });

        // The message is conv_prefix, a space, the friend name, a space and then conv_suffix.
        String msg = activity.getString(R.string.conv_prefix) + " " + conversationDataResponse.getFriendName() + " " + activity.getString(R.string.conv_suffix);
        TextView txvConversation = dialog.findViewById(R.id.txvConversation);
        txvConversation.setText(msg);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows how closely officialMsg matches the expected message at index in
     * getMyEnglishMessages(). Try Again only closes the dialog; Next closes it and calls onFinish.
     */
    public static void conversationMatchingDialog(Activity activity, ConversationDataResponse conversationDataResponse, String officialMsg, int index, IFinishActionListener finishActionListener) {

        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_conversation_matching);

        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnTryAgain).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnNext).setOnClickListener(view -> {
            dialog.dismiss();
            finishActionListener.onFinish();
        });

        TextView txvConversation = dialog.findViewById(R.id.txvConversation);
        txvConversation.setText(conversationDataResponse.getMyEnglishMessages().get(index));

        // Both texts have punctuation and spaces stripped and are lowercased before comparing, so
        // "Hi, there!" and "hi there" both become "hithere" and score 100.
        String fromText = stringReplace(officialMsg).toLowerCase();
        String toText = stringReplace(conversationDataResponse.getMyEnglishMessages().get(index)).toLowerCase();
        int longerLength = Math.max(fromText.length(), toText.length());
        // Similarity is the share of the longer length not taken up by the edit distance, using
        // integer division. For example, "hello" against "hallo" has distance 1 and length 5,
        // giving (5 - 1) * 100 / 5 = 80.
        int similarity = (longerLength - StringUtils.getLevenshteinDistance(fromText, toText)) * 100 / longerLength;
        TextView tvTitle = dialog.findViewById(R.id.tvTitle);
        tvTitle.setText(similarity + " % Matched");

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shown when a conversation is finished. Exit finishes the activity. Try Again starts
     * ConversationDetailsActivity again with the same "CONVERSATION" extra taken from the current
     * intent, then finishes this activity.
     */
    public static void conversationCompleteDialog(Activity activity) {

        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_conversation_complete);

        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnExit).setOnClickListener(view -> {
            dialog.dismiss();
            activity.finish();
        });

        dialog.findViewById(R.id.btnTryAgain).setOnClickListener(view -> {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, ConversationDetailsActivity.class).putExtra("CONVERSATION", activity.getIntent().getSerializableExtra("CONVERSATION")));
            activity.finish();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Confirms ending a conversation. Only Yes calls onFinish; the close icon and Cancel just
     * dismiss.
     */
    public static void endConversationDialog(Activity activity, IFinishActionListener finishActionListener) {

        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_end_conversation);

        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());

        dialog.findViewById(R.id.btnYes).setOnClickListener(view -> {
            dialog.dismiss();
            finishActionListener.onFinish();
        });

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows whether the answer was right, plus the correct answer passed through
     * Utils.getTextWordsInCaps. OK dismisses and calls onFinish, while the close icon dismisses
     * without calling it.
     */
    public static void gameAnswerResultDialog(Activity activity, boolean isCorrectAnswer, String correctAnswer, IFinishActionListener finishActionListener) {

        if (activity.isFinishing()) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.layout_dialog_game_answer_result);

        dialog.findViewById(R.id.ivClose).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            dialog.dismiss();
            finishActionListener.onFinish();
        });

        TextView txvConversation = dialog.findViewById(R.id.txvConversation);
        String msg = "Correct answer is: \n" + Utils.getTextWordsInCaps(correctAnswer);
        txvConversation.setText(msg);

        if (isCorrectAnswer) {
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setText(activity.getString(R.string.txt_correct_ans));
        } else {
            TextView tvTitle = dialog.findViewById(R.id.tvTitle);
            tvTitle.setText(activity.getString(R.string.txt_wrong_ans));
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Can be called from any thread: the message is worked out on the caller's thread, and the
     * dialog is built and shown through runOnUiThread. A null error falls back to the default
     * message string; a non-null error uses getMessage() as it is.
     */
    public static void showErrorDialog(final AppCompatActivity activity, Throwable error, final IErrorListener listener) {

        String errMsg = error != null ? error.getMessage() : activity.getString(R.string.error_dialog_default_message);

        activity.runOnUiThread(() -> {
            final AlertDialog errorDialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(errMsg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.error_dialog_positive_button_text, (dialogInterface, i) -> {
                        if (listener != null) {
                            listener.onErrorDialogPositiveButtonClicked();
                        }
                    })
                    .create();
            // getButton only returns the button once the dialog has been created, so the colour is
            // set in the show listener.
            errorDialog.setOnShowListener(dialog -> {
                final Button positiveButton = errorDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setTextColor(ContextCompat.getColor(activity, R.color.blue));
            });
            errorDialog.show();
        });
    }

    /**
     * Asks the user to confirm a delete. Only the positive button calls onDeleteConfirmed; the
     * negative button has a null listener, so it only dismisses.
     */
    public static void showDeleteConfirmationDialog(AppCompatActivity activity, final IDeleteListener listener){
        final AlertDialog deleteDialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_delete_scanned_result_message)
                .setPositiveButton(R.string.dialog_delete_positive_button, ((dialogInterface, i) -> listener.onDeleteConfirmed()))
                .setNegativeButton(R.string.dialog_delete_negative_button, null)
                .create();
        deleteDialog.setOnShowListener(dialog -> {
            deleteDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.red));
            deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.blue));
        });
        deleteDialog.show();
    }

    /**
     * Removes every '-', '+', '^', ',', '?', '.', apostrophe, '!' and space; letters and any other
     * punctuation are kept.
     */
    private static String stringReplace(String str) {
        return str.replaceAll("[-+^,?.'! ]*", "");
    }

}
