package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class GalleryConfirmListener implements View.OnClickListener {

  final PhotoGalleryActivity activity;

  GalleryConfirmListener(PhotoGalleryActivity paramPhotoGalleryActivity)
  {
    activity = paramPhotoGalleryActivity;
  }

  public void onClick(View paramView)
  {
    // With nothing selected, this prompts the user to choose a picture and starts no work.
    if (activity.selectedImages.size() <= 0)
    {
      Toast.makeText(activity.appContext, activity.getResources().getString(R.string.choose_picture), 0).show();
      return;
    }
    // Loading stays visible until GalleryHandler receives the thread's message.
    CommonUtils2.showLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    new GalleryLoadThread(this).start();
  }
}
