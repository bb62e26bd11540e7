/*
 * Confirms the gallery selection: refuses an empty selection with a toast, otherwise shows the
 * loading indicator and hands the work to GalleryLoadThread, whose result returns through the
 * activity's loadHandler.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.Toast;

import com.vagoapp.autobot.R;
import com.quademex.autobot.util.CommonUtils2;

class GalleryConfirmListener implements View.OnClickListener {

  final PhotoGalleryActivity activity;

  GalleryConfirmListener(PhotoGalleryActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View v)
  {
    // With nothing selected no thread starts and the loading indicator is never shown.
    if (activity.selectedImages.size() <= 0)
    {
      Toast.makeText(activity.appContext, activity.getResources().getString(R.string.choose_picture), Toast.LENGTH_SHORT).show();
      return;
    }
    CommonUtils2.showLoading(activity.appContext, activity.loadingImage, activity.loadingLayout);
    // The thread gets this listener rather than the activity and reaches the activity through it.
    new GalleryLoadThread(this).start();
  }
}
