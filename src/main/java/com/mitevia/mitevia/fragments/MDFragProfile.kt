/*
 * Shows and edits the signed-in user's profile, and lists the account's devices. onCreateView
 * inflates the form, walks its view tree to collect every TextInputEditText into
 * arrayInputEditText, and wires the buttons. onViewCreated then asks MDPianoManager for the full
 * profile and the device list. Profile custom fields fill the inputs by tag, record their options
 * in arrayOptions, attach _clickDialog and build news-type chips whose checked state is mirrored
 * in tipoNoticiaArray. _clickUpdate reads the inputs back into a JSONObject keyed by each input's
 * current tag, checks name, postcode and age, and sends it through updateUser. Every lookup by tag
 * depends on recorrerPadre having run in onCreateView first.
 */
package com.mitevia.mitevia.fragments

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Consumer
import androidx.core.view.get
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.versionedparcelable.VersionedParcel
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.internal.LinkedTreeMap
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterDevices
import com.mitevia.mitevia.fragments.interfaces.MDListenerUpdateNav
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDLogOut
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDUserDataSave
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import com.mitevia.mitevia.models.milenioimpresodigital.DevicesItemResponse
import com.mitevia.mitevia.utilities.MDSwipeControls
import com.mitevia.mitevia.utilities.StateUser
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import org.json.JSONObject
import piano.MDListenerPianoSuccess
import piano.MDPianoManager
import piano.PianoResponse

class MDFragProfile : MDFrag() {

    // Referencias a la vista
    // Textview con el nombre y correo
    private lateinit var mNombre: TextView
    /**
     * Filled from the profile's email. mNombre shows first and last name and is rewritten locally
     * each time an update is sent.
     */
    private lateinit var mCorreo: TextView

    // Listas
    private lateinit var arrayInputEditText: ArrayList<TextInputEditText>
    /**
     * Maps a field tag to its selectable options and is filled from SINGLE_SELECT_LIST and
     * MULTI_SELECT_LIST custom fields. A tag present here opens a list dialog in _clickDialog and
     * is sent as a one-element array string in _clickUpdate. An absent tag opens the date picker.
     */
    private var arrayOptions = HashMap<String, ArrayList<String>>()
    /**
     * Holds one chip per news type. Its tag must equal "tiponoticias" for the selection to be
     * added to the update payload.
     */
    private lateinit var mChipGroup: ChipGroup
    /**
     * Set once a country other than Mexico or the USA is loaded and cleared when Mexico is loaded.
     * While it is true a stored "mdp_state" value is not shown.
     */
    private var borrar = false
    /**
     * Filled by the getDevices callback with an adapter and a swipe handler.
     */
    private lateinit var mDevicesList: RecyclerView
    private var mdAdapterDevices: MDAdapterDevices? = null

    //Preferencias
    private lateinit var tipoNoticiaArray: ArrayList<String>
    /**
     * Holds the serialized news-type selection sent under the chip group's tag. It keeps its value
     * between update clicks and is only reassigned when tipoNoticiaArray is non-empty or when it
     * equals one of the empty markers.
     */
    var tipoNoticiaString = ""

    // Listener
    private var _listenerUpdateNav: MDListenerUpdateNav? = null

