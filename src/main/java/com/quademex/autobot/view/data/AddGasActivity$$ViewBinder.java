/*
 * Butter Knife view binder for the add-fuel screen. bind finds each of the seven widgets by its
 * layout id in the source and stores it in the matching activity field. unbind sets those same
 * fields back to null so the activity no longer refers to the views.
 */
package com.quademex.autobot.view.data;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vagoapp.autobot.R;

public class AddGasActivity$$ViewBinder<T extends AddGasActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T activity, Object source) {
        // findRequiredView fails with the quoted field description if the id is missing from the
        // layout. castView then casts the view to the field's declared type.
        activity.mFuelCostET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_fuel_cost_num, "field 'mFuelCostET'"), R.id.et_fuel_cost_num, "field 'mFuelCostET'");
        activity.mFuelPriceET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_fuel_price_num, "field 'mFuelPriceET'"), R.id.et_fuel_price_num, "field 'mFuelPriceET'");
        activity.mSureBT = (Button) finder.castView((View) finder.findRequiredView(source, R.id.btn_sure, "field 'mSureBT'"), R.id.btn_sure, "field 'mSureBT'");
        activity.mGasTimeTV = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_gas_time, "field 'mGasTimeTV'"), R.id.tv_gas_time, "field 'mGasTimeTV'");
        activity.mGasNameET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_gas_name, "field 'mGasNameET'"), R.id.et_gas_name, "field 'mGasNameET'");
        activity.mDistanceET = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_km_num, "field 'mDistanceET'"), R.id.et_km_num, "field 'mDistanceET'");
        activity.mTimeRL = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_set_time, "field 'mTimeRL'"), R.id.rl_set_time, "field 'mTimeRL'");
    }

    @Override
    public void unbind(T activity) {
        // Must clear exactly the fields assigned in bind, so a field added there needs a matching
        // null here.
        activity.mFuelCostET = null;
        activity.mFuelPriceET = null;
        activity.mSureBT = null;
        activity.mGasTimeTV = null;
        activity.mGasNameET = null;
        activity.mDistanceET = null;
        activity.mTimeRL = null;
    }
}
