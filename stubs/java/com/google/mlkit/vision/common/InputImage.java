// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (not served here): holds the bitmap
// to read and the clockwise rotation, in degrees, that turns it upright. The recognizer stand-in
// (com.google.mlkit.vision.text.TextRecognizer) reads both.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;

public class InputImage {

    private final Bitmap bitmap;
    private final int rotationDegrees;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
