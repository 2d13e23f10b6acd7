/*
 * Presents push-notification topics as a two-column checkbox grid in an expanded bottom sheet and
 * records the choice in the "Notification_Preferences" shared preferences. onCreateView wraps each
 * incoming category in an unchecked topicBoolean, builds the adapter and wires the two buttons.
 * Row toggles call setEnabletButton, which keeps a comma-joined tag string in topics. The yes
 * button marks the entries named in that string and hands them, with the editor and context, to
 * ADServerUtils.sendRegistrationTopics. The no button stores an empty "topicsBucle". Both buttons
 * set "MostrarDialog" to false, commit and dismiss.
 */
package com.mitevia.mitevia.notificaciones

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusCategoriesPush
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDChangeButton

/**
 * Every element of _topics must be an MDCamusCategoriesPush, or building the rows throws. One made
 * again without topics when the activity is recreated is closed by the activity.
 */
class ModalBottomSheet (var _topics: ArrayList<Any> = ArrayList()) :BottomSheetDialogFragment(), MDChangeButton {


    companion object {
        const val TAG = "ModalBottomSheet"
    }

    var mSharedPreferences: SharedPreferences? = null

    var mEditor: SharedPreferences.Editor? = null

    lateinit var mrvTopicsList : RecyclerView
    lateinit var mbtnNoTopics:Button
    lateinit var mbtnSiTopics:Button
    var mMDAdapterTopics : MDAdapterTopics?=null


    /**
     * Holds one entry per element of _topics, in the same order, all starting unchecked.
     */
    var _topicsnew : ArrayList<topicBoolean>?  = ArrayList()
    var topics:String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.modal_bottom_sheet_content, container, false)

        mrvTopicsList = view.findViewById(R.id.rvTopicsList)
        mbtnNoTopics = view.findViewById(R.id.btnNoTopics)
        mbtnSiTopics = view.findViewById(R.id.btnSiTopics)

        for(i in 0 until _topics.size) {

            _topicsnew?.add(topicBoolean((_topics[i] as MDCamusCategoriesPush).getmTitle(),(_topics[i] as MDCamusCategoriesPush).getmNameTop(),false))

        }

            // The preferences come from the context returned by MDCamusSDK.getmContext(), not from
            // the fragment's own context.
            mSharedPreferences = MDCamusSDK.getmContext().getSharedPreferences("Notification_Preferences",Context.MODE_PRIVATE)
            mEditor = mSharedPreferences!!.edit()

            mbtnSiTopics.setOnClickListener {

                ADServerUtils.sendRegistrationTopics(topicsToPush(),mEditor,context)
                mEditor!!.putBoolean("MostrarDialog",false)
                mEditor!!.commit()
                dismiss()
            }

            mbtnNoTopics.setOnClickListener {

                mEditor = mSharedPreferences!!.edit()
                mEditor!!.putString("topicsBucle", "")
                mEditor!!.putBoolean("MostrarDialog",false)
                mEditor!!.commit()


                dismiss()

            }

            mMDAdapterTopics = MDAdapterTopics(_topicsnew,this,this)

            mrvTopicsList.layoutManager = GridLayoutManager(getActivity(), 2)
            mrvTopicsList.adapter = mMDAdapterTopics
            mMDAdapterTopics!!.notifyDataSetChanged()

        return view
    }

    private fun topicsToPush():ArrayList<topicBoolean>?{

        // Sets topicval to true for each entry whose tag is among the comma-separated topics. It
        // never clears a flag, so entries keep whatever their row toggles last wrote.
        for( i in 0 until _topicsnew?.size!!) {

            if(topics.split(",").contains("${_topicsnew!![i].nameTag}".removeSuffix(","))){
                _topicsnew!![i].topicval=true
            }
        }

        return _topicsnew
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is intentionally not saved
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.setOnShowListener { dialogInterface ->

            val d = dialogInterface as? BottomSheetDialog

            d?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED

        }

    }
    override fun setEnabletButton(list: String) {

        // Toggles list, a tag ending in a comma, within topics; the added leading comma makes the
        // match start at a tag boundary. Example: with topics "a,b," and list "a,", ",a,b,"
        // becomes ",b,", then "b,"; a later "c," is appended to give "b,c,".
        if((","+topics).contains(","+list)){
            topics=(","+topics).replace(","+list, ",").substring(1)
        }else {
            topics += list
        }
        Log.e("topicos seleccionados",topics)

    }

}
