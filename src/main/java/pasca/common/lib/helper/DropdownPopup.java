/*
 * Each call to show builds a fresh vertical layout with a search box over a list bound to the
 * given adapter, wraps it in an AlertDialog and keeps that dialog so that an item tap or dismiss
 * can close it. Typing runs the separate Filterable's filter, which changes what the list shows.
 */
package pasca.common.lib.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A pick-one list in a dialog, for a field that is filled by choosing (country, province, city):
 * a title, a search box that filters the list, and the list; a tap on an item calls the
 * listener and closes the dialog.
 */
public class DropdownPopup {

    private final Context context;
    private final String title;
    private final TextView field;
    private final ListAdapter adapter;
    private final Filterable filterable;
    private final AdapterView.OnItemClickListener listener;
    private AlertDialog dialog;

    public DropdownPopup(Context context, String title, TextView field, ListAdapter adapter, Filterable filterable,
                         AdapterView.OnItemClickListener listener) {
        this.context = context;
        this.title = title;
        this.field = field;
        this.adapter = adapter;
        this.filterable = filterable;
        this.listener = listener;
    }

    public void show() {
        // Without a context no view or dialog can be built, so show does nothing.
        if (context == null) return;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText search = new EditText(context);
        // The title is the search box hint and also the dialog title below.
        search.setHint(title);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        layout.addView(search);
        layout.addView(list);
        if (filterable != null) {
            // Runs the filter with a null constraint before any typing, so a constraint left over
            // from an earlier show is replaced.
            filterable.getFilter().filter(null);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke refilters with the whole current text. Filter.filter works
                    // asynchronously, so the list updates a moment later.
                    filterable.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs first, with the position in the list as it is
                // currently filtered, and only then does the dialog close.
                if (listener != null) listener.onItemClick(parent, view, position, id);
                // The dialog field is assigned before dialog.show, so it is set by the time any
                // item can be tapped.
                if (dialog != null) dialog.dismiss();
            }
        });
        // Each show builds a new dialog and overwrites this reference, so dismiss closes only the
        // most recent one.
        dialog = new AlertDialog.Builder(context).setTitle(title).setView(layout).create();
        dialog.show();
    }

    public void dismiss() {
        // Does nothing before the first show, when no dialog exists yet.
        if (dialog != null) dialog.dismiss();
    }
}
