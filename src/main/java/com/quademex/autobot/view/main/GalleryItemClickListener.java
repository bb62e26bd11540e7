/*
 * Toggles a tapped gallery image in or out of the activity's selection and redraws the grid with
 * the new selection.
 */
package com.quademex.autobot.view.main;

import android.view.View;
import android.widget.AdapterView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

  final PhotoGalleryActivity activity;

  GalleryItemClickListener(PhotoGalleryActivity activity)
  {
    this.activity = activity;
  }

  public void onItemClick(AdapterView<?> parent, View view, int position,
      long id) {
    // Membership is tested with contains, so a tap on an already-selected image removes it;
    // tapping the same position twice leaves the selection unchanged.
    if (!activity.selectedImages.contains(activity.images.get(position)))
      activity.selectedImages.add(activity.images.get(position));
    else
      activity.selectedImages.remove(activity.images.get(position));
    // The whole selection list is handed to the adapter again on each tap, then the adapter is
    // told to redraw.
    activity.galleryAdapter.setSelected(activity.selectedImages);
    activity.galleryAdapter.notifyDataSetChanged();
  }
}