    // Menu Modal con las diferentes opciones para seleccionar
    private val _clickDialog = View.OnClickListener { v ->
        hideKeyboard(v)
        val mdAlertDialog = AlertDialog.Builder(context, R.style.dialogstyle)
        // Fields with no options registered in arrayOptions open the date picker. "Pcumpleanos"
        // always does.
        if (!arrayOptions.containsKey(v.tag.toString()) || v.tag == "Pcumpleanos") {
            val mDate = Calendar.getInstance()
            // Reads the current text as day/month/year. With at least three parts, the picker
            // opens on that date; otherwise it opens on today. For "5/3/1990", month index 2 is
            // passed, so the picker opens on 5 March 1990.
            val mDat = (v as TextInputEditText).text!!.split("/")
            val mYear = mDate[Calendar.YEAR]
            val mMonth = mDate[Calendar.MONTH]
            val mDay = mDate[Calendar.DAY_OF_MONTH]

            val mDatePickerDialog = DatePickerDialog(
                MDCamusSDK.getmContext(),
                R.style.MySpinnerDatePickerStyle,
                { view, year, monthOfYear, dayOfMonth ->
                    val mdate = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                    // Writes the picked date as d/M/yyyy without zero padding. For example, 7
                    // January 2000 becomes "7/1/2000", which _clickUpdate still reads with
                    // dd/MM/yyyy.
                    setTextE(v, mdate)
                },
                if (mDat.size >= 3) mDat[2].toInt() else mYear,
                if (mDat.size >= 3) mDat[1].toInt() - 1 else mMonth,
                if (mDat.size >= 3) mDat[0].toInt() else mDay
            )
            // Limits the picker to dates from 1 January 1920 up to now, so no future birthday can
            // be chosen.
            mDatePickerDialog.datePicker.maxDate = System.currentTimeMillis()
            val calendar = Calendar.getInstance()
            calendar.set(1920, 0, 1) // Year, month, day of month. January is represented by
            // The value 0 instead of 1!
            mDatePickerDialog.datePicker.minDate = calendar.timeInMillis
            mDatePickerDialog.show()
        } else {
            // Finds the arrayOptions entry keyed by the tapped view's tag. News types are edited
            // through chips, so "tiponoticias" opens no dialog.
            for (mapDialog in arrayOptions) {
                if (v.tag == mapDialog.key) {
                    if (v.tag != "tiponoticias") {

                        // The list's toString form, such as "[a, b]", loses its brackets and
                        // quotes and is split into labels. For gender, only the label display uses
                        // that split; the text written is the raw option at index j.
                        if (v.tag.toString().contains("gender")) {
                            mdAlertDialog.setItems(
                                mapDialog.value.toString().replace("\"", "")
                                    .replace("[", "").replace("]", "").split(",").toTypedArray()
                            ) { dialogInterface, j ->
                                if (v is EditText) {
                                    v.setText(mapDialog.value[j])
                                }
                            }
                        } else {
                            mdAlertDialog.setItems(
                                mapDialog.value.toString().replace("\"", "")
                                    .replace("[", "").replace("]", "").split(", ")
                                    .toTypedArray()
                            ) { dialogInterface, j ->
                                if (v is EditText) {
                                    if (j <= mapDialog.value.size) {
                                        // Choosing a country changes the state input's role. That
                                        // input's tag toggles between "mdp_state" and
                                        // "mdp_states_usa", so later lookups and the JSON key
                                        // follow the country. City is cleared because it belongs
                                        // to the old state.
                                        if (v.tag.toString().contains("country")) {
                                            when (mapDialog.value[j]) {
                                                "Estados Unidos de América" -> {
                                                    // USA: the state input is enabled, cleared and
                                                    // retagged "mdp_states_usa", so its value is sent
                                                    // under that key.
                                                    findEditTextWithId("mdp_state").isEnabled = true
                                                    setTextE(
                                                        findEditTextWithId("mdp_state"),
                                                        ""
                                                    )
                                                    findEditTextWithId("mdp_state").tag =
                                                        "mdp_states_usa"
                                                    setTextE(
                                                        findEditTextWithId("mdp_city"),
                                                        ""
                                                    )
                                                }
                                                "México" -> {
                                                    // Mexico: the input tagged "mdp_states_usa" is
                                                    // cleared and retagged "mdp_state". If no input has
                                                    // that tag, the lookup returns a detached view and
                                                    // nothing on screen changes.
                                                    findEditTextWithId("mdp_state").isEnabled = true
                                                    setTextE(
                                                        findEditTextWithId("mdp_states_usa"),
                                                        ""
                                                    )
                                                    findEditTextWithId("mdp_states_usa").tag =
                                                        "mdp_state"
                                                    setTextE(
                                                        findEditTextWithId("mdp_city"),
                                                        ""
                                                    )
                                                }
                                                else -> {
                                                    // A freshly created view has a null tag, so a null
                                                    // here means no input currently carries "mdp_state".
                                                    // In that case the live state input is the one
                                                    // tagged "mdp_states_usa"; it is disabled, cleared
                                                    // and retagged "mdp_state".
                                                    if (findEditTextWithId("mdp_state").tag == null) {
                                                        findEditTextWithId("mdp_states_usa").isEnabled =
                                                            false
                                                        setTextE(
                                                            findEditTextWithId("mdp_states_usa"),
                                                            ""
                                                        )
                                                        findEditTextWithId("mdp_states_usa").tag =
                                                            "mdp_state"
                                                    } else {
                                                        // Otherwise the input tagged "mdp_state" is disabled
                                                        // and cleared, and it keeps its tag.
                                                        findEditTextWithId("mdp_state").isEnabled =
                                                            false
                                                        setTextE(
                                                            findEditTextWithId("mdp_state"),
                                                            ""
                                                        )
                                                    }
                                                    setTextE(
                                                        findEditTextWithId("mdp_city"),
                                                        ""
                                                    )
                                                }
                                            }
                                        }
                                        // The chosen option is written only after the country side
                                        // effects, so the tapped field ends with the new value.
                                        v.setText(mapDialog.value[j])
                                    }
                                }
                            }
                        }
                        // Shown inside the loop, but HashMap keys are unique, so at most one
                        // dialog opens per tap.
                        mdAlertDialog.create().show()
                    }
                }
            }
        }
    }


