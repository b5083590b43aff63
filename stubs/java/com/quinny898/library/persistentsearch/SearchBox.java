/*
 * Stand-in for the persistent search box library's SearchBox, which no reachable registry serves: a
 * small working replacement written from the app's calls only. Closed, it shows the logo text; open,
 * it shows the edit field, whose text filters the searchables into the result list.
 */
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchBox extends LinearLayout {
    /** Request code of the speech recognizer's result. */
    public static final int VOICE_RECOGNITION_CODE = 1234;

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchClosed();

        void onSearchTermChanged(String term);

        void onSearch(String searchTerm);

        void onResultClick(SearchResult result);

        void onSearchCleared();
    }

    private final TextView mLogo;
    private final EditText mSearch;
    private final View mMic;
    private final ArrayAdapter<SearchResult> mResults;
    private final List<SearchResult> mSearchables = new ArrayList<>();
    private boolean mSearchOpen;
    private MenuListener mMenuListener;
    private SearchListener mSearchListener;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.search_box, this);
        mLogo = findViewById(R.id.logo);
        mSearch = findViewById(R.id.search);
        mMic = findViewById(R.id.mic);
        mResults = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView results = findViewById(R.id.results);
        results.setAdapter(mResults);
        results.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchResult result = mResults.getItem(position);
                populateEditText(result.title);
                clearResults();
                if (mSearchListener != null) mSearchListener.onResultClick(result);
            }
        });
        findViewById(R.id.material_menu_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuListener != null) mMenuListener.onMenuClick();
            }
        });
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String term = s.toString();
                mResults.clear();
                if (!term.isEmpty()) {
                    for (SearchResult result : mSearchables) {
                        if (result.title.toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT))) {
                            mResults.add(result);
                        }
                    }
                }
                if (mSearchListener == null) return;
                if (term.isEmpty()) mSearchListener.onSearchCleared();
                else mSearchListener.onSearchTermChanged(term);
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                clearResults();
                if (mSearchListener != null) mSearchListener.onSearch(mSearch.getText().toString());
                return true;
            }
        });
    }

    public void setLogoText(String text) {
        mLogo.setText(text);
    }

    public void setLogoTextColor(int color) {
        mLogo.setTextColor(color);
    }

    public void setHint(String hint) {
        mSearch.setHint(hint);
    }

    public void setDrawerLogo(int drawable) {
        ((ImageView) findViewById(R.id.drawer_logo)).setImageResource(drawable);
    }

    /** The stand-in never animates its drawer logo, so there is nothing to switch off. */
    public void setAnimateDrawerLogo(boolean animate) {
    }

    public void setMenuListener(MenuListener listener) {
        mMenuListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        mSearchListener = listener;
    }

    /** Shows the mic, which asks the speech recognizer for a result under VOICE_RECOGNITION_CODE. */
    public void enableVoiceRecognition(final Activity activity) {
        mMic.setVisibility(VISIBLE);
        mMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                        .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                try {
                    activity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, "No speech recognizer", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void toggleSearch() {
        mSearchOpen = !mSearchOpen;
        mLogo.setVisibility(mSearchOpen ? GONE : VISIBLE);
        mSearch.setVisibility(mSearchOpen ? VISIBLE : GONE);
        if (mSearchOpen) {
            mSearch.requestFocus();
        } else {
            clearResults();
        }
        if (mSearchListener == null) return;
        if (mSearchOpen) mSearchListener.onSearchOpened();
        else mSearchListener.onSearchClosed();
    }

    public boolean getSearchOpen() {
        return mSearchOpen;
    }

    public void populateEditText(String text) {
        mSearch.setText(text);
        mSearch.setSelection(mSearch.length());
    }

    public void clearResults() {
        mResults.clear();
    }

    public void addSearchable(SearchResult result) {
        mSearchables.add(result);
    }

    /** Back closes the open box; the key then goes on, so the activity still sees it. */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mSearchOpen) {
            toggleSearch();
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
