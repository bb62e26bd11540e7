/*
 * Maps the id of the checked radio button in the camera settings groups to one fragment call with
 * the matching Parameter value. Photo-size, record-resolution, online-resolution, exposure and
 * G-sensor buttons each go to their own apply method. Ids outside these lists do nothing. Because
 * the ids are tested one after another and at most one branch runs, a single listener can serve
 * every group.
 */
package com.quademex.autobot.view.camera;

import android.widget.RadioGroup;

import com.vagoapp.autobot.R;
import com.quademex.camera.constant.Parameter;

class VideoSettingCheckListener implements RadioGroup.OnCheckedChangeListener {
	final VideoSettingFragment fragment;

	VideoSettingCheckListener(VideoSettingFragment videosettingfragment) {
		fragment = videosettingfragment;
	}

	/**
	 * Only checkedId is consulted, not group, so each id must be unique across all groups that
	 * share this listener.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids ending in _online call applyMovieSize, while the plain resolution ids call
		// applyMovieSizeOnly. The same constant, such as MOVIE_SIZE_1080P, therefore leads to
		// different calls depending on its group. rb_1440P exists only in the plain list, and
		// rb_200 maps to PHOTO_SIZE_2MHD. Each exposure id maps to the Exprosure constant with the
		// same suffix, from EV_P20 down to EV_N20. The four G-sensor ids map to OFF, LOW, MED and
		// HIGH.
		if (checkedId == R.id.rb_1200)
			fragment.applyPhotoSize(Parameter.PhotoSize.PHOTO_SIZE_12M);
		else if (checkedId == R.id.rb_1000)
			fragment.applyPhotoSize(Parameter.PhotoSize.PHOTO_SIZE_10M);
		else if (checkedId == R.id.rb_800)
			fragment.applyPhotoSize(Parameter.PhotoSize.PHOTO_SIZE_8M);
		else if (checkedId == R.id.rb_500)
			fragment.applyPhotoSize(Parameter.PhotoSize.PHOTO_SIZE_5M);
		else if (checkedId == R.id.rb_300)
			fragment.applyPhotoSize(Parameter.PhotoSize.PHOTO_SIZE_3M);
		else if (checkedId == R.id.rb_200)
			fragment.applyPhotoSize(Parameter.PhotoSize.PHOTO_SIZE_2MHD);
		else if (checkedId == R.id.rb_1080P)
			fragment.applyMovieSizeOnly(Parameter.MovieSize.MOVIE_SIZE_1080P);
		else if (checkedId == R.id.rb_720P)
			fragment.applyMovieSizeOnly(Parameter.MovieSize.MOVIE_SIZE_720P);
		else if (checkedId == R.id.rb_WVGA)
			fragment.applyMovieSizeOnly(Parameter.MovieSize.MOVIE_SIZE_WVGA);
		else if (checkedId == R.id.rb_VGA)
			fragment.applyMovieSizeOnly(Parameter.MovieSize.MOVIE_SIZE_VGA);
		else if (checkedId == R.id.rb_1440P)
			fragment.applyMovieSizeOnly(Parameter.MovieSize.MOVIE_SIZE_1440P);
		else if (checkedId == R.id.rb_1080P_online)
			fragment.applyMovieSize(Parameter.MovieSize.MOVIE_SIZE_1080P);
		else if (checkedId == R.id.rb_720P_online)
			fragment.applyMovieSize(Parameter.MovieSize.MOVIE_SIZE_720P);
		else if (checkedId == R.id.rb_WVGA_online)
			fragment.applyMovieSize(Parameter.MovieSize.MOVIE_SIZE_WVGA);
		else if (checkedId == R.id.rb_VGA_online)
			fragment.applyMovieSize(Parameter.MovieSize.MOVIE_SIZE_VGA);
		else if (checkedId == R.id.rb_P20)
			fragment.applyExposure(Parameter.Exprosure.EV_P20);
		else if (checkedId == R.id.rb_P16)
			fragment.applyExposure(Parameter.Exprosure.EV_P16);
		else if (checkedId == R.id.rb_P13)
			fragment.applyExposure(Parameter.Exprosure.EV_P13);
		else if (checkedId == R.id.rb_P10)
			fragment.applyExposure(Parameter.Exprosure.EV_P10);
		else if (checkedId == R.id.rb_P06)
			fragment.applyExposure(Parameter.Exprosure.EV_P06);
		else if (checkedId == R.id.rb_P03)
			fragment.applyExposure(Parameter.Exprosure.EV_P03);
		else if (checkedId == R.id.rb_00)
			fragment.applyExposure(Parameter.Exprosure.EV_00);
		else if (checkedId == R.id.rb_N03)
			fragment.applyExposure(Parameter.Exprosure.EV_N03);
		else if (checkedId == R.id.rb_N06)
			fragment.applyExposure(Parameter.Exprosure.EV_N06);
		else if (checkedId == R.id.rb_N10)
			fragment.applyExposure(Parameter.Exprosure.EV_N10);
		else if (checkedId == R.id.rb_N13)
			fragment.applyExposure(Parameter.Exprosure.EV_N13);
		else if (checkedId == R.id.rb_N16)
			fragment.applyExposure(Parameter.Exprosure.EV_N16);
		else if (checkedId == R.id.rb_N20)
			fragment.applyExposure(Parameter.Exprosure.EV_N20);
		else if (checkedId == R.id.rb_OFF)
			fragment.applyGsensor(Parameter.Gsensor.GSENSOR_OFF);
		else if (checkedId == R.id.rb_LOW)
			fragment.applyGsensor(Parameter.Gsensor.GSENSOR_LOW);
		else if (checkedId == R.id.rb_MED)
			fragment.applyGsensor(Parameter.Gsensor.GSENSOR_MED);
		else if (checkedId == R.id.rb_HIGH)
			fragment.applyGsensor(Parameter.Gsensor.GSENSOR_HIGH);
	}
}
