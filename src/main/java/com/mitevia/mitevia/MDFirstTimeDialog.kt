/*
 * Shows a full-screen welcome dialog with no title bar and three tappable views. Tapping register
 * or login sends the host activity's login flow into that mode, and the third view only closes the
 * dialog. Every tap then runs the notification step: a runtime permission check on Android 13 and
 * later, or a registration message on older versions. If the SDK reports no network, it also shows
 * an offline alert, and then it dismisses itself. onClick casts context to ADMainActivity, so the
 * dialog must be hosted by that activity.
 */
package com.mitevia.mitevia

import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusStatusRed
import com.mitevia.mitevia.marcarapp.FireBaseAnalyticsM
import com.mitevia.mitevia.notificaciones.firebaseCM.ADCMRegistrationHandler

class MDFirstTimeDialog : DialogFragment(), View.OnClickListener {
    /**
     * Bound in onCreateView; onClick compares the clicked view against these by identity, so they
     * must be set before any tap.
     */
    private lateinit var txtContinue: TextView
    private lateinit var btnRegister: Button
    private lateinit var txtLogin: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because DialogFragment attaches the returned view to its dialog
        // itself.
        val view = inflater.inflate(R.layout.activity_firsttime, container, false)

        txtContinue = view.findViewById(R.id.txtLoginLater)
        btnRegister = view.findViewById(R.id.btnRegister)
        txtLogin = view.findViewById(R.id.btnLogin)

        txtContinue.setOnClickListener(this)
        btnRegister.setOnClickListener(this)
        txtLogin.setOnClickListener(this)

        return view
    }

    override fun onStart() {
        // setLayout(-1, -1) is MATCH_PARENT for width and height; it runs in onStart because the
        // dialog window exists only by then.
        super.onStart()
        //Set the width and height of the dialog
        if ( dialog?.window != null ) dialog!!.window?.setLayout(-1, -1)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // requestFeature must come before the window gets content, so it is done here, before
        // onCreateView's view is attached.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onClick(v: View?) {
        // Identity checks: a tap on txtContinue matches neither branch, so it skips navigation but
        // still gets the notification, network and dismiss steps.
        if (v === btnRegister){
            FireBaseAnalyticsM.tagEvent("RegistroApp", "pantallabienvenido")
            (context as ADMainActivity).openLoginIn("register", null)
        } else if (v === txtLogin){
            (context as ADMainActivity).openLoginIn("login", null)
        }
        // TIRAMISU is API 33, the level that introduced the runtime notification permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            (context as ADMainActivity).revisarPermisosPushNotification()
        } else {
            ADCMRegistrationHandler.showRegisterMessage(context)
        }
        // The alert is built on the SDK's stored context rather than this fragment's, and its only
        // button has an empty handler, so tapping it just closes the alert.
        if (!MDCamusStatusRed.enlinea(MDCamusSDK.getmContext())){
            val alertDialog: AlertDialog? = AlertDialog.Builder(MDCamusSDK.getmContext(), R.style.dialogstyle).create()
            alertDialog?.setTitle("Lo sentimos")
            alertDialog?.setMessage("La aplicacion necesita conexión a internet para funcionar adecuadamente, verifica tu conexión o reintenta.")
            alertDialog?.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                "Continuar sin conexión"
            ) { dialog, which -> }
            alertDialog?.show()
        }

        // Dismisses on every tap, whether or not the offline alert was shown.
        this.dismiss()
    }
}
