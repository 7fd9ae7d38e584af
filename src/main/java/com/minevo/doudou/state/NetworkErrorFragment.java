/*
 * Network error placeholder: a tap anywhere on it runs the retry listener inherited from
 * BaseStateFragment.
 */
package com.minevo.doudou.state;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minevo.doudou.R;

public class NetworkErrorFragment extends BaseStateFragment {

    /**
     * Looks up retryListener when the click happens, so a listener set after the view is created
     * still runs; if none is set, the tap does nothing.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (retryListener != null) {
                retryListener.onClick(v);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_network_error, container, false);
        view.setOnClickListener(retryClickListener);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
