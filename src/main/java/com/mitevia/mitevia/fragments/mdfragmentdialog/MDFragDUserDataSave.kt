/*
 * Shows a styled confirmation alert whose message defaults to a data-updated text and can be
 * replaced through setText.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.mitevia.mitevia.R

class MDFragDUserDataSave : DialogFragment() {
    var message: String = "Se actualizaron correctamente los datos."

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("message", message)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restores the text saved in onSaveInstanceState, so a custom message survives recreation.
        savedInstanceState?.getString("message")?.let { message = it }
        return activity?.let { activity ->
            AlertDialog.Builder(context, R.style.dialogstyle)
                .setTitle("")
                .setMessage(message)
                .setPositiveButton("OK",
                    DialogInterface.OnClickListener { dialog, id ->
                    })
                .create()
        }!!
    }

    /**
     * The message is read only when the dialog is built, so call this before showing; later calls
     * don't change a visible dialog.
     */
    fun setText(text: String) {
        message = text
    }
}
