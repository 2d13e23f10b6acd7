/*
 * Binds one topicBoolean to a checkbox row. It shows the title and mirrors the stored flag. On
 * each toggle it writes the new state back to the entry and passes the entry's tag, plus a
 * trailing comma, to MDChangeButton.
 */
package com.mitevia.mitevia.notificaciones

import android.graphics.Typeface
import android.view.View
import com.mitevia.mitevia.fragments.collections.adapters.viewholders.MDVHStandardND
import com.mitevia.mitevia.fragments.interfaces.MDChangeButton

class MDTopicsHolder(itemView: View) : MDVHStandardND(itemView) {

    var list: String? = ""

    var mTopicsFragment: ModalBottomSheet? = null


    fun bind(item: topicBoolean, topicsFragment: ModalBottomSheet,mdChangeButtom :MDChangeButton) {

        mTopicsFragment = topicsFragment

        /*config de Constraint layout*/
        mconstccheck!!.setPadding(20, 20, 20, 20)

        /*configuraciones de nombre de topico*/
        mcbTopicName?.apply {
            typeface = Typeface.DEFAULT
            text = item.nameTitle
            // Clearing the listener first stops the isChecked assignment below from firing a
            // recycled row's old callback.
            setOnCheckedChangeListener(null)
            isChecked = item.topicval
            tag = item.nameTag

            setOnCheckedChangeListener { _, checked ->

                item.topicval = checked

                mdChangeButtom.setEnabletButton(item.nameTag+",")

            }

        }

    }
}
