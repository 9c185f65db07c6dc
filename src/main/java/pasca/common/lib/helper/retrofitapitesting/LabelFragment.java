/*
 * Shows a single text label that heads one section of the request form. setLabel stores the text,
 * and onViewCreated writes it to the TextView, or sets empty text when no label was set.
 */
package pasca.common.lib.helper.retrofitapitesting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;

/*
    LABEL / FORM TITLE
*/
public class LabelFragment extends Fragment {

    private final int layoutId = R.layout.dynamicheaderfragment_layout;

    private View rootView;
    private Label label;
    private TextView labelView;

    /**
     * A non-static inner class, so each Label holds a reference to its LabelFragment. Every
     * setLabel call replaces it with a new one.
     */
    public class Label {

        private String text = null;

        public String getText() {
            return text;
        }

        public void setText (String text) {
            this.text = text;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Runs after onCreateView, since it searches rootView.
     */
    public void bindViews() {
        labelView = (TextView) rootView.findViewById(R.id.tv);
    }

    /**
     * This only stores the text, which reaches the view in onViewCreated. Call it before
     * onViewCreated runs, or the text is not shown.
     */
    public void setLabel(String labelString) {
        label = new Label();
        label.setText(labelString);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        if (label != null)
            labelView.setText(label.getText());
        else
            labelView.setText("");
    }
}
