/*
 * Declares a Fragment subclass that adds no fields, methods or layout of its own.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.fragments;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {
}
