/*
 * Binds one MDCamusModule as a match scoreboard card whose look depends on the module template.
 * Base templates show the period and score on yellow. Pre-match templates show "Inicio", put the
 * period in the extra field and hide the scores, all on green. Penalty templates show both penalty
 * panels and the penalty totals on yellow. Final templates show "Final" with the score on green.
 * Team names, image, title, author, date and premium mark are then set for every template.
 * setPenalties colours five markers per side, each picked by setbackcolor from the marker's string
 * value.
 */
package com.mitevia.mitevia.fragments.collections.adapters.viewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.facebook.FacebookSdk
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.MDCamusCatalogEnums
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.viewdata.MDCamusModule
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.MDNoticiaSelectedInterface

class MDVHMarcador(itemView: View):MDVHStandardND(itemView)
{

    override fun setInfoWithNoticiaWithSelectedListener(nNoticia: Any?, nInterface: MDNoticiaSelectedInterface?) {

        // Looked up on every bind rather than cached. Both ids must exist in the layout, because
        // the branches below set their visibility without a null check.
        val constPenalHome = this.itemView.findViewById<ConstraintLayout>(R.id.constPenalHome)
        val constPenalAway = this.itemView.findViewById<ConstraintLayout>(R.id.constPenalAway)
        mNoticia = nNoticia
        mNoticiaSelectedInterface = nInterface


        // Made visible up front because the pre-match branch sets them INVISIBLE and holders are
        // reused. Without this reset, a reused card would keep hidden scores.
        mtxtScoreHome?.visibility = View.VISIBLE
        mtxtScoreAway?.visibility = View.VISIBLE
        mtxtSeparador?.visibility = View.VISIBLE

        // Each Growable template is handled exactly like its plain twin. Any other template takes
        // the empty else branch, which leaves period, scores, colours and penalty panels as a
        // previous bind left them. Only the shared fields after the when are refreshed.
        when((mNoticia as MDCamusModule).getmModuleTemplateND()){
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBase,
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateBaseGrowable ->{
                constPenalHome.visibility = View.GONE
                constPenalAway.visibility = View.GONE

                mtxtHeadingExtra?.visibility = View.GONE

                setText(mtxtperiodMatch,(mNoticia as MDCamusModule).getmPeriodMatch())
                setText(mtxtScoreHome,(mNoticia as MDCamusModule).getmScoreHome())
                setText(mtxtScoreAway,(mNoticia as MDCamusModule).getmScoreAway())

                setTextBackgroungColor(mtxtperiodMatch, R.color.amarillo_matched_ND)
                setTextBackgroungColor(mtxtScoreHome, R.color.amarillo_matched_ND)
                setTextBackgroungColor(mtxtScoreAway, R.color.amarillo_matched_ND)

                setTextBackgroungColor(mtxtSeparador, R.color.amarillo_matched_ND)
                mlinearLayout10?.setBackgroundResource(R.color.amarillo_matched_ND)
            }

            MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePre,
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePreGrowable ->{
                constPenalHome.visibility = View.GONE
                constPenalAway.visibility = View.GONE

                mtxtHeadingExtra?.visibility = View.GONE

                // The literal label goes in the main period field and the module's period text
                // moves to mtxtperidExtra; this is the only branch that writes that field.
                setText(mtxtperiodMatch,"Inicio")
                setText(mtxtperidExtra,(mNoticia as MDCamusModule).getmPeriodMatch())
                // INVISIBLE rather than GONE, so the score slots still take their space in the
                // layout.
                mtxtScoreHome?.visibility = View.INVISIBLE
                mtxtScoreAway?.visibility = View.INVISIBLE
                mtxtSeparador?.visibility = View.INVISIBLE

                setTextBackgroungColor(mtxtperiodMatch, R.color.verde_matched_ND)
                setTextBackgroungColor(mtxtperidExtra, R.color.verde_matched_ND)
                mlinearLayout10?.setBackgroundResource(R.color.verde_matched_ND)
            }

            MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePenal,
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplatePenalGrowable ->{
                constPenalHome.visibility = View.VISIBLE
                constPenalAway.visibility = View.VISIBLE

                // The regular scores appear only inside this heading text. For example, home "2"
                // and away "2" give "final tiempo extra 2 - 2". The score fields below are reused
                // for the penalty totals.
                setText(mtxtHeadingExtra,"final tiempo extra " +(mNoticia as MDCamusModule).getmScoreHome() +" - "+ (mNoticia as MDCamusModule).getmScoreAway())
                setText(mtxtperiodMatch,"Penales")
                setText(mtxtScoreHome,(mNoticia as MDCamusModule).getmTeamHomePenalty())
                setText(mtxtScoreAway,(mNoticia as MDCamusModule).getmTeamAwayPenalty())

                // Only this branch colours mconstMatche, and it resolves the colour through the
                // application context from FacebookSdk rather than the item view's context.
                mconstMatche?.setBackgroundColor(FacebookSdk.getApplicationContext().resources.getColor(R.color.amarillo_matched_ND))
                setTextBackgroungColor(mtxtperiodMatch, R.color.amarillo_matched_ND)
                setTextBackgroungColor(mtxtScoreHome, R.color.amarillo_matched_ND)
                setTextBackgroungColor(mtxtScoreAway, R.color.amarillo_matched_ND)

                setTextBackgroungColor(mtxtSeparador, R.color.amarillo_matched_ND)
                mlinearLayout10?.setBackgroundResource(R.color.amarillo_matched_ND)

                // Both penalty lists in getmExtra() need at least five entries, or the indexed
                // reads inside throw.
                setPenalties((mNoticia as MDCamusModule), itemView)
            }

            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFinal,
            MDCamusCatalogEnums.MDModuleTemplate.MDTemplateFinalGrowable ->{
                constPenalHome.visibility = View.GONE
                constPenalAway.visibility = View.GONE
                setText(mtxtScoreHome,(mNoticia as MDCamusModule).getmScoreHome())
                setText(mtxtScoreAway,(mNoticia as MDCamusModule).getmScoreAway())
                setText(mtxtperiodMatch,"Final")

                mtxtHeadingExtra?.visibility = View.GONE

                setTextBackgroungColor(mtxtperiodMatch, R.color.verde_matched_ND)
                setTextBackgroungColor(mtxtScoreHome, R.color.verde_matched_ND)
                setTextBackgroungColor(mtxtScoreAway, R.color.verde_matched_ND)

                setTextBackgroungColor(mtxtSeparador, R.color.verde_matched_ND)
                mlinearLayout10?.setBackgroundResource(R.color.verde_matched_ND)
            }

            else -> {}
        }

        // Shared fields are set for every template, including those the when leaves untouched.
        setText(mtxtTeamHome, (mNoticia as MDCamusModule).getmTeamHome())
        setText(mtxtTeamAway, (mNoticia as MDCamusModule).getmTeamAway())



        setImageToView(mimgNoticia, setImagUrl(mNoticia as MDCamusModule))

        setText(mtxtTitle, (mNoticia as MDCamusModule).getmTitle())
        setText(mtxtAutor, setAutor(mNoticia as MDCamusModule))
        setfecha(mtxtFecha, mNoticia as MDCamusModule)
        setPremium(mNoticia as MDCamusModule)

    }

