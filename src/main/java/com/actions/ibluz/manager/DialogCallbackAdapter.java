/*
 * Turns device confirm-dialog answers into protocol calls: a chosen index goes to setControlMode,
 * positive sends setControl(0) and negative sends setControl(1).
 */
package com.actions.ibluz.manager;

import com.actions.ibluz.manager.BluzManagerData.CallbackListener;

class DialogCallbackAdapter implements CallbackListener {
	final BluzManager manager;
	
	DialogCallbackAdapter(BluzManager manager)
	{
		this.manager = manager;
	}
	
	@Override
	public void onReceive(int index)
	{
		manager.protocol.setControlMode(index);
	}
	
	@Override
	public void onPositive()
	{
		manager.protocol.setControl(0);
	}
	
	@Override
	public void onNegative()
	{
		manager.protocol.setControl(1);
	}
}
