/*
 * Background worker started by GalleryConfirmListener: passes the id of every selected image to
 * the activity, then reports the outcome to loadHandler, where code 3 closes the gallery.
 */
package com.quademex.autobot.view.main;

import android.os.Message;

import com.quademex.autobot.bean.MediaImage;

import java.util.Iterator;

class GalleryLoadThread extends Thread {
  final GalleryConfirmListener clickListener;
	GalleryLoadThread(GalleryConfirmListener listener)
	{
	  clickListener=listener;
	}
	public void run()
	{
	  // Message.obtain with the handler sets it as the target, so sendMessage below delivers to
	  // that handler's thread.
	  Message msg = Message.obtain(clickListener.activity.loadHandler);
	  try
	  {
	    Iterator iterator = clickListener.activity.selectedImages.iterator();
	    while (iterator.hasNext())
	    {
	      MediaImage image = (MediaImage)iterator.next();
	      // Images are handled one at a time in selection order; an exception stops the loop and
	      // skips the rest.
	      PhotoGalleryActivity.access$6200(clickListener.activity, image.getId());
	    }
	    msg.what = 3;
	  }
	  catch (Exception e)
	  {
	    e.printStackTrace();
	    // -1 marks a failure and obj carries the exception for whoever handles it.
	    msg.what = -1;
	    msg.obj = e;
	  }
	  clickListener.activity.loadHandler.sendMessage(msg);
	}
}
