/*
 * Text view that draws one calendar day cell. setDay and setAvailable load the number and
 * availability, and these pick the idle text color. selectDay paints a circle background with
 * white text and reports the day to the registered listener, and deselectDay restores the idle
 * look. Colors are resolved once from the context at construction.
 */
package com.mitevia.mitevia.utilities.vistas;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.interfaces.MDOnDaySelected;

public class ADTextViewCalendarDay extends AppCompatTextView {

    public ADTextViewCalendarDay(Context context) {
        super(context);
        setColors(context);
        setBackground(null);
        setTextColor(_textColorDisabled);
        // Only the single-argument constructor fixes the size at 14 sp; inflated cells keep their
        // XML text size.
        setTextSize(14f);
    }

    public ADTextViewCalendarDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColors(context);
        setBackground(null);
        setTextColor(_textColorDisabled);
    }

    public ADTextViewCalendarDay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setColors(context);
        setBackground(null);
        setTextColor(_textColorDisabled);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Square cell sized from the width spec
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    private int _textColorEnabled, _textColorDisabled, _textColorEnabledSelected;
    private int _day;
    private boolean _isAvailable;

    private MDOnDaySelected _onDaySelected;

    public void setColors(Context context) {
        // With no context all three colors stay 0, which is fully transparent.
        if (context == null) {
            return;
        }
        _textColorEnabled = Color.rgb(0, 0, 0);
        _textColorDisabled = ContextCompat.getColor(context, R.color.textDisabled);
        _textColorEnabledSelected = Color.rgb(255, 255, 255);
    }

    public void setOnDaySelectedListener(MDOnDaySelected listener) {
        _onDaySelected = listener;
    }

    public void setAvailable(boolean available) {
        _isAvailable = available;
        setDefaultTextColor();
    }

    public void setDefaultTextColor() {
        setTextColor(_isAvailable ? _textColorEnabled : _textColorDisabled);
    }

    public void setDay(int day) {
        _day = day;
        // -1 marks an empty cell: the text is blanked, but _day still keeps -1, and selectDay
        // would report that value.
        setText((day != -1) ? String.valueOf(day) : "");
    }

    public void selectDay() {
        // Availability only changes the circle drawable; the text turns white either way.
        if (_isAvailable) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.seekbar_custom_thum));
        } else {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.adapter_cell_background_circle_disabled));
        }
        setTextColor(_textColorEnabledSelected);

        // The listener fires on every selection, including unavailable days, and is skipped if
        // none was set.
        if (_onDaySelected != null) {
            _onDaySelected.onDaySelected(_day);
        }
    }

    public void deselectDay() {
        // Uses the same colors as setDefaultTextColor and also removes the selection circle.
        if (_isAvailable) {
            setTextColor(_textColorEnabled);
        } else {
            setTextColor(_textColorDisabled);
        }
        setBackground(null);
    }

}
