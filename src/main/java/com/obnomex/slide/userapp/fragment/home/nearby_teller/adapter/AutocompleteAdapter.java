package com.obnomex.slide.userapp.fragment.home.nearby_teller.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.data.DataBufferUtils;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.AutocompletePrediction;
import com.google.android.gms.location.places.AutocompletePredictionBuffer;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Suggests places for typed text through the Places API. The shown list is replaced only when a
 * query returns at least one prediction.
 */
public class AutocompleteAdapter extends ArrayAdapter<AutocompletePrediction> implements Filterable {

    /**
     * This is static, so one span instance is shared by every adapter and row to highlight text.
     */
    private static final CharacterStyle boldSpan = new StyleSpan(Typeface.BOLD);
    private ArrayList<AutocompletePrediction> predictions;
    private GoogleApiClient apiClient;

    // Enabling and disabling filtering on api results
    // true = filtering enabled, false = no filtering
    private boolean filterEnabled = true;

    // Placeholders for LatLng bounds and AutocompleteFilter
    private LatLngBounds bounds;
    private AutocompleteFilter autocompleteFilter;



    /**
     * Uses the two-line list item, with text1 as the field the base adapter fills. getView sets
     * both lines itself.
     */
    public AutocompleteAdapter(Context context, GoogleApiClient apiClient, LatLngBounds bounds, AutocompleteFilter filter) {
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.apiClient = apiClient;
        this.bounds = bounds;
        this.autocompleteFilter = filter;
    }

    /**
     * Blocks for up to 60 seconds waiting on the API, so it must only run off the main thread, as
     * performFiltering does. Returns null when filtering is disabled, when apiClient is not connected,
     * or when the result check fails.
     */
    private ArrayList<AutocompletePrediction> queryPredictions(CharSequence constraint) {

        // Do not query for prediction if we paused the adapter.
        if (!filterEnabled) {
            return null;
        }

        if (apiClient.isConnected()) {

            AutocompletePredictionBuffer results = Places.GeoDataApi.getAutocompletePredictions(apiClient,constraint.toString(),bounds,autocompleteFilter).await(60, TimeUnit.SECONDS);


            if (!results.getStatus().isSuccess()) {
                // Something went wrong.
                results.release();
                return null;
            }
            // freezeAndClose copies the predictions into a list that outlives the buffer, then
            // closes the buffer.
            return DataBufferUtils.freezeAndClose(results);
        }
        return null;
    }

    @Override
    public AutocompletePrediction getItem(int position) {
        return predictions.get(position);
    }

    //Used to allow filtering of new data
    public void setFilterEnabled(boolean filterEnabled) {
        this.filterEnabled = filterEnabled;
    }


    @Override
    public int getCount() {
        return predictions.size();
    }


    /**
     * A new Filter is built on every call.
     */
    @Override
    public android.widget.Filter getFilter() {
        android.widget.Filter filter = new android.widget.Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                if (resultValue instanceof AutocompletePrediction) {
                    return ((AutocompletePrediction) resultValue).getFullText(null);
                } else {
                    return super.convertResultToString(resultValue);
                }
            }


            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();

                ArrayList<AutocompletePrediction> filterData = new ArrayList<>();

                // A null constraint yields an empty list and sends no API query.
                if (constraint != null) {
                    // Query the autocomplete API for the entered constraint
                    filterData = queryPredictions(constraint);
                }

                // Results
                results.values = filterData;
                // queryPredictions may return null, which is reported as zero results.
                if (filterData != null) {
                    results.count = filterData.size();
                } else {
                    results.count = 0;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With zero results the previous predictions are kept and observers are only told
                // the data set is invalid.
                if (results != null && results.count > 0) {
                    // The API returned at least one result, update the data.
                    predictions = (ArrayList<AutocompletePrediction>) results.values;
                    notifyDataSetChanged();
                } else {
                    // The API did not return any results, invalidate the data set.
                    notifyDataSetInvalidated();
                }
            }
        };
        return filter;


    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        AutocompletePrediction item = getItem(position);

        TextView textView1 = row.findViewById(android.R.id.text1);
        TextView textView2 = row.findViewById(android.R.id.text2);

        // Set the data in the views
        textView1.setText(item.getPrimaryText(boldSpan));
        textView2.setText(item.getSecondaryText(boldSpan));

        return row;
    }

}
