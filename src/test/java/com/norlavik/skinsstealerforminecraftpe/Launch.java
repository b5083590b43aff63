/*
 * Runs the whole app under Robolectric and saves two screenshots of it. It serves a skins folder
 * from a local SkinSite and writes that site's URL template into the "skins_url" preference. It
 * then starts MainActivity, searches one name and draws each of the first two pager pages to a
 * PNG. Two calls must come before the activity is built: the preference write, and replacing the
 * AsyncTask executor so the skin fetches wait in the queue.
 */
package com.norlavik.skinsstealerforminecraftpe;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.norlavik.skinsstealerforminecraftpe.activites.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import skinsite.SkinSite;

/**
 * The app's start, with Robolectric as its host: serves the skins in -Dskins (default stubs/skins,
 * a <username>.png each) through the skin site's stand-in on 127.0.0.1, starts MainActivity,
 * searches -Dusername and writes target/screenshot-3d.png and target/screenshot-2d.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        SkinSite site = new SkinSite(new File(System.getProperty("skins", "stubs/skins")));
        // commit() writes synchronously, so the activity built below already reads the local
        // site's template.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("skins_url", site.urlTemplate()).commit();
        PausedExecutorService fetches = new PausedExecutorService();
        // From here on, AsyncTask work is queued in the paused executor instead of running, and
        // nothing is fetched until runAll().
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        EditText search = activity.findViewById(R.id.search);
        search.setText(System.getProperty("username", "new"));
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Runs every queued fetch, both the one queued at start and the search's; their results
        // posted to the main looper run during the idleFor below.
        fetches.runAll();
        ViewPager pager = activity.findViewById(R.id.pager);
        for (int page = 0; page < 2; page++) {
            pager.setCurrentItem(page, false);
            // A second of main-looper time lets the page switch and the posted results settle
            // before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            // NATIVE graphics mode makes drawing produce real pixels; page 0 is saved as
            // screenshot-3d.png and page 1 as screenshot-2d.png.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/screenshot-" + (page == 0 ? "3d" : "2d") + ".png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        site.stop();
    }
}
