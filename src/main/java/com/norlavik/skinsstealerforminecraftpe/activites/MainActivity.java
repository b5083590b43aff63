/*
 * Loads a player skin by name and shows it on a two-page pager. A name can come from typing,
 * voice, a suggestion, a random pick or the saved bundle, and getSkinsFromSite hands it to a
 * BitmapFromSite task. A bitmap passed to the public setCurrentSkin goes to the 3D and 2D page
 * fragments and is kept in mainBitmap, which the download and editor buttons reuse. A main
 * floating button opens three mini buttons. Their open state, the current name and two ad click
 * counters survive recreation through the saved bundle. Hint bubbles are built on the first window
 * focus, their dismissal is stored in default shared preferences, and searches and button clicks
 * feed counters that show Appodeal ads once they pass random thresholds.
 */
package com.norlavik.skinsstealerforminecraftpe.activites;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;
import com.balysv.materialmenu.ps.MaterialMenuView;
import com.norlavik.skinsstealerforminecraftpe.R;
import com.norlavik.skinsstealerforminecraftpe.adapters.ViewPagerAdapter;
import com.norlavik.skinsstealerforminecraftpe.fragments.DialogAboutFragment;
import com.norlavik.skinsstealerforminecraftpe.fragments.DialogRateUs;
import com.norlavik.skinsstealerforminecraftpe.fragments.Xwalk2D;
import com.norlavik.skinsstealerforminecraftpe.fragments.Xwalk3D;
import com.norlavik.skinsstealerforminecraftpe.network.BitmapFromSite;
import com.norlavik.skinsstealerforminecraftpe.utils.Base64Util;
import com.norlavik.skinsstealerforminecraftpe.utils.DownloadBitmapToGallery;
import com.norlavik.skinsstealerforminecraftpe.utils.SlidingTabLayout;
import com.norlavik.skinsstealerforminecraftpe.widget.LeBubbleTextViewHelper;
import com.norlavik.skinsstealerforminecraftpe.widget.LeBubbleView;
import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The shown code never checks that the two page fragments exist before a skin arrives. Every call
 * that forwards to xWalk3D or xWalk2D skips a page that has not been found yet.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * The delayed rate-us task posted in onCreate. Keeping the reference lets onDestroy remove it,
     * so it cannot fire for a destroyed instance.
     */
    private Runnable mRunnable;
    /**
     * These count calls to initAd since the last ad of each kind was shown. They are saved in
     * onSaveInstanceState and read back in onRestoreInstanceState, so a rotation does not reset
     * progress toward the next ad.
     */
    private int countClickVideo, countClickInt;

    /**
     * true means the three mini buttons are hidden and the main button is unrotated; false means
     * they are shown and it is turned 135 degrees. It is saved under "collapse_fab" and restored
     * before restoreFAB runs in onCreate.
     */
    private Boolean isFabCollapsed = true;
    /**
     * Assigned once in onWindowFocusChanged, so it is null from onCreate until the window first
     * gains focus.
     */
    private Xwalk3D xWalk3D;
    private Xwalk2D xWalk2D;
    /**
     * The last bitmap passed to setXWalkSkins. It stays null until a skin has arrived, and the
     * download and editor buttons pass it on unchecked.
     */
    private Bitmap mainBitmap;
    private ViewPagerAdapter adapter;
    private SearchBox search;

    /**
     * Used both as the search box's suggestion list and as the pool for the random-name button.
     * Arrays.asList gives a fixed-size list, so add or remove on it throws
     * UnsupportedOperationException.
     */
    private List<String> names =
            Arrays.asList("Mister_Fix", "69", "322", "Nikmi", "trylleklovn", "Jerpish", "master01", "Max_TV",
                    "585", "rezendeevil", "foxy", "herobrine", "naruto", "pactw", "goku", "alexgrist", "sex", "zombie", "AvaDiggin", "shelzy", "MrSwag712",
                    "batman", "panda", "vegetta777", "authenticgames", "freddy", "mikethelink", "messi", "vegeta",
                    "sasuke", "creeper", "Ps360", "scorpion", "superman", "edukof", "jvnq", "bone", "baixamemoria", "mario",
                    "spiderman", "venom", "lera", "ironman", "hulk", "gabriel80n", "flash", "girl1", "lol", "bjacau",
                    "Herobrine", "pig", "tnt", "bonnie", "minecraft", "vegettagaymer", "AuthenticGames", "subzero",
                    "jake", "miku", "madara", "ninja", "finn", "DDotty", "ana", "elrubius",
                    "slenderman", "wolf", "sonic", "aruan", "sirkazzio", "cat", "crafter", "rezende",
                    "neymar", "pac", "LuzuVlogs", "VegettaGaymer", "troll", "king", "kakashi", "ronaldo",
                    "coelhagames", "skin", "herobrin", "manu", "gohan", "minato", "luiz1227", "sakura",
                    "ms213", "kirito", "thekorns", "dog", "sleepground", "notch", "ben10", "diamondcreeper",
                    "elsa", "halo", "loco", "d7297", "thor", "Golden", "mostan", "aaaaa",
                    "criper", "Lololowka", "0820", "bibi", "dantdm", "Raku525", "maruo", "power",
                    "Crepsoo", "Foxy", "homieboy", "fox", "Rezendeevil", "Remmi",
                    "dreispok", "LaGGeRFeeD", "gabriel", "PartyPancakes", "Flack_JK", "kill", "aom", "Fire",
                    "jhoony", "cake", "power3", "venom_extreme", "DanTDM", "spok", "maria", "feromonas",
                    "bella4530", "gta", "ok", "alexby11", "robin", "Mojang",
                    "Kirad", "luiz", "Gavin", "skydoesmincraft", "mons10", "BajanCanadian",
                    "pikachu", "mineman", "machinima", "dog5658", "fredy", "jazzghost", "santa", "pedro", "eto", "iikly", "TheWillyrex", "Deb", "gronk", "tom", "Notch", "Ayoub6669",
                    "Endermen", "Fir4sGamer", "shadow100588", "omar_kill", "stampylongnose", "cellbit", "creeperking", "creeper123",
                    "MrAvengerA", "MonsterDroide", "Air", "MrFrost", "agnl", "febatista", "Mielsen", "kp3", "GommeHD", "Link", "Jungryeok", "Hold", "EssTree", "blaze", "Finn", "mangelrogel",
                    "Mr_Frost_", "koonguy", "SkythekidRS", "Thiago", "Mario", "fef", "alfredonx", "ilonman",
                    "Siphano", "Villager", "Nubul_", "Saranomy", "gosxo", "bicon", "Minato", "NickGamerz",
                    "Delila19021", "Drenk", "_Kris", "orangeHAL", "GameGuy19", "bunksyboy", "Zepyiio", "Lof");

    private Context mContext;
    private Handler mHandler;
    /**
     * The name last requested through getSkinsFromSite or placed in the box by the random button.
     * The download button uses it as the skin's name, and it is saved across recreation.
     */
    private String mCurrentName;
    /**
     * Guards the one-time fragment lookup and hint setup in onWindowFocusChanged, since focus
     * changes arrive many times per instance.
     */
    private boolean inited;

    /**
     * helper1 to helper3 point at the three mini buttons, helper4 at the search field and helper5
     * at the main button. Each stays null unless its hint has not been dismissed yet.
     */
    private LeBubbleTextViewHelper helper1, helper2, helper3, helper4, helper5;
    private FloatingActionButton fab, fab1, fab2, fab3;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward, fab_open1, fab_open2;
    private String nameOfSkin;

    //View Pager
    private CharSequence Titles[] = {"3D", "2D"};
    /**
     * Always 2, matching the "3D" and "2D" titles handed to the adapter.
     */
    private int Numboftabs = Titles.length;
    private ViewPager pager;
    private SlidingTabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Appodeal.confirm(2);
        setContentView(R.layout.activity_main);
        // The banner view id is registered only after setContentView has inflated the layout that
        // holds it.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", 71);
        Appodeal.show(this, 64);

        mContext = this;

        search = findViewById(R.id.searchbox);
        search.setLogoText("Enter Username");
        search.setLogoTextColor(ContextCompat.getColor(this, R.color.grey));
        search.enableVoiceRecognition(this);
        search.setSaveEnabled(true);
        search.setAnimateDrawerLogo(false);
        // The box is toggled once at start. The drawer menu button toggles it again through the
        // menu listener below.
        search.toggleSearch();

        ((MaterialMenuView) search.findViewById(R.id.material_menu_button)).setColor(Color.WHITE);
        try {
            // If the vector drawable fails to load as a drawer logo, the platform's default search
            // icon is used instead.
            search.setDrawerLogo(R.drawable.ic_zoom_in_black_24dp);
        } catch (Exception e1) {
            search.setDrawerLogo(android.R.drawable.ic_search_category_default);
        }
        search.setHint("Enter Username");
        search.setFadingEdgeLength(3);

        search.setMenuListener(new SearchBox.MenuListener() {

            @Override
            public void onMenuClick() {
                search.toggleSearch();
            }

        });

        search.setSearchListener(new SearchBox.SearchListener() {

            @Override
            public void onSearchOpened() {
                search.clearResults();
                Log.i("SEARCH INFO:", "Open");
            }

            @Override
            public void onSearchClosed() {
                Log.i("SEARCH INFO:", "Closed");
            }

            @Override
            public void onSearchTermChanged(String term) {
                ((ArrayAdapter) ((ListView) search.findViewById(R.id.results)).getAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onSearch(String searchTerm) {
                // A typed search counts toward both ad thresholds before the skin is fetched.
                initAd();
                getSkinsFromSite(searchTerm);
            }

            @Override
            public void onResultClick(SearchResult result) {
                initAd();
                // The fetched name is whatever SearchResult.toString returns for the tapped
                // suggestion.
                getSkinsFromSite(result.toString());
            }

            @Override
            public void onSearchCleared() {
                Log.i("SEARCH INFO:", "Cleared");
            }

        });
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Skips the dialog when the activity is already finishing, since adding a fragment
                // then has no window to show in.
                if (!isFinishing()) {
                    final SharedPreferences shared_prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    int c = shared_prefs.getInt("count_launch_for_rateus", 0);
                    // The dialog is offered only while the stored launch count is below 3. This
                    // file only reads that count and never writes it.
                    if (c < 3) {
                        DialogRateUs edialog = new DialogRateUs();
                        FragmentManager fragmentManagerStart = getSupportFragmentManager();
                        FragmentTransaction transactionStart = fragmentManagerStart.beginTransaction();
                        transactionStart.add(edialog, "rateus");
                        // The task can fire after onSaveInstanceState, where a plain commit would
                        // throw IllegalStateException. This variant commits anyway, and the dialog
                        // may be lost on recreation.
                        transactionStart.commitAllowingStateLoss();
                    }
                }
            }
        };
        // The rate-us check runs 58200 ms, about 58 seconds, after creation unless onDestroy
        // removes it first.
        mHandler.postDelayed(mRunnable, 58200);
        // If write access to external storage is missing, it is requested now. Its result arrives
        // in onRequestPermissionsResult, which fetches the current skin again.
        if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermission(mContext);
        }

        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.fab1);
        fab2 = findViewById(R.id.fab2);
        fab3 = findViewById(R.id.fab3);

        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_open2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open2);
        fab_open1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open1);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_backward);
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), Titles, Numboftabs);

        pager = findViewById(R.id.pager);
        if (pager != null) {
            pager.setAdapter(adapter);
        }
        // Assiging the Sliding Tab Layout View
        tabs = findViewById(R.id.tabs);
        if (tabs != null) {
            tabs.setDistributeEvenly(true);
        }

        // Setting Custom Color for the Scroll bar indicator of the Tab View
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return (Color.WHITE);
            }

        });

        // Setting the ViewPager For the SlidingTabsLayout
        tabs.setViewPager(pager);
        // These must be read before restoreFAB runs below. Otherwise a recreated screen would
        // start with the mini buttons in their default hidden state.
        if (savedInstanceState != null) {
            nameOfSkin = savedInstanceState.getString("save_search_data");
            isFabCollapsed = savedInstanceState.getBoolean("collapse_fab");
        }
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateFAB();
            }
        });
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks a uniform index in 0..size-1. It fills the box, opens the search if it is
                // closed, and hides the keyboard. This click starts no fetch itself; the skin
                // loads once the user submits.
                Random randomGenerator = new Random();
                if (names.size() != 0) {
                    int index = randomGenerator.nextInt(names.size());
                    mCurrentName = names.get(index);
                    search.populateEditText(mCurrentName);
                    if (!search.getSearchOpen()) {
                        search.toggleSearch();
                    }
                    search.clearResults();
                    search.clearFocus();
                    View view = getCurrentFocus();
                    if (view != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else Toast.makeText(MainActivity.this, "Error!", Toast.LENGTH_SHORT).show();
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initAd();
                // Saves mainBitmap under mCurrentName. If the box was changed by the random button
                // without a search, the name and the bitmap refer to different requests.
                DownloadBitmapToGallery.downloaderSkin(mCurrentName, mContext, mainBitmap);
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An implicit intent with a custom action for a separate skin editor app. It
                    // carries the current skin as a Base64 string plus a flag marking that it came
                    // from another app.
                    Intent in = new Intent("com.norlavik.skineditorforminecraftpe.Skins");
                    in.putExtra("from_other_app_intent", true);
                    in.putExtra("from_other_b64", Base64Util.encodeBase64(mainBitmap));
                    // NEW_TASK with CLEAR_TASK starts the editor in a fresh task, clearing any
                    // task already running for it.
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);

                } catch (Exception e) {
                    // Any exception in the try lands here, including no activity matching the
                    // action. The user is then offered to open the editor's store page.
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                    builder.setMessage("Install Skin Editor")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    showInMarket("com.norlavik.skineditorforminecraftpe");
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // User cancelled the dialog

                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // The dialog buttons exist only after show(), so styling happens afterwards.
                    // Failures are only logged, and the dialog stays up unstyled.
                    try {
                        ((Button) alert.findViewById(android.R.id.button1)).setBackgroundResource(R.color.blue);
                        ((Button) alert.findViewById(android.R.id.button1)).setTextColor(Color.WHITE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        // On a fresh start, one of five fixed names is drawn so a skin is shown at once. On
        // recreation, the saved name is read further down instead.
        if (savedInstanceState == null) {
            Random r = new Random();
            String[] s = {"zombie", "Herobrine", "lako_77", "pewdiepie", "youtuber"};
            mCurrentName = s[r.nextInt(s.length)];
            if (search != null) {
                search.populateEditText(mCurrentName);
            }
        }
        // Sets the mini buttons straight to the restored state without the open or close
        // animations. It must run after isFabCollapsed is read from savedInstanceState above.
        restoreFAB();
        // After a recreation, onRestoreInstanceState adds them.
        if (savedInstanceState == null) {
            // Each suggestion gets the same face icon, one SearchResult per name, in list order.
            for (int i = 0; i < names.size(); i++) {
                SearchResult option = new SearchResult(names.get(i), ContextCompat.getDrawable(this, R.drawable.humanface));
                search.addSearchable(option);
            }
        }
        if (savedInstanceState != null) {
            mCurrentName = savedInstanceState.getString("save_current_name");
        }
        // Runs on every creation, fresh or recreated, so the skin bitmap is always fetched again
        // rather than restored.
        getSkinsFromSite(mCurrentName);
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The item with id action_search opens the about dialog, not a search.
        if (id == R.id.action_search) {
            DialogAboutFragment edialog = new DialogAboutFragment();
            FragmentManager fragmentManagerStart = getSupportFragmentManager();
            FragmentTransaction transactionStart = fragmentManagerStart.beginTransaction();
            transactionStart.add(edialog, "about");
            transactionStart.commitAllowingStateLoss();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Appodeal.onResume(this, 64);
        // On return to the screen, stale suggestions are cleared and the keyboard is hidden if a
        // view holds focus.
        if (search != null) {
            search.clearResults();
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Toggles the mini buttons with animations and makes them clickable only while shown, then
     * flips isFabCollapsed.
     */
    private void animateFAB() {
        if (!isFabCollapsed) {
            fab1.startAnimation(fab_close);
            fab2.startAnimation(fab_close);
            fab3.startAnimation(fab_close);
            fab1.setClickable(false);
            fab2.setClickable(false);
            fab3.setClickable(false);
            isFabCollapsed = true;
            // Bubbles are null when their hint was already dismissed, hence the checks.
            if (helper1 != null) helper1.dismissBubblePopupWindow();
            if (helper2 != null) helper2.dismissBubblePopupWindow();
            if (helper3 != null) helper3.dismissBubblePopupWindow();
            OvershootInterpolator interpolator = new OvershootInterpolator();
            // The main button rotates back to 0 degrees over 300 ms, overshooting slightly before
            // settling.
            ViewCompat.animate(fab).rotation(0.0F).withLayer().setDuration(300).setInterpolator(interpolator).start();

        } else {
            // hide() in restoreFAB leaves them GONE, where an animation shows nothing.
            fab1.setVisibility(View.VISIBLE);
            fab2.setVisibility(View.VISIBLE);
            fab3.setVisibility(View.VISIBLE);
            fab1.startAnimation(fab_open);
            fab2.startAnimation(fab_open1);
            fab3.startAnimation(fab_open2);
            fab1.setClickable(true);
            fab2.setClickable(true);
            fab3.setClickable(true);
            isFabCollapsed = false;
            // Opening the mini buttons shows their undismissed hints and retires the main button's
            // hint.
            showHelper();
            OvershootInterpolator interpolator = new OvershootInterpolator();
            ViewCompat.animate(fab).rotation(135.0F).withLayer().setDuration(300).setInterpolator(interpolator).start();

        }
    }

    /**
     * Shows each mini-button bubble whose dismissed flag is still false. If helper5 exists,
     * opening the mini buttons counts as seeing the main-button hint, so it is dismissed and
     * preferences_add is stored as true.
     */
    private void showHelper() {
        final SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        boolean fabcheck1 = getPrefs.getBoolean("preferences_fab1", false);
        boolean fabcheck2 = getPrefs.getBoolean("preferences_fab2", false);
        boolean fabcheck3 = getPrefs.getBoolean("preferences_fab3", false);
        if (!fabcheck1) {
            helper1.show();
        }
        if (!fabcheck2) {
            helper2.show();
        }
        if (!fabcheck3) {
            helper3.show();
        }
        if (helper5 != null) {
            helper5.dismissBubblePopupWindow();
            SharedPreferences.Editor e = getPrefs.edit();
            e.putBoolean("preferences_add", true);
            e.apply();
        }
    }

    /**
     * Unlike animateFAB, this uses the buttons' own hide and show with no open or close animation.
     * Only the main button's rotation is animated, over 300 ms.
     */
    private void restoreFAB() {

        if (isFabCollapsed) {
            fab1.hide();
            fab2.hide();
            fab3.hide();
            OvershootInterpolator interpolator = new OvershootInterpolator();
            ViewCompat.animate(fab).rotation(0.0F).withLayer().setDuration(300).setInterpolator(interpolator).start();

        } else {
            fab1.show();
            fab2.show();
            fab3.show();
            OvershootInterpolator interpolator = new OvershootInterpolator();
            ViewCompat.animate(fab).rotation(135.0F).withLayer().setDuration(300).setInterpolator(interpolator).start();

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the search box's voice request is handled. It takes the first entry of
        // EXTRA_RESULTS, the recognizer's best match, and assumes the list has at least one entry.
        if (requestCode == SearchBox.VOICE_RECOGNITION_CODE && resultCode == RESULT_OK) {

            // A RESULT_OK voice result is assumed to carry a non-null data intent.
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

            search.populateEditText(matches.get(0));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Five values are saved. onCreate reads the search data, the collapse flag and the current
        // name, and onRestoreInstanceState reads the two ad counters.
        outState.putString("save_search_data", nameOfSkin);
        outState.putBoolean("collapse_fab", isFabCollapsed);
        outState.putString("save_current_name", mCurrentName);
        outState.putInt("save_video_ad", countClickVideo);
        outState.putInt("save_inter_ad", countClickInt);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onStart and only when a bundle exists, so fresh starts keep the counters
        // at zero.
        countClickVideo = savedInstanceState.getInt("save_video_ad");
        countClickInt = savedInstanceState.getInt("save_inter_ad");

        // Re-adds every suggestion, since onCreate skips this when a saved bundle exists.
        for (int c = 0; c < names.size(); c++) {
            SearchResult option = new SearchResult(names.get(c), ContextCompat.getDrawable(this, R.drawable.humanface));
            search.addSearchable(option);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // While the search box is open, the next line is always true. Every back key event, down
        // and up, is consumed here and never reaches the activity's own back handling.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && search.getSearchOpen()) {
            return search.getSearchOpen() || super.dispatchKeyEvent(e);
        }
        return super.dispatchKeyEvent(e);
    }

    /**
     * Checks for a cached file at <cache dir>/CacheSkins/<name>.png. For example, "notch" maps to
     * CacheSkins/notch.png.
     */
    private boolean getIfSkinExist(String name) {
        File file = new File(this.getCacheDir() + "/CacheSkins", name + ".png");
        return file.exists();
    }

    /**
     * Public entry for a loaded bitmap; it forwards to setXWalkSkins.
     */
    public void setCurrentSkin(Bitmap bp) {
        setXWalkSkins(bp);
    }

    public String getCurrentName() {
        return mCurrentName;
    }

    /**
     * These four public toggles reach only the pages already found. Before the first window focus
     * they do nothing.
     */
    public void setProgressInvisible() {
        if (xWalk3D != null) {
            xWalk3D.setProgressInvisible();
        }
        if (xWalk2D != null) {
            xWalk2D.setProgressInvisible();
        }
    }

    public void setSkinInvisible() {
        if (xWalk3D != null) {
            xWalk3D.set3DInvisibleSkin();
        }
        if (xWalk2D != null) {
            xWalk2D.set2DInvisibleSkin();
        }
    }

    public void setSkinVisible() {
        if (xWalk3D != null) {
            xWalk3D.set3DVisibleSkin();
        }
        if (xWalk2D != null) {
            xWalk2D.set2DVisibleSkin();
        }
    }

    public void setProgressVisible() {
        if (xWalk3D != null) {
            xWalk3D.setProgressVisible();
        }
        if (xWalk2D != null) {
            xWalk2D.setProgressVisible();
        }
    }

    private void getSkinsFromSite(String name) {
        // The name is stored before the task starts, so getCurrentName reports the requested name
        // while it loads. Each call starts a new task and does not cancel an earlier one.
        mCurrentName = name;
        new BitmapFromSite(mContext)
                .execute(name);
        Log.i("BitmapLoader", "getSkin");
    }

    /**
     * Each found page gets the bitmap and hides its progress indicator. The bitmap is kept even if
     * neither page has been found yet.
     */
    private void setXWalkSkins(Bitmap bp) {
        if (xWalk3D != null) {
            xWalk3D.set3DSkins(bp);
            xWalk3D.setProgressInvisible();
        }
        if (xWalk2D != null) {
            xWalk2D.set2DSkins(bp);
            xWalk2D.setProgressInvisible();
        }
        mainBitmap = bp;
    }

    @Override
    protected void onDestroy() {
        // Removes the pending rate-us task so it cannot run after the activity is destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        super.onDestroy();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The five flags are re-read on every focus change, so dismissals made in bubble click
        // handlers take effect on the next change.
        final SharedPreferences getPrefs = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
        boolean fabcheck = getPrefs.getBoolean("preferences_add", false);
        boolean searchcheck = getPrefs.getBoolean("preferences_search", false);
        boolean fabcheck1 = getPrefs.getBoolean("preferences_fab1", false);
        boolean fabcheck2 = getPrefs.getBoolean("preferences_fab2", false);
        boolean fabcheck3 = getPrefs.getBoolean("preferences_fab3", false);
        if (hasFocus) {
            if (!inited) {
                inited = true;
                // The pages are found by tags built from the pager id and positions 0 and 1. If
                // the adapter tags them differently, both fields stay null and no skin reaches the
                // pages.
                xWalk3D = (Xwalk3D) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
                xWalk2D = (Xwalk2D) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");

                // A mini-button bubble is built only while its flag is false. Tapping it dismisses
                // it and stores the flag, so it never returns.
                if (!fabcheck1) {
                    helper1 = new LeBubbleTextViewHelper(getString(R.string.helper_random_u), 0.5f, LeBubbleView.ArrowDirection.RIGHT);
                    helper1.init(fab1);
                    helper1.getBubbleView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper1.dismissBubblePopupWindow();
                            SharedPreferences.Editor e = getPrefs.edit();
                            e.putBoolean("preferences_fab1", true);
                            e.apply();
                        }
                    });
                }
                if (!fabcheck2) {
                    helper2 = new LeBubbleTextViewHelper(getString(R.string.helper_download), 0.5f, LeBubbleView.ArrowDirection.RIGHT);
                    helper2.init(fab2);
                    helper2.getBubbleView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper2.dismissBubblePopupWindow();
                            SharedPreferences.Editor e = getPrefs.edit();
                            e.putBoolean("preferences_fab2", true);
                            e.apply();
                        }
                    });
                }
                if (!fabcheck3) {
                    helper3 = new LeBubbleTextViewHelper(getString(R.string.helper_skin_editor), 0.5f, LeBubbleView.ArrowDirection.RIGHT);
                    helper3.init(fab3);
                    helper3.getBubbleView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper3.dismissBubblePopupWindow();
                            SharedPreferences.Editor e = getPrefs.edit();
                            e.putBoolean("preferences_fab3", true);
                            e.apply();
                        }
                    });
                }
            }
        }
        // This block and the next run on both gaining and losing focus. The null checks make each
        // bubble built, shown and set pulsing at most once per instance.
        if (!searchcheck) {
            if (helper4 == null) {
                helper4 = new LeBubbleTextViewHelper(getString(R.string.helper_search_enter), 0.2f,
                        LeBubbleView.ArrowDirection.TOP);
                helper4.init(search.findViewById(R.id.search));
                helper4.getBubbleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper4.dismissBubblePopupWindow();
                        SharedPreferences.Editor e = getPrefs.edit();
                        e.putBoolean("preferences_search", true);
                        e.apply();
                    }
                });
                helper4.show();
                // The search hint starts pulsing 2000 ms after it appears. The main-button hint
                // below starts after 1000 ms.
                helper4.getBubbleView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFadeLoopAnim(helper4.getBubbleView());
                    }
                }, 2000);
            }
        }
        if (!fabcheck) {
            if (helper5 == null) {
                helper5 = new LeBubbleTextViewHelper(getString(R.string.helper_fab_main), 0.5f,
                        LeBubbleView.ArrowDirection.RIGHT);
                helper5.init(fab);
                helper5.getBubbleView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        helper5.dismissBubblePopupWindow();
                        SharedPreferences.Editor e = getPrefs.edit();
                        e.putBoolean("preferences_add", true);
                        e.apply();
                    }
                });
                helper5.show();
                helper5.getBubbleView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFadeLoopAnim(helper5.getBubbleView());
                    }
                }, 1000);
            }
        }
        // When the mini buttons are open, for example after a restore, their hints are shown again
        // each time focus changes.
        if (!isFabCollapsed) {
            showHelper();
        }
    }

    /**
     * Two alpha animations restart each other on end: 0.6 to 1.0, then 1.0 to 0.6. Each waits 1000
     * ms and runs 1000 ms, so one full pulse takes 4000 ms, and it repeats until the view's
     * animation is cleared.
     */
    private void setFadeLoopAnim(final View v) {

        final Animation animation1 = new AlphaAnimation(0.6f, 1.0f);
        animation1.setDuration(1000);
        animation1.setStartOffset(1000);


        final Animation animation2 = new AlphaAnimation(1.0f, 0.6f);
        animation2.setDuration(1000);
        animation2.setStartOffset(1000);

        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation arg0) {
                v.startAnimation(animation2);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(Animation arg0) {
            }

        });
        animation2.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationEnd(Animation arg0) {
                v.startAnimation(animation1);
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationStart(Animation arg0) {
            }

        });
        v.startAnimation(animation1);
    }

    /**
     * The context is cast to Activity; here it is always mContext, which is this. Both paths use
     * request code 1, the only code onRequestPermissionsResult acts on.
     */
    private void requestPermission(final Context context) {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            new AlertDialog.Builder(context).setMessage("Need Permission for WRITE_EXTERNAL_STORAGE")
                    .setPositiveButton(R.string.edit_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }
                    })
                    .show();

        } else {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Success requires exactly one result equal to PERMISSION_GRANTED. A denial, or an
                // interrupted request with an empty array, shows "Fail".
                if (grantResults.length == 1 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Successfully", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Fail", Toast.LENGTH_SHORT).show();
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                // The current skin is fetched again whether or not the permission was granted.
                getSkinsFromSite(mCurrentName);
                break;
            default:
                break;
        }
    }

    /**
     * Each call raises both counters and draws a fresh threshold each time. For the ad the log
     * calls INTERSTITIAL, a count of 4 passes only if the draw is 3, and a count of 6 always
     * passes since the maximum is 5. The video threshold is 9..14, so a count of 15 always passes.
     * A counter resets only when its ad was loaded and shown, and otherwise keeps growing.
     */
    private void initAd() {
        countClickInt++;
        countClickVideo++;

        if (countClickInt > getRandomFrom(3, 5)) {
            if (Appodeal.isLoaded(1)) {
                Appodeal.show(this, 1);
                Log.i(getClass().getSimpleName(), "Appodeal show " + "INTERSTITIAL");
                countClickInt = 0;
            }
        }
        if (countClickVideo > getRandomFrom(9, 14)) {
            if (Appodeal.isLoaded(2)) {
                Appodeal.show(this, 2);
                Log.i(getClass().getSimpleName(), "Appodeal show " + "SKIPPABLE_VIDEO");
                countClickVideo = 0;
            }
        }
    }

    /**
     * Returns a uniform int from min to max inclusive. With (3, 5): diff is 2, nextInt(3) gives
     * 0..2, and adding 3 gives 3..5. Equal bounds always return that bound; max below min makes
     * nextInt's argument zero or negative, which throws IllegalArgumentException.
     */
    private int getRandomFrom(int min, int max) {
        int diff = max - min;
        Random rn = new Random();

        int i = rn.nextInt(diff + 1);
        i += min;
        return i;
    }

    /**
     * Masks the screen size bits and treats large and xlarge screens as tablets.
     */
    private boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void showInMarket(String packageName) {
        try {
            // A market: URI opens the store app's page for the package. If no activity handles it,
            // the catch shows a centered toast instead.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("market://details?id=" + packageName));
            goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            final Toast toast = Toast.makeText(mContext, "Couldn't launch the Google Play market", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
