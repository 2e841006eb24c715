/*
 * Callback for reporting the position of a long-pressed row.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

public interface IRecyclerViewLongClickListener {
    void onItemLongClick(int position);
}
