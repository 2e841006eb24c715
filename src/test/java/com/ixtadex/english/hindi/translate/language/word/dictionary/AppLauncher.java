package com.ixtadex.english.hindi.translate.language.word.dictionary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a launcher does under Robolectric: SplashActivity, its database copy and
 * hand-off, then the MainActivity it starts.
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
        shadowOf(Looper.getMainLooper()).idle();
        return main.get();
    }

    /**
     * The tile views of the home list, in order.
     */
    static List<View> tiles(MainActivity activity) {
        RecyclerView widgets = activity.findViewById(R.id.widgetsRecyclerView);
        widgets.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        widgets.layout(0, 0, 1080, 20000);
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
}
