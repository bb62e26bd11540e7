/*
 * Screen for recording a refuelling. onCreate binds the views and opens the database to read the
 * last refuel time. It then pre-fills today's date and the distance driven since the last refuel,
 * and wires one click listener to the confirm button and the date row. validateInput and
 * showDatePicker are package-level so that listener and the date callback can call them. The
 * database opened in onCreate is closed in onDestroy.
 */
package com.quademex.autobot.view.data;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.bean.GasStationInfo;
import com.quademex.autobot.common.AppContext;
import com.quademex.autobot.db.AutobotDatabase;
import com.quademex.autobot.util.CommonUtils2;
import com.quademex.autobot.util.DateUtils;
import com.quademex.autobot.util.GasStationUtils;

import java.util.Calendar;

public class AddGasActivity extends Activity {
    /**
     * Time of the last stored refuel, compared with the chosen date; it stays 0 when
     * queryLastGasStation finds none.
     */
    private long lastGasTime = 0;
    private AutobotDatabase gasDb;
    @Bind(R.id.et_km_num)
    EditText mDistanceET;
    @Bind(R.id.et_fuel_cost_num)
    EditText mFuelCostET;
    @Bind(R.id.et_fuel_price_num)
    EditText mFuelPriceET;
    @Bind(R.id.et_gas_name)
    EditText mGasNameET;
    @Bind(R.id.tv_gas_time)
    TextView mGasTimeTV;
    @Bind(R.id.btn_sure)
    Button mSureBT;
    @Bind(R.id.rl_set_time)
    RelativeLayout mTimeRL;
    AppContext appContext;
    /**
     * Filled with today's date by showDatePicker and passed as the picker's initial selection.
     */
    int day;
    int month;
    int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgas);
        ButterKnife.bind(this);
        this.appContext = (AppContext) getApplication();
        this.gasDb = new AutobotDatabase(this);
        GasStationInfo info = this.gasDb.queryLastGasStation();
        if (info != null) {
            this.lastGasTime = info.getDateTime();
        }
        this.mGasTimeTV.setText(CommonUtils2.formatTimeWithPattern(System.currentTimeMillis(), "yyyy.MM.dd"));
        // distance driven since the last refuelling
        int distance = CommonUtils2.getTotalDistance(this.appContext).intValue() - GasStationUtils.getLastDistance(this.appContext).intValue();
        // Integer division by 1000 truncates, so a difference of 12500 shows as 12. A negative
        // difference shows "0" instead.
        if (distance >= 0) {
            this.mDistanceET.setText(new StringBuilder(String.valueOf(distance / 1000)).toString());
        } else {
            this.mDistanceET.setText("0");
        }
        // The same listener instance handles clicks on both the confirm button and the time row.
        GasAddClickListener gasAddClickListener = new GasAddClickListener(this);
        this.mSureBT.setOnClickListener(gasAddClickListener);
        this.mTimeRL.setOnClickListener(gasAddClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.analytics.agent.StatisticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.analytics.agent.StatisticsAgent.onPause(this);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing a short toast for
     * it. The date must be non-empty and strictly later than lastGasTime, so a date equal to it is
     * rejected. Then station name, distance, cost and price must each be non-empty. Returns true
     * only when every check passes.
     */
    final boolean validateInput() {
        String time = this.mGasTimeTV.getText().toString();
        if (time.isEmpty()) {
            Toast.makeText(this.appContext, "时间不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.lastGasTime >= DateUtils.parseDate(time, "yyyy.MM.dd")) {
            Toast.makeText(this.appContext, "本次加油日期不能小于上次加油的日期", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.mGasNameET.getText().toString().isEmpty()) {
            Toast.makeText(this.appContext, "加油站名称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.mDistanceET.getText().toString().isEmpty()) {
            Toast.makeText(this.appContext, "行驶里程不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (this.mFuelCostET.getText().toString().isEmpty()) {
            Toast.makeText(this.appContext, "本次加油花费不能为空", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!this.mFuelPriceET.getText().toString().isEmpty()) {
            return true;
        } else {
            Toast.makeText(this.appContext, "油价不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.day = calendar.get(Calendar.DAY_OF_MONTH);
        // The picker opens on today's date, not on the date currently shown. AddGasDateListener
        // receives the date the user picks.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, 3, new AddGasDateListener(this), this.year, this.month, this.day);
        datePickerDialog.setTitle("选择加油时间");
        datePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in onCreate when the screen is destroyed.
        if (this.gasDb != null) {
            this.gasDb.close();
        }
    }
}
