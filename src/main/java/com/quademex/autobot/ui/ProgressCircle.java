/*
 * Adds nothing to ProgressCircleFM; it only provides the two-argument constructor that layout
 * inflation calls.
 */
package com.quademex.autobot.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A read-only progress ring (0..100).
 */
public class ProgressCircle extends ProgressCircleFM {
	public ProgressCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
