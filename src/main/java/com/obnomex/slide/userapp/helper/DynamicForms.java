/*
 * Builds Android field fragments from a backend JSON form answer and moves user input in and out
 * of them. create parses the body with Gson, picks a fragment class for each field by matching
 * substrings of its type, and records each fragment's code in a shared weak map. valueOf reads a
 * fragment's current value according to its class; save, validate and addParams all walk the same
 * fragment list. addParams looks a code up in that map first and falls back to ownCodeOf for
 * fragments a screen built itself. restore matches values to fragments by index, so the list must
 * be rebuilt in the order it had when save ran.
 */
package com.obnomex.slide.userapp.helper;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import app.dynamic.fragment.AddressFieldFragment;
import app.dynamic.fragment.CheckboxFieldFragment;
import app.dynamic.fragment.DynamicDateFieldFragment;
import app.dynamic.fragment.DynamicDropdownFragment;
import app.dynamic.fragment.DynamicHeaderFragment;
import app.dynamic.fragment.DynamicImagePickerFragment;
import app.dynamic.fragment.DynamicNumericFragment;
import app.dynamic.fragment.DynamicOptionFragment;
import app.dynamic.fragment.DynamicSpaceFragment;
import app.dynamic.fragment.DynamicTextAreaFragment;
import app.dynamic.fragment.DynamicTextFieldFragment;
import pasca.common.lib.helper.ApiRequest;
import pasca.common.lib.helper.LoadingCompound;

/**
 * The forms the backend describes (borrower information pages): one field fragment of
 * app.dynamic.fragment per field, the values the user typed read back, checked, kept across a
 * rebuild and sent as request parameters.
 * <p>
 * The page answer holds its fields as a list in "result" (under "fields", "attributes",
 * "components" or "form", or "result" itself is the list). Each field has a code ("code", "key"
 * or "name"), a label ("label", "title" or "attribute_name"), a kind ("input_type" or "type":
 * text, textarea, number, option/select/radio/dropdown, checkbox, header, space, image/photo),
 * "required"/"is_required", a "value" and, for choices, "options" (texts, or objects with
 * "value"/"name"). AppUtils' dynamic-form helpers come here.
 */
public final class DynamicForms {

    /** The code each field fragment sends its value under. */
    private static final Map<Fragment, String> CODES = new WeakHashMap<>();

    /**
     * Only static helpers live here, so the class is never instantiated.
     */
    private DynamicForms() {
    }

    /**
     * Returns the string of the first listed key whose value is a JSON primitive; objects, arrays
     * and JSON null are passed over. Numbers and booleans come back as text, so {"required": true}
     * gives "true".
     */
    private static String text(JsonObject o, String... keys) {
        for (String k : keys) {
            if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        }
        return null;
    }

    /**
     * Only "true" or "yes" in any case, or exactly "1", count as set: "1" and "YES" give true,
     * while "0", "Y" and a missing key give false.
     */
    private static boolean flag(JsonObject o, String... keys) {
        String t = text(o, keys);
        return t != null && (t.equalsIgnoreCase("true") || t.equals("1") || t.equalsIgnoreCase("yes"));
    }

    /**
     * A malformed body makes the Gson parser throw, and create does not catch it.
     */
    private static JsonArray fieldsOf(String body) {
        JsonElement root = new JsonParser().parse(body);
        // When the root is an object without "result", or is not an object at all, the root itself
        // is searched for the list.
        JsonElement result = root.isJsonObject() && root.getAsJsonObject().has("result")
                ? root.getAsJsonObject().get("result") : root;
        if (result.isJsonArray()) return result.getAsJsonArray();
        if (result.isJsonObject()) {
            // Keys are tried in this order, so if both "fields" and "form" hold arrays, "fields"
            // wins; {"result":{"form":[...]}} yields the "form" array.
            for (String k : new String[]{"fields", "attributes", "components", "form"}) {
                if (result.getAsJsonObject().has(k) && result.getAsJsonObject().get(k).isJsonArray()) {
                    return result.getAsJsonObject().getAsJsonArray(k);
                }
            }
        }
        // No usable list gives an empty array, so create returns an empty list rather than
        // failing.
        return new JsonArray();
    }

