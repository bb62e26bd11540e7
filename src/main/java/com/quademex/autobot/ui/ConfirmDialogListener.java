/*
 * Callbacks for a ConfirmDialog's two buttons, called after the dialog is dismissed.
 */
package com.quademex.autobot.ui;

/**
 * 确认窗口的响应器
 * 
 *
 */
public interface ConfirmDialogListener {
	public void onConfirm(ConfirmDialog dialog);
	public void onCancel(ConfirmDialog dialog);
}
