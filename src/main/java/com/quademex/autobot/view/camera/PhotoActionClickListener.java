/*
 * Forwards a click on a photo item's action view to the holder's listener, cast to
 * ItemClickCallback, along with the holder's current item; nothing happens when no listener is
 * set.
 */
package com.quademex.autobot.view.camera;

import android.view.View;

class PhotoActionClickListener implements View.OnClickListener
{
    final PhotoItemHolder holder;
    
    PhotoActionClickListener(PhotoItemHolder holder)
    {
        this.holder = holder;
    }
    
    @Override
    public void onClick(View view)
    {
        ItemClickCallback clickCallback = (ItemClickCallback)holder.getListener();
        if (clickCallback != null)
        {
            clickCallback.onItemClicked(holder.getItem());
        }
        
    }
}
