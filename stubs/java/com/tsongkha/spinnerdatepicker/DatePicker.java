// Stand-in for SpinnerDatePicker's DatePicker: day, month and year spinners (android.widget.NumberPicker).
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

public class DatePicker extends LinearLayout {
    final NumberPicker day, month, year;

    DatePicker(Context context, int year, int monthOfYear, int dayOfMonth, boolean showDay) {
        super(context);
        setGravity(Gravity.CENTER);
        day = spinner(context, 1, 31, dayOfMonth);
        month = spinner(context, 0, 11, monthOfYear);
        this.year = spinner(context, 1900, 2100, year);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        day.setVisibility(showDay ? VISIBLE : GONE);
        month.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
        this.year.setOnValueChangedListener((picker, oldValue, newValue) -> updateDays());
        updateDays();
    }

    private NumberPicker spinner(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        addView(picker);
        return picker;
    }

    /** Keeps the day within the chosen month's length. */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue(), 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
