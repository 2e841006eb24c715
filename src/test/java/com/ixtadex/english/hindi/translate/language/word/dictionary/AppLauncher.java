package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;
import com.ixtadex.english.hindi.translate.language.word.dictionary.utils.GlobalReferenceEngine;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a launcher does under Robolectric: SplashActivity, its database copy and
 * hand-off, then the MainActivity it starts. Also the steps the job tests share.
 */
final class AppLauncher {

    private AppLauncher() {
    }

    static MainActivity launch() {
        return launch(new Intent());
    }

    static MainActivity launch(Intent launchIntent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launchIntent).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent started = shadowOf(splash).getNextStartedActivity();
            // Skips what an earlier screen left started, such as the notification permission prompt.
            if (started != null && started.getComponent() != null
                    && MainActivity.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            }
        }
        if (next == null) {
            throw new AssertionError("SplashActivity started no activity");
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        idle();
        return main.get();
    }

    /**
     * The tile views of the home list, in order.
     */
    static List<View> tiles(MainActivity activity) {
        RecyclerView widgets = activity.findViewById(R.id.widgetsRecyclerView);
        layOut(widgets);
        List<View> tiles = new ArrayList<>();
        collect(widgets, tiles);
        return tiles;
    }

    static String title(View tile) {
        return ((TextView) tile.findViewById(R.id.txvName)).getText().toString();
    }

    private static void collect(View view, List<View> tiles) {
        if (view.getId() == R.id.container && view.findViewById(R.id.txvName) != null) {
            tiles.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), tiles);
            }
        }
    }

    /** Launches the app and taps the home tile with this title; gives the intent the app starts. */
    static Intent fromTile(String title) {
        return fromTile(launch(), title);
    }

    /** Taps the home tile with this title on this home screen; gives the intent the app starts. */
    static Intent fromTile(MainActivity main, String title) {
        for (View tile : tiles(main)) {
            if (title(tile).equals(title)) {
                tile.performClick();
                idle();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        throw new AssertionError("no tile " + title);
    }

    /** Starts the API stand-in and loads the remote config that points the app at it. */
    static ApiStubServer startServer() throws Exception {
        ApiStubServer server = ApiStubServer.startForApp(0);
        loadRemoteConfig();
        return server;
    }

    /** Stops the API stand-in unless the test stopped it already (and left null). */
    static void stopServer(ApiStubServer server) {
        if (server != null) {
            server.stop();
        }
    }

    /** Loads the remote-config stand-in's file, as MainActivity.onResume does. */
    static void loadRemoteConfig() {
        GlobalReferenceEngine.updateConfig(FirebaseRemoteConfig.getInstance());
    }

    /** Runs what is due on the main looper. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper, where Volley and the worker threads deliver, until the condition holds. */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("not in time", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the language label, picks this language in LanguageListActivity and hands its result back. */
    static void pickLanguage(Activity caller, int selector, String language) {
        caller.findViewById(selector).performClick();
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(LanguageListActivity.class, request.intent).setup().get();
        ListView list = picker.findViewById(R.id.languageListView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(language)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
    }

    /** The speech recognizer's result for these spoken words. */
    static Intent speechResult(String spoken) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(spoken)));
    }

    /** The text last spoken through TextToSpeech. */
    static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotNull(tts);
        return shadowOf(tts).getLastSpokenText();
    }

    /** Binds the list's rows again and checks that this made no new speech engine. */
    static void rebindKeepsOneEngine(RecyclerView list) {
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        list.getAdapter().notifyDataSetChanged();
        rows(list);
        assertSame(engine, ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    /** The text on the clipboard. */
    static String clipboardText(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /** The row views of a list, in order, laid out tall enough for all of them. */
    static List<View> rows(RecyclerView list) {
        layOut(list);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the view with this id in each row that has one (ad rows have none). */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(id) != null) {
                texts.add(text(row, id));
            }
        }
        return texts;
    }

    /** The text of the TextView with this id on the screen. */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the dialog. */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in the view. */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first view of this type in the tree, or null. */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
    }
}
