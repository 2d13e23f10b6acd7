/*
 * Shows the current digital print edition (its cover thumbnail, a download button and a two-column
 * grid of supplements) and downloads or opens the PDF of each edition. Publications are fetched by
 * an id that comes from the fragment's menu item, with an optional date picked in a calendar, and
 * the first answer also fixes the calendar's maximum and selected dates. A download can start from
 * the cover, from a supplement row, or from a widget request stored in shared preferences. Each
 * path first remembers the edition and the views of its row. Below Android 13 it then checks
 * storage permission before handing off to the downloader, whose callbacks update those remembered
 * views on the main thread. A permission request with code 200 is resumed from the remembered
 * edition once the user answers.
 */
package com.mitevia.mitevia.fragments.details;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mdcamussdk_prev.mdcamussdk.mdcamusmodel.modeldata.MDCamusMenuItem;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.MDFrag;
import com.mitevia.mitevia.fragments.collections.adapters.ADAdapterSupplements;
import com.mitevia.mitevia.fragments.interfaces.MDOnCalendarSelected;
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDownloadEPaper;
import com.mitevia.mitevia.fragments.interfaces.MDOnDownloadEPaper;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCustomAlert;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.models.milenioimpresodigital.ADPublications;
import com.mitevia.mitevia.models.milenioimpresodigital.ADPublicationsManager;
import com.mitevia.mitevia.utilities.vistas.ADImageViewDownloadEPaper;
import com.telvevan.retargetly.utils.RetargetlyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

import piano.MDPianoManager;

/**
 * Fragment para obtener los pdfs correspondientes al impreso digital MD
 */
