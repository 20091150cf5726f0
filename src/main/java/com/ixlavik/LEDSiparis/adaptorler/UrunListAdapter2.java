/*
 * Alternate product row adapter that keeps its own copies of the incoming products and binds each
 * row's name and quantity from the filtered copy. A detail button, wired once per inflated row,
 * starts UrunDetay for request 501 without passing product data. resetData points the filtered
 * list at the unfiltered copy.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.UrunDetay;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;

import java.util.ArrayList;
import java.util.List;

public class UrunListAdapter2 extends ArrayAdapter<UrunListTbl> {

	Context con;
	int layoutResourceId;
	private List<UrunListTbl> allModelItemsArray=null;
	private List<UrunListTbl> filteredModelItemsArray;
	private AlphabetIndexer mIndexer;
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Reallocated on every getView call, with one slot per current item.
	 */
	public String[] Current;
	
	
	 public UrunListAdapter2(Context context, int resource,
			List<UrunListTbl> data) {
		super(context, resource, data);

		con=context;
		layoutResourceId=resource;
		allModelItemsArray = new ArrayList<UrunListTbl>();
		allModelItemsArray.addAll(data);

		filteredModelItemsArray = new ArrayList<UrunListTbl>();
        filteredModelItemsArray.addAll(allModelItemsArray);

	}
	
	
	 public void resetData() {
			filteredModelItemsArray = allModelItemsArray;
	    }
	 
	 
	 /**
	  * Returns the superclass count, which follows the list given to the constructor rather than
	  * the filtered copy.
	  */
	 @Override
	public int getCount() {
		
		return super.getCount();
	}

	

	static class Holder {
		TextView urunISIM;
		TextView urunKOD;
		TextView iskonto1;
		TextView iskonto2;
		TextView iskonto3;
		TextView bakiye;
		TextView fiyat;
		EditText miktar;
	
	}
	

	
	  /**
	   * Rows are read from filteredModelItemsArray while the count comes from the superclass list,
	   * so position must be valid in both.
	   */
	  public View getView(final int position, View convertView, ViewGroup parent) {
			View row = convertView;
			Holder holder = null;
			
			final UrunListTbl list=filteredModelItemsArray.get(position);
			Current=new String[getCount()];  	
			
			if (row == null) {
				LayoutInflater inflater = ((Activity) con).getLayoutInflater();
				row = inflater.inflate(layoutResourceId, parent, false);
				holder = new Holder();

				holder.urunISIM = (TextView) row
						.findViewById(R.id.textView_urunadi);
				Button urundetay = (Button) row
						.findViewById(R.id.button_urundetay);
			
				// The listener is set only when a row is first inflated; it uses nothing from the
				// row's product, so recycled rows can keep it.
				urundetay.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						Intent myintent= new Intent(con,UrunDetay.class);
						((Activity)con).startActivityForResult(myintent, 501);
						
					}
				});
					
				row.setTag(holder);

			} else {
				 holder = (Holder) row.getTag();
				
			}
			
			holder.miktar.setText(String.valueOf(list.getMiktar()));
		
			holder.urunISIM.setText(list.getUrun());
			row.setPadding(5, 0, 0, 0);
						
			return row;
		}



	 



}
