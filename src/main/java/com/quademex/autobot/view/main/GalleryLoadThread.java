package com.quademex.autobot.view.main;

import android.os.Message;

import com.quademex.autobot.bean.MediaImage;

import java.util.Iterator;

/**
 * Saves every selected image off the UI thread. It then reports 3 on success, or -1 with the
 * exception in obj.
 */
class GalleryLoadThread extends Thread {
  final GalleryConfirmListener clickListener;
	GalleryLoadThread(GalleryConfirmListener paramGalleryConfirmListener)
	{
	  clickListener=paramGalleryConfirmListener;
	}
	public void run()
	{
	  Message localMessage = Message.obtain(clickListener.activity.loadHandler);
	  try
	  {
	    // This iterates the live selectedImages list, so the list must not change while saving
	    // runs.
	    Iterator localIterator = clickListener.activity.selectedImages.iterator();
	    while (localIterator.hasNext())
	    {
	      MediaImage localMediaImage = (MediaImage)localIterator.next();
	      PhotoGalleryActivity.access$6200(clickListener.activity, localMediaImage.getId());
	    }
	    localMessage.what = 3;
	  }
	  catch (Exception localException)
	  {
	    localException.printStackTrace();
	    // One failure stops the loop. Images saved before it stay saved.
	    localMessage.what = -1;
	    localMessage.obj = localException;
	  }
	  // Sent in every case so the handler always hides loading.
	  clickListener.activity.loadHandler.sendMessage(localMessage);
	}
}
