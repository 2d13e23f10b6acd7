/*
 * Placeholder screen. It inflates fragment_aden_desarrollo and tells the loading listener
 * inherited from MDFrag to hide its dialog.
 */
package com.mitevia.mitevia.fragments.details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;

public class MDFragEnDesarrollo extends MDFrag
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_aden_desarrollo, container, false);
        // mLoadinInterface must be set before the view is created; if it is null, this call throws
        // NullPointerException.
        mLoadinInterface.showLoadingDialog(false);
        return root;
    }
}