public class MDFragImpresoDigitalMD extends MDFrag implements MDOnCalendarSelected, View.OnClickListener,
        MDOnDownloadEPaper, MDOnClickDownloadEPaper {

    /**
     * Supplement editions of the current publication; they feed the grid adapter and decide
     * whether the supplements section is shown.
     */
    protected ArrayList<ADEPaper> mSupplements;
    /**
     * Publication id sent with the publications request; recoverBundleData takes it from the menu
     * item's url.
     */
    protected String mId;
    /**
     * Last publication response; saved under "publications" in the instance state and restored in
     * onCreate, so a recreated view is filled without a new request.
     */
    protected ADPublications mPublications;
    protected MDCamusMenuItem mItem;
    /**
     * True until the first non-null response has set the calendar dates; later responses,
     * including date-picked ones, leave the maximum date alone.
     */
    protected boolean mFirstTime = true;
    /**
     * First e-paper of the publications, the one behind the cover thumbnail and the main download
     * button.
     */
    protected ADEPaper mEPaper;
    /**
     * Latest date the calendar offers, parsed from the first response and exposed through
     * getCalendarMaxDate.
     */
    protected GregorianCalendar mCalendarMaxDate;
    protected GregorianCalendar mCalendarSelectedDate;
    protected RecyclerView mRecyclerSupplements;
    protected ImageView mImageImpreso, mImageCancel;
    protected ADImageViewDownloadEPaper mImageDownload;
    protected ProgressBar mProgressDownload;
    protected ProgressBar mProgressWaiting;
    protected TextView mTxtSuplementos;
    /**
     * Set when a download is queued or reports progress, and cleared on completion, cancel or
     * error; the cover click and the widget fetch start no download while it is true.
     */
    protected boolean mDownloading = false;
    protected ImageView mImgEpaperBackground = null;
    /**
     * Publicity codes stored by the callback in onCreate; each is an empty string when its entry
     * is absent and null before the callback runs.
     */
    protected String mEpaperPublicityPortrait;
    protected String mEpaperPublicityLandscape;
    //Referencias para relanzar la descarga cuando se dan los permisos
    protected ImageView mImageCancelForDownloading = null;
    protected ProgressBar mProgressWaitingForDownloading = null;
    protected ProgressBar mProgressDownloadForDownloading = null;
    protected ADImageViewDownloadEPaper mImageDownloadForDownloading = null;
    /**
     * Edition of the download in flight; onDownloadCompleted opens and checks this one rather than
     * mEPaper, so a supplement download updates its own row.
     */
    protected ADEPaper mEPaperForDownloading = null;
    /**
     * Listener handed to the downloader, kept so that a permission answer can restart the download
     * with it.
     */
    protected MDOnDownloadEPaper mOnDownloadEPaperForDownloading = null;

    /**
     * Publication id read from the widget preference "url"; getPublicationWidget uses it instead
     * of mId.
     */
    protected String impreso;

    /**
     * Lets the widget request run at most once per fragment instance, even when the view is
     * created again.
     */
    protected boolean descargo=true;
    /**
     * Shows the subscription dialog only when the context is the main activity, passing the
     * subscriptions url from resources together with the given texts; with any other context
     * nothing is shown.
     */
    public static void showAlertSubscription(Context context, String title, String message, String textNeutral, String textNegative){
        if (context instanceof ADMainActivity) {
            MDFragDCustomAlert mdFragDCustomAlert = new MDFragDCustomAlert();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putString("url", context.getString(R.string.url_subscriptions));
            args.putString("neutral", textNeutral);
            args.putString("negative", textNegative);
            mdFragDCustomAlert.setArguments(args);
            FragmentManager fm = ((ADMainActivity) context).getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(mdFragDCustomAlert, "MDFragmentDialogCustomAlert");
                ft.commit();
            }
        }
    }




    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On restore, the publication, its supplements and its first e-paper come back from the
        // bundle; if unparcelling throws, the fields stay null and onViewCreated fetches again.
        if (savedInstanceState != null) {
            try {
                mPublications = savedInstanceState.getParcelable("publications");
                if (mPublications != null) {
                    mSupplements = mPublications.getSupplements();
                    // An empty e-paper list leaves mEPaper null, which keeps the cover click from
                    // starting anything.
                    if (!mPublications.getEPaper().isEmpty()) {
                        mEPaper = mPublications.getEPaper().get(0);
                    }
                }

            } catch (BadParcelableException e) {
                Log.d("Publications ", e.toString());
            }
        }

        // The publicity lookup answers through a callback; each code is the "codigo" of the tablet
        // (landscape) or phone (portrait) entry, and requireNonNull cannot throw because the
        // presence of the entry is tested first.
        MDCamusSDK.findPublicity(media -> {
            if (media.getData() != null && (media.getData() instanceof JSONObject)) {
                mEpaperPublicityLandscape = ((JSONObject) media.getData()).optJSONObject("EpaperScreenTablet") != null ? Objects.requireNonNull(((JSONObject) media.getData()).optJSONObject("EpaperScreenTablet")).optString("codigo") : "";
                mEpaperPublicityPortrait = ((JSONObject) media.getData()).optJSONObject("EpaperScreen") != null ? Objects.requireNonNull(((JSONObject) media.getData()).optJSONObject("EpaperScreen")).optString("codigo") : "";
            }
        });

    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @
            Nullable Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_adimpresodigital,
                container, false);

        // This context is the one the downloader later receives in downloadEPaper.
        mContext = view.getContext();

        mImgEpaperBackground = view.findViewById(R.id.imgBackgroundEpaper);
        mRecyclerSupplements = view.findViewById(R.id.recyclerViewImpresoDigital);
        mImageImpreso = view.findViewById(R.id.imageImpreso);
        mImageDownload = view.findViewById(R.id.imageDownload);
        mImageCancel = view.findViewById(R.id.imageCancel);
        mProgressDownload = view.findViewById(R.id.progressDownload);
        mProgressWaiting = view.findViewById(R.id.progressWaiting);
        mTxtSuplementos = view.findViewById(R.id.textSuplementos);
        mImageImpreso.setOnClickListener(this);
        mImageDownload.setOnClickListener(this);
        mImageCancel.setOnClickListener(this);
        // SRC_IN keeps the drawable's shape and alpha and replaces its colour, so the bar and the
        // spinner both take the app's red.
        mProgressDownload.getProgressDrawable().setColorFilter(ContextCompat.getColor(mProgressDownload.getContext(), R.color.rojoMiteviaND), PorterDuff.Mode.SRC_IN);
        mProgressWaiting.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(mProgressWaiting.getContext(), R.color.rojoMiteviaND), PorterDuff.Mode.SRC_IN);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Storage access is asked for up front with code 100; onRequestPermissionsResult acts only
        // on 200, so this answer starts no download.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }

        // A publication restored in onCreate skips the network request.
        if (mPublications == null) {
            getPublication(false);
        } else {
            setPublicationsViews();
        }
        // A widget leaves a non-empty "impresow" flag and an edition id under "url"; commit writes
        // the cleared flag synchronously, so the next view creation does not download again.
        SharedPreferences preferences= MDCamusSDK.getmContext().getSharedPreferences("PreferenciasImpreso", Context.MODE_PRIVATE);
        if(!preferences.getString("impresow","").equals("") && descargo){
            // The edition the widget shows; its download starts once the widget fetch answers.
            impreso = preferences.getString("url", "");
            getPublicationWidget(false);
            descargo=false;
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("impresow", "");
            editor.commit();
        }

        // The portrait publicity value is used as the background image source, holding whatever
        // the onCreate callback has stored by this point.
        Glide.with(mImgEpaperBackground).load(mEpaperPublicityPortrait).into(mImgEpaperBackground);
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same key that onCreate reads back.
        outState.putParcelable("publications", mPublications);
    }

    @Override
    protected void recoverBundleData() {
        super.recoverBundleData();

        if (getArguments() != null) {
            // The menu item's url serves as the publication id.
            mItem = getArguments().getParcelable("item");
            if (mItem != null)
                mId = mItem.getmUrl();
        }


        tagView(true, mItem.getmTagApp());
    }

    @Override
    public void onClick(View v) {
        // The cover and the download button both act on the main edition, downloading or, via
        // downloadPDF, opening an existing file; both are ignored while a download runs or before
        // the edition has arrived.
        if (v == mImageImpreso || v == mImageDownload) {
            if (!mDownloading && mEPaper != null) {
                // The retargeting event is sent before the download attempt, also when the file
                // already exists.
                retargetlyImpreso(mEPaper);
                downloadPDF(mEPaper, this, mImageDownload, mProgressDownload, mImageCancel, mProgressWaiting);
            }
        } else if (v == mImageCancel) {
            showAlertCancelDownload();
        }
    }



    /**
     * Obtener las publicaciones
     */
    protected void getPublication(boolean showCalendar) {
        // The date is null unless showCalendar is true and a selected date exists; the loader is
        // hidden in the callback and again in setPublicationsViews.
        showLoading(true);
        String fecha = certificarFecha(showCalendar, mCalendarSelectedDate);
        ADPublicationsManager.getPublication(mId, fecha, response -> {
            showLoading(false);
            mPublications = response;
            if (mPublications != null) {
                if (mFirstTime) {
                    setCalendarsFirstTime(mPublications.getDate());
                    mFirstTime = false;
                }
                // The main edition is the first e-paper entry, so the list must hold at least one.
                mEPaper = mPublications.getEPaper().get(0);
                mSupplements = mPublications.getSupplements();
            }

            // Runs even on a null response, so the loader is hidden and the previous views stay.
            setPublicationsViews();
        });
    }

    public void getPublicationWidget(boolean showCalendar) {
        showLoading(true);
        String fecha = certificarFecha(showCalendar, mCalendarSelectedDate);
        // This uses impreso rather than mId as the publication id. Unlike getPublication, it does
        // not refresh the views; it downloads the edition.
        ADPublicationsManager.getPublication(impreso, fecha, response -> {
            showLoading(false);
            mPublications = response;
            if (mPublications != null) {
                if (mFirstTime) {
                    setCalendarsFirstTime(mPublications.getDate());
                    mFirstTime = false;
                }
                mEPaper = mPublications.getEPaper().get(0);
                mSupplements = mPublications.getSupplements();
            }
            // downloadPDFwidget does nothing when mEPaper is null, for example after a null
            // response.
            if (!mDownloading){
                downloadPDFwidget(mEPaper, this, mImageDownload, mProgressDownload, mImageCancel, mProgressWaiting);
            }
        });
    }

    private String certificarFecha(boolean showCalendar, GregorianCalendar mCalendarSelectedDate) {
        // Returns null, meaning no date is sent, unless the caller asks for the calendar date and
        // one has been set; the parameter shadows the field of the same name.
        return showCalendar && mCalendarSelectedDate != null ? selectedDate() : null;
    }

    /**
     * Builds "yyyy-MM-dd" from the selected date; Calendar months start at 0, hence the +1, so
     * March arrives as 2 and is sent as "03".
     */
    private String selectedDate() {
        int year = mCalendarSelectedDate.get(Calendar.YEAR);
        int month = mCalendarSelectedDate.get(Calendar.MONTH) + 1;
        int day = mCalendarSelectedDate.get(Calendar.DAY_OF_MONTH);
        return year + "-" + (getNumberWidthLeadingZero(month)) + "-" + getNumberWidthLeadingZero(day);
    }

    /**
     * Colocar las publicaciones en los respectivos views
     */
    protected void setPublicationsViews() {
        // Nothing is drawn before publications arrive, but the loader is hidden either way.
        if (mPublications != null) {
            if (mEPaper != null) {
                if (mImageDownload != null) {
                    // The download icon reflects whether the main edition's PDF is already on
                    // disk.
                    mImageDownload.setFileExists(mdManagerDownloaderEpaper.PDFExist(mEPaper.getFileName()));
                }
                setImage(mImageImpreso, mEPaper.getUrlThumbnail());
            }

            if (mSupplements != null && mSupplements.size() > 0) {


                if (mRecyclerSupplements != null) {

                    // The grid and adapter are rebuilt on each call, so a new supplement list
                    // replaces the old one.
                    needsToreDrawForOrientation();
                }

                showSupplements(true);
            } else {
                showSupplements(false);
            }
        }

        showLoading(false);
    }

    protected void needsToreDrawForOrientation() {
        // Two vertical columns with nested scrolling off; the adapter reports row download taps
        // back to this fragment through onClickDownloadEPaper.
        final GridLayoutManager mlm = new GridLayoutManager(mRecyclerSupplements.getContext(), 2);
        mlm.setOrientation(RecyclerView.VERTICAL);
        mRecyclerSupplements.setLayoutManager(mlm);
        mRecyclerSupplements.setNestedScrollingEnabled(false);
        mRecyclerSupplements.setFocusable(false);
        ADAdapterSupplements mAdapterSupplements = new ADAdapterSupplements(mSupplements);
        mAdapterSupplements.setOnClickDownloadEPaper(this);
        mRecyclerSupplements.setAdapter(mAdapterSupplements);
    }

    protected void setImage(ImageView view, String url) {
        // A null or empty url and the literal "null" are skipped, leaving whatever image the view
        // already had.
        if (view != null && url != null && !url.equals("") && !url.equals("null")) {
            Glide.with(view.getContext())
                    .load(url)
                    .placeholder(R.drawable.placeholder_mitevia)
                    .into(view);
        }


    }


    /**
     * Opens the file if it exists; otherwise it downloads only when both storage permissions are
     * granted and the downloader is idle, and skips silently when the downloader is busy. Without
     * permission it stores the references and asks with code 200, whose answer resumes through
     * downloadPDF. There is no API-level branch here.
     */
    public void downloadPDFwidget(ADEPaper ePaper, MDOnDownloadEPaper onDownloadEPaper, ADImageViewDownloadEPaper imageDownload,
                            ProgressBar progressDownload, ImageView imageCancel, ProgressBar progressWaiting) {
        if (ePaper != null) {
            if (mdManagerDownloaderEpaper.PDFExist(ePaper.getFileName())) {
                mdManagerDownloaderEpaper.readPDF(ePaper);
            } else if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mdManagerDownloaderEpaper.isIdle()) {
                    setReferencesForDownloading(ePaper, onDownloadEPaper, imageDownload, progressDownload, imageCancel, progressWaiting);
                    setDownloadButtons(2);
                    setDownloading(true);
                    mdManagerDownloaderEpaper.downloadEPaper(ePaper, onDownloadEPaper, mContext);
                }
            }else{
                setReferencesForDownloading(ePaper, onDownloadEPaper, imageDownload, progressDownload, imageCancel, progressWaiting);
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            }

        }
    }



    /**
     * Guardar las fechas para el calendario
     */
    protected void setCalendarsFirstTime(String fecha) {
        // Both dates default to now and are overwritten below when the date parses.
        mCalendarMaxDate = new GregorianCalendar();
        mCalendarSelectedDate = new GregorianCalendar();

        if (fecha != null) {
            // Expects "yyyy-MM-dd"; parse(String) reads from the start and ignores any text after
            // the date.
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date;
            try {
                date = simpleDate.parse(fecha);
                GregorianCalendar gDate = new GregorianCalendar();
                gDate.setTime(date);

                int mYear = gDate.get(Calendar.YEAR);
                int mMonth = gDate.get(Calendar.MONTH);
                int mDay = gDate.get(Calendar.DAY_OF_MONTH);

                // Rebuilding from year, month and day puts both dates at midnight, and as separate
                // objects, changing the selection never moves the maximum; a failed parse keeps
                // now with its time of day.
                mCalendarMaxDate = new GregorianCalendar(mYear, mMonth, mDay);
                mCalendarSelectedDate = new GregorianCalendar(mYear, mMonth, mDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Devuelve la fecha máxima del calendario
     */
    public GregorianCalendar getCalendarMaxDate() {
        return mCalendarMaxDate;
    }

    /**
     * Devuelve la fecha seleccionada del calendario
     */
    public GregorianCalendar getCalendarSelectedDate() {
        return mCalendarSelectedDate;
    }

    /**
     * Al seleccionar una fecha correcta con el calendario, se obtienen el impreso
     */
    @Override
    public void onCalendarSelected(GregorianCalendar calendar) {
        // A null on either side ignores the pick.
        if (mCalendarSelectedDate != null && calendar != null) {
            int mCurrentYear = mCalendarSelectedDate.get(Calendar.YEAR);
            int mCurrentMonth = mCalendarSelectedDate.get(Calendar.MONTH);
            int mCurrentDay = mCalendarSelectedDate.get(Calendar.DAY_OF_MONTH);

            int mSelectedYear = calendar.get(Calendar.YEAR);
            int mSelectedMonth = calendar.get(Calendar.MONTH);
            int mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);

            // The pick is stored only when its day differs, but the refetch with the selected date
            // happens in both cases.
            if (!(mCurrentYear == mSelectedYear && mCurrentMonth == mSelectedMonth && mCurrentDay == mSelectedDay)) {
                mCalendarSelectedDate = calendar;
            }


            getPublication(true);
        }
    }


    /**
     * Obtener el número con un ceros al inicio
     */
    protected String getNumberWidthLeadingZero(int number) {
        // Pads to two digits, so 3 gives "03" and 12 gives "12"; 0 and values below -1 become
        // "01".
        if (number == 0 || number < -1) return "01";
        return number < 10 ? "0" + number : number + "";
    }

    /**
     * The title and the grid are shown or hidden together, and GONE frees their space.
     */
    protected void showSupplements(boolean showSupplements) {
        if (mTxtSuplementos != null) {
            mTxtSuplementos.setVisibility(showSupplements ? View.VISIBLE : View.GONE);
        }

        if (mRecyclerSupplements != null) {
            mRecyclerSupplements.setVisibility(showSupplements ? View.VISIBLE : View.GONE);
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 200, sent by the download paths, is handled, and it replays with the stored
        // references. From Android 13 the replay ignores the results; below that, both results
        // must be granted, index 0 for read and 1 for write, in the order requested.
        if (requestCode == 200) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                downloadPDF(mEPaperForDownloading, mOnDownloadEPaperForDownloading, mImageDownloadForDownloading, mProgressDownloadForDownloading, mImageCancelForDownloading, mProgressWaitingForDownloading);

            } else {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    downloadPDF(mEPaperForDownloading, mOnDownloadEPaperForDownloading, mImageDownloadForDownloading, mProgressDownloadForDownloading, mImageCancelForDownloading, mProgressWaitingForDownloading);

                } else {
                    showAlert(getString(R.string.dialog_title_error_permissions), getString(R.string.dialog_message_error_permissions_write));
                }
            }
        }
    }

    @Override
    public void onDownloadStarted() {
        // The flag is set on the calling thread, while view changes are posted to the main looper
        // so they run on the UI thread whichever thread the downloader calls from; state 1 shows
        // only the cancel view.
        setDownloading(true);
        new Handler(Looper.getMainLooper()).post(() -> {
            setProgress(0);
            showProgress(true);
            setDownloadButtons(1);
        });
    }

    @Override
    public void onDownloadCompleted() {
        setDownloading(false);
        new Handler(Looper.getMainLooper()).post(() -> {
            setProgress(0);
            showProgress(false);
            if (mEPaperForDownloading != null) {
                // The icon of the edition that finished is refreshed; the file is then opened and
                // its image fetched directly, outside the posted block.
                setImageFileExists(mdManagerDownloaderEpaper.PDFExist(mEPaperForDownloading.getFileName()));
            }
            setDownloadButtons(0);

        });

        if (mEPaperForDownloading != null) {
            mdManagerDownloaderEpaper.readPDF(mEPaperForDownloading);
            mdManagerDownloaderEpaper.downloadImage(getContext(), mEPaperForDownloading);
        }
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Each progress tick reasserts the downloading flag, the visible bar and the cancel view.
        setDownloading(true);
        new Handler(Looper.getMainLooper()).post(() -> {
            setProgress(progress);
            showProgress(true);
            setImageFileExists(false);
            setDownloadButtons(1);
        });
    }

    @Override
    public void onDownloadCanceled() {
        setDownloading(false);
        new Handler(Looper.getMainLooper()).post(() -> {
            setProgress(0);
            showProgress(false);
            setImageFileExists(false);
            setDownloadButtons(0);
        });
    }

    @Override
    public void onDownloadError(int responseCode) {
        // On error the row returns to the download button; the dialog is shown only while the
        // fragment is attached, since getString needs it. Code 450 gets the subscription dialog
        // and every other code the generic error.
        setDownloading(false);
        new Handler(Looper.getMainLooper()).post(() -> {
            setProgress(0);
            showProgress(false);
            setImageFileExists(false);
            setDownloadButtons(0);
        });
        if (isAdded()) {
            if (responseCode != 450) {
                showAlert(getString(R.string.dialog_title_error_download), getString(R.string.dialog_message_error_download));
            } else {
                showAlertSubscription(getContext(), getString(R.string.dialog_title_error_subscription), getString(R.string.dialog_message_error_subscription), getString(R.string.dialog_button_neutral_subscribe), getString(R.string.dialog_button_negative_cancel));
            }
        }
    }

    @Override
    public void onClickDownloadEPaper(ADEPaper ePaper, ADImageViewDownloadEPaper imageDownload,
                                      ProgressBar progressDownload, ImageView imageCancel, ProgressBar progressWaiting) {
        // The supplements adapter calls this with the tapped row's views, which become the
        // download's remembered views.
        retargetlyImpreso(ePaper);
        downloadPDF(ePaper, this, imageDownload, progressDownload, imageCancel, progressWaiting);

    }

    /**
     * These helpers act on the views remembered for the current download, not on the cover's
     * views, and do nothing before a download has been set up.
     */
    protected void setProgress(int progress) {
        if (mProgressDownloadForDownloading != null) {
            mProgressDownloadForDownloading.setProgress(progress);
        }
    }

    protected void showProgress(boolean show) {
        if (mProgressDownloadForDownloading != null) {
            mProgressDownloadForDownloading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showImageDownload(boolean show) {
        if (mImageDownloadForDownloading != null) {
            mImageDownloadForDownloading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showImageCancel(boolean show) {
        if (mImageCancelForDownloading != null) {
            mImageCancelForDownloading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    protected void showProgressWaiting(boolean show) {
        if (mProgressWaitingForDownloading != null) {
            mProgressWaitingForDownloading.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // 0 -> descargar, 1 -> cancelar, 2 -> esperar
    protected void setDownloadButtons(int state) {
        // Exactly one of the three views is visible for states 0, 1 and 2; any other value hides
        // all three.
        showImageDownload(state == 0);
        showImageCancel(state == 1);
        showProgressWaiting(state == 2);
    }

    protected void setImageFileExists(boolean fileExists) {
        if (mImageDownloadForDownloading != null) {
            mImageDownloadForDownloading.setFileExists(fileExists);
        }
    }


    /**
     * Opens an existing PDF; otherwise it starts a download when the downloader is idle and alerts
     * when it is busy. From Android 13 storage permissions are not checked; below it, both read
     * and write must be granted, or the references are saved and code 200 is requested so
     * onRequestPermissionsResult can retry. A null ePaper does nothing.
     */
    protected void downloadPDF(ADEPaper ePaper, MDOnDownloadEPaper onDownloadEPaper, ADImageViewDownloadEPaper imageDownload,
                               ProgressBar progressDownload, ImageView imageCancel, ProgressBar progressWaiting) {
        if (ePaper != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (mdManagerDownloaderEpaper.PDFExist(ePaper.getFileName())) {
                    mdManagerDownloaderEpaper.readPDF(ePaper);
                } else {
                    if (mdManagerDownloaderEpaper.isIdle()) {
                        // References are stored before downloadEPaper so the callbacks update this
                        // edition's views; state 2 shows the waiting spinner until
                        // onDownloadStarted switches it to state 1.
                        setReferencesForDownloading(ePaper, onDownloadEPaper, imageDownload, progressDownload, imageCancel, progressWaiting);
                        setDownloadButtons(2);
                        setDownloading(true);
                        mdManagerDownloaderEpaper.downloadEPaper(ePaper, onDownloadEPaper, mContext);
                    } else {
                        showAlert(getString(R.string.dialog_title_warning_already_downloading), getString(R.string.dialog_message_warning_already_downloading));
                    }
                }
            } else {
                if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (mdManagerDownloaderEpaper.PDFExist(ePaper.getFileName())) {
                        mdManagerDownloaderEpaper.readPDF(ePaper);
                    } else {
                        if (mdManagerDownloaderEpaper.isIdle()) {
                            setReferencesForDownloading(ePaper, onDownloadEPaper, imageDownload, progressDownload, imageCancel, progressWaiting);
                            setDownloadButtons(2);
                            setDownloading(true);
                            mdManagerDownloaderEpaper.downloadEPaper(ePaper, onDownloadEPaper, mContext);
                        } else {
                            showAlert(getString(R.string.dialog_title_warning_already_downloading), getString(R.string.dialog_message_warning_already_downloading));
                        }
                    }
                } else {
                    // The references are saved before asking, so the permission answer can replay
                    // this exact download.
                    setReferencesForDownloading(ePaper, onDownloadEPaper, imageDownload, progressDownload, imageCancel, progressWaiting);
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
                }
            }
        }
    }

    protected void setReferencesForDownloading(ADEPaper ePaper, MDOnDownloadEPaper onDownloadEPaper, ADImageViewDownloadEPaper imageDownload,
                                               ProgressBar progressDownload, ImageView imageCancel, ProgressBar progressWaiting) {
        // Replaces the previous download's views; the new cancel view also gets the confirmation
        // listener, so a supplement row's cancel opens the same dialog as the cover's.
        mImageDownloadForDownloading = imageDownload;
        mProgressDownloadForDownloading = progressDownload;
        mEPaperForDownloading = ePaper;
        mOnDownloadEPaperForDownloading = onDownloadEPaper;
        mImageCancelForDownloading = imageCancel;
        mProgressWaitingForDownloading = progressWaiting;
        mImageCancelForDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAlertCancelDownload();
            }
        });
    }


    protected void showAlertCancelDownload() {
        // Nothing is shown while detached; the positive button cancels through the downloader,
        // with this fragment as the listener, and dismisses, while the negative button leaves the
        // download running.
        if (getActivity() != null) {
            MDFragDCustomAlert mdFragDCustomAlert = new MDFragDCustomAlert();
            Bundle args = new Bundle();
            args.putString("title", getString(R.string.dialog_title_warning));
            args.putString("message", getString(R.string.dialog_message_warning_cancel_download));
            args.putString("positive", getString(R.string.dialog_button_positive_cancel));
            args.putString("negative", getString(R.string.dialog_button_negative_continue));
            mdFragDCustomAlert.setArguments(args);
            mdFragDCustomAlert.setOnClickPositive(v -> {
                mdManagerDownloaderEpaper.cancelDownload(this);
                mdFragDCustomAlert.dismiss();
            });
            FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(mdFragDCustomAlert, "MDFragmentDialogCustomAlert");
                ft.commit();
            }
        }
    }

    private void setDownloading(boolean active) {
        this.mDownloading = active;

    }

    private void retargetlyImpreso(ADEPaper ePaper){
        Map<String, String> data = new HashMap<>();
        // "true" when MDPianoManager's data holds a user, otherwise "false".
        String download = MDPianoManager.instance.getData().getValue()!=null && MDPianoManager.instance.getData().getValue().getUser()!=null? "true":"false";
        data.put("impreso.download", download);
        // Splits the date on "-": for "yyyy-MM-dd hh:mm" the day is the first two characters of
        // the third piece with spaces removed, the month the second piece and the year the first,
        // and missing pieces give "NA"; the label falls back to "Impreso".
        String[] date= ePaper.getDate().split("-");
        data.put("impreso.date.day", date.length > 2? date[2].substring(0, 2).replace(" ",""):"NA");
        data.put("impreso.date.month", date.length > 1? date[1]:"NA");
        data.put("impreso.date.year", date.length > 1? date[0]:"NA");
        data.put("impreso.noticias", ePaper.getmLabel()!= null && !ePaper.getmLabel().isEmpty()?ePaper.getmLabel():"Impreso");
        RetargetlyUtils.callCustomEvent(data);
    }

}
