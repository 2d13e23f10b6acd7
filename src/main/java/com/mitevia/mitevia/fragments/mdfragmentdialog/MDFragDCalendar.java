/*
 * Shows a full-screen month calendar dialog where the user picks one day between November 1974 and
 * a maximum date taken from the arguments, and on OK hands the picked date to an
 * MDOnCalendarSelected listener. Three GregorianCalendar fields hold the state: the upper bound,
 * the month on screen and the picked day. The arrows and the year list move the shown month; only
 * a day tap, reported back by MDAdapterCalendar, changes the picked one. Each month change
 * rebuilds the day grid with a new adapter and asks ADAvailableDaysManager for that month's
 * available days. A loading overlay stays up until the matching response arrives, and after each
 * move the arrows, grid and header are refreshed together.
 */
package com.mitevia.mitevia.fragments.mdfragmentdialog;

import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.ADAdapterCalendarYears;
import com.mitevia.mitevia.fragments.collections.adapters.MDAdapterCalendar;
import com.mitevia.mitevia.fragments.interfaces.MDOnAvailableDaysDownload;
import com.mitevia.mitevia.fragments.interfaces.MDOnCalendarSelected;
import com.mitevia.mitevia.fragments.interfaces.MDOnDaySelected;
import com.mitevia.mitevia.fragments.interfaces.MDOnYearSelected;
import com.mitevia.mitevia.models.milenioimpresodigital.ADAvailableDays;
import com.mitevia.mitevia.models.milenioimpresodigital.ADAvailableDaysManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class MDFragDCalendar extends DialogFragment implements View.OnClickListener,MDOnDaySelected,MDOnYearSelected,MDOnAvailableDaysDownload
{
    private TextView                    _textShownMonthYear;
    private ImageView                   _imageLeft, _imageRight;
    private GregorianCalendar           _calendarMaxDate;// Fecha más reciente disponible para escoger
    private GregorianCalendar           _calendarShownDate, _calendarSelectedDate;//Se escogen estas fechas para la configuración del calendario
    /**
     * Rebuilt by setRecyclerCalendar on every month change; onDownloadFinished feeds whichever
     * instance is current.
     */
    private MDAdapterCalendar           _adapterCalendar;
    private FrameLayout                 _frameLoading, _frameRecyclers;
    private Guideline                   mGuideCalendarStart,mGuideCalendarEnd;//Para poder manipular los porcentajes de los guidelines para tablets por si cambia la orientación de la misma
    private RecyclerView                _recyclerCalendar,_recyclerYears;
    private LinearLayout                _linearYears;
    /**
     * Height of frameRecyclers in pixels, read once after layout in onViewCreated; stays 0 until
     * then.
     */
    private int                         _height;
    private TextView                    _textSelectedDayMonth, _textSelectedYear;
    private Button                      _buttonCancel, _buttonOk;
    private String                      _id;// Id del sitio
    /**
     * Receives the selected date on OK; while null, OK only dismisses.
     */
    private MDOnCalendarSelected        _onCalendarSelected;
    private ConstraintLayout            _frameContainer;



    /**
     * Month values in the arguments are 0-based, as GregorianCalendar expects: yearMaxDate 2024,
     * monthMaxDate 2, dayMaxDate 15 gives 15 March 2024. A -1 marks a missing part. Without
     * arguments, all three calendars stay at the current moment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        _calendarMaxDate       = new GregorianCalendar();
        _calendarShownDate     = new GregorianCalendar();
        _calendarSelectedDate  = new GregorianCalendar();
        Bundle arguments       = getArguments();
        if(arguments != null)
        {
            int yearMaxDate     = arguments.getInt("yearMaxDate",-1);
            int monthMaxDate    = arguments.getInt("monthMaxDate",-1);
            int dayMaxDate      = arguments.getInt("dayMaxDate",-1);
            int yearSelectedDate= arguments.getInt("yearSelectedDate",-1);
            int monthSelectedDate= arguments.getInt("monthSelectedDate",-1);
            int daySelectedDate = arguments.getInt("daySelectedDate",-1);

            // Defaults to "1" when absent; sent with every available-days request and compared
            // against each response.
            _id                 = arguments.getString("id","1");



            // A max date needs all three parts; otherwise it keeps the current moment set above.
            if(yearMaxDate !=-1&&monthMaxDate !=-1&&dayMaxDate !=-1) _calendarMaxDate       = new GregorianCalendar(yearMaxDate,monthMaxDate,dayMaxDate);
            if(yearSelectedDate !=-1&&monthSelectedDate!=-1&&daySelectedDate!=-1)   _calendarSelectedDate  = new GregorianCalendar(yearSelectedDate,monthSelectedDate,daySelectedDate);

            //Si las fechas son -1, significa que no se enviaron los datos, así que se toman unos default, en todos los casos, el año se muestra en el calendario
           if(yearSelectedDate ==-1||monthSelectedDate   ==-1||daySelectedDate     ==-1)
           {
               // Both dates are rebuilt from the max date's year, month and day, which also drops
               // its time of day, so the picker opens on the max day at midnight.
               int year = _calendarMaxDate.get(Calendar.YEAR);
               int month= _calendarMaxDate.get(Calendar.MONTH);
               int day  = _calendarMaxDate.get(Calendar.DATE);
               _calendarSelectedDate = new GregorianCalendar(year,month,day);
               _calendarShownDate    = new GregorianCalendar(year,month,day);
           }
           else
           {
               //Las dos fechas apuntarán al mes
               _calendarShownDate = new GregorianCalendar(yearSelectedDate,monthSelectedDate,daySelectedDate);
           }
        }

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View root               = inflater.inflate(R.layout.dialogfragment_calendar,container,false);
        mGuideCalendarStart     = root.findViewById(R.id.guideCalendarStart);
        mGuideCalendarEnd       = root.findViewById(R.id.guideCalendarEnd);
        _recyclerCalendar        = root.findViewById(R.id.recyclerCalendar);
        _recyclerYears          = root.findViewById(R.id.recyclerYears);
        _frameContainer         = root.findViewById(R.id.frameContainer);
        _frameLoading           = root.findViewById(R.id.frameLoading);
        _frameRecyclers         = root.findViewById(R.id.frameRecyclers);
        _linearYears            = root.findViewById(R.id.linearYears);

        _imageLeft              = root.findViewById(R.id.imageLeft);
        _imageRight             = root.findViewById(R.id.imageRight);
        _textShownMonthYear     = root.findViewById(R.id.textShownMonthYear);
        _textSelectedYear       = root.findViewById(R.id.textSelectedYear);
        _textSelectedDayMonth   = root.findViewById(R.id.textSelectedDayMonth);
        _buttonCancel           = root.findViewById(R.id.buttonCancel);
        _buttonOk               = root.findViewById(R.id.buttonOk);
        ProgressBar progressLoading = root.findViewById(R.id.progressLoading);
        // The outer container and Cancel dismiss, OK and the year label go through onClick, and
        // the arrows use their own listener.
        _frameContainer.setOnClickListener(this);
        _imageLeft.setOnClickListener(_onClickArrows);
        _imageRight.setOnClickListener(_onClickArrows);
        _textSelectedYear.setOnClickListener(this);
        _textSelectedDayMonth.setOnClickListener(this);
        _buttonCancel.setOnClickListener(this);
        _buttonOk.setOnClickListener(this);
        progressLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(progressLoading.getContext(),R.color.whiteTranslucent), PorterDuff.Mode.SRC_IN);//Setting the color of loading progress
        return root;
    }


    /**
     * Order matters. The years list is built first so setSelectedDate can mark the year in its
     * adapter. setRecyclerCalendar runs before setSelectedDate because getDaysOfMonth resets the
     * shown date to day 1, and setSelectedDate then moves it back to the picked day.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        setArrows();
        if(_recyclerYears !=null)
        {
            _recyclerYears.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
            if(_calendarMaxDate !=null&&_calendarSelectedDate !=null)
            {
                // The year adapter gets the max year and the selected year; this fragment receives
                // the pick through onYearSelected.
                ADAdapterCalendarYears adapterCalendarYears = new ADAdapterCalendarYears(this, _calendarMaxDate.get(Calendar.YEAR), _calendarSelectedDate.get(Calendar.YEAR));
                _recyclerYears.setHasFixedSize(true);
                _recyclerYears.setAdapter(adapterCalendarYears);
            }
        }
        if(_recyclerCalendar !=null)
        {
            // Seven columns, one per weekday, with Monday first as getBlankDays lays the cells
            // out.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),7,GridLayoutManager.VERTICAL,false);
            _recyclerCalendar.setLayoutManager(gridLayoutManager);
        }

        setRecyclerCalendar();
        setTextsShownMonthYear();
        if(_calendarSelectedDate !=null)
            setSelectedDate(_calendarSelectedDate.get(Calendar.DAY_OF_MONTH));

        //Para obtener el tamaño del frameRecyclers y usarlo luego

        if(_frameRecyclers !=null)
        {
            // If the frame is already laid out, its height is only stored. Otherwise a one-shot
            // global layout listener reads the height and pins it as the frame's fixed layout
            // height, so later content changes inside the frame keep that size.
            if(ViewCompat.isLaidOut(_frameRecyclers))
            {
                _height = _frameRecyclers.getHeight();
            }
            else
            {
                if(_frameRecyclers.getViewTreeObserver() !=null)
                {
                    _frameRecyclers.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            _height = _frameRecyclers.getHeight();
                            if(_frameRecyclers.getViewTreeObserver() !=null)
                            {
                                // Removing the listener first stops it from running on every later
                                // layout pass.
                                _frameRecyclers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                //Se fija la altura obtenida al frameRecyclers
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)_frameRecyclers.getLayoutParams();
                                if(params !=null)
                                {
                                    params.height = _height;
                                    _frameRecyclers.setLayoutParams(params);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if(v == _frameContainer)
        {
            dismiss();
        }
        else if(v == _buttonCancel)
        {
            dismiss();
        }
        else if(v == _buttonOk)
        {
            // The listener gets the live _calendarSelectedDate instance itself, before the dialog
            // closes.
            if(_onCalendarSelected !=null)
                _onCalendarSelected.onCalendarSelected(_calendarSelectedDate);
            dismiss();
        }
        else if(v == _textSelectedYear)
        {
            if(_recyclerYears !=null&&_calendarShownDate !=null)
            {
                int year = _calendarShownDate.get(Calendar.YEAR);
                // The row index is the year minus 1900, e.g. 2024 scrolls to row 124; the list is
                // then toggled open.
                _recyclerYears.scrollToPosition(year - 1900);//Porque el primer año es el 1900
            }
            showLinearYears();
        }
    }


    public void setOnCalendarSelected(MDOnCalendarSelected onCalendarSelected)
    {
        // Must be set before OK is pressed; a later call replaces the earlier listener.
        _onCalendarSelected = onCalendarSelected;
    }

    //##### Calendar methods #####//

    private void downloadAvailableDays(String id,String date)
    {
        // The overlay stays until onDownloadFinished sees a response for the current id and shown
        // month.
        showFrameLoading(true);
        // This fragment is the callback, so the result arrives at onDownloadFinished.
        ADAvailableDaysManager.getAvailableDays(id,date,this);
    }

    //Compara el primer día del mes de la fecha máxima con la fecha mostrada; -987654321 si se muestra noviembre de 1974, -123456789 si falta alguna fecha
    private int compareCalendars()
    {
        if(_calendarMaxDate !=null&&_calendarShownDate !=null)
        {
            if(_calendarShownDate.get(Calendar.YEAR) ==1974&&_calendarShownDate.get(Calendar.MONTH) ==10)
                return -987654321;
            // The bound is midnight on day 1 of the max month, and compareTo uses the full
            // instant. With a max of 15 March 2024, the bound is 1 March: a shown date of 10 March
            // 2024 compares negative, 1 March at midnight gives 0, and any February date gives a
            // positive result.
            GregorianCalendar calendar = new GregorianCalendar(_calendarMaxDate.get(Calendar.YEAR),_calendarMaxDate.get(Calendar.MONTH),1);
            return calendar.compareTo(_calendarShownDate);
        }
        return -123456789;
    }

    //Muestra u oculta las flechas según la fecha mostrada
    private void setArrows()
    {
        // Nothing changes unless both arrows exist. The left arrow is hidden only for November
        // 1974 or a missing date. The right arrow is hidden whenever the shown date is on or after
        // the first of the max month.
        if(_imageLeft !=null&& _imageRight !=null)
        {
            int compared = compareCalendars();
            if(compared == -123456789)
            {
                //Ocultar ambas
                _imageLeft.setVisibility(View.GONE);
                _imageRight.setVisibility(View.GONE);
            }
            else if (compared == -987654321)
            {
                //Ocultar izquierda y mostrar derecha
                _imageLeft.setVisibility(View.GONE);
                _imageRight.setVisibility(View.VISIBLE);
            }
            else if(compared == 0)//Se muestra la izquierda y no la derecha
            {
                _imageLeft.setVisibility(View.VISIBLE);
                _imageRight.setVisibility(View.GONE);
            }
            else if(compared <0)//Se muestra la izquierda y no la derecha
            {
                _imageLeft.setVisibility(View.VISIBLE);
                _imageRight.setVisibility(View.GONE);
            }
            else if(compared >0)//Se muestran las dos
            {
                _imageLeft.setVisibility(View.VISIBLE);
                _imageRight.setVisibility(View.VISIBLE);
            }
        }
    }

    //Cambia el mes mostrado según la flecha pulsada
    private final View.OnClickListener _onClickArrows = new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            // getNewMonth mutates _calendarShownDate in place and returns the same object, so the
            // assignment keeps the reference.
            if(v == _imageLeft)
                _calendarShownDate = getNewMonth(false);
            else if(v == _imageRight)
                _calendarShownDate = getNewMonth(true);
            // Rebuilding the grid also starts the download for the new month.
            setArrows();
            setRecyclerCalendar();
            setTextsShownMonthYear();
        } };

    //#########################################
    //Si isRight lleva +1 al mes sino -1 (Si es diciembre(11) se toma enero(0), si es enero (0) se toma diciembre (11)
    private GregorianCalendar getNewMonth(boolean isRight)
    {
        // Returns null when there is no shown date. The day is set to 1 on every move, so 31
        // January moved right becomes 1 February instead of rolling over into March.
        if(_calendarShownDate !=null)
        {
            int year = _calendarShownDate.get(Calendar.YEAR);
            int month= _calendarShownDate.get(Calendar.MONTH);

            //Diciembre - 11, enero - 0
            if(isRight)
            {
                if(month == 11)
                {
                    int newYear = year + 1;
                    _calendarShownDate.set(newYear,0,1);
                }
                else
                {
                    int newMonth = month + 1;
                    _calendarShownDate.set(year,newMonth,1);
                }
            }
            else //Izquierda
            {
                if(month == 0)
                {
                    int newYear = year -1;
                    _calendarShownDate.set(newYear,11,1);
                }
                else
                {
                    int newMonth = month - 1;
                    _calendarShownDate.set(year,newMonth,1);
                }

            }
        }
        return _calendarShownDate;
    }

    /**
     * Builds the grid cells for the shown month: -1 for an empty cell, otherwise the day number,
     * or null without a shown date. As a side effect, it replaces _calendarShownDate with a fresh
     * calendar on day 1 at midnight.
     */
    private ArrayList<Integer> getDaysOfMonth()
    {
        if (_calendarShownDate !=null)
        {
            ArrayList<Integer> usefullDays = new ArrayList<>();
            int minimum = _calendarShownDate.getActualMinimum(Calendar.DAY_OF_MONTH);
            int maximum = _calendarShownDate.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int i = minimum; i <= maximum; i++)
            {
                usefullDays.add(i);
            }
            //Se obtienen los días en blanco de la semana
            _calendarShownDate = new GregorianCalendar(_calendarShownDate.get(Calendar.YEAR),_calendarShownDate.get(Calendar.MONTH),minimum);
            // The weekday of day 1 becomes the count of leading blanks for a Monday-first week.
            int blankDays = _calendarShownDate.get(Calendar.DAY_OF_WEEK);
            blankDays = getBlankDays(blankDays);
            for (int i = 0; i < blankDays; i++)
            {
                usefullDays.add(0,-1);//En la posición 0
            }
            // Pads with trailing blanks to at least 36 cells. A 30-day month starting on Wednesday
            // gives 2 + 30 = 32 cells plus 4 blanks. A 31-day month starting on Sunday already has
            // 6 + 31 = 37 and gets none.
            if(usefullDays.size() < 36)
            {
                int blanks = 36 - usefullDays.size();
                for (int i = 0; i < blanks; i++)
                {
                    usefullDays.add(-1);
                }
            }
            return usefullDays;
        }
        else return null;
    }



    //EL mes cambia de acuerdo a la flecha.
    private void setRecyclerCalendar()
    {
        if (_recyclerCalendar !=null)
        {
            // A new adapter each time, so the previous month's available days and highlight are
            // dropped.
            _adapterCalendar = new MDAdapterCalendar(getDaysOfMonth());
            _adapterCalendar.setListenerDaySelected(this);
            int day = -1;
            if(_calendarShownDate !=null&&_calendarSelectedDate !=null) //El calendario puede mostrar meses distintos, se verifica que sea exactamente el mes seleccionado
            {
                int month           = _calendarShownDate.get(Calendar.MONTH);
                int year            = _calendarShownDate.get(Calendar.YEAR);
                day                 = _calendarSelectedDate.get(Calendar.DATE);
                int selectedMonth   = _calendarSelectedDate.get(Calendar.MONTH);
                int selectedYear    = _calendarSelectedDate.get(Calendar.YEAR);
                // With 12 March 2024 selected and April 2024 shown, day falls back to -1 and no
                // cell is marked selected.
                if (month != selectedMonth||year != selectedYear)
                    day = -1;
            }
            _adapterCalendar.setSelectedDay(day);
            _recyclerCalendar.setAdapter(_adapterCalendar);
            if (_calendarShownDate !=null)
            {
                //Se descargan los días disponibles para imprimir
                String date = _calendarShownDate.get(Calendar.YEAR) + "-" + getNumberWidthLeadingZero(_calendarShownDate.get(Calendar.MONTH) + 1) + "-01";
                // The key is the first of the shown month with a 1-based two-digit month: year
                // 2024 with MONTH 2 gives 2024-03-01. onDownloadFinished rebuilds the same key to
                // match responses.
                downloadAvailableDays(_id, date);
            }
        }
    }

    private void showFrameLoading(boolean show)
    {
        if(_frameLoading !=null)
        {
            // INVISIBLE rather than GONE keeps the overlay's space in the layout.
            int visibility = show ? View.VISIBLE : View.INVISIBLE;
            _frameLoading.setVisibility(visibility);
        }
    }
    //#########################################

    //#########################################
    //Muestra o esconde el linearLayout que contiene el recyclerYears;
    private void showLinearYears()
    {
        if(_linearYears !=null)
        {
            // A visible list is hidden; an invisible or gone one is shown.
            int visibility = _linearYears.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            _linearYears.setVisibility(visibility);
        }
    }

    //#########################################
    //Devuelve una cadena con la representación de un número con cero a la izquierda si aplica
    private String getNumberWidthLeadingZero(int number)
    {
        // Callers pass MONTH + 1, i.e. 1 to 12: 3 gives 03 and 11 gives 11. Zero and values below
        // -1 fall back to 01.
        if (number == 0) return "01";
        else if (number < -1) return "01";
        else return (number < 10 ? "0" + number : number + "");
    }


    //Se muestra el mes y año del _calendarShownDate
    private void setTextsShownMonthYear()
    {
        if(_calendarShownDate !=null&&_textShownMonthYear !=null)
        {
            // Spanish (Mexico) long month name followed by the year, with only the first character
            // upper-cased.
            String month=_calendarShownDate.getDisplayName(Calendar.MONTH,Calendar.LONG,new Locale("es","MX"));
            String year=  _calendarShownDate.get(Calendar.YEAR)+"";
            String toSet =month+" "+year;
            if(toSet.length() > 0)
                toSet = toSet.substring(0,1).toUpperCase() + toSet.substring(1);
            _textShownMonthYear.setText(toSet);
        }
    }

    //#########################################


    //############### On{MD} Interfaces ###############

    //El día se selecciona del adaptador _adapterCalendar
    private void setSelectedDate(int selectedDay)
    {
        // Does nothing without a shown date. Otherwise it moves the shown date to the given day of
        // its month and year and replaces the selected date with a new midnight calendar. It then
        // marks the year in the year list and rewrites the day and year labels.
        if(_calendarShownDate !=null)
        {
            int month       = _calendarShownDate.get(Calendar.MONTH);
            int year        = _calendarShownDate.get(Calendar.YEAR);
            // The shown date must hold the new day first, because the weekday and month names
            // below are read from it.
            _calendarShownDate.set(year, month, selectedDay);
            _calendarSelectedDate   = new GregorianCalendar(year,month,selectedDay);
            //Se selecciona el año
            if (_recyclerYears !=null && _recyclerYears.getAdapter() instanceof ADAdapterCalendarYears)
            {
                ((ADAdapterCalendarYears)_recyclerYears.getAdapter()).setSelectedYear(year);
            }

            if(_textSelectedDayMonth !=null)
            {
                String dayWeek = _calendarShownDate.getDisplayName(Calendar.DAY_OF_WEEK,Calendar.SHORT,new Locale("es","MX"));
                String monthString= _calendarShownDate.getDisplayName(Calendar.MONTH,Calendar.SHORT,new Locale("es","MX"));

                // Periods are stripped from the short weekday name, and each name gets its first
                // letter upper-cased; the label joins weekday, day number and short month.
                dayWeek = dayWeek.replace(".","");
                dayWeek = dayWeek.substring(0,1).toUpperCase() + dayWeek.substring(1);
                monthString = monthString.substring(0,1).toUpperCase() + monthString.substring(1);

                String toSet = "".concat(dayWeek).concat(", ").concat(String.valueOf(selectedDay)).concat(" ").concat(monthString);
                _textSelectedDayMonth.setText(toSet);
                if(_textSelectedYear !=null)
                {
                    _textSelectedYear.setText(String.valueOf(year));
                }
            }
        }
    }

    //Interface MDOnDaySelected - El calendario del mes ya cambió de mes con las flechas, por lo tanto se puede seleccionar el día
    @Override
    public void onDaySelected(int selectedDay)
    {
        //El selectedDay es el día de _calendarShownDate, como apuntará a otro mes y año, se vuelven a cambiar para asignar el día que realmente corresponde
        setSelectedDate(selectedDay);
    }

    //####### Metodos y Capturadores del calendario #######
    //El rango del calendario va de noviembre de 1974 hasta la fecha máxima
    @Override
    public void onYearSelected(int year)
    {
        // Moves the shown month to the picked year while keeping it within November 1974 and the
        // max month; -1 keeps the shown year. Picking 1970 while showing March gives November
        // 1974. A year past the max gives the max year and month. The max year itself caps the
        // month at the max month.
        if(_calendarShownDate !=null&& _calendarMaxDate !=null)
        {
            int month = _calendarShownDate.get(Calendar.MONTH);
            int newYear = year == -1 ? _calendarShownDate.get(Calendar.YEAR) : year;
            if(newYear <= 1974)
            {
                newYear = 1974;
                month   = Math.max(month,10);
            }
            else if (newYear > _calendarMaxDate.get(Calendar.YEAR))
            {
                newYear = _calendarMaxDate.get(Calendar.YEAR);
                month   = _calendarMaxDate.get(Calendar.MONTH);
            }
            else if (newYear == _calendarMaxDate.get(Calendar.YEAR))
            {
                month   = Math.min(month,_calendarMaxDate.get(Calendar.MONTH));
            }

            // The day is clamped to the target month's length, e.g. 29 February 2024 moved to 2023
            // becomes 28 February.
            int actualMaximum = new GregorianCalendar(newYear,month,1).getActualMaximum(Calendar.DATE);
            int date          = _calendarShownDate.get(Calendar.DATE);

            _calendarShownDate.set(newYear, month, date <= actualMaximum ? date : actualMaximum);
        }
        // The selected date stays unchanged here; only a day tap updates it. The last call toggles
        // the year list, closing it when the year label opened it.
        setArrows();
        setRecyclerCalendar();
        setTextsShownMonthYear();
        showLinearYears();
    }

    @Override
    public void onDownloadFinished(String id, String date, ADAvailableDays availableDays)
    {
        // The adapter gets the response's id and date only when availableDays is non-null.
        if(_adapterCalendar !=null&& availableDays !=null)
            _adapterCalendar.setAvailableDays(id,date);
        //Si el id de descarga es igual al id del calendario y coincide la fecha del calendario, entonces se oculta el frameLoading
        if (_calendarShownDate !=null)
        {
            String currentDate = _calendarShownDate.get(Calendar.YEAR)+"-"+getNumberWidthLeadingZero(_calendarShownDate.get(Calendar.MONTH)+1)+"-01";
            // Hides the overlay only when the response matches the current site and shown month. A
            // late response for a month already left keeps the overlay up for the newer request.
            if(_id!=null&&_id.equals(id)&&currentDate.equals(date)) showFrameLoading(false);
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Tablets only: the span between the two guidelines is 35% of the parent in landscape
        // (0.325 to 0.675) and 50% in portrait (0.25 to 0.75).
        if(newConfig !=null&& MDCamusSDK.isTablet())
        {
            if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                setGuidePercent(mGuideCalendarStart,0.325F);
                setGuidePercent(mGuideCalendarEnd,0.675F);
            }
            else
            {
                setGuidePercent(mGuideCalendarStart,0.25F);
                setGuidePercent(mGuideCalendarEnd,0.75F);
            }
        }
    }


    //Asigna el porcentaje a la guideline
    private void setGuidePercent(Guideline guideline,float percent)
    {
        if(guideline !=null)
        {
            // The params are edited and set back so the layout applies the new percentage.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)guideline.getLayoutParams();
            if(params !=null)
            {
                params.guidePercent = percent;
                guideline.setLayoutParams(params);
            }
        }
    }

    //Acomoda los días dependiendo de la fecha
    private int getBlankDays(int dayWeek)
    {
        // Maps day 1's weekday to leading blanks in a Monday-first week, from Monday 0 up to
        // Sunday 6; unknown values give 0.
        switch (dayWeek)
        {
            case Calendar.SUNDAY:
                return 6;
            case Calendar.MONDAY:
                return 0;
            case Calendar.TUESDAY:
                return 1;
            case Calendar.WEDNESDAY:
                return 2;
            case Calendar.THURSDAY:
                return 3;
            case Calendar.FRIDAY:
                return 4;
            case Calendar.SATURDAY:
                return 5;
            default:
                return 0;
        }
    }
}
