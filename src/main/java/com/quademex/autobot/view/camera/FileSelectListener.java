/*
 * Single-method callback that is handed a FileInfo when one is selected.
 */
package com.quademex.autobot.view.camera;

public abstract interface FileSelectListener {

	public void onFileSelected(FileInfo file);

}
