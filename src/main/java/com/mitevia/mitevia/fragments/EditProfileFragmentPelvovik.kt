/*
 * Bottom-sheet editor for a user's first name, last name, description and avatar, working directly
 * on the passed userL object. onViewCreated records the starting avatar, then findView binds and
 * pre-fills the widgets. Picking an image writes the URL into userL at once. Accept runs
 * saveAction, which validates and truncates input, updates userL and pushes the profile to
 * MDPianoManager and userViewModel; Cancel restores the original avatar.
 */
package com.mitevia.mitevia.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.android.volley.Response
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.mitevia.mitevia.R
import com.mitevia.mitevia.utilities.RouterMitevia
import com.mitevia.mitevia.utilities.UserPelvovikMitevia
import com.mitevia.mitevia.utilities.UserShowViewModelMitevia

import org.json.JSONException
import org.json.JSONObject

import piano.MDPianoManager

class EditProfileFragmentPelvovik(internal var userL: UserPelvovikMitevia, private val hashId : String, val listenerMitevia: RouterMitevia.RouteListener?, private val userViewModel: UserShowViewModelMitevia) :
    BottomSheetDialogFragment() {

    private var buttonAccept: Button? = null
    private var buttonCancel: Button? = null
    private var descriptionUser: TextInputEditText? = null
    private var nameUser: TextInputEditText? = null
    private var lastNameUser: TextInputEditText? = null
    /**
     * Computed once at construction; a null description or the literal string "null" shows as an
     * empty field.
     */
    private val description = if(userL.description != null && userL.description != "null")
    {userL.description} else ""
    internal var imageUser:ImageView? = null
    private var changeAvatar: Button? = null
    /**
     * Avatar URL at open time, put back into userL by Cancel because picking an image changes
     * userL.imageUrl immediately.
     */
    private var imageUserLast:String? = ""

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before findView, which reads imageUserLast to preload the avatar.
        imageUserLast = userL.imageUrl
        findView(view)

        buttonAccept?.setOnClickListener {
                // Each Accept tap replaces the avatar listener with one that also calls
                // preselectImage; it stays in place when saveAction rejects the input and the
                // sheet remains open.
                changeAvatar?.setOnClickListener {
                    val dialogFragment = ImageDialogFragment { selectedImageUrl ->
                        userL.imageUrl = selectedImageUrl

                        Glide.with(this)
                            .load(Uri.parse(selectedImageUrl))
                            .into(imageUser!!)

                        //Preseleccionar la imagen seleccionada
                        preselectImage(imageUser!!, userL.imageUrl)

                    }
                    dialogFragment.show(parentFragmentManager, "ImageDialogFragment")
                }

                saveAction()

        }

        buttonCancel?.setOnClickListener {
            dismiss()
            // Only the avatar is rolled back here; names and description reach userL only through
            // saveAction.
            userL.imageUrl = imageUserLast
        }

        changeAvatar?.setOnClickListener {

            val dialogFragment = ImageDialogFragment { selectedImageUrl ->
                userL.imageUrl = selectedImageUrl

                Glide.with(this)
                    .load(Uri.parse(selectedImageUrl))
                    .into(imageUser!!)

            }
            dialogFragment.show(parentFragmentManager, "ImageDialogFragment")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_edit_profile_pelvovik, container, false)
        return view
    }

    private fun saveAction(){

        // Input is trimmed before truncation, so surrounding spaces neither count toward the limit
        // nor reach userL.
        val name = delimiterWord(nameUser?.text.toString().trim()) //Validar lo del carácteres
        val last = delimiterWord(lastNameUser?.text.toString().trim())
        //Si está vaío
        if (name.isBlank()){
            Toast.makeText(requireContext(), "No puedes dejar en blanco el nombre", Toast.LENGTH_SHORT).show()
            return
        }

        if (last.isBlank()){
            Toast.makeText(requireContext(), "No puedes dejar en blanco el apellido", Toast.LENGTH_SHORT).show()
            return
        }

        // Lowercases "name last" and turns each pair of spaces into one, so "Ana Pérez" gives "ana
        // pérez" and a run of three inner spaces shrinks to two.
        userL.slug = "$name $last".lowercase().replace("  ", " ")
        userL.firstName = name!!
        userL.lastName = last!!
        userL.description = delimiterDescription(descriptionUser?.text.toString().trim())

        // First and last name sent to MDPianoManager come from its current data, not the edited
        // fields; JSONObject.put drops a key whose value is null, while email falls back to an
        // empty string.
        val json = JSONObject()
        try {
            json.put("first_name", MDPianoManager.getInstance().getData().value?.user?.first_name)
            json.put("last_name", MDPianoManager.getInstance().getData().value?.user?.last_name)
            json.put("pelvovik_avatar", userL.imageUrl)
            json.put("email", MDPianoManager.getInstance().getData().value?.user?.email ?: "")
            MDPianoManager.getInstance().updateUser(json, null)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Success and error both call reloadUserInfo, so the listener refreshes either way.
        userViewModel.saveUser(Response.Listener {

            listenerMitevia?.reloadUserInfo()
        }, Response.ErrorListener {  error ->
            listenerMitevia?.reloadUserInfo()
        }, userL.firstName, userL.lastName, userL.description, userL.slug, userL.imageUrl)

        // Dismisses at once without waiting for either request to answer.
        dismiss()
    }

    private fun delimiterWord(word: String): String {
        val maxLength = 50

        // toCharArray(0, maxLength - 1) keeps 49 characters and replaceAfterLast with an empty
        // delimiter appends "...", so a 60-character name becomes 52 characters.
        return if(word.length > maxLength) {
            val truncated = word.toCharArray(0, maxLength - 1)
            String(truncated).replaceAfterLast("", "...")
        }else{
            word
        }
    }

    private fun delimiterDescription(word: String): String {
        val maxLength = 400

        // Same scheme as delimiterWord: a 500-character description keeps 399 characters plus
        // "...", 402 in total.
        return if(word.length > maxLength) {
            val truncated = word.toCharArray(0, maxLength - 1)
            String(truncated).replaceAfterLast("", "...")
        }else{
            word
        }
    }

    private fun findView(view: View){
        buttonAccept = view.findViewById(R.id.btnAccept)
        buttonCancel = view.findViewById(R.id.btnCancel)

        descriptionUser = view.findViewById(R.id.editDescription)
        nameUser = view.findViewById(R.id.editUser)
        lastNameUser = view.findViewById(R.id.editLastName)
        imageUser = view.findViewById(R.id.user_image_choose)
        changeAvatar = view.findViewById(R.id.btnAvatar)

        // Preloads the avatar only when userL had an image URL at open time.
        if (imageUserLast != null) {
            preselectImage(imageUser!!, imageUserLast!!)
        }

        nameUser?.setText(userL.firstName)
        descriptionUser?.setText(description)
        lastNameUser?.setText(userL.lastName)
    }

    internal fun preselectImage(imageUser: ImageView, imageUrl: String) {

        // Cargar la imagen en el ImageView usando Glide
        val context = imageUser.context

        Glide.with(context)
            .load(Uri.parse(imageUrl))
            .into(imageUser)
    }

}
