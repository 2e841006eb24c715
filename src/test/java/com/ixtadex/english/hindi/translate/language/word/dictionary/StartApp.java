package com.ixtadex.english.hindi.translate.language.word.dictionary;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ixtadex.english.hindi.translate.language.word.dictionary.stubserver.ApiStubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test: runs the launcher under Robolectric with the API stand-in, prints
 * what the home screen shows and saves a picture of it as target/home-screen.png. Run by name:
 * mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ApiStubServer server = ApiStubServer.startForApp(0);
        try {
            MainActivity main = AppLauncher.launch();
            System.out.println("Home screen of " + main.getString(R.string.app_name) + ":");
            for (View tile : AppLauncher.tiles(main)) {
                System.out.println("  tile: " + AppLauncher.title(tile));
            }
            View decor = main.getWindow().getDecorView();
            decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/home-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
