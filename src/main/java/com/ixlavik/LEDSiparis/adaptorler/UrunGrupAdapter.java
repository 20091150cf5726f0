/*
 * Spinner adapter for product group values that renders the selected item and the dropdown rows
 * through one method. It shows "-1" as "-Grupsuz Ürünler-", "0" as "Tümü" and any other value as
 * is.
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

public class UrunGrupAdapter extends ArrayAdapter<String> {

	Context con;
	int layoutResourceId;
	List<String> data = null;

	public UrunGrupAdapter(Context context, int resource, List<String> objects) {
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
	 * The text is set from the item first and then overwritten when the value is "-1" or "0". A
	 * view is inflated only when none is recycled, and every call reapplies size, bold type and
	 * 10-pixel padding.
	 */
	private View initView(int position, View convertView) {
		
		if(convertView == null)
		{
			convertView = View.inflate(getContext(), layoutResourceId, null);
		}
		TextView tvText1 = (TextView)convertView.findViewById(R.id.spinnerTarget);
		tvText1.setText(getItem(position).toString());	
		if(getItem(position).toString().equals("-1")){
			tvText1.setText("-Grupsuz Ürünler-");
		}
		if(getItem(position).toString().equals("0")){
			tvText1.setText("Tümü");

		}
		tvText1.setTextSize(16);
		tvText1.setTypeface(Typeface.DEFAULT_BOLD);
		convertView.setPadding(10,10,10,10 );

		
		return convertView;


	}



}
