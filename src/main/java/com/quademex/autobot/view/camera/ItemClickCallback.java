/*
 * Receives the FileInfo of a clicked list item; PhotoActionClickListener calls it.
 */
package com.quademex.autobot.view.camera;

public abstract interface ItemClickCallback
{
    public abstract void onItemClicked(FileInfo file);
}
