/*
 * Drives MainActivity's user-facing jobs under Robolectric against a SkinSite that serves a
 * temporary folder of skins. The site is started once for the class and shared by every test.
 * Before each test, the "skins_url" preference is pointed back at it and AsyncTask work is sent to
 * a paused executor. A skin therefore arrives only when a test calls fetch(), which runs the
 * queued fetches and then the main-looper work they post. This lets tests check states between a
 * request and its result. Private fields are read by reflection through get().
 */
package com.norlavik.skinsstealerforminecraftpe.activites;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.norlavik.skinsstealerforminecraftpe.MyApp;
import com.norlavik.skinsstealerforminecraftpe.R;
import com.norlavik.skinsstealerforminecraftpe.utils.SlidingTabLayout;
import com.norlavik.skinsstealerforminecraftpe.widget.LeBubbleTextViewHelper;
import com.quinny898.library.persistentsearch.SearchBox;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import skinsite.SkinSite;

/** The app's jobs through MainActivity as the app builds it, against the skin site's stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Each of these names gets a copy of new.png in startSite, so whichever one the activity
     * starts with resolves to a skin.
     */
    static final String[] START_NAMES = {"zombie", "Herobrine", "lako_77", "pewdiepie", "youtuber"};
    /**
     * ARGB values compared with pixels of the 2D tab's bitmap; they must match the colours painted
     * in stubs/skins/new.png and old.png.
     */
    static final int FACE = 0xFFE6B48C, HAIR = 0xFF503214, RIGHT_LEG = 0xFF1E3CC8, LEFT_LEG = 0xFF7800A0;
    /**
     * Shared by all tests: started in startSite, stopped in stopSite.
     */
    static SkinSite site;
    /**
     * JUnit makes a new instance for each test, so each test gets an empty queue of its own.
     */
    private final PausedExecutorService fetches = new PausedExecutorService();

    /** Every start name has the 64x64 skin; Notch has the old 64x32 one. */
    @BeforeClass
    public static void startSite() throws Exception {
        // A temporary copy keeps stubs/skins itself unchanged; the names served are START_NAMES
        // plus Notch.
        File folder = Files.createTempDirectory("skins").toFile();
        for (String name : START_NAMES) {
            Files.copy(new File("stubs/skins/new.png").toPath(), new File(folder, name + ".png").toPath());
        }
        Files.copy(new File("stubs/skins/old.png").toPath(), new File(folder, "Notch.png").toPath());
        site = new SkinSite(folder);
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    @Before
    public void pointAtSite() {
        // Resets the URL before each test, because a test such as saveWrites... points it at names
        // that do not exist.
        setSkinsUrl(site.urlTemplate());
        // Must run before start(), or the activity's first fetch would not land in this queue.
        ShadowPausedAsyncTask.overrideExecutor(fetches);
    }

    static void setSkinsUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("skins_url", url).commit();
    }

    /** Runs the queued skin fetches and hands their results to the main thread. */
    void fetch() {
        fetches.runAll();
        // Without this idle the fetch results stay posted, and the 2D view and the progress bar
        // keep their old state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MainActivity start(ActivityController<MainActivity> controller) {
        // setup() takes the activity through create, start, resume and visible, and
        // windowFocusChanged(true) then gives it window focus as a real launch would.
        return controller.setup().windowFocusChanged(true).get();
    }

    static MainActivity start() {
        return start(Robolectric.buildActivity(MainActivity.class));
    }

    static SearchBox box(MainActivity activity) {
        return activity.findViewById(R.id.searchbox);
    }

    static EditText field(MainActivity activity) {
        return activity.findViewById(R.id.search);
    }

    /** The 2D tab's pixel at the given point of the front (left) or back (right) view. */
    static int pixel2D(MainActivity activity, int x, int y) {
        // The drawable must be a BitmapDrawable or the cast fails; x and y are bitmap pixels, not
        // view pixels.
        ImageView view = activity.findViewById(R.id.xwalk_2d);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    static Object get(Object object, String name) throws Exception {
        // getDeclaredField looks only at the class itself, so a field declared in a superclass or
        // a renamed field throws NoSuchFieldException.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    void search(MainActivity activity, String name) {
        field(activity).setText(name);
        // Fires the keyboard's search action as a user would, which reaches the app through the
        // search box's editor-action listener.
        field(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        fetch();
    }

    @Test
    public void startShowsAStartingNameAndItsSkin() {
        MainActivity activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        assertTrue(box(activity).getSearchOpen());
        assertTrue(Arrays.asList(START_NAMES).contains(field(activity).getText().toString()));
        assertNotNull(activity.findViewById(R.id.fab));
        // The first fetch is queued by start(), so before this call the 2D view has no skin to
        // check.
        fetch();
        assertEquals(FACE, pixel2D(activity, 96, 40));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.xwalk_2d_progress).getVisibility());
    }

    @Test
    public void searchShowsTheSkinAndAnUnknownNameKeepsThePreviousOne() {
        MainActivity activity = start();
        fetch();
        // Notch is the only 64x32 skin in the folder.
        search(activity, "Notch");
        assertEquals("Notch", activity.getCurrentName());
        // An old skin is converted: its left leg shows the right leg's colour.
        assertEquals(RIGHT_LEG, pixel2D(activity, 112, 216));

        // Done by hand instead of search() so the progress bar can be checked while the fetch is
        // still queued.
        field(activity).setText("nobody_here");
        field(activity).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xwalk_2d_progress).getVisibility());
        fetch();
        assertEquals("Skin not found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.xwalk_2d_progress).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.xwalk_2d).getVisibility());
        // A failed fetch leaves the previous (Notch) skin in the 2D view.
        assertEquals(RIGHT_LEG, pixel2D(activity, 112, 216));
    }

    @Test
    public void typingFiltersSuggestionsAndPickingOneFetchesIt() {
        MainActivity activity = start();
        // setText fires the box's afterTextChanged, which keeps the searchables whose title
        // contains the text, ignoring case; the app's list has exactly three matching "herobri".
        field(activity).setText("HEROBRI");
        ListView results = activity.findViewById(R.id.results);
        assertEquals(3, results.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(results.getAdapter().getItem(i).toString().toLowerCase().contains("herobri"));
        }
        String picked = results.getAdapter().getItem(1).toString();
        // A null view is enough, because the listener only uses the position: it fills the field
        // with the title, empties the list and calls onResultClick.
        results.performItemClick(null, 1, 1);
        assertEquals(picked, field(activity).getText().toString());
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(picked, activity.getCurrentName());
    }

    @Test
    public void voiceSearchFillsTheBoxWithTheBestMatch() {
        MainActivity activity = start();
        activity.findViewById(R.id.mic).performClick();
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        Intent answer = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("dantdm", "dan")));
        // receiveResult delivers the result under the request code of the intent started above;
        // only the first entry, "dantdm", is expected in the field.
        shadowOf(activity).receiveResult(asked, MainActivity.RESULT_OK, answer);
        assertEquals("dantdm", field(activity).getText().toString());
    }

    @Test
    public void mainButtonOpensAndClosesTheMenuAndRecreationKeepsItOpen() {
        // The controller is kept so the same activity can be recreated at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        View fab1 = activity.findViewById(R.id.fab1);
        assertNotEquals(View.VISIBLE, fab1.getVisibility());
        activity.findViewById(R.id.fab).performClick();
        for (int id : new int[]{R.id.fab1, R.id.fab2, R.id.fab3}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            assertTrue(activity.findViewById(id).isClickable());
        }
        activity.findViewById(R.id.fab).performClick();
        assertFalse(fab1.isClickable());
        // A third click opens the menu again, so the recreation below checks that the open state
        // survives.
        activity.findViewById(R.id.fab).performClick();
        activity = controller.recreate().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab1).getVisibility());
    }

    @Test
    public void randomButtonPutsANameFromTheListInTheOpenBox() throws Exception {
        MainActivity activity = start();
        // The box starts open (as startShows... asserts), so this closes it and lets the test
        // check that fab1 reopens it.
        box(activity).toggleSearch();
        activity.findViewById(R.id.fab1).performClick();
        assertTrue(box(activity).getSearchOpen());
        assertTrue(((java.util.List<?>) get(activity, "names")).contains(field(activity).getText().toString()));
    }

    @Test
    public void saveWritesTheShownSkinUnderItsNameOrSaysThereIsNone() {
        // With "%s" replaced by "unknown%s", a start name such as "zombie" is looked up as
        // "unknownzombie", which is not in the folder, so no skin is shown.
        setSkinsUrl(site.urlTemplate().replace("%s", "unknown%s"));
        MainActivity activity = start();
        fetch();
        activity.findViewById(R.id.fab2).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error"));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Skins");
        // The failed save must not have created Pictures/Skins.
        assertFalse(folder.exists());

        setSkinsUrl(site.urlTemplate());
        search(activity, "zombie");
        activity.findViewById(R.id.fab2).performClick();
        Bitmap saved = BitmapFactory.decodeFile(new File(folder, "zombie.png").getPath());
        // sameAs compares size, config and every pixel, so the file must hold exactly the skin
        // that was served.
        assertTrue(saved.sameAs(BitmapFactory.decodeFile("stubs/skins/new.png")));
    }

    @Test
    public void editorGetsTheSkinOrTheStoreIsOffered() {
        MainActivity activity = start();
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when nothing
        // resolves an intent, so the store link fails and the app shows its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.fab3).performClick();
        // button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Couldn't launch the Google Play market", ShadowToast.getTextOfLatestToast());

        // Now startActivity just records the intent, so the market link can be read back.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        activity.findViewById(R.id.fab3).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.norlavik.skineditorforminecraftpe",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the skin is fetched, the same button starts the editor action directly, with the
        // PNG in Base64 under "from_other_b64".
        fetch();
        activity.findViewById(R.id.fab3).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.norlavik.skineditorforminecraftpe.Skins", editor.getAction());
        byte[] png = Base64.decode(editor.getStringExtra("from_other_b64"), Base64.DEFAULT);
        assertTrue(BitmapFactory.decodeByteArray(png, 0, png.length).sameAs(BitmapFactory.decodeFile("stubs/skins/new.png")));
    }

    @Test
    public void ratePromptShowsAfterADelayUntilAnsweredThreeTimes() {
        // Preferences persist across these starts within one test. Pass 0 answers yes and passes 1
        // and 2 answer no, which raises count_launch_for_rateus to 1, 2 and 3. On pass 3 no prompt
        // appears.
        for (int answers = 0; answers <= 3; answers++) {
            MainActivity activity = start();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("rateus"));
            // The prompt is absent right after start and present after 58200 ms of main-looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(58200));
            DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("rateus");
            if (answers == 3) {
                assertNull(prompt);
                break;
            }
            prompt.getDialog().findViewById(answers == 0 ? R.id.yesrate : R.id.norate).performClick();
            assertEquals(answers + 1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("count_launch_for_rateus", 0));
        }
    }

    @Test
    public void aboutItemShowsTheAboutDialog() {
        MainActivity activity = start();
        // The About dialog hangs on the item whose id is action_search.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment about = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("about");
        assertTrue(about.getDialog().isShowing());
    }

    @Test
    public void hintBubblesShowUntilTapped() throws Exception {
        MainActivity activity = start();
        // helper4 and helper5 are shown at start, while helper1 to helper3 appear only after the
        // main button opens the menu.
        LeBubbleTextViewHelper search = (LeBubbleTextViewHelper) get(activity, "helper4");
        assertTrue(search.getBubbleView().isAttachedToWindow());
        assertTrue(((LeBubbleTextViewHelper) get(activity, "helper5")).getBubbleView().isAttachedToWindow());
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[]{"helper1", "helper2", "helper3"}) {
            assertTrue(((LeBubbleTextViewHelper) get(activity, name)).getBubbleView().isAttachedToWindow());
        }
        search.getBubbleView().performClick();
        // The bubble is removed after a delay, so a second of looper time is let pass before
        // checking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(search.getBubbleView().isAttachedToWindow());
        // Once tapped, the search hint stays gone for a new activity, whose helper4 is never set.
        assertNull(get(start(), "helper4"));
    }

    @Test
    public void grantingStoragePermissionSaysSoAndFetchesTheSkinAgain() {
        MainActivity activity = start();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        fetch();
        // Request code 1 with a granted result is expected to toast and queue a fresh fetch, which
        // hasQueuedTasks confirms.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(fetches.hasQueuedTasks());
        fetch();
        assertEquals(FACE, pixel2D(activity, 96, 40));
    }

    @Test
    public void recreationKeepsTheNameTheAdCountersAndTheSkin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = start(controller);
        fetch();
        search(activity, "Notch");
        activity = controller.recreate().get();
        assertEquals("Notch", field(activity).getText().toString());
        // Only the Notch search has counted so far (the start fetch did not), and the count of 1
        // survives recreation.
        assertEquals(1, get(activity, "countClickInt"));
        // The recreated activity fetches the kept name again, and the skin appears only after that
        // fetch.
        fetch();
        assertEquals("Notch", activity.getCurrentName());
        assertEquals(RIGHT_LEG, pixel2D(activity, 112, 216));
    }

    @Test
    public void searchesAndSavesCountTowardAdsWhileNoAdIsLoaded() throws Exception {
        MainActivity activity = start();
        search(activity, "zombie");
        search(activity, "Notch");
        activity.findViewById(R.id.fab2).performClick();
        // The stand-in never has an ad loaded, so nothing resets the counters.
        assertEquals(3, get(activity, "countClickInt"));
        assertEquals(3, get(activity, "countClickVideo"));
    }

    @Test
    public void backClosesTheOpenSearchBoxInsteadOfLeaving() {
        MainActivity activity = start();
        // Each event goes first through the pre-IME pass, where the search box acts on ACTION_UP,
        // and then through the activity, which must not finish while the box was open.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent back = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            activity.getWindow().getDecorView().dispatchKeyEventPreIme(back);
            activity.dispatchKeyEvent(back);
        }
        assertFalse(box(activity).getSearchOpen());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void twoDTabShowsFrontAndBackAndTabsSwitchPages() {
        MainActivity activity = start();
        fetch();
        // The front view is the left half and the back view the right, so x = 288 falls on the
        // back of the head.
        assertEquals(FACE, pixel2D(activity, 96, 40));
        assertEquals(HAIR, pixel2D(activity, 288, 40));
        assertEquals(LEFT_LEG, pixel2D(activity, 112, 216));
        // A new view of the page shows the kept skin again.
        FragmentManager manager = activity.getSupportFragmentManager();
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; position 1
        // is the 2D page.
        Fragment page = manager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        // commitNow runs each step at once; detach and attach destroy and rebuild the page's view,
        // and the kept skin must be drawn again.
        manager.beginTransaction().detach(page).commitNow();
        manager.beginTransaction().attach(page).commitNow();
        assertEquals(FACE, pixel2D(activity, 96, 40));

        SlidingTabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals("3D", ((android.widget.TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("2D", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
        // A tab click must move the pager without a swipe.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }
}
