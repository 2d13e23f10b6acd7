/*
 * Manages downloaded e-paper PDFs and their JPEG thumbnails in a MiteviaEdiciones folder, and lets
 * a new download start only after the subscription session accepts the device. downloadEPaper
 * checks the session and registers the device. Only an accepted response starts an
 * MDDownloadEpaperAsyncTask on the thread pool; the task is kept in a field that isIdle and
 * cancelDownload read later. Each refused or failed path in downloadEPaper ends in the listener's
 * onDownloadCanceled, so callers handle a refusal and a cancellation the same way. The folder
 * depends on the API level: from Android Q on it sits in the app's external Downloads directory,
 * and before that at the root of external storage.
 */
package com.mitevia.mitevia.fragments.class_static

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK
import com.mitevia.mitevia.ADMainActivity
import com.mitevia.mitevia.R
import com.mitevia.mitevia.fragments.interfaces.ADListenerPremiumSuscripcionDigital
import com.mitevia.mitevia.fragments.interfaces.MDOnDownloadEPaper
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCustomAlert
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper
import piano.MDPianoManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MDManagerDownloaderEpaper {

    /**
     * The most recently started download task, replaced on each accepted download. It stays null
     * until the first one, and a finished task is kept until the next download replaces it.
     */
    private var _downloadEpaperAsyncTask: MDDownloadEpaperAsyncTask? = null

    fun downloadEPaper(ePaper: ADEPaper, onDownloadEPaper: MDOnDownloadEPaper?,mContext:Context?) {


        // Without a valid session no device registration is tried. The listener is told the
        // download was cancelled, after the login screen is opened when there is no access token.
        if (MDPianoManager.instance.sessionValida()){
            MDPianoManager.instance.addDevice(object : ADListenerPremiumSuscripcionDigital{
                override fun suscripcionDigitalSucces(string: String) {

                    val date = Calendar.getInstance()
                    val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                    val currentDate = sdf.format(date.time)

                    // Because && binds tighter than ||, a response containing "OK" starts the
                    // download for any edition date. A response containing "authorized" starts it
                    // only when ePaper.date equals today formatted as yyyy-MM-dd, e.g.
                    // "2024-03-05" against a today of "2024-03-05".
                    if (string.contains("OK") || string.contains("authorized") && ePaper.date.equals(currentDate)){
                        // The user uid is read with !!, so this throws if the Piano data or its
                        // user is null when an accepted response arrives.
                        _downloadEpaperAsyncTask = MDDownloadEpaperAsyncTask(ePaper, MDPianoManager.instance.data.value!!.user!!.uid, onDownloadEPaper)
                        _downloadEpaperAsyncTask!!.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    }
                    else {
                        // Posting to the main looper makes the Toast and the cancel callback run
                        // on the UI thread, whatever thread delivered the device response.
                        Handler(Looper.getMainLooper()).post {

                            // A session-limit refusal also tells the user to manage their devices.
                            // Any other refusal only cancels.
                            if (string.contains("max concurrent sessions")){
                                Toast.makeText(MDCamusSDK.getmContext(),R.string.texto_administrar_dispositivos,Toast.LENGTH_LONG).show()
                            }

                            fakeDownloadCanceled(onDownloadEPaper)
                        }
                    }


                }

                override fun suscripcionDigitalError() {

                    // The alert needs the SDK context to load its strings. The cancel callback
                    // below still runs when that context is null.
                    if (MDCamusSDK.getmContext() != null) {
                        showAlertSubscription(
                            MDCamusSDK.getmContext(),
                            MDCamusSDK.getmContext()!!.getString(R.string.dialog_title_error_subscription),
                            MDCamusSDK.getmContext()!!.getString(R.string.dialog_message_error_subscription),
                            MDCamusSDK.getmContext()!!.getString(R.string.dialog_button_neutral_subscribe),
                            MDCamusSDK.getmContext()!!.getString(R.string.dialog_button_negative_cancel)
                        )
                    }
                    fakeDownloadCanceled(onDownloadEPaper)
                }
            })
        }else {
            // mContext is cast to ADMainActivity, so a non-null context of any other type throws
            // here.
            if (MDPianoManager.instance.accessToken == "" && mContext != null){

                (mContext as ADMainActivity).openLoginIn("login", null)
            }
            fakeDownloadCanceled(onDownloadEPaper)
        }
    }

    /**
     * Returns whether a PDF with this name is already stored in the edition folder for the current
     * API level.
     */
    fun PDFExist(fileName: String?): Boolean {
        val pdfFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MiteviaEdiciones/" + fileName)
        } else{
            File(Environment.getExternalStorageDirectory().toString() + "/MiteviaEdiciones/" + fileName)
        }

        // A missing or empty fileName would resolve to the MiteviaEdiciones folder itself, which may
        // exist, so it is rejected explicitly.
        return !fileName.isNullOrEmpty() && pdfFile.exists()
    }

    @Throws(IOException::class)
    protected fun getSeekableFileDescriptor(path: String): ParcelFileDescriptor? {
        var pfd: ParcelFileDescriptor? = null
        val file = File(path)
        if (file.exists()) {
            pfd = ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.MODE_READ_ONLY)
        } else {
            val uriString = String.format("file://%s", path)
            val uri = URI.create(uriString)
            pfd = MDCamusSDK.getmContext().getContentResolver()?.openFileDescriptor(Uri.parse(uri.toString()), "rw")
        }
        return pfd
    }


    /**
     * Hands the edition to the main activity to open. Nothing happens when the SDK context, the
     * edition or its file name is null.
     */
    fun readPDF(ePaper: ADEPaper?) {
        if (MDCamusSDK.getmContext() != null && ePaper != null && ePaper.fileName != null) {
            (MDCamusSDK.getmContext() as ADMainActivity).onSelected(ePaper)
        }
    }

    /**
     * Removes stored files whose absolute path contains "pdf" and that were last modified at least
     * seven days ago. The match can fall anywhere in the path, not only in the extension.
     */
    fun deletePDFList(){
        val pdfFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File(MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MiteviaEdiciones/")
        } else{
            File(Environment.getExternalStorageDirectory().toString()  + "/MiteviaEdiciones/")
        }
        if (pdfFile!!.isDirectory) {
            val children = pdfFile.listFiles()
            if (children != null) {
                for (child in children) {
                    val test = child.absoluteFile.toString()
                    if (test.contains("pdf")){

                        val date = Date(child.lastModified())
                        val cal = Calendar.getInstance()
                        val compareDate: Date = cal.time
                        val diff: Long = compareDate.time - date.time
                        // Integer division truncates, so a file 6 days and 23 hours old gives 6
                        // and is kept, while one exactly 7 days old is deleted.
                        val days = diff / (24 * 60 * 60 * 1000)

                        if(days >= 7){
                            child.delete()
                        }

                    }
                }
            }
        }
    }
    /**
     * Deletes the edition's PDF and its thumbnail. The thumbnail name is the file name with ".pdf"
     * replaced by ".jpg", inside the images subfolder.
     */
    fun deletePDF(ePaper: ADEPaper?) {
        if (ePaper != null && ePaper.fileName != null) {

            val pdfFile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MiteviaEdiciones/" + ePaper.fileName)
            } else{
                File(Environment.getExternalStorageDirectory().toString() + "/MiteviaEdiciones/" + ePaper.fileName)
            }

            if (pdfFile!!.exists()) pdfFile!!.delete()

            val thumbnail = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MiteviaEdiciones/images/" + ePaper.fileName!!.replace(".pdf", ".jpg"))
            } else{
                File(Environment.getExternalStorageDirectory().toString() + "/MiteviaEdiciones/images/" + ePaper.fileName!!.replace(".pdf", ".jpg"))
            }
            if (thumbnail != null && thumbnail!!.exists()) {
                thumbnail!!.delete()
            }

        }
    }

    // True when no download task is running or pending
    fun isIdle(): Boolean {
        // A FINISHED task counts as idle, as does a task that was cancelled before it ran.
        return _downloadEpaperAsyncTask == null || (_downloadEpaperAsyncTask!!.status != AsyncTask.Status.RUNNING && _downloadEpaperAsyncTask!!.status != AsyncTask.Status.PENDING)
    }

    /**
     * Shows the subscription dialog only when the context is the main activity. The bundle keys
     * are the ones the dialog reads, and the url always points to the subscriptions page.
     */
    internal fun showAlertSubscription(context: Context?, title: String?, message: String?, neutral: String?, negative: String?) {
        if (context != null && context is ADMainActivity) {
            var _alert: MDFragDCustomAlert? = MDFragDCustomAlert()
            val args = Bundle()
            args.putString("title", title)
            args.putString("message", message)
            args.putString("url", context.getString(R.string.url_subscriptions))
            args.putString("neutral", neutral)
            args.putString("negative", negative)
            _alert!!.setArguments(args)
            val ft = context.getSupportFragmentManager().beginTransaction()
            ft.add(_alert, "MDFragmentDialogCustomAlert")
            ft.commit()
        }
    }

    /**
     * Fetches the thumbnail with Glide and saves it as a JPEG in the images subfolder, under the
     * PDF's name with ".pdf" replaced by ".jpg", e.g. "edition.pdf" becomes "edition.jpg".
     */
    fun downloadImage(context: Context?, ePaper: ADEPaper?) {
        if (context != null && ePaper != null && ePaper.urlThumbnail != null && ePaper.urlThumbnail != "" && ePaper.fileName != null) {
            val fileNameImage = ePaper.fileName!!.replace(".pdf", ".jpg")

            Glide.with(context)
                .asBitmap()
                .load(ePaper.urlThumbnail)
                .skipMemoryCache(true)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val dir = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            File(MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/" + "MiteviaEdiciones/images/")
                        } else{
                            File(Environment.getExternalStorageDirectory().toString() + "/MiteviaEdiciones/images/")
                        }
                        if (!dir.exists()) {
                            // mkdirs also creates the MiteviaEdiciones parent when it is missing,
                            // so the first thumbnail can be saved before any PDF exists.
                            dir.mkdirs()
                        }
                        val file = File(dir, fileNameImage)
                        // An existing thumbnail is never overwritten. If a write fails, the
                        // partial file is removed so it can be written again later.
                        if (!file.exists()) {
                            var out: FileOutputStream? = null
                            try {
                                out = FileOutputStream(file)
                                if (!resource.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                                    file.delete()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                file.delete()
                            } finally {
                                try {
                                    out?.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                })
        }
    }

    /**
     * Reports a cancellation to the listener without touching any task. This lets refused
     * downloads and cancels with nothing running end in the same callback.
     */
    internal fun fakeDownloadCanceled(onDownloadEPaper: MDOnDownloadEPaper?) {
        onDownloadEPaper?.onDownloadCanceled()
    }

    fun cancelDownload(onDownloadEPaper: MDOnDownloadEPaper?) {
        // When no task is running, including one still PENDING, the listener is notified directly.
        // Only a RUNNING task is cancelled with interruption, and the cancel callback is then left
        // to the task.
        if (_downloadEpaperAsyncTask == null || _downloadEpaperAsyncTask!!.status !== AsyncTask.Status.RUNNING) {
            fakeDownloadCanceled(onDownloadEPaper)
            return
        }
        _downloadEpaperAsyncTask!!.cancel(true)
    }

}