    /**
     * Looks up the five home and five away marker views by id on each call. Index 0 to 4 of each
     * side's penalty list maps to views penal_0 to penal_4 of that side.
     */
    private fun setPenalties(nNoticia: MDCamusModule, itemView: View) {

        val penal_0_home = itemView.findViewById<TextView>(R.id.penal_0_home)
        val penal_1_home = itemView.findViewById<TextView>(R.id.penal_1_home)
        val penal_2_home = itemView.findViewById<TextView>(R.id.penal_2_home)
        val penal_3_home = itemView.findViewById<TextView>(R.id.penal_3_home)
        val penal_4_home = itemView.findViewById<TextView>(R.id.penal_4_home)

        val penal_0_Away = itemView.findViewById<TextView>(R.id.penal_0_Away)
        val penal_1_Away = itemView.findViewById<TextView>(R.id.penal_1_Away)
        val penal_2_Away = itemView.findViewById<TextView>(R.id.penal_2_Away)
        val penal_3_Away = itemView.findViewById<TextView>(R.id.penal_3_Away)
        val penal_4_Away = itemView.findViewById<TextView>(R.id.penal_4_Away)

        penal_0_home.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsHome()[0]))
        penal_1_home.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsHome()[1]))
        penal_2_home.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsHome()[2]))
        penal_3_home.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsHome()[3]))
        penal_4_home.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsHome()[4]))

        penal_0_Away.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsAway()[0]))
        penal_1_Away.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsAway()[1]))
        penal_2_Away.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsAway()[2]))
        penal_3_Away.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsAway()[3]))
        penal_4_Away.setBackgroundResource(setbackcolor(nNoticia.getmExtra().getmPenaltiesPointsAway()[4]))

    }

    /**
     * Maps a marker value to a drawable. "-1" gives penal_black and "0" gives penal_red. Anything
     * else, including null, an empty string or "1", gives penal_green. The initial 0 is always
     * overwritten.
     */
    private fun setbackcolor(penalCount: String?): Int
    {
        var background = 0
        if (penalCount == "-1") background = R.drawable.penal_black
        else if (penalCount == "0") background = R.drawable.penal_red
        else  background = R.drawable.penal_green

        return background
    }
}
