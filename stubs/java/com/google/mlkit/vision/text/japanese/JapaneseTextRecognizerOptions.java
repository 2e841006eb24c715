// Stand-in for ML Kit's com.google.mlkit.vision.text.japanese.JapaneseTextRecognizerOptions (not served here):
// the Japanese-script recognizer, read by tesseract-ocr's "jpn" data (fails when not installed).
package com.google.mlkit.vision.text.japanese;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class JapaneseTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private JapaneseTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "jpn";
    }

    public static class Builder {

        public JapaneseTextRecognizerOptions build() {
            return new JapaneseTextRecognizerOptions();
        }
    }
}
