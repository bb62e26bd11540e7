/*
 * Copies seven views from the inflated layout into the matching fields of an EditGasActivity and
 * later clears them. bind looks each view up by resource id and casts it to the field's declared
 * type, while unbind sets the same seven fields back to null, so the two methods have to name the
 * same fields.
 */
package com.quademex.autobot.view.data;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class EditGasActivity$$ViewBinder<T extends EditGasActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView throws when the id is absent and quotes the field name in its
    // message, so a layout lacking one of these ids stops binding at that view rather than leaving
    // a null field.
    view = finder.findRequiredView(source, R.id.et_fuel_cost_num, "field 'mFuelCostET'");
    target.mFuelCostET = finder.castView(view, R.id.et_fuel_cost_num, "field 'mFuelCostET'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mSureBT'");
    target.mSureBT = finder.castView(view, R.id.btn_sure, "field 'mSureBT'");
    view = finder.findRequiredView(source, R.id.et_fuel_price_num, "field 'mFuelPriceET'");
    target.mFuelPriceET = finder.castView(view, R.id.et_fuel_price_num, "field 'mFuelPriceET'");
    view = finder.findRequiredView(source, R.id.tv_gas_name, "field 'mGasNameTV'");
    target.mGasNameTV = finder.castView(view, R.id.tv_gas_name, "field 'mGasNameTV'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTimeTV'");
    target.mTimeTV = finder.castView(view, R.id.tv_time, "field 'mTimeTV'");
    view = finder.findRequiredView(source, R.id.ll_gas_no, "field 'mCancleLL'");
    target.mCancleLL = finder.castView(view, R.id.ll_gas_no, "field 'mCancleLL'");
    view = finder.findRequiredView(source, R.id.tv_gas_distance_num, "field 'mDistanceTV'");
    target.mDistanceTV = finder.castView(view, R.id.tv_gas_distance_num, "field 'mDistanceTV'");
  }

  @Override public void unbind(T target) {
    target.mFuelCostET = null;
    target.mSureBT = null;
    target.mFuelPriceET = null;
    target.mGasNameTV = null;
    target.mTimeTV = null;
    target.mCancleLL = null;
    target.mDistanceTV = null;
  }
}
