/*
 * Gives spinner subclasses one view for both the closed spinner and its drop-down list. Each row
 * reuses or inflates the layout passed to the constructor. It shows the text that the subclass's
 * yazi returns for the model at that position, in bold size-16 text with 10-pixel padding.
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

/**
 * Spinner adapter over model rows, styled like UrunGrupAdapter; getItem (and so
 * getSelectedItem) returns the model.
 */
public abstract class ModelSpinnerAdapter<T> extends ArrayAdapter<T> {

	int layoutResourceId;

	public ModelSpinnerAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);
		layoutResourceId = resource;
	}

	/** The text a row shows. */
	abstract String yazi(T satir);

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return initView(position, convertView);
	}

	/**
	 * A recycled convertView is reused as it is, so every style setting below is applied again on
	 * each call, not only when the view is inflated.
	 */
	private View initView(int position, View convertView) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), layoutResourceId, null);
		}
		TextView tvText1 = (TextView) convertView.findViewById(R.id.spinnerTarget);
		tvText1.setText(yazi(getItem(position)));
		tvText1.setTextSize(16);
		tvText1.setTypeface(Typeface.DEFAULT_BOLD);
		convertView.setPadding(10, 10, 10, 10);
		return convertView;
	}
}
