/*
 * Drives a home-screen widget that shows the cover of the latest printed edition for the region
 * stored in the "PreferenciasImpreso" preferences. Update, "showData" and "RELOAD" broadcasts run
 * findMoreView, which reads the region and url, maps the region to an edition name, asks
 * ADPublicationsManager for the publication with this class as callback, and pushes a fresh
 * RemoteViews. onDownloadFinished fixes the selected date from the first non-null result, then
 * displaydata fills the cover, texts and click actions that open ADMainActivity. A shared
 * main-thread handler re-runs findMoreView five seconds after each result or empty url, until
 * onDisabled clears it.
 */
package com.mitevia.mitevia.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.AppWidgetTarget;
import com.mitevia.mitevia.ADMainActivity;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.interfaces.MDOnPublicationsDownload;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;
import com.mitevia.mitevia.models.milenioimpresodigital.ADPublications;
import com.mitevia.mitevia.models.milenioimpresodigital.ADPublicationsManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ADWidImpreso extends AppWidgetProvider implements MDOnPublicationsDownload {

    protected ADEPaper mEPaper;
    /**
     * Cleared only after a non-null result, so the calendars are set from the first successful
     * download and never overwritten afterwards.
     */
    protected boolean mFirstTime = true;
    protected GregorianCalendar mCalendarMaxDate;
    /**
     * Stays null until the first result; while null, findMoreView passes a null date to the
     * publication request.
     */
    protected GregorianCalendar mCalendarSelectedDate;
    protected SharedPreferences sharedpreferences;
    protected String Surl = "";
    protected RemoteViews remoteViews;
    private Context cnt;
    private String estado;
    /**
     * Static, so every instance shares one queue; tiempo empties it before posting, which leaves
     * at most one pending reload.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runnable = this::findMoreView;

    /**
     * Actualiza el widget al recibir las acciones de actualización, "showData" o "RELOAD".
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action) ||
                "showData".equals(action) || "RELOAD".equals(action)) {
            // Keeps the first context this instance received; later broadcasts to the same
            // instance reuse it.
            if (cnt == null) {
                cnt = context;
            }
            findMoreView();

        }
        super.onReceive(context, intent);
    }

    public void findMoreView() {
        sharedpreferences = cnt.getSharedPreferences("PreferenciasImpreso", Context.MODE_PRIVATE);
        estado = sharedpreferences.getString("estado", "");
        Surl = sharedpreferences.getString("url", "");
        // A new RemoteViews each run discards earlier settings; displaydata later writes into this
        // same object.
        remoteViews = new RemoteViews(cnt.getPackageName(), R.layout.widget_impreso);
        String mSelectedDate = null;
        if (mCalendarSelectedDate != null) {
            int year = mCalendarSelectedDate.get(Calendar.YEAR);
            int month = mCalendarSelectedDate.get(Calendar.MONTH) + 1;
            int day = mCalendarSelectedDate.get(Calendar.DAY_OF_MONTH);
            // MONTH is zero-based, hence the +1; month 3 and day 7 become "03" and "07", joined
            // with the year by dashes.
            mSelectedDate = year + "-" + getNumberWidthLeadingZero(month) + "-" + getNumberWidthLeadingZero(day);
        }
        AppWidgetTarget aw = new AppWidgetTarget(cnt, R.id.img, remoteViews, new ComponentName(cnt, ADWidImpreso.class));
        Glide.with(cnt)
                .asBitmap()
                .load(R.drawable.placeholder3)
                .into(aw);
        // Maps estado to its edition name before any text uses it.
        seturl();
        // With no stored url the missing-information view is shown and a retry is scheduled, but
        // the request below still runs with the empty url.
        if (Surl.equals("")) {
            remoteViews.setViewVisibility(R.id.faltaInformacion, View.VISIBLE);
            tiempo();
        } else {
            remoteViews.setViewVisibility(R.id.faltaInformacion, View.GONE);
        }
        ADPublicationsManager.getPublication(this.Surl, mSelectedDate, this);
        // Action "7" lets the user open the main activity from the missing-information view.
        remoteViews.setOnClickPendingIntent(R.id.faltaInformacion, getPendingIntent(cnt, "7"));
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(cnt);
        ComponentName widget = new ComponentName(cnt, ADWidImpreso.class);
        // Targets the provider's component, so every placed instance of this widget gets the same
        // views.
        appWidgetManager.updateAppWidget(widget, remoteViews);
    }

    /***
     * Linkea las acciones del widget con levantar el activity principal segun el parametro action
     * @param context App
     * @param action acción que se entrega a ADMainActivity
     * @return PendingIntent
     */
    protected PendingIntent getPendingIntent(Context context, String action) {
        // Intent equality includes the action, so the "6" and "7" PendingIntents are distinct even
        // with request code 0.
        Intent intent = new Intent(context, ADMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setAction(action);
        intent.putExtra("url", Surl);
        // FLAG_UPDATE_CURRENT replaces the extras of an existing match, so each click carries the
        // url read in the latest run.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }

    @Override
    public void onDownloadFinished(ADPublications publications) {
        if (publications != null && mFirstTime) {
            setCalendarsFirstTime(publications.getDate());
            mFirstTime = false;
        }
        displaydata(publications);
    }


    private void displaydata(ADPublications publications) {
            // Scheduled before the null check, so the widget keeps reloading every five seconds
            // even when no publication arrived.
            tiempo();
        if (publications == null) {
            return;
        }
        // The Glide targets push the shared remoteViews when their bitmaps load, which is how the
        // texts and clicks set below reach the screen.
        AppWidgetTarget aw2 = new AppWidgetTarget(cnt, 60, 60, R.id.imgLogo, remoteViews, new ComponentName(cnt, ADWidImpreso.class));
        Glide.with(cnt)
                .asBitmap()
                .load(R.drawable.mitevia_blanco)
                .into(aw2);
        AppWidgetTarget aw = new AppWidgetTarget(cnt, 296, 417, R.id.imgImpreso, remoteViews, new ComponentName(cnt, ADWidImpreso.class));
        // Only the first e-paper in the list is shown.
        mEPaper = publications.getEPaper().get(0);
        Glide.with(cnt)
                .asBitmap()
                .load(mEPaper.getUrlThumbnail())
                .placeholder(R.drawable.placeholder_mitevia)
                .into(aw);
        // estado is already mapped here, and every mapped name maps to itself, so this call leaves
        // it unchanged.
        seturl();
        remoteViews.setTextViewText(R.id.txtFechaImpreso, "Lee hoy sobre:");
        remoteViews.setTextViewText(R.id.txtEstadoImpreso, estado + ".");
        remoteViews.setTextViewText(R.id.txtEscoger, "Escoger Impreso");
        remoteViews.setViewVisibility(R.id.Impreso, View.VISIBLE);
        remoteViews.setOnClickPendingIntent(R.id.imgImpreso, getPendingIntent(cnt, "6"));
        remoteViews.setOnClickPendingIntent(R.id.txtEscoger, getPendingIntent(cnt, "7"));
    }

    private void tiempo() {
        // Removes every pending callback on the shared handler, not just this runnable.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 5000);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget instance is removed, stopping the reload loop.
        handler.removeCallbacksAndMessages(null);
        super.onDisabled(context);
    }


    /**
     * Pads 1 to 9 to two digits, e.g. 7 gives "07" and 12 stays "12"; zero and values below -1
     * fall back to "01".
     */
    protected String getNumberWidthLeadingZero(int number) {
        String toReturn = "01";
        if (number != 0 && number >= -1) {
            toReturn = number < 10 ? "0" + number : number + "";
        }
        return toReturn;
    }


    /**
     * Both calendars default to the current moment; a null or unparsable date keeps that default.
     */
    protected void setCalendarsFirstTime(String mMaxDate) {
        mCalendarMaxDate = new GregorianCalendar();
        mCalendarSelectedDate = new GregorianCalendar();
        if (mMaxDate != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            try {
                Date date = format.parse(mMaxDate);
                GregorianCalendar calendar = new GregorianCalendar();
                calendar.setTime(date);
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Rebuilding from year, month and day drops the time of day, so both calendars sit
                // at midnight of the parsed date.
                mCalendarMaxDate = new GregorianCalendar(year, month, day);
                mCalendarSelectedDate = new GregorianCalendar(year, month, day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void seturl() {
        // Folds regions into editions, e.g. "Durango", "Coahuila de Zaragoza" and "Laguna" all
        // become "Laguna"; any unlisted name, including the empty default, becomes "Nacional".
        switch (estado) {

            case "Nuevo Le\u00f3n":
            case "Monterrey":
                estado = "Monterrey";
                break;
            case "Estado de M\u00e9xico":
            case "Ciudad de M\u00e9xico":
                estado = "Estado de M\u00e9xico";
                break;
            case "Jalisco":
                estado = "Jalisco";
                break;
            case "Guanajuato":
            case "Le\u00f3n":
                estado = "Le\u00f3n";
                break;
            case "Durango":
            case "Coahuila de Zaragoza":
            case "Laguna":
                estado = "Laguna";
                break;
            case "Tamaulipas":
                estado = "Tamaulipas";
                break;
            case "Hidalgo":
                estado = "Hidalgo";
                break;
            case "Puebla":
                estado = "Puebla";
                break;
            default:
                estado = "Nacional";
        }


    }
}
