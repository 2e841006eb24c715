// Stand-in for ML Kit's com.google.mlkit.vision.text.korean.KoreanTextRecognizerOptions (not served here):
// the Korean-script recognizer, read by tesseract-ocr's "kor" data (fails when not installed) as one
// uniform block of text (--psm 6): with the automatic page segmentation, that data reads printed
// Korean lines as fragments or nothing.
package com.google.mlkit.vision.text.korean;

import com.google.mlkit.vision.text.TextRecognizerOptionsInterface;

public class KoreanTextRecognizerOptions implements TextRecognizerOptionsInterface {

    private KoreanTextRecognizerOptions() {
    }

    @Override
    public String getTesseractLanguages() {
        return "kor";
    }

    @Override
    public String getTesseractPageSegmentationMode() {
        return "6";
    }

    public static class Builder {

        public KoreanTextRecognizerOptions build() {
            return new KoreanTextRecognizerOptions();
        }
    }
}
