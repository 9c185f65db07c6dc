// Stand-in for the JSONViewer library (com.github.droidpl.android.jsonviewer), because the
// registry does not serve it. Only what the app's code calls.
package com.github.droidpl.android.jsonviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Shows a JSON object or array, indented. */
public class JSONViewerActivity extends Activity {
    private static final String EXTRA_JSON = "json";

    public static void startActivity(Context context, JSONObject json) {
        context.startActivity(new Intent(context, JSONViewerActivity.class).putExtra(EXTRA_JSON, json.toString()));
    }

    public static void startActivity(Context context, JSONArray json) {
        context.startActivity(new Intent(context, JSONViewerActivity.class).putExtra(EXTRA_JSON, json.toString()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra(EXTRA_JSON);
        String text;
        try {
            text = json != null && json.trim().startsWith("[") ? new JSONArray(json).toString(2) : new JSONObject(json).toString(2);
        } catch (JSONException | NullPointerException e) {
            text = String.valueOf(json);
        }
        // Unlike the library, which shows the JSON as a tree whose nodes open and close, this stub
        // shows it as one block of indented text.
        TextView view = new TextView(this);
        view.setText(text);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
