/*
 * Computes the Levenshtein edit distance between two character sequences, the fewest
 * single-character insertions, deletions or substitutions turning one into the other, keeping just
 * one row of the dynamic-programming table.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

public class StringUtils {
    public static int getLevenshteinDistance(CharSequence src, CharSequence dest) {
        if (src == null || dest == null) {
            throw new IllegalArgumentException("Strings must not be null");
        }
        int srcLength = src.length();
        int destLength = dest.length();
        // An empty side costs one insertion per character of the other, e.g. "" and "abc" give 3.
        if (srcLength == 0) return destLength;
        if (destLength == 0) return srcLength;
        // keep the shorter sequence in src so the row array stays small
        if (srcLength > destLength) {
            CharSequence tmp = src;
            src = dest;
            dest = tmp;
            srcLength = destLength;
            destLength = dest.length();
        }
        int[] prev = new int[srcLength + 1];
        for (int i = 0; i <= srcLength; i++) {
            prev[i] = i;
        }
        for (int j = 1; j <= destLength; j++) {
            // upperLeft holds the previous row's diagonal cell before prev[i] is overwritten, so
            // the substitution step still sees the old value.
            int upperLeft = prev[0];
            char destChar = dest.charAt(j - 1);
            prev[0] = j;
            for (int i = 1; i <= srcLength; i++) {
                int upper = prev[i];
                int cost = (src.charAt(i - 1) == destChar) ? 0 : 1;
                int min = prev[i - 1] + 1;
                min = Math.min(min, upper + 1);
                min = Math.min(min, upperLeft + cost);
                prev[i] = min;
                upperLeft = upper;
            }
        }
        return prev[srcLength];
    }
}
