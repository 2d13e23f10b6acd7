/*
 * Shows image URLs in a three-column grid inside a dialog, and tapping one passes its URL to the
 * callback given at construction, then closes the dialog. onCreateView inflates the layout,
 * onViewCreated looks up the views and wires them in initImageList, and onStart sizes the window.
 */
package com.mitevia.mitevia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mitevia.mitevia.R
import com.mitevia.mitevia.data.ImageData
import com.mitevia.mitevia.fragments.collections.adapters.ImageListAdapter

class ImageDialogFragment(private val onImageSelected: (String) -> Unit) : DialogFragment() {

    private var images: RecyclerView? = null
    private var closeActivity: ImageView? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        images = view.findViewById(R.id.listaImagenes)
        closeActivity = view.findViewById(R.id.closeActivity)

        initImageList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_image_dialog, container, false)
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog's window exists, and sets 80% of screen width and
        // 60% of height, so a 1080x1920 screen gives an 864x1152 dialog.
        dialog?.window?.setLayout((resources.displayMetrics.widthPixels * 0.8).toInt(), (resources.displayMetrics.heightPixels * 0.6).toInt())
    }

    private fun initImageList() {

        images?.layoutManager = GridLayoutManager(context, 3)

        // Every cell's URL comes from the shared ImageData.imageUrls list.
        images?.adapter = ImageListAdapter(ImageData.imageUrls) { selectedImageUrl ->
            onImageSelected(selectedImageUrl)
            // The callback runs before dismiss, so the caller receives the URL while the dialog is
            // still attached.
            dismiss()
        }

        closeActivity?.setOnClickListener {
            dismiss()
        }
    }
}
