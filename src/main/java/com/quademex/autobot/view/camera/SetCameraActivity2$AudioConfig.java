/*
 * Presets for AdasHost.setAudioConfig: a system volume, four prompt switches (power state, event
 * record, photography, ADAS warning) and a language switch. setAudioEnabled chooses the _CN or _EN
 * preset from the on/off state and the stored voice language.
 */
package com.quademex.autobot.view.camera;

import com.quademex.adas.constant.Parameter$Switch;

enum SetCameraActivity2$AudioConfig {
	AUDIO_ON(100, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON),
	/**
	 * The language switch is OFF in the _CN presets and ON in the _EN presets.
	 */
	AUDIO_ON_CN(100, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.OFF),
	AUDIO_ON_EN(100, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON, Parameter$Switch.ON),
	/**
	 * 000 is an octal literal equal to 0, so the off presets send volume 0 while the on presets
	 * send 100.
	 */
	AUDIO_OFF(000, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF),
	AUDIO_OFF_CN(000, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF),
	AUDIO_OFF_EN(000, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.OFF, Parameter$Switch.ON);

	public int systemVolume;
	public Parameter$Switch powerStateEnable;
	public Parameter$Switch eventRecordEnable;
	public Parameter$Switch photographyEnable;
	public Parameter$Switch adasWarningEnable;
	public Parameter$Switch language;

	SetCameraActivity2$AudioConfig(int systemVolume,
						Parameter$Switch powerStateEnable,
						Parameter$Switch eventRecordEnable,
						Parameter$Switch photographyEnable,
						Parameter$Switch adasWarningEnable,
						Parameter$Switch language) {
		this.systemVolume = systemVolume;
		this.powerStateEnable = powerStateEnable;
		this.eventRecordEnable = eventRecordEnable;
		this.photographyEnable = photographyEnable;
		this.adasWarningEnable = adasWarningEnable;
		this.language = language;
	}
}
