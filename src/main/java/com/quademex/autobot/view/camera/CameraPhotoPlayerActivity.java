/*
 * Full-screen photo viewer that puts one PhotoGallaryFragment per image into a ViewPager. onCreate
 * picks the source from the intent: a non-empty "picList" wins, then "isFromCamera" downloads one
 * picture from the camera. Next, "isParkingPIC" shows the given path alone; otherwise the matching
 * pictures in the local camera directory are listed. Each local path fills fragments before
 * creating the adapter, and all open at currentIndex.
 */
package com.quademex.autobot.view.camera;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vagoapp.autobot.R;
import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.Camera;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CameraPhotoPlayerActivity extends FragmentActivity {
	/**
	 * Sets only isFromCamera and filePath, so its callers never reach the picList or isParkingPIC
	 * branches.
	 */
	static public void start(Context context, String photoName,
			boolean isFromCamera) {
		Intent intent = new Intent(context, CameraPhotoPlayerActivity.class);
		intent.putExtra("isFromCamera", isFromCamera);
		intent.putExtra("filePath", photoName);
		context.startActivity(intent);
	}

	/**
	 * Page to open first. It stays 0 unless loadLocalPictures finds the requested file.
	 */
	int currentIndex;

	@Bind(R.id.progress_bar)
	ProgressBar mProgressBar;

	@Bind(R.id.pager)
	ViewPager mViewPager;

	List<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cameraphotoplayer);
		ButterKnife.bind(this);
		boolean isFromCamera = getIntent()
				.getBooleanExtra("isFromCamera", false);
		String filePath = getIntent().getStringExtra("filePath");
		boolean cameraCutoverPhone = getIntent().getBooleanExtra("isParkingPIC", false);
		ArrayList<String> picList = getIntent().getStringArrayListExtra("picList");

		if (picList != null && picList.size() > 0) {
			showPictureList(picList);
		} else {

			if (isFromCamera) {
				loadRemotePicture(filePath);
			} else if(cameraCutoverPhone){
				showSinglePicture(filePath);
			} else {
				loadLocalPictures(filePath);
			}
		}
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

	void showPictureList(ArrayList<String> picList) {
		for (int i = 0; i < picList.size(); i++) {
			PhotoGallaryFragment fragment = new PhotoGallaryFragment();
			fragment.setImagePath(picList.get(i));
			fragments.add(fragment);
		}
		GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(
				this, getSupportFragmentManager());
		mViewPager.setAdapter(galleryPagerAdapter);
		mViewPager.setCurrentItem(currentIndex);
	}
	
	void showSinglePicture(String picName) {
		PhotoGallaryFragment fragment = new PhotoGallaryFragment();
		fragment.setImagePath(picName);
		fragments.add(fragment);
		GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(
				this, getSupportFragmentManager());
		mViewPager.setAdapter(galleryPagerAdapter);
		mViewPager.setCurrentItem(currentIndex);
	}
	
	void loadLocalPictures(String currentPic) {
		File cameraFiles = new File(AppConfig.cameraPictureDir);
		File[] files = cameraFiles.listFiles();
		if (files != null) {
			List<File> list = Arrays.asList(files);
			Collections.sort(list, new FileDateComparator(this));
			for (int i = 0; i < list.size(); i++) {
				File file = (File) list.get(i);
				if (file.getName().equals(currentPic)) {
					// The index is the number of pictures added so far. That is the page the
					// current file gets if it passes the filter below. For example, with sorted
					// names a_b_c_d.JPG, notes.txt, e_f_g_h.JPG and the last one requested, the
					// index is 1.
					currentIndex = fragments.size();
				}
				// The suffix test is case-sensitive. More than three parts means at least three
				// underscores. The path is joined by plain concatenation, so cameraPictureDir must
				// end with a separator.
				if (file.getName().endsWith("JPG") && file.getName().split("_").length > 3) {
					PhotoGallaryFragment fragment = new PhotoGallaryFragment();
					fragment.setImagePath(AppConfig.cameraPictureDir
							+ file.getName());
					fragments.add(fragment);
				}
			}
		}
		
		GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(
				this, getSupportFragmentManager());
		mViewPager.setAdapter(galleryPagerAdapter);
		mViewPager.setCurrentItem(currentIndex);
	}

	void loadRemotePicture(String filePath) {
		mProgressBar.setVisibility(View.VISIBLE);
		// Takes the part after the last backslash. With no backslash, lastIndexOf gives -1 and the
		// whole path is kept.
		String fileName = filePath.substring(filePath.lastIndexOf("\\") + 1);
		// Downloads run on the camera's fixed thread pool rather than its single-thread executor,
		// with the result handled on the main thread.
		Camera.downloadFileTo(filePath, AppConfig.cacheDir)
				.subscribeOn(Schedulers.from(Camera.fixedThreadPool))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GalleryLoadedAction(this, fileName));
	}

	/**
	 * Returns true for every item, so each menu selection is consumed with no action.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}
}
