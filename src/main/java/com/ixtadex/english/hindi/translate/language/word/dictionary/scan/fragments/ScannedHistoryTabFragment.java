/*
 * Shows a list of saved scans, either the whole scanned history or only favorites, depending on
 * the "TYPE" argument set by one of the two factory methods. onAttach stores the context and host
 * activity. onViewCreated binds the views and installs a vertical list adapter, with this fragment
 * as both the click and the long-click listener. Each onResume reloads the list from the scanned
 * history table, logs a view-item-list event with the item count, then shows either the list or an
 * empty-state panel. A tap opens the result screen for that item; a long press asks for
 * confirmation, then deletes the row from storage and from the in-memory list.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.adapters.IRecyclerViewLongClickListener;
import com.ixtadex.english.hindi.translate.language.word.dictionary.database.ScannedHistoryTableAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.DialogHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.GlobalTracker;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.ToastHelper;
import com.ixtadex.english.hindi.translate.language.word.dictionary.models.Scanned;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.adapters.ScannedHistoryAdapter;
import com.ixtadex.english.hindi.translate.language.word.dictionary.scan.result.ScannedResultActivity;

import java.util.ArrayList;
import java.util.List;

public class ScannedHistoryTabFragment extends Fragment implements IRecyclerViewClickListener, IRecyclerViewLongClickListener {
    /**
     * Argument value meaning the full history tab; any other value, such as the 2 set by
     * newFavoritesInstance, takes the favorites branch.
     */
    private final int TYPE_HISTORY = 1;

    private AppCompatActivity activity;
    /**
     * Defaults to history, so a fragment created without arguments behaves like one from
     * newInstance.
     */
    private int tabType = TYPE_HISTORY;
    private RecyclerView recyclerViewList;
    private ScannedHistoryAdapter adapter;
    private View errorContainer;
    private ImageView errorImage;
    private TextView txvTitle;
    private TextView txvSubTitle;
    private Button btnAction;

    /**
     * Backs both the adapter and the position lookups in the click handlers, and is replaced by
     * each fetch; every reader here treats null the same as empty.
     */
    private List<Scanned> historyList = new ArrayList<>();
    private Context context;

    /**
     * Puts TYPE 1 in the arguments bundle rather than a field, so the tab choice is restored when
     * the fragment is recreated.
     */
    public static ScannedHistoryTabFragment newInstance() {
        Bundle args = new Bundle();
        args.putInt("TYPE", 1);
        ScannedHistoryTabFragment fragment = new ScannedHistoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance but with TYPE 2; onCreate reads it back into tabType.
     */
    public static ScannedHistoryTabFragment newFavoritesInstance() {
        Bundle args = new Bundle();
        args.putInt("TYPE", 2);
        ScannedHistoryTabFragment fragment = new ScannedHistoryTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, and since only 1 means history, such a
            // bundle selects the favorites branch.
            tabType = getArguments().getInt("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_history_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        errorContainer = view.findViewById(R.id.errorContainer);
        errorImage = view.findViewById(R.id.errorImageView);
        txvTitle = view.findViewById(R.id.titleTextView);
        txvSubTitle = view.findViewById(R.id.subtitleTextView);
        btnAction = view.findViewById(R.id.actionButton);

        recyclerViewList = view.findViewById(R.id.recyclerViewList);
        // context was set in onAttach, which runs before onViewCreated, so it is non-null here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerViewList.setLayoutManager(linearLayoutManager);
        // This fragment is passed twice, so taps reach onItemSelected and long presses reach
        // onItemLongClick.
        adapter = new ScannedHistoryAdapter(context, this, this);
        recyclerViewList.setAdapter(adapter);
    }

    /**
     * Loads the list that matches tabType and reports how many items came back; it runs on every
     * resume, so changes made on the result screen show up on return.
     */
    private void fetchScannedHistory() {
        ScannedHistoryTableAdapter scannedHistoryTableAdapter = new ScannedHistoryTableAdapter(context);
        if (tabType == TYPE_HISTORY) {
            historyList = scannedHistoryTableAdapter.getScannedList(true);
        } else {
            historyList = scannedHistoryTableAdapter.getFavoriteScannedList(true);
        }
        //------------------------------
        //Send event for tracker
        //------------------------------
        Bundle bundle = new Bundle();
        bundle.putString("item_name", "Scanned histories loaded");
        // A null list is reported as "0" items, the same as an empty one.
        if (historyList == null) {
            bundle.putString("items", "0");
        } else {
            bundle.putString("items", String.valueOf(historyList.size()));
        }

        bundle.putString("content_type", "BUTTON");
        GlobalTracker.from(context).sendViewItemListEvent(bundle);
    }

    /**
     * Must run after fetchScannedHistory because it only reads historyList. An empty history shows
     * the panel with an action button, while empty favorites hide the button.
     */
    private void updateUI() {
        if (historyList == null || historyList.isEmpty()) {
            errorContainer.setVisibility(View.VISIBLE);
            recyclerViewList.setVisibility(View.GONE);
            errorImage.setImageResource(R.drawable.empty_folder);
            txvTitle.setText(context.getString(R.string.oops));
            if (tabType == TYPE_HISTORY) {
                txvSubTitle.setText(context.getString(R.string.no_scanned_history));
                btnAction.setVisibility(View.VISIBLE);
                btnAction.setText(context.getString(R.string.txt_try_again));
                // The "try again" button closes the host activity rather than reloading.
                btnAction.setOnClickListener(v -> {
                    activity.finish();
                });
            } else {
                txvSubTitle.setText(context.getString(R.string.no_favorite_scanned_history));
                btnAction.setVisibility(View.GONE);
            }
        } else {
            errorContainer.setVisibility(View.GONE);
            recyclerViewList.setVisibility(View.VISIBLE);
            // The adapter receives data only in this branch; in the empty case the list is hidden
            // instead.
            adapter.updateListData(historyList);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // Guards against a stale position, such as position 3 when the list now holds 3 items,
        // which would make get throw.
        if (historyList == null || historyList.isEmpty() || position >= historyList.size()) {
            return;
        }
        try {
            Scanned selectedScanned = historyList.get(position);
            if (selectedScanned != null) {
                Intent openScannedResultActivity = new Intent(activity, ScannedResultActivity.class);
                // Passes the record under the key that ScannedResultActivity reads with
                // getSerializableExtra.
                openScannedResultActivity.putExtra("SCANNED_RESULT_KEY", selectedScanned);
                startActivity(openScannedResultActivity);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        // The bounds check sits inside the confirmation callback, so it uses the list as it stands
        // when the user confirms, not when the press happened.
        DialogHelper.showDeleteConfirmationDialog(activity, () -> {
            if (historyList == null || historyList.isEmpty() || position >= historyList.size()) {
                return;
            }
            try {
                Scanned selectedScanned = historyList.get(position);
                if (selectedScanned != null) {
                    ScannedHistoryTableAdapter scannedHistoryTableAdapter = new ScannedHistoryTableAdapter(activity);
                    // Storage is deleted first. If that throws, the local list is left unchanged
                    // and a toast asks the user to try again.
                    scannedHistoryTableAdapter.deleteHistoryById(Integer.toString(selectedScanned.getId()), true);
                    // Removes the same index locally so later taps map to the right record;
                    // notifyDataSetChanged then redraws the whole list.
                    historyList.remove(position);
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                ToastHelper.showToast(context, context.getString(R.string.txt_try_again), true);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host is an AppCompatActivity.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchScannedHistory();
        updateUI();
    }
}
