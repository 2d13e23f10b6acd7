/*
 * Fallback screen. It only inflates fragment_unknown, holds no state and handles no input.
 */
package com.mitevia.mitevia.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;

public class MDFragUnknown extends MDFrag
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_unknown, container, false);
        return rootView;
    }
}
