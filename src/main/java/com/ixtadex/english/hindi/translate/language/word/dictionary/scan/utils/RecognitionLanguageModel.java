/*
 * Selects which ML Kit text recognizer ScannedImageScanner uses; Latin is also the fallback for
 * any unmatched value.
 */
package com.ixtadex.english.hindi.translate.language.word.dictionary.scan.utils;

public enum RecognitionLanguageModel {

    Latin, Chinese, Devanagari, Japanese, Korean

}
