/*
 * Shows one line of header text in a dynamic form. setHeaderText stores the text in a HeaderText
 * model, and onViewCreated copies it to the TextView once. The text must therefore be set before
 * the view is created.
 */
package app.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.R;
import app.base.PasswordVerifyFragment;

public class DynamicHeaderFragment extends PasswordVerifyFragment {

    private final int layoutId = R.layout.dynamicheaderfragment_layout;
    private View rootView;
    private HeaderText headerModel;
    private TextView textView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    public void bindViews() {
        textView = rootView.findViewById(R.id.tv);
    }

    /**
     * Each call replaces the model. Once the view exists, the new text is not displayed, because
     * nothing refreshes the TextView.
     */
    public void setHeaderText(String text) {
        headerModel = new HeaderText();
        headerModel.setText(text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews();

        // If no text was ever set, the view is cleared to an empty string instead of keeping the
        // layout's own text.
        if (headerModel != null) {
            textView.setText(headerModel.getText());
        } else {
            textView.setText("");
        }

    }

    /**
     * A non-static inner class, so each instance keeps a reference to the fragment that created
     * it.
     */
    public class HeaderText {

        private String text = null;

        public String getText() {
            return this.text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
