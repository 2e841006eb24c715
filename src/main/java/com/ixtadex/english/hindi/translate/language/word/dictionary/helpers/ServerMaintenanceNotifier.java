/*
 * Shows and hides a single app-wide, non-cancelable notice that the server is down. One static
 * field holds the current dialog fragment, so showDialog creates a new one only when none is
 * visible, and hideDialog closes whichever one is stored. The notice's only button closes it and
 * finishes the hosting activity.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.ixtadex.english.hindi.translate.language.word.dictionary.MainActivity;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;

public class ServerMaintenanceNotifier {

    /**
     * Shared by all callers; the fragment stays referenced here after it is dismissed, until the
     * next showDialog replaces it.
     */
    private static ServerMaintenanceDialog mDialog = null;

    /**
     * Only a MainActivity supplies a fragment manager; for any other activity, fm stays null and
     * no dialog is shown.
     */
    public static void showDialog(Activity activity) {
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }

        FragmentManager fm = mainActivity != null ? mainActivity.getSupportFragmentManager() : null;

        // A new dialog is made when none exists, when its Dialog isn't created yet, or when it
        // isn't showing, so repeated calls while the notice is up don't stack copies.
        if(fm != null && ((mDialog == null) || (mDialog.getDialog() == null) || (mDialog.getDialog() != null && !mDialog.getDialog().isShowing()))){
            mDialog = ServerMaintenanceDialog.newInstance(activity.getString(R.string.dialog_server_down_title), activity.getString(R.string.dialog_server_down_message));
            // Back presses can't close it, so the Exit button or hideDialog are the only ways to
            // dismiss it.
            mDialog.setCancelable(false);
            mDialog.show(fm, ServerMaintenanceDialog.class.getSimpleName());
        }
    }

    public static void hideDialog() {
        if ((mDialog != null) && (mDialog.getDialog() != null) && (mDialog.getDialog().isShowing())) {
            // dismissAllowingStateLoss lets this run even after the activity has saved its state,
            // where a plain dismiss would throw.
            mDialog.dismissAllowingStateLoss();
        }
    }

    public static class ServerMaintenanceDialog extends DialogFragment {
        /**
         * Title and message go into the fragment arguments, so they are still there if the
         * fragment is recreated.
         */
        public static ServerMaintenanceDialog newInstance(String title, String message) {
            ServerMaintenanceDialog dialog = new ServerMaintenanceDialog();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            dialog.setArguments(args);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            String title = "";
            String message = "";
            // If the arguments are missing, an empty title and message are used.
            if (getArguments() != null) {
                title = getArguments().getString("title");
                message = getArguments().getString("message");
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                    .setIcon(R.drawable.ic_alert)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton("Exit", (dialog, which) -> {
                        // Exit dismisses the dialog, then finishes the activity if the fragment is
                        // still attached.
                        dismissAllowingStateLoss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });

            return builder.create();
        }
    }
}
