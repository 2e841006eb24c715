package com.ixtadex.english.hindi.translate.language.word.dictionary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.ixtadex.english.hindi.translate.language.word.dictionary.R;
import com.ixtadex.english.hindi.translate.language.word.dictionary.helpers.EncryptionHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

public class Utils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * True while the context is an activity that is still alive: not finishing and not destroyed. Callers use it to decide whether a dialog may be shown or dismissed.
     */
    public static boolean isActivityAlive(Context context) {
        if (!(context instanceof Activity)) {
            return false;
        }
        Activity activity = (Activity) context;
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True while fewer than hours hours have passed since time (epoch ms), that is while a cache
     * saved at time is still fresh.
     */
    public static boolean isHoursDiff(long time, int hours) {
        return System.currentTimeMillis() - time < hours * DateUtils.HOUR_IN_MILLIS;
    }

    /**
     * Text of a raw resource, or null when it cannot be read.
     */
    public static String readRawResource(Context context, int rawRes) {
        try (InputStream inputStream = context.getResources().openRawResource(rawRes)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            return null;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            return null;
        }
    }

    /**
     * 0 when the package info cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null ? 0 : (int) PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    /**
     * "" when the package info cannot be read.
     */
    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * ANDROID_ID, or "" when the device gives none.
     */
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    public static String getTimeInMilli() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * A random six-digit number, used as the salt of a request.
     */
    public static String getRandomNumber() {
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    /**
     * The auth header: the SHA-256 hex digest of the package name, the salt and the reversed
     * ANDROID_ID, joined with ':'.
     */
    public static String encryptStr(Context context, String salt, String reversedAndroidId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((context.getPackageName() + ":" + salt + ":" + reversedAndroidId).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (Exception exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
            return "";
        }
    }

    /**
     * Sets the named font ("regular" is the plain sans-serif) on every label of the bar.
     */
    public static void apply(Activity activity, BottomNavigationView bottomNavigationView, String fontName) {
        applyTypeface(bottomNavigationView, Typeface.create("regular".equals(fontName) ? "sans-serif" : "sans-serif-" + fontName, Typeface.NORMAL));
    }

    /**
     * Sets the regular font on every tab label.
     */
    public static void apply(Activity activity, TabLayout tabLayout) {
        applyTypeface(tabLayout, Typeface.create("sans-serif", Typeface.NORMAL));
    }

    private static void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTypeface(viewGroup.getChildAt(i), typeface);
            }
        }
    }

    /**
     * Opens the link in a browser. There is no in-app browser tab here, so the fallback, a plain
     * VIEW intent, is always used.
     */
    public static void openBrowserTabWithCustomFallback(Activity activity, String url) {
        if (isNullOrEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * VIEW intent for the url; a null url starts the intent without data.
     */
    public static void openWebPage(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url != null) {
            intent.setData(Uri.parse(url));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    public static void shareTo3rdPartyApps(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share with"));
    }

    /**
     * Email to the contact address, with the app name and version as the subject.
     */
    public static void contactUs(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + EncryptionHandler.decrypt(GlobalReferenceEngine.contactEmail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + getAppVersionName(activity));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    /**
     * Shows placeholderRes, then the image at url once it is downloaded, or errorRes when the
     * download or decode fails. With downscale the image is decoded at most screen-sized.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes, int errorRes, boolean downscale) {
        imageView.setImageResource(placeholderRes);
        int maxSize = downscale ? getDeviceWidth(context) : 0;
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream inputStream = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = inputStream.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    byte[] data = out.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sampleSize(data, maxSize);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception exception) {
                FirebaseCrashlytics.getInstance().recordException(exception);
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (result != null) {
                    imageView.setImageBitmap(result);
                } else {
                    imageView.setImageResource(errorRes);
                }
            });
        }).start();
    }

    /**
     * Shows the image file, or errorRes when it cannot be decoded. With downscale the image is
     * decoded at most screen-sized.
     */
    public static void loadImage(Context context, File file, ImageView imageView, int placeholderRes, int errorRes, boolean downscale) {
        imageView.setImageResource(placeholderRes);
        Bitmap bitmap = null;
        if (file != null && file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            int largest = Math.max(options.outWidth, options.outHeight);
            options = new BitmapFactory.Options();
            options.inSampleSize = downscale ? sampleSize(largest, getDeviceWidth(context)) : 1;
            bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(errorRes);
        }
    }

    private static int sampleSize(byte[] data, int maxSize) {
        if (maxSize <= 0) {
            return 1;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return sampleSize(Math.max(options.outWidth, options.outHeight), maxSize);
    }

    private static int sampleSize(int size, int maxSize) {
        int sampleSize = 1;
        while (maxSize > 0 && size / (sampleSize * 2) >= maxSize) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /**
     * Decodes the image file at path; null when it cannot be decoded.
     */
    public static Bitmap toBitmap(Context context, String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Writes data to fileName in the app's files directory and returns the file. A failed write
     * throws.
     */
    public static File writeToFilesDir(Context context, byte[] data, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException exception) {
            throw new RuntimeException(exception);
        }
        return file;
    }

    public static float convertDpToPixel(Context context, float dp) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Upper-cases the first letter of each space-separated word; null stays null.
     */
    public static String getTextWordsInCaps(String text) {
        if (isNullOrEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.length());
        boolean startOfWord = true;
        for (char c : text.toCharArray()) {
            builder.append(startOfWord ? Character.toUpperCase(c) : c);
            startOfWord = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
