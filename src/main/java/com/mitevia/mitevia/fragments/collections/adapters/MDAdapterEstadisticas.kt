/*
 * Shows a statistics list in a RecyclerView, where one template string picks the row layout and
 * view holder for every row and one type string sets how many rows appear. onCreateViewHolder
 * ignores viewType and builds the holder from template alone, so all rows in one adapter share one
 * holder class. onBindViewHolder then dispatches on that holder's class and hands it type, for
 * some classes template too, plus the item at the position and a null listener. Items are held as
 * Any and passed to the holder without any check.
 */
package com.mitevia.mitevia.fragments.collections.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHAmonestadoItems
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHDefensaItems
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHExpulsadosItems
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHGoalerItems
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPassItems
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHPorterosItems

import java.util.ArrayList

/**
 * template, list and type are public vars read on every create, bind and count call, so a new
 * value affects only rows created, bound or counted after it is set; the adapter itself sends no
 * change notice.
 */
class MDAdapterEstadisticas(var template: String, var list: ArrayList<Any>?, var type: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // lateinit is satisfied because every branch of the when, else included, assigns holder
        // before it is returned.
        lateinit var holder: RecyclerView.ViewHolder

        // Several names can share one branch; for example MDTemplateBlockingCess and
        // MDTemplateTeamDefensiveCess both give a defense row. One holder class can also come from
        // different layouts: MDVHAmonestadoItems is built from the team and non-team amonestado
        // layouts, and MDVHExpulsadosItems from the team and non-team expulsion layouts.
        when(template){
            "MDTemplateBlockingCess",
            "MDTemplateTeamDefensiveCess" -> {
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_defense_item, parent, false
                )

                holder = MDVHDefensaItems(view)
            }
            "MDTemplateTeamsGoalersCess",
            "MDTemplateGoalerCess" -> {
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_goaler_item, parent, false
                )

                holder = MDVHGoalerItems(view)
            }
            "MDTemplateTeamExpulsionsCess" ->{
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_team_expulsion_item, parent, false
                )

                holder = MDVHExpulsadosItems(view)
            }
            "MDTemplateTeamAmonestationsCess" ->{
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_team_amonestado_item, parent, false
                )

                holder = MDVHAmonestadoItems(view)
            }
            "MDTemplateGoalkepperCess" ->{
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_porteros_item, parent, false
                )

                holder = MDVHPorterosItems(view)
            }
            "MDTemplatePasses" ->{
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_passes_item, parent, false
                )

                holder = MDVHPassItems(view)
            }
            "MDTemplateAmonestationsCess" ->{
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_amonestado_item, parent, false
                )

                holder = MDVHAmonestadoItems(view)
            }
            "MDTemplateExpulsionsCess" ->{
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_expulsion_item, parent, false
                )

                holder = MDVHExpulsadosItems(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.nd_md_holder_goaler_item, parent, false
                )
                holder = MDVHGoalerItems(view)
            }
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Expulsados, amonestado and defensa holders receive the template as well as the type,
        // while goaler, porteros and pass holders get only the type. If list is null, the holder
        // is given null as its item.
        when(holder){
            is MDVHGoalerItems -> {
                (holder as MDVHGoalerItems).setType(type)
                (holder as MDVHGoalerItems).setInfoWithNoticiaWithSelectedListener(list?.get(position), null)
            }
            is MDVHPorterosItems -> {
                (holder as MDVHPorterosItems).setType(type)
                (holder as MDVHPorterosItems).setInfoWithNoticiaWithSelectedListener(list?.get(position), null)
            }
            is MDVHExpulsadosItems -> {
                (holder as MDVHExpulsadosItems).setTemplate(template)
                (holder as MDVHExpulsadosItems).setType(type)
                (holder as MDVHExpulsadosItems).setInfoWithNoticiaWithSelectedListener(list?.get(position), null)
            }
            is MDVHPassItems -> {
                (holder as MDVHPassItems).setType(type)
                (holder as MDVHPassItems).setInfoWithNoticiaWithSelectedListener(list?.get(position), null)
            }
            is MDVHAmonestadoItems -> {
                (holder as MDVHAmonestadoItems).setTemplate(template)
                (holder as MDVHAmonestadoItems).setType(type)
                (holder as MDVHAmonestadoItems).setInfoWithNoticiaWithSelectedListener(list?.get(position), null)
            }
            is MDVHDefensaItems -> {
                (holder as MDVHDefensaItems).setType(type)
                (holder as MDVHDefensaItems).setTemplate(template)
                (holder as MDVHDefensaItems).setInfoWithNoticiaWithSelectedListener(list?.get(position), null)
            }
        }
    }

    override fun getItemCount(): Int {

        // list must be non-null here, or the !! throws. MDTypeStatsLarge and any unknown type show
        // every item. MDTypeStatsSmall caps the count: a list of 20 shows 7 rows, while a list of
        // 5 shows all 5.
        return when(type) {
            "MDTypeStatsSmall" -> {
                if (list!!.size > 8) {
                    7
                } else {
                    list!!.size
                }
            }
            "MDTypeStatsLarge" -> {
                list!!.size
            }
            else -> list!!.size
        }
    }
}
