/*
 * Inflates fragment_best_practices as this fragment's view and does nothing more; both onClick
 * overrides are empty and no listener is registered, so the screen reacts to no taps.
 */
package com.DALRAFEN.iLearnservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.DALRAFEN.iLearnservice.R;
import com.DALRAFEN.iLearnservice.base.BaseFragment;

public class BestPracticesFragment extends BaseFragment implements View.OnClickListener {
    View v;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_best_practices, container, false);

        return v;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onClick(int position) {

    }
}
