/*
 * Sends a click on a video list row to the holder's listener, cast to FileSelectListener, along
 * with the row's current item; if no listener is set, the click is ignored.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

class VideoListClickListener implements View.OnClickListener
{
    final VideoListViewHolder holder;
    
    VideoListClickListener(VideoListViewHolder holder)
    {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        FileSelectListener listener = (FileSelectListener)holder.getListener();
        if (listener != null)
        {
            listener.onFileSelected(holder.getItem());
        }
        
    }
}
