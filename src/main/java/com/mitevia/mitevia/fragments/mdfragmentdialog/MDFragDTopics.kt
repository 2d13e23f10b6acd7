package com.mitevia.mitevia.fragments.mdfragmentdialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDGuardarTopicsDialog
import com.mitevia.mitevia.notificaciones.topicBoolean

/**
 * Aceptar forwards finalTopics, possibly null, to the callback. Cancelar only closes the dialog
 * and makes no callback. One made again without them when the activity is recreated is closed by
 * the activity.
 */
class MDFragDTopics(
    private var finalTopics: ArrayList<topicBoolean>? = null,
    mdGuardarTopicsDialog: MDGuardarTopicsDialog = object : MDGuardarTopicsDialog {
        override fun mdGuardarTopicsDialog(finalTopics: ArrayList<topicBoolean>?) {}
    }
) : DialogFragment() {

    var mdGuardarTopicsDialog: MDGuardarTopicsDialog = mdGuardarTopicsDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Needs an attached activity. It uses the same dialogstyle as the other alert dialogs in
        // this package.
        return activity?.let { activity ->
            (AlertDialog.Builder(context, R.style.dialogstyle)
                .setTitle("")
                .setMessage("Para recibir notificaciones, debes de seleccionar por lo menos una opción.")
                .setPositiveButton("Aceptar", DialogInterface.OnClickListener { dialog, id ->
                    mdGuardarTopicsDialog.mdGuardarTopicsDialog(finalTopics)
                })
                .setNegativeButton("Cancelar", null)).create()
        }!!
    }
}
