/*
 * Opens the photo viewer for a tapped file. In phone mode it passes only the file name and false;
 * otherwise it passes the full camera path and true. The FileInfo is fixed when the listener is
 * built, unlike the holder's current item.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

class PhotoClickListener implements View.OnClickListener
{
    final PhotoItemHolder holder;
    private final FileInfo info;
    
    PhotoClickListener(PhotoItemHolder holder, FileInfo info)
    {
        this.holder = holder;
        this.info = info;
    }
    
    @Override
    public void onClick(View view)
    {
        if (CameraVideoListActivity.phoneMode)
        {
            CameraPhotoPlayerActivity.start(holder.getContext(), info.file.getName(), false);
        }
        else
        {
            CameraPhotoPlayerActivity.start(holder.getContext(), info.file.getPath(), true);
        }
        
    }
}
