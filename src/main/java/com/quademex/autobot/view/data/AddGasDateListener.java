/*
 * Takes the date picked in a date dialog, stores year, one-based month and day on the owning
 * add-gas activity, and shows the date as text in yyyy.MM.dd form.
 */
package com.quademex.autobot.view.data;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class AddGasDateListener implements DatePickerDialog.OnDateSetListener {
    final AddGasActivity activity;

    AddGasDateListener(AddGasActivity addgasactivity) {
        activity = addgasactivity;
    }

    @Override
    public void onDateSet(DatePicker datepicker, int year, int month, int dayOfMonth) {
        activity.year = year;
        // DatePicker months run from 0 to 11, so adding one stores the calendar month.
        activity.month = month + 1;
        activity.day = dayOfMonth;
        // format as yyyy.MM.dd
        String s = (new StringBuilder(String.valueOf(
                activity.year))).append(".").toString();
        // Months and days below ten get a leading zero, so 2016, picker month 2 and day 5 show as
        // "2016.03.05".
        if (activity.month < 10)
            s = (new StringBuilder(String.valueOf(s))).append("0").append

                    (activity.month).append(".").toString();
        else
            s = (new StringBuilder(String.valueOf(s))).append(activity.month)
                    .append(".").toString();
        if (activity.day < 10)
            s = (new StringBuilder(String.valueOf(s))).append("0").append(
                    activity.day).toString();
        else
            s = (new StringBuilder(String.valueOf(s))).append(activity.day)
                    .toString();
        activity.mGasTimeTV.setText(s);
    }
}
