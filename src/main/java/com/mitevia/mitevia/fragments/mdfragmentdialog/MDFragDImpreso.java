/*
 * Shows a dialog that lists menu items in a vertical RecyclerView, with each row bound by
 * MDAdapterDialogImpreso to the listener given at construction. The cancel text view calls that
 * same listener's closeAlert, so the dialog does not dismiss itself. The list and the listener are
 * fixed in the constructor and are handed to the adapter only after the view has been inflated.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterDialogImpreso;
import com.mitevia.mitevia.fragments.interfaces.MDListenerImpresoWidgetItem;

import java.util.LinkedList;

public class MDFragDImpreso extends DialogFragment implements View.OnClickListener {

    /**
     * The adapter and onClick both use this listener. It is null when the framework builds the
     * dialog through the no-arg constructor.
     */
    private final MDListenerImpresoWidgetItem ImpresoWidgetItem;
    private final LinkedList<MDCamusMenuItem> mdCamusMenuItems;

    private RecyclerView mrvImpresoLocation;

    //Button
    private TextView mbtnCancelar;

    public MDFragDImpreso(@NonNull LinkedList<MDCamusMenuItem> mdCamusMenuItems, @NonNull MDListenerImpresoWidgetItem ImpresoWidgetItem) {
        // The list reference is stored as given. Changes the caller makes to it before
        // onViewCreated are therefore seen by the adapter.
        this.mdCamusMenuItems = mdCamusMenuItems;
        this.ImpresoWidgetItem = ImpresoWidgetItem;
    }

    /**
     * Made by the framework when the activity is recreated; the activity then closes the dialog,
     * whose editions and listener were handed to the one it replaces.
     */
    public MDFragDImpreso() {
        this(new LinkedList<>(), null);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_alert_impreso, container, false);

        mrvImpresoLocation = root.findViewById(R.id.rvImpresoLocation);

        mbtnCancelar = root.findViewById(R.id.btnCancelar);
        mbtnCancelar.setOnClickListener(this);

        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView, so mrvImpresoLocation has already been looked up when the
        // adapter is attached.
        setLayoutManagerImpreso();
    }

    protected void setLayoutManagerImpreso () {
        // The layout manager gets its context from MDCamusSDK, not from the fragment's own
        // context.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(MDCamusSDK.getmContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);

        MDAdapterDialogImpreso mAdapterDialogImpreso = new MDAdapterDialogImpreso(mdCamusMenuItems, ImpresoWidgetItem);

        // If the layout has no rvImpresoLocation view, the adapter built above is never attached
        // and the dialog shows no rows.
        if (mrvImpresoLocation != null) {
            mrvImpresoLocation.setLayoutManager(layoutManager);
            mrvImpresoLocation.setAdapter(mAdapterDialogImpreso);
            mrvImpresoLocation.setNestedScrollingEnabled(true);
            mrvImpresoLocation.isClickable();
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by reference with the stored cancel view. Dismissing the
        // dialog is left to the listener.
        if (v == mbtnCancelar) {
            ImpresoWidgetItem.closeAlert();
        }
    }
}
