/*
 * Shows the push-notification topics a user can switch on and saves the choice. download reads the
 * comma-separated names stored under "topicsBucle" in "Notification_Preferences", then asks
 * ADServerUtils.listOfTopics for categories. A non-empty answer fills mdtopics, and
 * setContenidoListado builds the adapter on the main thread after switching on any stored names.
 * On save, each topic's switch becomes a topicBoolean entry. With none on, MDFragDTopics opens and
 * its answer returns through mdGuardarTopicsDialog; otherwise the list goes straight to
 * guardarTopicos.
 */
package com.mitevia.mitevia.fragments.details

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusCategoriesPush
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.MDFragCBaseCamus
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterNotification
import com.mitevia.mitevia.fragments.interfaces.MDGuardarTopicsDialog
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDTopics
import com.mitevia.mitevia.notificaciones.ADServerUtils
import com.mitevia.mitevia.notificaciones.topicBoolean

class MDFragNotificationSettings : MDFragCBaseCamus(), View.OnClickListener, MDGuardarTopicsDialog{


    private var mdanimationImage : AnimationDrawable ? =null
    /**
     * Raw stored names. mdtopicsBuclearray holds them split and stays null when the stored text is
     * empty, which makes setContenidoListado skip the marking pass.
     */
    protected var mdtopicsBucle : String ? =null
    protected var mdsharedPreferences : SharedPreferences? = null
    protected var mdtopicsBuclearray : ArrayList<String>? =null
    private var mdrecyclerNotification : RecyclerView?=null
    private var mdbtnSave : TextView? =null
    private var mdtxtSuscribete : TextView? =null
    private var mdFragmentNotFound : ConstraintLayout? =null
    private var mdloadingView : FrameLayout?=null
    private var mdAdapterNotification : MDAdapterNotification?=null
    /**
     * The adapter is built on this same list, since setTOFInTopics returns it in place, and
     * suscribeToTopics reads its switch states at save time.
     */
    private var mdtopics : ArrayList<MDCamusCategoriesPush> = ArrayList()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater.inflate(R.layout.fragment_notification_settings, container, false)
        mdrecyclerNotification=view?.findViewById(R.id.recyclerNotification)
        mdFragmentNotFound = view?.findViewById(R.id.frameNotFound)
        mdloadingView = view?.findViewById(R.id.loadingView)
        val mdloadingImage = view?.findViewById<ImageView>(R.id.loadingImage)
        mdloadingImage?.setBackgroundResource(R.drawable.animacionprogress_tableta)
        mdanimationImage = mdloadingImage?.background as AnimationDrawable
        mdbtnSave= view?.findViewById(R.id.textSave)
        mdtxtSuscribete = view?.findViewById(R.id.txtSuscribete)
        mdbtnSave?.setOnClickListener(this)
        mdrecyclerNotification?.layoutManager = LinearLayoutManager(mdrecyclerNotification?.context,LinearLayoutManager.VERTICAL,false)
        return view
    }


    override fun download() {
        showLoadingAni(true)
        // Writes the inherited sharedPreferences field, not mdsharedPreferences; the empty default
        // keeps mdtopicsBucle non-null when nothing was saved.
        sharedPreferences = MDCamusSDK.getmContext().getSharedPreferences("Notification_Preferences", Context.MODE_PRIVATE)
        mdtopicsBucle = sharedPreferences.getString("topicsBucle", "")
        ADServerUtils.listOfTopics({
            Handler(Looper.getMainLooper()).post { showLoadingAni(false) }
            // Only an ArrayList answer with at least one element is used, and only its first
            // element's categories; any other answer leaves the list and adapter unchanged.
            if (it != null && it.data is ArrayList<*>) {
                if (!(it.data as ArrayList<*>).isNullOrEmpty()) {
                    if (mdtopicsBucle != ""){
                        // Example: a stored news,sports gives the names news and sports.
                        mdtopicsBuclearray = mdtopicsBucle?.split(",") as ArrayList<String>?
                    }
                    mdtopics =(it.data as ArrayList<MDCamusCategoriesPush>)[0].getmCategoriesPush()
                    setContenidoListado()
                }
            }
        }, false)
        // The animated overlay from showLoadingAni is hidden on the main thread once the topic
        // request answers, whatever the result.
        showLoading(false)
    }

    override fun setContenidoListado() {
        // Posted to the main looper because it runs from the listOfTopics callback and changes
        // views.
        Handler(Looper.getMainLooper()).post {
            mdFragmentNotFound?.visibility = View.GONE
            mdbtnSave?.visibility = View.VISIBLE
            mdtxtSuscribete?.visibility = View.VISIBLE
            showLoadingAni(false)

            // With stored names, matching topics are switched on before display; otherwise the
            // server's switch states are shown as they are.
            mdAdapterNotification = MDAdapterNotification(if (mdtopicsBuclearray != null) setTOFInTopics(mdtopics) else mdtopics)
            mdrecyclerNotification?.adapter = mdAdapterNotification
        }
    }

    override fun mdGuardarTopicsDialog(finalTopics: ArrayList<topicBoolean>?) {
       guardarTopicos(finalTopics)
    }

    override fun onClick(v: View?) {
        // Saving does nothing until a topic list has arrived and an adapter exists.
        if (v==mdbtnSave ){
            if (mdAdapterNotification != null){
                suscribeToTopics()
            }
        }
    }
    
    private fun showLoadingAni(mdPrendido : Boolean) {
        if (mdPrendido) {
            mdloadingView?.visibility = View.VISIBLE
            mdanimationImage?.start()
        } else {
            mdloadingView?.visibility = View.GONE
            mdanimationImage?.stop()
        }
    }

    /**
     * Mutates the given categories in place and returns the same list. A topic is switched on when
     * its name equals any stored name, and nothing is switched off. Example: stored [news] with
     * news off and weather off gives news on and weather off.
     */
    private fun setTOFInTopics(topics : ArrayList<MDCamusCategoriesPush>):ArrayList<MDCamusCategoriesPush>{
        for (i in topics.indices){
            for (j in 0 until  topics[i].getmTopics().size){
                for (k in 0 until  mdtopicsBuclearray?.size!!){
                    if (!topics[i].getmTopics()[j].getmSwitchSelected()){
                        if(topics[i].getmTopics()[j].getmName().equals(mdtopicsBuclearray!![k])){
                            topics[i].getmTopics()[j].setmSelectedSwitch(true)
                        }
                    }
                }
            }
        }
        return topics
    }

    private fun suscribeToTopics() {
        // One entry per topic across all categories: label as title, name as tag, current switch
        // state as value.
        val mdFinalTopics = ArrayList<topicBoolean>()
        for (i in mdtopics.indices){
            if (mdtopics[i].getmTopics().size>0){
                for (j in 0 until mdtopics[i].getmTopics().size){
                    val label = mdtopics[i].getmTopics()[j].getmLabel()
                    val topic = mdtopics[i].getmTopics()[j].getmName()
                    val switchbtn = mdtopics[i].getmTopics()[j].getmSwitchSelected()
                    mdFinalTopics.add(topicBoolean(nameTitle = label, nameTag = topic, topicval = switchbtn))
                }
            }
        }
       // The list's text form is searched for "true". When it is absent, the dialog gets this
       // fragment as its MDGuardarTopicsDialog, so the choice comes back through
       // mdGuardarTopicsDialog.
       if (!mdFinalTopics.toString().contains("true")){
           MDFragDTopics(mdFinalTopics, this).show(parentFragmentManager, "topics")
       }else{
           guardarTopicos(mdFinalTopics)
       }
    }

    private fun guardarTopicos(finalTopics:ArrayList<topicBoolean>?){
        // Same preferences file that download reads. The editor is kept in the inherited editor
        // field and passed to sendRegistrationTopics along with the topics.
        mdsharedPreferences = this.context?.getSharedPreferences("Notification_Preferences", Context.MODE_PRIVATE)
        editor = mdsharedPreferences?.edit()
        // requireView and requireContext throw if the fragment has no view or context, so this
        // must run while the fragment is shown.
        Snackbar.make(requireView(), "Notificaciones Actualizadas", Snackbar.LENGTH_SHORT).show()
        ADServerUtils.sendRegistrationTopics(finalTopics,editor,requireContext())
    }
    
}
