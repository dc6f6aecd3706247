/*
 * Runs its single Robolectric test through JUnitCore from main, so it can be started as a program.
 * launch first copies a given album folder into the app's albums directory, if one is named, and
 * then starts MainActivity. It lets the main looper work, draws the decor view into a bitmap and
 * saves it as PNG, then switches form and saves again.
 */
package com.briromex.hiderpro;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.briromex.hiderpro.view.view.MainActivity;
import com.photo.video.hiderpro.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * The start (not part of the test run): runs MainActivity under Robolectric, which stands in for
 * an Android device here, on a copy of the albums folder named by -Dalbums if any. It writes the
 * screen to target/screen-grid.png and, after the grid/list switch of the action bar menu, to
 * target/screen-list.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // The exit status is 0 when the test passed and 1 otherwise, after each failure's trace is
        // printed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        // Without the property the default is empty and no albums are copied, so the screens show
        // an empty start.
        String albums = System.getProperty("albums", "");
        if (!albums.isEmpty()) {
            copy(new File(albums), MainActivity.albumsDir(RuntimeEnvironment.getApplication()));
        }
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        screenshot(activity, "target/screen-grid.png");
        shadowOf(activity).clickMenuItem(R.id.menu_ListOrGrid);
        screenshot(activity, "target/screen-list.png");
    }

    private static void copy(File from, File to) throws IOException {
        // Copies folders recursively; Files.copy throws FileAlreadyExistsException when a target
        // file already exists.
        if (from.isDirectory()) {
            to.mkdirs();
            for (File file : from.listFiles()) {
                copy(file, new File(to, file.getName()));
            }
        } else {
            Files.copy(from.toPath(), to.toPath());
        }
    }

    private static void screenshot(MainActivity activity, String path) throws Exception {
        // Idles the main looper 100 times with 10 ms pauses, about one second, so posted work can
        // finish before drawing.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + new File(path).getAbsolutePath());
    }
}
