/*
 * Copies a photo item's checkbox state into the isChecked flag of the FileInfo currently bound to
 * the holder, so the selection is kept on the data item rather than on the view.
 */
package com.quademex.autobot.view.camera;

import android.widget.CompoundButton;

class PhotoCheckListener implements CompoundButton.OnCheckedChangeListener
{
    final PhotoItemHolder holder;
    
    PhotoCheckListener(PhotoItemHolder holder)
    {
        this.holder = holder;
    }
    
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        FileInfo file = (FileInfo)holder.getItem();
        file.isChecked = b;
    }
}
