/*
 * Shows the request URL in an editable field backed by a UrlState that the host sets before the
 * view exists. onViewCreated copies the stored URL into the field, and getState copies the field's
 * text back before returning the state.
 */
package pasca.common.lib.helper.retrofitapitesting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.R;
import pasca.common.lib.helper.CustomClearableEditTextTwo;

/*
    URL FORM
*/
public class UrlFragment extends Fragment {

    private final int layoutId = R.layout.dynamicurlfieldfragment_layout;

    private View rootView;
    private CustomClearableEditTextTwo urlField;
    private AppCompatButton changeUrlButton;
    private UrlState state;

    /**
     * Holder for the URL. The host fills it from the log, and sendRequest reads it back through
     * getState.
     */
    public static class UrlState {

        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Null until setState is called; the URL is then the one in the text field. RetrofitAPITesting
     * catches the exception when state is null.
     */
    public UrlState getState() {
        if (state != null && urlField != null) {
            state.setUrl(urlField.getText().toString());
        }
        return state;
    }

    /**
     * Searches rootView, so it depends on onCreateView having run. onViewCreated calls it before
     * filling the field.
     */
    public void bindViews() {
        urlField = (CustomClearableEditTextTwo) rootView.findViewById(R.id.etURL);
        changeUrlButton = (AppCompatButton) rootView.findViewById(R.id.btnChangeUrl);

        changeUrlButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }
        );
    }

    public void setState(UrlState state) {
        this.state = state;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        // Without a state the field is left as inflated, and typing into it never creates one.
        if (state != null) {
            try {
                urlField.setText(state.getUrl());
            } catch (Exception e) {
                urlField.setText("");
            }
        }
    }
}
