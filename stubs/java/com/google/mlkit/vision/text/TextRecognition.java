// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognition (not served here): gives a
// recognizer for the script of the options; the recognizer hands the image on to Debian's
// tesseract-ocr.
package com.google.mlkit.vision.text;

public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options.getTesseractLanguages(), options.getTesseractPageSegmentationMode());
    }
}