    /**
     * Collects the choice texts of a field; a primitive entry is taken as is, and an object entry
     * gives its "value", else "name", else "label".
     */
    private static ArrayList<String> options(JsonObject field) {
        ArrayList<String> out = new ArrayList<>();
        for (String k : new String[]{"options", "values", "list"}) {
            if (!field.has(k) || !field.get(k).isJsonArray()) continue;
            for (JsonElement e : field.getAsJsonArray(k)) {
                // For [{"name":"A","value":"1"}] the list gets "1", because "value" is tried
                // before "name".
                if (e.isJsonPrimitive()) out.add(e.getAsString());
                else if (e.isJsonObject()) {
                    String v = text(e.getAsJsonObject(), "value", "name", "label");
                    // An object entry with none of the three keys is dropped instead of adding
                    // null.
                    if (v != null) out.add(v);
                }
            }
            // Only the first of "options", "values" and "list" that holds an array is read; the
            // others are ignored even if they hold arrays too.
            break;
        }
        return out;
    }

    /** The field fragments of a page answer, in its order. */
    public static ArrayList<Fragment> create(Context context, String body, boolean editable) {
        ArrayList<Fragment> out = new ArrayList<>();
        // A null body returns an empty list without reaching the parser.
        if (body == null) return out;
        for (JsonElement e : fieldsOf(body)) {
            if (!e.isJsonObject()) continue;
            JsonObject f = e.getAsJsonObject();
            String code = text(f, "code", "key", "name");
            // The label falls back to "name", so a field with only "name" uses it as both its code
            // and its label.
            String label = text(f, "label", "title", "attribute_name", "name");
            String type = text(f, "input_type", "type");
            // A field without a kind becomes a text field; lowering the case lets "TextArea" match
            // "textarea".
            type = type == null ? "text" : type.toLowerCase();
            boolean required = flag(f, "required", "is_required");
            String value = text(f, "value");
            Fragment fragment;
            // The branches are substring tests taken in order, so the first match decides:
            // "title_text" becomes a header, and "checkbox_option" becomes a checkbox because
            // "checkbox" is tested before "option". A "dropdown" kind builds a
            // DynamicOptionFragment, not a DynamicDropdownFragment.
            if (type.contains("header") || type.contains("title")) {
                DynamicHeaderFragment h = new DynamicHeaderFragment();
                h.setHeaderText(label);
                fragment = h;
            } else if (type.contains("space")) {
                fragment = new DynamicSpaceFragment();
            } else if (type.contains("textarea")) {
                DynamicTextAreaFragment t = new DynamicTextAreaFragment();
                t.setLabel(label);
                t.setRequired(required);
                t.setEnabled(editable);
                DynamicTextAreaFragment.TextAreaValue v = new DynamicTextAreaFragment.TextAreaValue();
                v.setText(value);
                t.setValue(v);
                fragment = t;
            } else if (type.contains("number") || type.contains("numeric") || type.contains("amount")) {
                DynamicNumericFragment n = new DynamicNumericFragment();
                n.setTitleText(label);
                n.setRequired(required);
                n.setEditable(editable);
                DynamicNumericFragment.ValueHolder v = new DynamicNumericFragment.ValueHolder();
                v.setValue(value);
                n.setValueHolder(v);
                fragment = n;
            } else if (type.contains("checkbox")) {
                // The checkbox is given neither the editable flag nor the field's "value".
                CheckboxFieldFragment c = new CheckboxFieldFragment();
                c.setLabel(label);
                c.setOptions(options(f));
                c.setRequired(required);
                fragment = c;
            } else if (type.contains("option") || type.contains("select") || type.contains("radio")
                    || type.contains("dropdown")) {
                DynamicOptionFragment o = new DynamicOptionFragment();
                o.setTitle(label);
                o.setLabel(label);
                o.setOptions(options(f));
                o.setRequired(required);
                o.setClickable(editable);
                // A selection is set only when the answer carries a value; otherwise the option
                // starts with none.
                if (value != null) {
                    DynamicOptionFragment.OptionValue v = new DynamicOptionFragment.OptionValue();
                    v.setValue(value);
                    o.setSelected(v);
                }
                fragment = o;
            } else if (type.contains("image") || type.contains("photo")) {
                DynamicImagePickerFragment p = new DynamicImagePickerFragment();
                p.setLabel(label);
                p.setRequired(required);
                // The field code doubles as the photo key, so ownCodeOf would give the same code
                // for this fragment.
                p.setPhotoKey(code);
                p.setPhotoEnabled(editable);
                fragment = p;
            } else {
                DynamicTextFieldFragment t = new DynamicTextFieldFragment();
                t.setLabel(label);
                t.setHint(text(f, "hint", "placeholder"));
                t.setRequired(required);
                t.setEnabled(editable);
                DynamicTextFieldFragment.TextValue v = new DynamicTextFieldFragment.TextValue();
                v.setText(value);
                t.setValue(v);
                fragment = t;
            }
            // Fragments without a code get no map entry; addParams then falls back to ownCodeOf,
            // which for a text field is its hint.
            if (code != null) CODES.put(fragment, code);
            out.add(fragment);
        }
        return out;
    }

