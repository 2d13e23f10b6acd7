/*
 * Holds one debate for the screen and fetches it from the API the first time it is requested. The
 * returned LiveData is then set from the network callbacks, either to the parsed debate or to null
 * on failure.
 */
package com.mitevia.mitevia.utilities.vistas

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mitevia.mitevia.utilities.DebatePelvovik
import com.mitevia.mitevia.utilities.PelvovikMiteviaApiCliente

import java.util.HashMap

import org.json.JSONException

class DebateShowViewModelPelvovik: ViewModel() {
    private var debate: MutableLiveData<DebatePelvovik>? =null

    fun getDebate(slug:String): MutableLiveData<DebatePelvovik>?{
        // The fetch happens only once. Later calls return the same LiveData even if they pass a
        // different slug.
        if (debate == null){
            debate = MutableLiveData()
            loadDebate(slug)
        }
        return debate
    }

    private fun loadDebate(slug: String) {
        PelvovikMiteviaApiCliente
            .getInstance()
            .getResource("groups", slug, HashMap(), { response ->
                try {
                    // The debate object sits three levels deep, at data.data.resource, in the
                    // response.
                    val deb = response.getJSONObject("data")
                        .getJSONObject("data")
                        .getJSONObject("resource")
                    debate!!.value = DebatePelvovik().objectFromJson(deb)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    // Null tells observers that loading failed, for both bad JSON and network
                    // errors.
                    debate!!.value = null
                }
            }) { error ->
                Log.i("ERROR", error.toString())
                debate!!.value = null
            }
    }
}
