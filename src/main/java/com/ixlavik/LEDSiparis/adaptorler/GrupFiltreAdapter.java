package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose filter keeps the rows of one group; "0" (the spinner's "Tümü") keeps all.
 * getItem answers from the filtered rows, so a click reads the row that it shows.
 */
public abstract class GrupFiltreAdapter<T> extends ArrayAdapter<T> {

	Context con;
	int layoutResourceId;
	final List<T> data;
	List<T> gorunen;

	public GrupFiltreAdapter(Context con, int layoutResourceId, List<T> data) {
		super(con, layoutResourceId, data);
		this.con = con;
		this.layoutResourceId = layoutResourceId;
		this.data = data;
		this.gorunen = data;
	}

	/** The group a row is filtered by. */
	abstract String grubu(T satir);

	/** Fills a row view with the row's values. */
	abstract void doldur(View row, T satir);

	@Override
	public int getCount() {
		return gorunen.size();
	}

	@Override
	public T getItem(int position) {
		return gorunen.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = ((Activity) con).getLayoutInflater().inflate(layoutResourceId, parent, false);
		}
		doldur(row, getItem(position));
		return row;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence grup) {
				List<T> secilen = new ArrayList<T>();
				for (T satir : data) {
					if (grup == null || grup.toString().equals("0") || grup.toString().equals(grubu(satir))) {
						secilen.add(satir);
					}
				}
				FilterResults results = new FilterResults();
				results.values = secilen;
				results.count = secilen.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence grup, FilterResults results) {
				gorunen = (List<T>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}