    /** The value the user gave in the field fragment (null for fields without one). */
    private static String valueOf(Fragment f) {
        // A missing value holder gives null, as do header, space and address fragments, which
        // match no branch.
        if (f instanceof DynamicTextFieldFragment) {
            DynamicTextFieldFragment.TextValue v = ((DynamicTextFieldFragment) f).getValue();
            return v == null ? null : v.getText();
        }
        if (f instanceof DynamicTextAreaFragment) {
            DynamicTextAreaFragment.TextAreaValue v = ((DynamicTextAreaFragment) f).getValue();
            return v == null ? null : v.getText();
        }
        if (f instanceof DynamicNumericFragment) {
            DynamicNumericFragment.ValueHolder v = ((DynamicNumericFragment) f).getValueHolder();
            return v == null ? null : v.getValue();
        }
        if (f instanceof DynamicOptionFragment) {
            DynamicOptionFragment.OptionValue v = ((DynamicOptionFragment) f).getSelected();
            return v == null ? null : v.getValue();
        }
        if (f instanceof CheckboxFieldFragment) return ((CheckboxFieldFragment) f).getSelectedValue();
        if (f instanceof DynamicDropdownFragment) {
            DynamicDropdownFragment.SelectedOption v = ((DynamicDropdownFragment) f).getSelection();
            return v == null ? null : v.getValue();
        }
        if (f instanceof DynamicDateFieldFragment) {
            DynamicDateFieldFragment.DateValue v = ((DynamicDateFieldFragment) f).getDateValue();
            return v == null ? null : v.getValue();
        }
        if (f instanceof DynamicImagePickerFragment) {
            DynamicImagePickerFragment.PhotoInfo p = ((DynamicImagePickerFragment) f).getPhoto();
            return p == null ? null : p.getName();
        }
        return null;
    }

    /** True when every field is valid; else the loading view shows the fields' error. */
    public static boolean validate(ArrayList<Fragment> fragments, LoadingCompound loading) {
        // A null list counts as valid.
        if (fragments == null) return true;
        boolean ok = true;
        // Every fragment's check runs even after one fails, so all invalid fields are reached in
        // one pass; fragments of other classes count as valid.
        for (Fragment f : fragments) {
            boolean valid = true;
            if (f instanceof DynamicTextFieldFragment) valid = ((DynamicTextFieldFragment) f).validate();
            else if (f instanceof DynamicTextAreaFragment) valid = ((DynamicTextAreaFragment) f).validate();
            else if (f instanceof DynamicNumericFragment) valid = ((DynamicNumericFragment) f).validate();
            else if (f instanceof DynamicOptionFragment) valid = ((DynamicOptionFragment) f).isValid();
            else if (f instanceof CheckboxFieldFragment) valid = ((CheckboxFieldFragment) f).validate();
            else if (f instanceof DynamicImagePickerFragment) valid = ((DynamicImagePickerFragment) f).validate();
            else if (f instanceof DynamicDropdownFragment) valid = ((DynamicDropdownFragment) f).validate();
            else if (f instanceof DynamicDateFieldFragment) valid = ((DynamicDateFieldFragment) f).validate();
            else if (f instanceof AddressFieldFragment) valid = ((AddressFieldFragment) f).validate2();
            // Folds each result in, so one invalid field makes the whole answer false.
            ok &= valid;
        }
        // The loading view is hidden whether or not the fields passed.
        if (loading != null) loading.hideLoading();
        return ok;
    }

    /** The values of the fields, in order (to put back after the fields are built again). */
    public static ArrayList<Object> save(ArrayList<Fragment> fragments) {
        ArrayList<Object> values = new ArrayList<>();
        // One entry per fragment, nulls included, keeps each value at its fragment's index for
        // restore.
        if (fragments == null) return values;
        for (Fragment f : fragments) values.add(valueOf(f));
        return values;
    }

