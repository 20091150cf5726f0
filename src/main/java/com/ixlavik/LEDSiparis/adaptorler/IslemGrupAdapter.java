package com.ixlavik.LEDSiparis.adaptorler;

import android.content.Context;

import java.util.List;

/**
 * Spinner adapter for document types; the same view as the report groups.
 */
public class IslemGrupAdapter extends RaporGrupAdapter {

	public IslemGrupAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);
	}
}
