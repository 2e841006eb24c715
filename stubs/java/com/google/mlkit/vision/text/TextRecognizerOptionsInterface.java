// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizerOptionsInterface (not served
// here): the options of one script's recognizer. Here each names the tesseract-ocr languages
// (its -l argument) that read that script.
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {

    String getTesseractLanguages();
}
