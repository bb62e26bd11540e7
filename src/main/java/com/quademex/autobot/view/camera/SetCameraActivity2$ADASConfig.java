/*
 * Presets of the five values that AdasHost.setAdasConfig takes: the master ADAS switch, the LDW,
 * HWW and FCW sensitivity levels, and the vehicle-start prompt switch. applyAdasConfig picks one
 * preset from a switch id and a value, then passes its fields in this order. Each preset fixes the
 * values it is about and fills the rest from the stored settings through
 * SetCameraActivity2.getAdasLevel and getVehicleStartSwitch.
 */
package com.quademex.autobot.view.camera;

import com.quademex.adas.constant.Parameter$Level;
import com.quademex.adas.constant.Parameter$Switch;

/**
 * The constants are built once, when the enum class is first initialized. The stored levels copied
 * into them are the ones present at that moment, and later changes to the settings do not reach
 * them.
 */
enum SetCameraActivity2$ADASConfig {
	/**
	 * ADAS_ON sets all three sensitivities to high and turns the start prompt on, whatever is
	 * stored.
	 */
	ADAS_ON(Parameter$Switch.ON, Parameter$Level.high, Parameter$Level.high, Parameter$Level.high, Parameter$Switch.ON),
	/**
	 * getAdasLevel indexes 1, 2 and 3 read the LDW, HWW and FCW settings, matching the
	 * constructor's second, third and fourth parameters.
	 */
	ADAS_OFF(Parameter$Switch.OFF, SetCameraActivity2.getAdasLevel(1), SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),

	FCW_HIGH(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), SetCameraActivity2.getAdasLevel(2), Parameter$Level.high, SetCameraActivity2.getVehicleStartSwitch()),
	/**
	 * FCW_MIDDLE sets two levels, HWW to high and FCW to middle. It is the preset applyAdasConfig
	 * sends when the FCW switch value is 4.
	 */
	FCW_MIDDLE(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), Parameter$Level.high, Parameter$Level.middle, SetCameraActivity2.getVehicleStartSwitch()),
	FCW_LOW(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), SetCameraActivity2.getAdasLevel(2), Parameter$Level.low, SetCameraActivity2.getVehicleStartSwitch()),
	/**
	 * FCW_OFF closes both HWW and FCW and keeps only the stored LDW level.
	 */
	FCW_OFF(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), Parameter$Level.close, Parameter$Level.close, SetCameraActivity2.getVehicleStartSwitch()),

	HWW_HIGH(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), Parameter$Level.high, SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),
	HWW_MIDDLE(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), Parameter$Level.middle, SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),
	HWW_LOW(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), Parameter$Level.low, SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),
	HWW_OFF(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), Parameter$Level.close, SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),

	LDW_HIGH(Parameter$Switch.ON, Parameter$Level.high, SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),
	LDW_MIDDLE(Parameter$Switch.ON, Parameter$Level.middle, SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),
	LDW_LOW(Parameter$Switch.ON, Parameter$Level.low, SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),
	LDW_OFF(Parameter$Switch.ON, Parameter$Level.close, SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), SetCameraActivity2.getVehicleStartSwitch()),

	VEHICEL_START_PROMPT_ON(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), Parameter$Switch.ON),
	VEHICEL_START_PROMPT_OFF(Parameter$Switch.ON, SetCameraActivity2.getAdasLevel(1), SetCameraActivity2.getAdasLevel(2), SetCameraActivity2.getAdasLevel(3), Parameter$Switch.OFF);

	public Parameter$Switch adasEnabe;
	public Parameter$Level ldwSensitivity;
	public Parameter$Level hwwSensitivity;
	public Parameter$Level fcwSensitivity;
	public Parameter$Switch vehicleStartEnable;

	/**
	 * The parameter order is switch, LDW, HWW, FCW, vehicle start, and every constant above lists
	 * its arguments in that order.
	 */
	SetCameraActivity2$ADASConfig(Parameter$Switch adasEnabe,
						Parameter$Level ldwSensitivity,
						Parameter$Level hwwSensitivity,
						Parameter$Level fcwSensitivity,
						Parameter$Switch vehicleStartEnable) {
		this.adasEnabe = adasEnabe;
		this.ldwSensitivity = ldwSensitivity;
		this.hwwSensitivity = hwwSensitivity;
		this.fcwSensitivity = fcwSensitivity;
		this.vehicleStartEnable = vehicleStartEnable;
	}
}
