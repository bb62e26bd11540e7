/*
 * Connects CameraVideoListActivity's view fields to its layout. bind finds each required view by
 * id through the Finder, casts it to the field's type and stores it in the target. It also
 * attaches a listener object, holding both this binder and the target, to six of the views. unbind
 * only nulls those same ten fields, so bind must have run first, and the fields are unusable
 * afterwards.
 */
package com.quademex.autobot.view.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.vagoapp.autobot.R;

public class CameraVideoListActivity$$ViewBinder<T extends CameraVideoListActivity> implements ViewBinder<T> {

	@Override
	public void bind(Finder finder, T target, Object source) {
		// In ButterKnife, findRequiredView throws when the id is absent from source, and castView
		// throws when the view is not of the field's type; the quoted text is the description used
		// in that error.
		target.mListView = (RecyclerView) finder.castView((View) finder
				.findRequiredView(source, R.id.rv_videos, "field 'mListView'"), R.id.rv_videos,
				"field 'mListView'");
		target.mTitleTV = (TextView) finder.castView((View) finder.findRequiredView(source,
				R.id.tv_title, "field 'mTitleTV'"), R.id.tv_title, "field 'mTitleTV'");
		// A view that is both a field and a click source is looked up once into view, so the same
		// instance gets the cast field and the listener; the description names both uses so a
		// missing id reports each.
		View view = (View) finder.findRequiredView(source, R.id.btn_download,
				"field 'mDownloadBTN' and method 'onDownloadClick'");
		target.mDownloadBTN = (Button) finder.castView(view, R.id.btn_download,
				"field 'mDownloadBTN'");
		view.setOnClickListener(new DownloadClickListener(this, target));

		view = (View) finder.findRequiredView(source, R.id.tv_edite,
				"field 'mEditeTV' and method 'onEditeViewClick'");
		target.mEditeTV = (TextView) finder.castView(view, R.id.tv_edite, "field 'mEditeTV'");
		view.setOnClickListener(new EditClickListener(this, target));

		view = (View) finder.findRequiredView(source, R.id.btn_delete,
				"field 'mDeleteBTN' and method 'onDeleteClick'");
		target.mDeleteBTN = (Button) finder.castView(view, R.id.btn_delete, "field 'mDeleteBTN'");
		view.setOnClickListener(new DeleteClickListener(this, target));

		// The list, title, button row and progress bar take no listener; the activity only reads
		// and changes them.
		target.mButtonLL = (LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, R.id.ll_button, "field 'mButtonLL'"),
				R.id.ll_button, "field 'mButtonLL'");

		view = (View) finder.findRequiredView(source, R.id.tv_select_all,
				"field 'mSelectAllTV' and method 'onSelectAllClick'");
		target.mSelectAllTV = (TextView) finder.castView(view, R.id.tv_select_all,
				"field 'mSelectAllTV'");
		view.setOnClickListener(new SelectAllClickListener(this, target));

		view = (View) finder.findRequiredView(source, R.id.rb_phone,
				"field 'mPhoneRB' and method 'onPhoneClick'");
		target.mPhoneRB = (RadioButton) finder.castView(view, R.id.rb_phone, "field 'mPhoneRB'");
		view.setOnClickListener(new PhoneClickListener(this, target));

		target.mProgressBar = (ProgressBar) finder.castView(
				(View) finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'"),
				R.id.progress_bar, "field 'mProgressBar'");

		view = (View) finder.findRequiredView(source, R.id.rb_camera,
				"field 'mCameraRB' and method 'onCameraClick'");
		target.mCameraRB = (RadioButton) finder.castView(view, R.id.rb_camera, "field 'mCameraRB'");
		view.setOnClickListener(new CameraClickListener(this, target));

	}

	@Override
	public void unbind(T target) {

		// Listeners attached in bind stay on the views; only the target's references are dropped.
		target.mListView = null;
		target.mTitleTV = null;
		target.mDownloadBTN = null;
		target.mEditeTV = null;

		target.mDeleteBTN = null;

		target.mButtonLL = null;

		target.mSelectAllTV = null;

		target.mPhoneRB = null;

		target.mProgressBar = null;

		target.mCameraRB = null;
	}

}