    // Abre la URL guardada en el tag de la vista
    private val _clickSocial = View.OnClickListener { v ->
        val visitUrl = Uri.parse(v.tag.toString())
        // Used by the Twitter, YouTube and change-password views, so each of their tags must hold
        // the address to open.
        val websiteIntent = Intent(Intent.ACTION_VIEW, visitUrl)
        startActivity(websiteIntent)
    }

    /**
     * Builds the payload from every collected input under its current tag, validates it, then
     * sends it. Each early return hides the loading dialog that was shown at the start.
     */
    private val _clickUpdate = View.OnClickListener {
        //Crea el JsonObject antes de realizar algun envio -----------------------------------------------
        val jsonObject = JSONObject()
        mLoadinInterface?.showLoadingDialog(true)
        for (mText in arrayInputEditText) {
            val strStrDate = "dd/MM/yyyy"
            val mFormat = SimpleDateFormat(strStrDate)

            // A non-empty postcode is sent as an Int when it parses and as "" otherwise. For
            // example, "01000" is sent as 1000. An empty postcode falls through to the general
            // path below.
            if (mText.tag == "mdp_postcode" && mText.text.toString() != "") {
                jsonObject.put(mText.tag.toString(), mText.text.toString().toIntOrNull() ?: "")
                continue
            }

            val mFormatCambiar =
                SimpleDateFormat("yyyy-MM-dd")
            // Other fields are first tried as dd/MM/yyyy dates and sent as yyyy-MM-dd, so
            // "7/1/2000" becomes "2000-01-07". Only text SimpleDateFormat cannot read at all
            // reaches the catch.
            try {
                val newDate = mFormat.parse(mText.text.toString())
                val tag2 = if (newDate != null) {
                    mFormatCambiar.format(newDate)
                } else
                    null
                jsonObject.put(mText.tag.toString(), tag2)

            } catch (e: ParseException) {
                // Non-date fields with registered options are sent as a quoted array string such
                // as ["México"], and are left out of the payload when empty. Fields without
                // options are sent as their raw text.
                jsonObject.put(
                    mText.tag.toString(),
                    if (arrayOptions.isNotEmpty() && arrayOptions[mText.tag.toString()] != null) {
                        if (mText.text.toString() != "") "[\"${mText.text}\"]" else continue
                    } else {
                        mText.text
                    }
                )
            }
        }

        // The selection is serialized by formatoTipoNoticias, so ["Deportes","Cultura"] becomes
        // ["Deportes"],["Cultura"].
        if (mChipGroup.tag == "tiponoticias") {
            if (tipoNoticiaArray.size > 0) {
                tipoNoticiaString = formatoTipoNoticias(tipoNoticiaArray)
            }
            // Known empty markers are replaced by "", so an empty selection is sent as an empty
            // string.
            if (tipoNoticiaString == "[\"null\"]" || tipoNoticiaString == "vacio" || tipoNoticiaString == "[\"\"]") {
                tipoNoticiaString = ""
            }

            jsonObject.put(mChipGroup.tag.toString(), tipoNoticiaString)
        }

        // One dialog instance carries whichever message this click ends with.
        val ADFragDUserDataSave = MDFragDUserDataSave()
        // Shown once the account service answers the update.
        val savedNotice = Consumer<Boolean> { saved ->
            if (isAdded) {
                ADFragDUserDataSave.message = if (saved) "Se actualizaron correctamente los datos." else "No se pudieron actualizar los datos."
                ADFragDUserDataSave.show(
                    requireActivity().supportFragmentManager,
                    "Data save"
                )
            }
        }

        // Both name fields must be non-empty. getString throws JSONException if either key is
        // missing from the payload.
        if (jsonObject.getString("first_name").isEmpty() || jsonObject.getString("last_name").isEmpty()) {
            ADFragDUserDataSave.message = "Falta ingresar su nombre y/o apellido."
            ADFragDUserDataSave.show(
                requireActivity().supportFragmentManager,
                "Data save"
            )
            mLoadinInterface.showLoadingDialog(false)
            return@OnClickListener
        }

        // The typed postcode must have five characters and must have been stored as a number.
        // For example, "01000" passes and "12a45" does not.
        if (jsonObject.getString("mdp_postcode").isEmpty() ||
            findEditTextWithId("mdp_postcode").text.toString().length != 5) {
            ADFragDUserDataSave.message = "Hace falta su código postal o se ingresó uno incorrecto."
            ADFragDUserDataSave.show(
                requireActivity().supportFragmentManager,
                "Data save"
            )
            mLoadinInterface.showLoadingDialog(false)
            return@OnClickListener
        }

        // An empty birthday skips the age check. A filled one is already in yyyy-MM-dd, since the
        // loop above converted it.
        if (jsonObject.getString("Pcumpleanos").isNotEmpty()) {
            val mFormat = SimpleDateFormat("yyyy-MM-dd")
            val dateNacimiento = mFormat.parse(jsonObject.getString("Pcumpleanos"))
            val dateAhora = Date(System.currentTimeMillis()).time
            val dateDiff = dateAhora - dateNacimiento.time
            // Divides by 86400000 ms per day and counts whole 365-day years. Leap days are
            // ignored, so 6570 days (18 × 365) already counts as 18, a few days before the
            // calendar birthday.
            val dateDays = dateDiff / 86400000L
            val age = dateDays / 365L
            if (age < 18) {
                ADFragDUserDataSave.message = "La fecha ingresada no es válida."
                ADFragDUserDataSave.show(
                    requireActivity().supportFragmentManager,
                    "Data save"
                )
                mLoadinInterface.showLoadingDialog(false)
                return@OnClickListener
            } else {
                // The update runs asynchronously, and savedNotice reports its result. The header
                // name is updated at once from the inputs, without waiting for the response.
                MDPianoManager.getInstance().updateUser(jsonObject, mLoadinInterface, savedNotice)

                setText(
                    mNombre, "${findEditTextWithId("first_name").text} ${
                        findEditTextWithId("last_name").text
                    }"
                )
                return@OnClickListener
            }
        } else {

            // Without a birthday, the update is sent with no age check.
            MDPianoManager.getInstance().updateUser(jsonObject, mLoadinInterface, savedNotice)

            setText(
                mNombre, "${findEditTextWithId("first_name").text} ${
                    findEditTextWithId("last_name").text
                }"
            )
        }
    }

    /**
     * Takes the loading interface from the activity when it is an ADMainActivity, and hides the
     * action bar while the profile is shown. Logout and account deletion show the bar again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment instance across configuration changes, so fields such as arrayOptions
        // and tipoNoticiaString survive while the view is rebuilt.
        retainInstance = true
        if (activity is ADMainActivity) {
            mLoadinInterface = activity as ADMainActivity?
        }

        (activity as ADMainActivity).supportActionBar!!.hide()
    }

    fun getUpdateNav(updateNav: MDListenerUpdateNav) {
        _listenerUpdateNav = updateNav
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_premium_perfil, container, false
        )

        val lblCerrarSesion: TextView = view.findViewById(R.id.lblCerrarSesion)
        val lblChangePass: TextView = view.findViewById(R.id.lblChangePass)
        val btnUpdate: Button = view.findViewById(R.id.btnUpdate)
        val btnTwitter = view.findViewById<ImageView>(R.id.btn_Twitter)
        val txtDeleteUser = view.findViewById<TextView>(R.id.txtDeleteUser)
        val btnYoutube = view.findViewById<ImageView>(R.id.btn_Youtube)

        val imgPerfil: ImageView = view.findViewById(R.id.imgPerfil)

        // Deletion starts only after the user taps Aceptar, and the outcome arrives through
        // stateDelete below.
        txtDeleteUser.setOnClickListener {
            val aviso = AlertDialog.Builder(txtDeleteUser.context)
            aviso.setTitle(
                Html.fromHtml(
                    "<font color='#FF0000'>¡Alerta!</font>"
                )
            )
            aviso.setMessage(
                "Estas por eliminar tu cuenta de diario.example, una vez eliminada perderás los " +
                        "beneficios que diario.example tiene para ti.\n \n¿Estás seguro que" +
                        " quieres eliminar tu cuenta?"
            )
                .setPositiveButton("Aceptar") { dialog, id ->
                    MDPianoManager.getInstance().deleteUser()
                }
                .setNegativeButton("Cancelar", null)
            aviso.create().show()
        }

        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed. Success
        // logs a "CuentaEliminada" analytics event, signs out, leaves the screen and restores the
        // action bar. Failure calls clearState and shows an error.
        MDPianoManager.getInstance().stateDelete.observe(viewLifecycleOwner, { onlaunch ->
            if (onlaunch == StateUser.userDeleteSuccess) {

                // Obtain the FirebaseAnalytics instance.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(requireContext())

                firebaseAnalytics.logEvent("CuentaEliminada", null)

                val aviso = AlertDialog.Builder(txtDeleteUser.context)
                aviso.setMessage("La cuenta ha sido eliminada correctamente.")
                    .setPositiveButton("Aceptar", null)
                aviso.create().show()
                MDPianoManager.getInstance().signOut()
                activity?.supportFragmentManager?.popBackStack()
                (activity as ADMainActivity).supportActionBar!!.show()
                (activity as ADMainActivity).onLogout()
            } else if (onlaunch == StateUser.userDeleteFail) {
                MDPianoManager.getInstance().clearState()
                val aviso = AlertDialog.Builder(txtDeleteUser.context)
                aviso.setMessage("No se pudo eliminar la cuenta.")
                    .setPositiveButton("Aceptar", null)
                aviso.create().show()
            }
        })

        // All three views share _clickSocial, which opens the URL held in each view's tag.
        btnTwitter.setOnClickListener(_clickSocial)
        btnYoutube.setOnClickListener(_clickSocial)
        lblChangePass.setOnClickListener(_clickSocial)

        btnUpdate.setOnClickListener(_clickUpdate)

        // The loading dialog is hidden again when the profile request completes or fails.
        mLoadinInterface.showLoadingDialog(true)

        // On tablets the header image gets a 16:2.2 ratio. The setPadding values are raw pixels.
        if(MDCamusSDK.isTablet()){
            imgPerfil.apply {
                val param = (imgPerfil.layoutParams as ConstraintLayout.LayoutParams)
                    .also { it.dimensionRatio = "16:2.2" }
                layoutParams = param
                setPadding(16,16,16,12)
            }
        }

        // Signs out, pops this screen, restores the action bar, notifies the activity, then shows
        // the logout dialog.
        lblCerrarSesion.setOnClickListener {
            MDPianoManager.getInstance().signOut()
            activity?.supportFragmentManager?.popBackStack()
            (activity as ADMainActivity).supportActionBar!!.show()
            (activity as ADMainActivity).onLogout()
            MDFragDLogOut().show(
                parentFragmentManager,
                "Log Out"
            )
        }

        mNombre = view.findViewById(R.id.tNombre)
        mCorreo = view.findViewById(R.id.tCorreo)
        mDevicesList = view.findViewById(R.id.devicesList)

        mChipGroup =
            view.findViewById(R.id.chipGroup)

        // Both lists are recreated with each new view, so a retained instance does not keep inputs
        // or selections from an earlier view.
        arrayInputEditText = ArrayList()
        tipoNoticiaArray = ArrayList()

        // Recuperamos todos las etiquetas con campos
        val mView = view.findViewById<ViewGroup>(R.id.Formulario)
        // Must run before setProfileUserComplete in onViewCreated, because every field lookup
        // searches arrayInputEditText.
        recorrerPadre(mView)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setProfileUserComplete()
    }

    override fun onClickDownloadEPaper(
        ePaper: ADEPaper,
        imageDownload: ADImageViewDownloadEPaper?,
        progressDownload: ProgressBar?,
        imageCancel: ImageView?,
        progressWaiting: ProgressBar?
    ) {
        TODO("Not yet implemented")
    }

    /**
     * Turns the string "null", produced by toString of missing profile values, into an empty
     * field.
     */
    fun setTextE(editView: TextInputEditText, textString: String) {
        editView.setText(if (textString == "null") "" else textString)
    }

    /**
     * Searches the collected inputs in layout order, and the first tag match wins. When nothing
     * matches, it returns a new detached input, so reads give empty text and writes are lost
     * instead of throwing.
     */
    fun findEditTextWithId(idEdit: String): TextInputEditText {
        for (mEdit in arrayInputEditText) {
            if (mEdit.tag == idEdit) {
                return mEdit
            }
        }
        return TextInputEditText(requireContext())
    }

    /**
     * Walks the tree depth-first in child order, adding each TextInputEditText and descending into
     * every nested ViewGroup.
     */
    private fun recorrerPadre(padre: ViewGroup) {
        val conteo = padre.childCount
        (0 until conteo)
            .forEach { position ->
                if (padre[position] is TextInputEditText) {
                    arrayInputEditText.add(padre[position] as TextInputEditText)
                }
                if (padre[position] is ViewGroup) {
                    val tempPadre = padre[position] as ViewGroup
                    recorrerPadre(tempPadre)
                }
            }
    }

    private fun setProfileUserComplete() {
        //ACA SE OBTIENE EL PERFIL DEL USUARIO ----------------------------------------------------------------
        MDPianoManager.getInstance().getCompleteUserData(object : MDListenerPianoSuccess {
            override fun onSuccesRequest(data: Any?) {
                // The response can arrive after the fragment is detached. isAdded guards the view
                // work, while the loading dialog is still hidden below.
                if (data is PianoResponse && isAdded) {
                    if (data.user != null) {

                        // The header shows a single space when the first name is " " or the last
                        // name is empty.
                        setText(
                            mNombre,
                            if (data.user!!.first_name == " " || data.user!!.last_name == "")
                                " " else data.user!!.first_name + " " + data.user!!.last_name
                        )
                        setText(mCorreo, data.user!!.email.toString())

                        setTextE(
                            findEditTextWithId("first_name"),
                            if (data.user!!.first_name == " ") " " else data.user!!.first_name.toString()
                        )

                        setTextE(
                            findEditTextWithId("last_name"),
                            if (data.user!!.last_name == "") " " else data.user!!.last_name.toString()
                        )

                        setTextE(
                            findEditTextWithId("email"),
                            data.user!!.email.toString()
                        )

                        if (data.user!!.custom_fields != null) {

                            // Holds the last "mdp_states_usa" value seen. When the US country
                            // field is handled, it is written into the retagged state input, so it
                            // only carries a value if that field came earlier in the list.
                            var country = ""
                            data.user!!.custom_fields.forEach { mCustomField ->
                                when {
                                    mCustomField.dataType.toString() == "SINGLE_SELECT_LIST"
                                            || mCustomField.dataType.toString() == "MULTI_SELECT_LIST" -> {
                                        // Strips list brackets and quotes from the stored value,
                                        // so ["México"] becomes México.
                                        val selectOption = mCustomField.value.toString()
                                            .replace("[\"", "").replace("\"]", "").replace("[", "")
                                            .replace("]", "")

                                        // Repeats the country handling from _clickDialog so the
                                        // loaded form starts in the matching state layout. For any
                                        // other country, borrar is set.
                                        if (mCustomField.fieldName.toString().contains("country")) {
                                            when (selectOption) {
                                                "Estados Unidos de América" -> {
                                                    findEditTextWithId("mdp_state").tag =
                                                        "mdp_states_usa"
                                                    setTextE(
                                                        findEditTextWithId("mdp_states_usa"),
                                                        country
                                                    )
                                                }
                                                "México", "Estados Unidos de América" -> {
                                                    borrar = false
                                                }
                                                else -> {
                                                    borrar = true
                                                    if (findEditTextWithId("mdp_state").tag == null) {
                                                        findEditTextWithId("mdp_states_usa").isEnabled =
                                                            false
                                                        setTextE(
                                                            findEditTextWithId("mdp_states_usa"),
                                                            ""
                                                        )
                                                    } else {
                                                        findEditTextWithId("mdp_state").isEnabled =
                                                            false
                                                        setTextE(
                                                            findEditTextWithId("mdp_state"),
                                                            ""
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        // Writes every select value except "mdp_state" while
                                        // borrar is set, so a country outside Mexico and the USA
                                        // keeps the state input empty.
                                        if (mCustomField.fieldName.toString() != "mdp_state" || !borrar) {
                                            setTextE(
                                                findEditTextWithId(mCustomField.fieldName.toString()),
                                                selectOption
                                            )
                                            if (mCustomField.fieldName.toString() == "mdp_states_usa") country =
                                                selectOption
                                        }

                                        // When a city value is read, a disabled state input is
                                        // cleared again. This way a state value written after the
                                        // country was handled does not remain.
                                        if (mCustomField.fieldName.toString()
                                                .contains("city")
                                        ) {
                                            if (findEditTextWithId("mdp_state").tag == null) {
                                                if (!findEditTextWithId("mdp_states_usa").isEnabled) {
                                                    setTextE(
                                                        findEditTextWithId("mdp_states_usa"),
                                                        ""
                                                    )
                                                }
                                            } else {
                                                if (!findEditTextWithId("mdp_state").isEnabled) {
                                                    setTextE(findEditTextWithId("mdp_state"), "")
                                                }
                                            }
                                        }
                                        if (mCustomField.fieldName.toString()
                                                .contains("tiponoticias")
                                        ) {
                                            // Options are split on commas, stripped of brackets
                                            // and quotes, and trimmed. For example, "[Deportes,
                                            // Cultura]" gives the chips Deportes and Cultura. Each
                                            // chip is checked when its name appears in the user's
                                            // stored value.
                                            if (mCustomField.options.toString()
                                                    .split(",")
                                                    .isNotEmpty()
                                            ) {
                                                for (chip in 0 until mCustomField.options.toString()
                                                    .split(",").size) {
                                                    val chipString =
                                                        mCustomField.options.toString().split(",")
                                                            .toTypedArray()[chip].replace("[", "")
                                                            .replace("]", "").replace("\"", "")
                                                            .trim()
                                                    if (chipString != "[\"null\"]")
                                                        addChip(
                                                            chipString,
                                                            isChecked(
                                                                chipString, mCustomField.value.toString().split(",")
                                                            )
                                                        )
                                                }
                                            }
                                        }
                                        // Every select field opens _clickDialog on tap. Null
                                        // options are stored as an empty list, so the tag still
                                        // counts as having options.
                                        findEditTextWithId(mCustomField.fieldName.toString())
                                            .setOnClickListener(_clickDialog)
                                        arrayOptions[mCustomField.fieldName.toString()] =
                                            mCustomField.options ?: arrayListOf()

                                    }
                                    // Converts a stored yyyy-MM-dd date to dd/MM/yyyy, so
                                    // "1990-03-05" shows as "05/03/1990". The picker is attached
                                    // only when a date is present.
                                    mCustomField.dataType.toString() == "ISO_DATE" &&
                                            mCustomField.value.toString() != "null" &&
                                            mCustomField.value.toString() != "" -> {
                                        try {
                                            val mFormat = SimpleDateFormat("yyyy-MM-dd")
                                            val dateNacimiento =
                                                mFormat.parse(mCustomField.value.toString())
                                            val mFormatCambiar = SimpleDateFormat("dd/MM/yyyy")
                                            if (dateNacimiento != null) {
                                                val newFormat = mFormatCambiar.format(dateNacimiento)
                                                if (newFormat != null) {
                                                    setTextE(
                                                        findEditTextWithId(
                                                            mCustomField.fieldName.toString()
                                                        ), newFormat
                                                    )
                                                }
                                            }
                                            findEditTextWithId(mCustomField.fieldName.toString())
                                                .setOnClickListener(_clickDialog)
                                        } catch (e: VersionedParcel.ParcelException) {
                                            e.printStackTrace()
                                        }
                                    }
                                    else -> {

                                        // Setea campos que provienen con las comillas listas para eliminarlas
                                        if (mCustomField.fieldName.toString()
                                                .contains("Pcumpleanos")
                                        ) {
                                            // A birthday without a stored date is handled here, so
                                            // its input still opens the date picker.
                                            findEditTextWithId("Pcumpleanos")
                                                .setOnClickListener(_clickDialog)
                                        }

                                        // Removes only the surrounding [" and "] before showing
                                        // the value.
                                        val selectOption = mCustomField.value.toString()
                                            .replace("[\"", "").replace("\"]", "")

                                        setTextE(
                                            findEditTextWithId(mCustomField.fieldName.toString()),
                                            selectOption
                                        )
                                    }
                                }

                            }

                        }

                    }
                }
                // Hides the loading dialog after every successful response, including ones that
                // arrive after the fragment is detached.
                mLoadinInterface?.showLoadingDialog(false)
            }

            override fun onRequestError() {
                mLoadinInterface?.showLoadingDialog(false)
            }

            override fun onLogout() {
                mLoadinInterface?.showLoadingDialog(false)
            }

        })

        MDPianoManager.getInstance().getDevices(object : MDListenerPianoSuccess {
            override fun onSuccesRequest(data: Any?) {
                // Gson returns untyped maps. Each device map gives macAddr, name and lastSeen, and
                // a missing key becomes null.
                if (data is LinkedTreeMap<*, *>) {
                    if (data["devices"] is ArrayList<*>) {
                        val mArrayDevices = ArrayList<DevicesItemResponse>()
                        for (device in data["devices"] as ArrayList<*>) {
                            if (device is LinkedTreeMap<*, *>) {
                                mArrayDevices.add(
                                    DevicesItemResponse(
                                        device["macAddr"]?.toString(),
                                        device["name"]?.toString(),
                                        device["lastSeen"]?.toString()
                                    )
                                )
                            }
                        }
                        mdAdapterDevices = MDAdapterDevices(mArrayDevices)
                        val layoutManager =
                            LinearLayoutManager(mContext)
                        layoutManager.orientation = RecyclerView.VERTICAL
                        // The swipe handler receives the same adapter and the same list instance
                        // the adapter was built with.
                        val swipeHandler = MDSwipeControls(
                            context,
                            mdAdapterDevices,
                            mArrayDevices
                        )
                        val itemTouchHelper = ItemTouchHelper(swipeHandler)
                        itemTouchHelper.attachToRecyclerView(mDevicesList)

                        mDevicesList.layoutManager = layoutManager
                        mDevicesList.adapter = mdAdapterDevices
                    }
                }
            }

            // On error or logout, the device list is left as it was.
            override fun onRequestError() {
            }

            override fun onLogout() {

            }
        })
    }

    /**
     * Wraps each trimmed element in brackets and quotes and joins them with commas, then drops the
     * trailing comma. For example, [" Deportes", "Cultura"] becomes ["Deportes"],["Cultura"]. An
     * empty list gives "".
     */
    private fun formatoTipoNoticias(array: ArrayList<String>): String {
        var tipoNotificaItem = ""
        for (element in array) {
            tipoNotificaItem += "[\"${(element as String).trim()}\"]" + ","
        }
        return if (tipoNotificaItem.isNotEmpty()) tipoNotificaItem.substring(
            0,
            tipoNotificaItem.length - ",".length
        ) else tipoNotificaItem
    }

    //Indica si la noticia está entre los valores del usuario y la marca como seleccionada
    private fun isChecked(noticia: String, value: List<String>): Boolean {
        // Adds a matching news type to tipoNoticiaArray, so chips that start checked are already
        // in the selection before the user touches them.
        for (elementTipoNoticias in value) {
            if (elementTipoNoticias.replace("[", "").replace("]", "").replace("\"", "").trim() == noticia) {
                tipoNoticiaArray.add(noticia)
                return true
            }
        }
        return false
    }

    /**
     * Inflates a chip without a parent and gives it 10dp of horizontal padding converted to
     * pixels. isChecked is set before the listener is attached, so the initial state does not add
     * a second entry to tipoNoticiaArray.
     */
    fun addChip(text: CharSequence, ischecked: Boolean) {
        val inflater = LayoutInflater.from(mChipGroup.context)
        val chip = inflater.inflate(R.layout.filter_chip, null, false) as Chip
        chip.text = text
        chip.isChecked = ischecked

        val horizontal_spacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            10f,
            resources.displayMetrics
        )
            .toInt()
        chip.setPadding(horizontal_spacing, 0, horizontal_spacing, 0)
        chip.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                tipoNoticiaArray.add(chip.text.toString())

            } else {
                // Removes only the first matching entry.
                tipoNoticiaArray.remove(chip.text.toString())
            }
        }
        mChipGroup.addView(chip)
    }
}
