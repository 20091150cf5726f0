/*
 * Spinner adapter for report group values that draws the closed spinner and its dropdown rows the
 * same way: the item text in a bold, size 16 label, with the value "0" shown as "Tümü".
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;

import java.util.List;

public class RaporGrupAdapter extends ArrayAdapter<String> {

	Context con;
	int layoutResourceId;
	List<String> data = null;

	public RaporGrupAdapter(Context context, int resource, List<String> objects) {
		super(context, resource, objects);

		con=context;
		layoutResourceId=resource;
		data = objects;

	}


	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		return initView(position, convertView);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		return initView(position, convertView);

	}

	/**
	 * Inflates the layout only when no view is recycled, so a recycled view must come from this
	 * layout and contain spinnerTarget. The text, size, typeface and 15-pixel padding are
	 * reapplied on every call.
	 */
	private View initView(int position, View convertView) {
		
		if(convertView == null)
		{
			convertView = View.inflate(getContext(), layoutResourceId, null);
		}
		TextView tvText1 = (TextView)convertView.findViewById(R.id.spinnerTarget);
		tvText1.setText(getItem(position).toString());	
		
		if(getItem(position).toString().equals("0")){
			tvText1.setText("Tümü");

		}
		tvText1.setTextSize(16);
		tvText1.setTypeface(Typeface.DEFAULT_BOLD);
		
		convertView.setPadding(15,15,15,15 );
		
		return convertView;


	}



}
