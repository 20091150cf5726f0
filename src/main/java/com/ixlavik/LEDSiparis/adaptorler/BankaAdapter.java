/*
 * Binds TabloUrunGrup rows to the shared spinner view by supplying only the row text, which is
 * getDeger; inflation and styling come from ModelSpinnerAdapter.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.content.Context;

import com.ixlavik.LEDSiparis.tablolar.TabloUrunGrup;

import java.util.List;

/**
 * Spinner adapter for banks and open part-vouchers; shows getDeger().
 */
public class BankaAdapter extends ModelSpinnerAdapter<TabloUrunGrup> {

	public BankaAdapter(Context context, int resource, List<TabloUrunGrup> objects) {
		super(context, resource, objects);
	}

	@Override
	String yazi(TabloUrunGrup satir) {
		return satir.getDeger();
	}
}
