package com.ixlavik.LEDSiparis.adaptorler;

import android.content.Context;

import com.ixlavik.LEDSiparis.tablolar.TabloPosList;

import java.util.List;

/**
 * Spinner adapter for POS terminals; shows the terminal's name.
 */
public class PosAdapter extends ModelSpinnerAdapter<TabloPosList> {

	public PosAdapter(Context context, int resource, List<TabloPosList> objects) {
		super(context, resource, objects);
	}

	@Override
	String yazi(TabloPosList satir) {
		return satir.getPos();
	}
}
