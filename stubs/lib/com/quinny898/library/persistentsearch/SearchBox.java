// Stand-in for the PersistentSearch library (com.quinny898.library.persistentsearch), because the
// registry does not serve it. Only what the app's code calls.
package com.quinny898.library.persistentsearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A search bar: typing reports the term, the search key reports a search, and voice input can
 * fill it from recognised speech.
 */
public class SearchBox extends LinearLayout {
    /** Request code of the voice recognition activity. */
    public static final int VOICE_RECOGNITION_CODE = 1234;

    /** Told what happens in the search bar. */
    public interface SearchListener {
        void onSearchOpened();

        void onSearchTermChanged(String term);

        void onSearchClosed();

        void onSearch(String result);
    }

    private final EditText mSearch;
    private final ImageView mMic;
    private SearchListener mListener;
    private Activity mVoiceActivity;

    public SearchBox(Context context) {
        this(context, null);
    }

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mSearch = new EditText(context);
        mSearch.setSingleLine(true);
        mSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        addView(mSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        mMic = new ImageView(context);
        mMic.setVisibility(View.GONE);
        addView(mMic, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onSearchTermChanged(s.toString());
                }
            }
        });
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mListener != null) {
                    mListener.onSearch(getSearchText());
                    return true;
                }
                return false;
            }
        });
        mMic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVoiceActivity != null) {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    mVoiceActivity.startActivityForResult(intent, VOICE_RECOGNITION_CODE);
                }
            }
        });
    }

    /** Shows a microphone button that starts voice recognition from the activity. */
    public void enableVoiceRecognition(Activity activity) {
        mVoiceActivity = activity;
        mMic.setVisibility(View.VISIBLE);
    }

    /** Opens the search bar (the menu item's id is where it would reveal from). */
    public void revealFromMenuItem(int id, Context context) {
        setVisibility(View.VISIBLE);
        mSearch.requestFocus();
        if (mListener != null) {
            mListener.onSearchOpened();
        }
    }

    /** Closes the search bar. */
    public void hideSearch() {
        setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onSearchClosed();
        }
    }

    /** Puts the first recognised phrase into the bar and searches for it. */
    public void populateEditText(ArrayList<String> matches) {
        if (matches == null || matches.isEmpty()) {
            return;
        }
        setSearchString(matches.get(0));
        if (mListener != null) {
            mListener.onSearch(getSearchText());
        }
    }

    public EditText getSearch() {
        return mSearch;
    }

    public String getSearchText() {
        return mSearch.getText().toString();
    }

    public void setSearchString(String text) {
        mSearch.setText(text);
        mSearch.setSelection(mSearch.getText().length());
    }

    public void setSearchListener(SearchListener listener) {
        mListener = listener;
    }
}
