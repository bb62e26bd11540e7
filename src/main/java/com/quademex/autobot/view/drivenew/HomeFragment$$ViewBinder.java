/*
 * Wires nine views from the home layout into HomeFragment's package-visible fields through
 * ButterKnife's ViewBinder: bind finds each id in the source and casts the view to the field's
 * type, and unbind clears the same nine fields. The description strings repeat the HomeFragment
 * field names, so renaming a field means changing it here too.
 */
package com.quademex.autobot.view.drivenew;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class HomeFragment$$ViewBinder<T extends com.quademex.autobot.view.drivenew.HomeFragment> implements ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with the field description, and a view of the wrong
   * type makes castView fail, so a layout without any of these ids cannot be bound.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_parking, "field 'mParkingTV'");
    target.mParkingTV = finder.castView(view, R.id.tv_parking, "field 'mParkingTV'");
    view = finder.findRequiredView(source, R.id.ll_decoryed, "field 'mDescoryedLL'");
    target.mDescoryedLL = finder.castView(view, R.id.ll_decoryed, "field 'mDescoryedLL'");
    view = finder.findRequiredView(source, R.id.tv_gas, "field 'mGasTV'");
    target.mGasTV = finder.castView(view, R.id.tv_gas, "field 'mGasTV'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mBackTV'");
    target.mBackTV = finder.castView(view, R.id.tv_back, "field 'mBackTV'");
    view = finder.findRequiredView(source, R.id.tv_descory, "field 'mDescoryTV'");
    target.mDescoryTV = finder.castView(view, R.id.tv_descory, "field 'mDescoryTV'");
    view = finder.findRequiredView(source, R.id.tv_call_rescue, "field 'mCallRescueTV'");
    target.mCallRescueTV = finder.castView(view, R.id.tv_call_rescue, "field 'mCallRescueTV'");
    view = finder.findRequiredView(source, R.id.tv_set, "field 'mSetTV'");
    target.mSetTV = finder.castView(view, R.id.tv_set, "field 'mSetTV'");
    view = finder.findRequiredView(source, R.id.ll_first, "field 'mHomeLL'");
    target.mHomeLL = finder.castView(view, R.id.ll_first, "field 'mHomeLL'");
    view = finder.findRequiredView(source, R.id.tv_food, "field 'mFoodTV'");
    target.mFoodTV = finder.castView(view, R.id.tv_food, "field 'mFoodTV'");
  }

  /**
   * Once the fields are cleared, the fragment's click handlers must not run against them until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.mParkingTV = null;
    target.mDescoryedLL = null;
    target.mGasTV = null;
    target.mBackTV = null;
    target.mDescoryTV = null;
    target.mCallRescueTV = null;
    target.mSetTV = null;
    target.mHomeLL = null;
    target.mFoodTV = null;
  }
}
