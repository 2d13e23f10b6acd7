/*
 * Binds one standings-table row from a JSON object into this layout: position, team label, games
 * played, goals for and against, and points, plus won, drawn, lost and goal difference when full
 * mode is on. `setFull` has to be called before `setData` for those extra columns to be filled.
 * When the row's group position is "1", the group header and stats strip are shown with the group
 * name. `setBackground` alternates row colours independently.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitevia.mitevia.R
import org.json.JSONObject

/**
 * Viewholder de fila de tarjeta de posiciones / tabla de clasificación
 */
class MDVHRowTG(itemView: View) : MDVHStandardND(itemView) {

    private val tgRow: ConstraintLayout
    private val txtPos    : TextView
    private val txtTeam   : TextView
    private val txtJJ     : TextView
    private val txtPTS    : TextView
    private val txtGF     : TextView
    private val txtGC     : TextView
    /**
     * These four stay null until a `setData` call in full mode looks them up.
     */
    private var txtDG     : TextView? = null

    private var txtJG     : TextView? = null
    private var txtJE     : TextView? = null
    private var txtJP     : TextView? = null

    private val txtGroup  : TextView
    private val tgHeader  : ConstraintLayout
    private val tgStats   : ConstraintLayout

    /**
     * Written only by `setFull` and read by `setData`, so it affects the next bind.
     */
    private var isFull = false

    init {
        this.tgRow   = itemView.findViewById(R.id.TGRow)
        this.txtPos  = itemView.findViewById(R.id.posValue)
        this.txtTeam = itemView.findViewById(R.id.teamValue)
        this.txtJJ   = itemView.findViewById(R.id.JJValue)
        this.txtPTS  = itemView.findViewById(R.id.PTSValue)
        this.txtGF   = itemView.findViewById(R.id.GFValue)
        this.txtGC   = itemView.findViewById(R.id.GCValue)

        this.tgHeader = itemView.findViewById(R.id.TGHeader)
        this.tgStats  = itemView.findViewById(R.id.headerStats)
        this.txtGroup = itemView.findViewById(R.id.txtGroup)
    }

    fun setData(data: JSONObject) {
        tgRow.visibility = View.VISIBLE

        // A nested "group" object wins over the top-level "posicion"; a missing value becomes "0".
        val nPos = if (data.optJSONObject("group") != null)
            data.optJSONObject("group")?.optString("posicion", "0")
        else
            data.optString("posicion", "0")

        // Pads single-character positions to two digits, e.g. "3" becomes "03" while "12" is
        // unchanged.
        val nPos2 = if (nPos!!.length < 2) "0$nPos" else nPos

        txtPos.text  = nPos2
        txtTeam.text = data.optJSONObject("team")?.optString("label", "")
        txtJJ.text   = data.optString("jj", "")
        txtGF.text   = data.optString("gf", "")
        txtGC.text   = data.optString("gc", "")
        txtPTS.text  = data.optString("pts", "")

        // Extra columns are looked up here rather than in init, so a compact row never searches
        // for them.
        if (isFull) {
            txtJG   = itemView.findViewById(R.id.JGValue)
            txtJE   = itemView.findViewById(R.id.JEValue)
            txtJP   = itemView.findViewById(R.id.JPValue)
            txtDG   = itemView.findViewById(R.id.DGValue)
            txtJG?.text = data.optString("jg", "")
            txtJE?.text = data.optString("je", "")
            txtJP?.text = data.optString("jp", "")
            txtDG?.text = data.optString("dif", "")
        }

        // Both are reset to hidden first, so a recycled holder that showed a group header does not
        // keep it.
        tgHeader.visibility = View.GONE
        tgStats.visibility  = View.GONE

        if (data.has("group")) {
            // la posición relativa al grupo de cada slot determina si se necesita encabezado de grupo
            val isFirst = (data.optJSONObject("group")?.optString("posicion") == "1")
            if (isFirst) {
                tgHeader.visibility = View.VISIBLE
                tgStats.visibility  = View.VISIBLE
                txtGroup.text = data.optJSONObject("group")?.optString("name").toString()
            }
        }
    }

    /**
     * Alterna el color de fondo de la fila
     */
    fun setBackground(even: Boolean) {
        // Even rows are light grey with a white stats strip, and odd rows are the reverse.
        tgRow.setBackgroundResource(if (even) R.color.gris_claro else R.color.blanco)
        tgStats.setBackgroundResource(if (even) R.color.blanco   else R.color.gris_claro)
    }

    fun setFull(full: Boolean) {
        isFull = full
    }
}
