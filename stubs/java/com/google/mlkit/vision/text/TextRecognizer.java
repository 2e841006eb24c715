// Stand-in for ML Kit's com.google.mlkit.vision.text.TextRecognizer (not served here). process()
// writes the image, turned upright, to a temporary PPM file and runs Debian's tesseract-ocr on it
// through its command line (`tesseract <file> stdout -l <languages> [--psm <mode>]`) on a background
// thread. The Task (play-services-tasks) succeeds with the lines tesseract read, blank lines dropped,
// or fails with tesseract's own message, e.g. when a language's traineddata is not installed.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

public class TextRecognizer {

    private static final Executor BACKGROUND = command -> {
        Thread thread = new Thread(command, "tesseract-ocr");
        thread.setDaemon(true);
        thread.start();
    };

    private final String languages;
    private final String pageSegmentationMode;

    TextRecognizer(String languages, String pageSegmentationMode) {
        this.languages = languages;
        this.pageSegmentationMode = pageSegmentationMode;
    }

    public Task<Text> process(InputImage image) {
        return Tasks.call(BACKGROUND, () -> recognize(image));
    }

    private Text recognize(InputImage image) throws IOException, InterruptedException {
        File file = File.createTempFile("ocr", ".ppm");
        try {
            writeUprightPpm(image.getBitmap(), image.getRotationDegrees(), file);

            List<String> command = new ArrayList<>(Arrays.asList("tesseract", file.getPath(), "stdout", "-l", languages));
            if (pageSegmentationMode != null) {
                command.addAll(Arrays.asList("--psm", pageSegmentationMode));
            }
            Process process = new ProcessBuilder(command).start();
            // stderr is read on its own thread so that neither pipe can fill up and block tesseract.
            ByteArrayOutputStream errors = new ByteArrayOutputStream();
            Thread errorReader = new Thread(() -> copy(process.getErrorStream(), errors));
            errorReader.start();
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            copy(process.getInputStream(), output);
            int exitCode = process.waitFor();
            errorReader.join();

            if (exitCode != 0) {
                throw new IOException("tesseract -l " + languages + " failed (" + exitCode + "): "
                        + errors.toString(StandardCharsets.UTF_8.name()).trim());
            }

            List<String> lines = new ArrayList<>();
            for (String line : output.toString(StandardCharsets.UTF_8.name()).split("\n")) {
                line = line.replace("\f", "").trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
            return new Text(String.join("\n", lines));
        } finally {
            file.delete();
        }
    }

    /**
     * Binary PPM (P6), which tesseract's image library reads. Transparent pixels are laid over white,
     * and the image is turned clockwise by rotationDegrees (0, 90, 180 or 270).
     */
    private static void writeUprightPpm(Bitmap bitmap, int rotationDegrees, File file) throws IOException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        boolean sideways = rotationDegrees == 90 || rotationDegrees == 270;
        int outWidth = sideways ? height : width;
        int outHeight = sideways ? width : height;
        byte[] rgb = new byte[outWidth * outHeight * 3];

        for (int y = 0; y < outHeight; y++) {
            for (int x = 0; x < outWidth; x++) {
                int sourceX, sourceY;
                if (rotationDegrees == 90) {
                    sourceX = y;
                    sourceY = height - 1 - x;
                } else if (rotationDegrees == 180) {
                    sourceX = width - 1 - x;
                    sourceY = height - 1 - y;
                } else if (rotationDegrees == 270) {
                    sourceX = width - 1 - y;
                    sourceY = x;
                } else {
                    sourceX = x;
                    sourceY = y;
                }
                int pixel = pixels[sourceY * width + sourceX];
                int alpha = pixel >>> 24;
                int offset = (y * outWidth + x) * 3;
                for (int channel = 0; channel < 3; channel++) {
                    int value = (pixel >> (16 - 8 * channel)) & 0xff;
                    rgb[offset + channel] = (byte) ((value * alpha + 255 * (255 - alpha)) / 255);
                }
            }
        }

        try (OutputStream out = new FileOutputStream(file)) {
            out.write(("P6\n" + outWidth + " " + outHeight + "\n255\n").getBytes(StandardCharsets.US_ASCII));
            out.write(rgb);
        }
    }

    private static void copy(InputStream in, ByteArrayOutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException ignored) {
            // The process ended; what was read so far is kept.
        }
    }
}
