/*
 * Shows the remittance screen's payment-method spinner, filled with five fixed labels.
 * onCreateView inflates the layout and keeps it in rootView. onViewCreated then calls bindViews,
 * which finds views through rootView, so bindViews depends on onCreateView having run first.
 */
package com.obnomex.slide.userapp.fragment.home.remittance;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.base.PasswordVerifyFragment;
import app.R;

import java.util.ArrayList;
import java.util.List;

import pasca.common.lib.helper.LoadingCompound;

public class RemitRowFiveFragment extends PasswordVerifyFragment {
    private View rootView;

    private LoadingCompound loadingView;
    private Spinner bankSpinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.remitrowfivefragment_layout,container,false);

        return rootView;
    }

    public void bindViews(){
        loadingView = rootView.findViewById(R.id.ld);
        bankSpinner = rootView.findViewById(R.id.spinnerbanktrf);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();

        // The labels appear in the order they are added, so the spinner starts with the first one,
        // "Acme Wallet", selected.
        List<String> bank_list = new ArrayList<>();
        bank_list.add("Acme Wallet");
        bank_list.add("Credit Card");
        bank_list.add("eNets");
        bank_list.add("Cash");
        bank_list.add("Bank Transfer");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_spinner_item, bank_list);

        // Specify the layout to use when the list of choices appears
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        bankSpinner.setAdapter(arrayAdapter);
    }
}
