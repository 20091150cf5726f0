package com.ixlavik.LEDSiparis.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a decimal field between its two bounds: an edit whose result falls outside them is
 * refused. An empty or unfinished number ("", ".", "12.") is let through, so typing can go on.
 */
public class InputFilterMinMax implements InputFilter {

	private final double min;
	private final double max;

	public InputFilterMinMax(String min, String max) {
		this.min = Double.parseDouble(min);
		this.max = Double.parseDouble(max);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		String yeni = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
		try {
			double deger = Double.parseDouble(yeni);
			return deger >= min && deger <= max ? null : "";
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
