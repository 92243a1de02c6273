package com.renvoto.patient.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvoto.patient.R;

/**
 * The product introduction that AboutAppFragment opens in AboutApp's content container (the
 * host's back handling pops it and restores the title).
 */
public class CompanyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_intro, container, false);
    }
}
