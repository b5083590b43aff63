/*
 * Tests the 3D tab's MinecraftSkinRenderer, taken by reflection from the pager page that
 * MainActivity builds. The renderer draws on a GL10 proxy that records every call as the method
 * name followed by its arguments. A shadow of GLUtils keeps the last Bitmap handed to texImage2D.
 * Each test sets up the surface by hand with onSurfaceCreated and onSurfaceChanged, since no GL
 * thread runs. It then reads frames as lists of glRotatef angles to check the limb swing, touch
 * speed-up and drag turning. It also checks the texture coordinates of the character's parts.
 */
package com.norlavik.skinsstealerforminecraftpe.minecraftskinrender;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.norlavik.skinsstealerforminecraftpe.R;
import com.norlavik.skinsstealerforminecraftpe.activites.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** The 3D tab's renderer as Xwalk3D builds it, drawing on a GL10 that records its calls. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MinecraftSkinRendererTest.RecordingGLUtils.class)
public class MinecraftSkinRendererTest {
    /**
     * One entry per GL call: index 0 holds the method name and the arguments follow from index 1.
     */
    private final List<Object[]> calls = new ArrayList<>();
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                // glGenTextures(n, textures, offset) gets 7 written into the first slot, so tests
                // can check that the renderer binds the id it was given.
                if (method.getName().equals("glGenTextures")) ((int[]) args[1])[0] = 7;
                Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                call[0] = method.getName();
                if (args != null) System.arraycopy(args, 0, call, 1, args.length);
                calls.add(call);
                return null;
            });
    private MinecraftSkinRenderer renderer;
    private View view;

    @Implements(GLUtils.class)
    public static class RecordingGLUtils {
        /**
         * Static, so it holds the last uploaded bitmap.
         */
        static Bitmap uploaded;

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            uploaded = bitmap;
        }
    }

    @Before
    public void startThe3DTab() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Position 0 of the pager is the 3D page; its private mRenderer is read below.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        Field field = page.getClass().getDeclaredField("mRenderer");
        field.setAccessible(true);
        renderer = (MinecraftSkinRenderer) field.get(page);
        view = activity.findViewById(R.id.xwalk_3d);
        renderer.onSurfaceCreated(gl, null);
        // Called by hand with the recording GL, as the GL thread would: first created, then sized
        // 320x480.
        renderer.onSurfaceChanged(gl, 320, 480);
    }

    /** The angles of the frame's glRotatef calls: the turn, then each part's swing and bend. */
    private List<Object> frame() {
        calls.clear();
        renderer.onDrawFrame(gl);
        List<Object> angles = new ArrayList<>();
        for (Object[] call : calls) {
            if (call[0].equals("glRotatef")) angles.add(call[1]);
        }
        return angles;
    }

    private void touch(int action, float x) {
        // Down time 0, y fixed at 10 and no meta state; only x and the action vary between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    private static float change(List<Object> a, List<Object> b) {
        float sum = 0;
        // Sums the absolute differences index by index over a's length, so b must be at least as
        // long as a.
        for (int i = 0; i < a.size(); i++) sum += Math.abs((Float) a.get(i) - (Float) b.get(i));
        return sum;
    }

    @Test
    public void aFrameDrawsEveryPartWithTheLastSkin() {
        Bitmap skin = BitmapFactory.decodeFile("stubs/skins/new.png");
        renderer.updateTexture(skin);
        frame();
        assertSame(skin, RecordingGLUtils.uploaded);
        int draws = 0;
        for (Object[] call : calls) {
            // glBindTexture(target, texture) puts the texture id at index 2.
            if (call[0].equals("glBindTexture")) assertEquals(7, call[2]);
            if (call[0].equals("glDrawArrays")) draws++;
        }
        // Head, hat, body and jacket have 6 quads; the four limbs and their four layers have 10.
        assertEquals(4 * 6 + 8 * 10, draws);
    }

    @Test
    public void slimSleevesTakeTheArmsAreasMovedToTheSleeveAreas() {
        calls.clear();
        new MinecraftCharacter(true).draw(gl);
        List<FloatBuffer> uvs = new ArrayList<>();
        for (Object[] call : calls) {
            // glTexCoordPointer(size, type, stride, pointer) puts the buffer at index 4; buffers
            // are listed in draw order, which is also part order.
            if (call[0].equals("glTexCoordPointer")) uvs.add((FloatBuffer) call[4]);
        }
        // Parts 4 and 5 are the arms, 10 and 11 their sleeves: the left 16 px right, the right 16 px down.
        for (int i = 0; i < 80; i++) {
            // Even indices are u and odd are v, and 16 px of 64 is 0.25. For i = 0 the left sleeve
            // reads arm u + 0.25 and the right sleeve the arm's u unchanged; for i = 1 it is the
            // reverse, v + 0 and v + 0.25.
            float right = i % 2 == 0 ? 0.25f : 0;
            assertEquals(uvs.get(4).get(i) + right, uvs.get(10).get(i), 1e-6f);
            assertEquals(uvs.get(5).get(i) + 0.25f - right, uvs.get(11).get(i), 1e-6f);
        }
    }

    @Test
    public void limbsSwingWhileRunningFasterWhileTouchedAndStayPutWhenStopped() {
        List<Object> first = frame();
        List<Object> second = frame();
        // run is the swing of one frame, and it must be nonzero or the comparisons below prove
        // nothing.
        float run = change(first, second);
        assertTrue(run > 0);
        touch(MotionEvent.ACTION_DOWN, 10);
        List<Object> third = frame();
        // While touched, a frame swings three times as far; after release it goes back to the
        // single step.
        assertEquals(3 * run, change(second, third), 0.01f);
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals(run, change(third, frame()), 0.01f);

        renderer.mCharacter.SetRunning(false);
        // With running off, two frames in a row give the same angles.
        assertEquals(frame(), frame());
    }

    @Test
    public void aDragTurnsTheCharacter() {
        // The drag is 90 dp converted to pixels, and the first glRotatef angle (the turn) must
        // come out as 90 degrees.
        float density = view.getResources().getDisplayMetrics().density;
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, 10 + 90 * density);
        assertEquals(90f, (Float) frame().get(0), 0.01f);
    }
}
