/*
 * Callback through which an adapter reports the position of a tapped row.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.adapters;

public interface IRecyclerViewClickListener {
    void onItemSelected(int position);
}
