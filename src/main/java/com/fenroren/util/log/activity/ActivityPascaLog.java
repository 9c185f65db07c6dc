package com.fenroren.util.log.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fenroren.util.log.helper.LogStore;
import com.fenroren.util.log.model.BeanLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The in-app log viewer: lists the stored log entries, newest first. An API test started from
 * it sets {@link #apiTestFinished} when done, so the list is read again on return.
 */
public class ActivityPascaLog extends Activity {

    /** Set by the API test screen when its call has finished. */
    public static boolean apiTestFinished;

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
        showLogs();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (apiTestFinished) {
            apiTestFinished = false;
            showLogs();
        }
    }

    private void showLogs() {
        ArrayList<String> lines = new ArrayList<>();
        for (BeanLog log : LogStore.getInstance(this).getLogs()) {
            lines.add(log.getTime() + "  [" + log.getTag() + "]\n" + log.getMessage());
        }
        Collections.reverse(lines);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
    }
}
