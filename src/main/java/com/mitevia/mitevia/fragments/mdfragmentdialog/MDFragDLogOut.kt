/*
 * Builds a styled alert with an empty title and a session-closed message. OK has an empty
 * listener, so tapping it only closes the dialog.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.DialogFragment

import com.mitevia.mitevia.R

class MDFragDLogOut : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // onCreateDialog must run while attached to an activity, or the !! throws.
        return activity?.let { activity ->
            AlertDialog.Builder(context, R.style.dialogstyle)
                .setTitle("")
                .setMessage("Has cerrado sesión.")
                .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->

                }).create()
        }!!
    }
}
