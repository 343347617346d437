/*
 * Shows the second static guide page, inflated from fragment_viewpage02 without attaching it to
 * the container; it has no behaviour of its own.
 */
package com.telvelor.heart.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvelor.heart.R;

public class GuideTwoFragment extends Fragment {

    /**
     * The argument is ignored; every call returns a new fragment, typed as a plain Fragment.
     */
    public static Fragment newInstance(String param1) {
        return new GuideTwoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_viewpage02, container,
                false);
    }
}
