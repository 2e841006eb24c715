// Stand-in for ML Kit's com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions (not served here):
// the Korean-script recognizer, read by tesseract-ocr's "kor" data (fails when not installed).
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private KoreanTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "kor";
    }

    public static class Builder {

        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
