// Stand-in for ML Kit's com.google.mlkit.vision.text.latin.TextRecognizerOptions (not served here):
// the Latin-script recognizer, read by tesseract-ocr's English data ("eng").
package com.google.mlkit.vision.text.latin;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class TextRecognizerOptions implements TextRecognizerOptionsInterface {

    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "eng";
    }
}