    /** Puts values saved with {@link #save} back into fields built again in the same order. */
    public static void restore(ArrayList<Fragment> fragments, ArrayList<Object> values) {
        if (fragments == null || values == null) return;
        // Stops at the shorter list: with five fragments and three values, only the first three
        // fragments are touched.
        for (int i = 0; i < fragments.size() && i < values.size(); i++) {
            Object o = values.get(i);
            // A null entry leaves that fragment as it was rebuilt.
            if (o == null) continue;
            // Values are stored as text, so anything saved is turned back into a string here.
            String value = String.valueOf(o);
            Fragment f = fragments.get(i);
            // Text, text area, numeric, option, drop-down and date fields are restored; checkbox,
            // image and address fields keep what they were rebuilt with.
            if (f instanceof DynamicTextFieldFragment) {
                DynamicTextFieldFragment.TextValue v = new DynamicTextFieldFragment.TextValue();
                v.setText(value);
                ((DynamicTextFieldFragment) f).setValue(v);
            } else if (f instanceof DynamicTextAreaFragment) {
                DynamicTextAreaFragment.TextAreaValue v = new DynamicTextAreaFragment.TextAreaValue();
                v.setText(value);
                ((DynamicTextAreaFragment) f).setValue(v);
            } else if (f instanceof DynamicNumericFragment) {
                DynamicNumericFragment.ValueHolder v = new DynamicNumericFragment.ValueHolder();
                v.setValue(value);
                ((DynamicNumericFragment) f).setValueHolder(v);
            } else if (f instanceof DynamicOptionFragment) {
                DynamicOptionFragment.OptionValue v = new DynamicOptionFragment.OptionValue();
                v.setValue(value);
                ((DynamicOptionFragment) f).setSelected(v);
            } else if (f instanceof DynamicDropdownFragment) {
                DynamicDropdownFragment.SelectedOption v = new DynamicDropdownFragment.SelectedOption();
                v.setValue(value);
                ((DynamicDropdownFragment) f).setSelection(v);
            } else if (f instanceof DynamicDateFieldFragment) {
                DynamicDateFieldFragment.DateValue v = new DynamicDateFieldFragment.DateValue();
                v.setValue(value);
                ((DynamicDateFieldFragment) f).setDateValue(v);
            }
        }
    }

    /**
     * The code of a field that a screen built itself (not from a page answer): the text field's
     * hint, the option's label, the photo key, or the drop-down's or date's description.
     */
    private static String ownCodeOf(Fragment f) {
        // Text area, numeric and checkbox fragments give null here, so without a map entry they
        // send nothing.
        if (f instanceof DynamicTextFieldFragment) return ((DynamicTextFieldFragment) f).getHint();
        if (f instanceof DynamicOptionFragment) return ((DynamicOptionFragment) f).getLabel();
        if (f instanceof DynamicImagePickerFragment) return ((DynamicImagePickerFragment) f).getPhotoKey();
        if (f instanceof DynamicDropdownFragment) return ((DynamicDropdownFragment) f).getDescription();
        if (f instanceof DynamicDateFieldFragment) return ((DynamicDateFieldFragment) f).getDescription();
        return null;
    }

    /**
     * The address an address field holds, under the names the borrower's personal information
     * gives it back (address, country, province, city, postal_code).
     */
    private static void addAddress(ApiRequest request, AddressFieldFragment.AddressHolder holder) {
        // A missing holder or address adds no parameters at all.
        com.obnomex.slide.userapp.model.ConsolidateAddress a = holder == null ? null : holder.getAddress3();
        if (a == null) return;
        request.addParam("address", a.getAddress());
        request.addParam("country", a.getCountryCode());
        request.addParam("province", a.getProvinceCode());
        request.addParam("city", a.getCityCode());
        request.addParam("postal_code", a.getPostalCode());
    }

    /** Adds each field's value to the request under the field's code (fields without a value are left out). */
    public static void addParams(ApiRequest request, ArrayList<Fragment> fragments) {
        // A null request or list adds nothing.
        if (request == null || fragments == null) return;
        for (Fragment f : fragments) {
            // Address fields always go through addAddress and never use the code map.
            if (f instanceof AddressFieldFragment) {
                addAddress(request, ((AddressFieldFragment) f).getAddressHolder());
                continue;
            }
            // The code recorded by create comes first; ownCodeOf is the fallback only when the
            // fragment has no entry.
            String code = CODES.get(f);
            if (code == null) code = ownCodeOf(f);
            String value = valueOf(f);
            // A parameter is added only when both the code and the value are known.
            if (code != null && value != null) request.addParam(code, value);
        }
    }
}
