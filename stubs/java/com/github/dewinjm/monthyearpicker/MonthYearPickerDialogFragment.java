// Stand-in for MonthYearPicker's MonthYearPickerDialogFragment: month and year spinners; OK hands back the choice.
package com.github.dewinjm.monthyearpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.text.DateFormatSymbols;
import java.util.Arrays;

public class MonthYearPickerDialogFragment extends DialogFragment {

    /** Upstream this is MonthYearPickerDialog.OnDateSetListener; the caller only passes a lambda. */
    public interface OnDateSetListener {
        void onDateSet(int year, int monthOfYear);
    }

    private OnDateSetListener listener;

    public static MonthYearPickerDialogFragment getInstance(int monthOfYear, int year) {
        MonthYearPickerDialogFragment fragment = new MonthYearPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("month", monthOfYear);
        args.putInt("year", year);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        NumberPicker month = new NumberPicker(context);
        month.setMinValue(0);
        month.setMaxValue(11);
        month.setDisplayedValues(Arrays.copyOf(new DateFormatSymbols().getShortMonths(), 12));
        month.setValue(requireArguments().getInt("month"));
        NumberPicker year = new NumberPicker(context);
        year.setMinValue(1900);
        year.setMaxValue(2100);
        year.setValue(requireArguments().getInt("year"));
        layout.addView(month);
        layout.addView(year);
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    month.clearFocus();
                    year.clearFocus();
                    if (listener != null) listener.onDateSet(year.getValue(), month.getValue());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
