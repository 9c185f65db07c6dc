/*
 * Shows one editable key/value row of the request form, backed by a KeyValueModel that the host
 * sets before the view exists. onCreateView inflates the row. onViewCreated binds the fields and
 * copies the model into them. Once the fields are bound, getModel copies the typed text back into
 * the model before returning it. The model's type tells the host whether to send the pair as a
 * header or as a regular parameter.
 */
package pasca.common.lib.helper.retrofitapitesting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.droidpl.android.jsonviewer.JSONViewerActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.R;
import pasca.common.lib.helper.CustomClearableEditTextTwo;

/*
    KEY : VALUE form
 */

public class KeyValueFragment extends Fragment {

    /**
     * Type codes kept in KeyValueModel.type. The host sends TYPE_HEADER pairs as request headers,
     * and TYPE_REGULAR pairs as query or body parameters.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_REGULAR = 2;

    private final int layoutId = R.layout.dynamickeyvaluefieldfragment_layout;

    private View rootView;
    private CustomClearableEditTextTwo keyField;
    private CustomClearableEditTextTwo valueField;
    private AppCompatButton jsonViewerButton;
    private AppCompatButton deleteButton;
    private KeyValueModel model;

    public static class KeyValueModel {

        private String key;
        private String value;
        /**
         * Defaults to TYPE_HEADER, so a model built without setType counts as a header. Parameter
         * rows must call setType(TYPE_REGULAR).
         */
        private int type = TYPE_HEADER;

        public String getKey() {
            return key;
        }

        public int getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId, container, false);
        return rootView;
    }

    /**
     * Returns null when setModel was never called. Before onViewCreated binds the fields, the
     * stored key and value come back unchanged. After that, each call overwrites them with the
     * fields' current text.
     */
    public KeyValueModel getModel() {
        if (model != null && keyField != null && valueField != null) {
            model.setKey(keyField.getText().toString());
            model.setValue(valueField.getText().toString());
        }
        return model;
    }

    /**
     * Looks up views in rootView, so it can run only after onCreateView; onViewCreated calls it.
     */
    public void bindViews() {
        keyField = (CustomClearableEditTextTwo) rootView.findViewById(R.id.etKey);
        valueField = (CustomClearableEditTextTwo) rootView.findViewById(R.id.etValue);
        jsonViewerButton = (AppCompatButton) rootView.findViewById(R.id.btnJsonViewer);
        deleteButton = (AppCompatButton) rootView.findViewById(R.id.btnDelete);

        jsonViewerButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject jobj;
                        JSONArray jarr;
                        // Tries the value as a JSON object first, then as an array. For example,
                        // "[1,2]" fails the JSONObject parse and opens as an array, while "abc"
                        // fails both and shows the toast.
                        try {
                            jobj = new JSONObject(valueField.getText().toString());
                            JSONViewerActivity.startActivity(getActivity(),jobj);
                        } catch (Exception e) {
                            try {
                                jarr = new JSONArray (valueField.getText().toString());
                                JSONViewerActivity.startActivity(getActivity(), jarr);
                            } catch (Exception ee) {
                                Toast.makeText(getActivity(), "Unable to open with JSONViewer / JSON not in valid format", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                }
        );

        deleteButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }
        );


    }

    public void setModel(KeyValueModel model) {
        this.model = model;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        if (model != null) {
            try {
                keyField.setText(model.getKey());
            } catch (Exception e) {
                keyField.setText("");
            }

            try {
                valueField.setText(model.getValue());
            } catch (Exception e) {
                valueField.setText("");
            }
        }
    }
}
