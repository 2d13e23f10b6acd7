/*
 * A custom layout that inflates its own update button and, when the button is tapped, opens the
 * app's Play Store listing. If no activity can handle that link, it tries a Play Store search
 * page, and if that also fails it does nothing.
 */
package com.mitevia.mitevia.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mitevia.mitevia.R

class UpdateAppButton : ConstraintLayout {
    private lateinit var rvRootButton: ConstraintLayout
    private lateinit var updateButton: TextView

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    private fun initialize(context: Context) {
        val inflater = LayoutInflater.from(context)
        // Passing attachToRoot true makes the inflated views children of this layout, which is
        // what lets the findViewById calls below find them.
        inflater.inflate(R.layout.button_update_app_widget, this, true)
        rvRootButton = findViewById(R.id.root_layout_update_button_app)
        updateButton = findViewById(R.id.actualizar)

        updateButton.setOnClickListener {
            openPlayStore(context)
        }
    }

    private fun openPlayStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.mitevia.mitevia")
        // NEW_TASK lets the link open even when the context is not an Activity, such as the
        // application context.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Used only when no activity can open the details link.
            val intent2 = Intent(Intent.ACTION_VIEW)
            intent2.data = Uri.parse("https://play.google.com/store/search?q=mitevia&c=apps")
            intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(intent2)
            } catch (e2: ActivityNotFoundException) {
                // No app on the device can open web links; nothing else to try.
            }
        }
    }
}
