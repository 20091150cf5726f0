/*
 * Binds product rows for an order-taking screen, showing name, stock balance, price, up to three
 * discounts and a quantity button. The context must be a SiparisAl activity, because getView
 * writes each row's position into that activity's product list. Both buttons also put the row's
 * product into the activity's shared bundle, then start the detail screen (request 501) or the
 * quantity form (request 400) for a result. Rows are read from the list passed to the constructor.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.SiparisAl;
import com.ixlavik.LEDSiparis.UrunDetay;
import com.ixlavik.LEDSiparis.UrunFaturaForm;
import com.ixlavik.LEDSiparis.tablolar.UrunListTbl;

import java.util.List;

public class UrunListAdapter extends ArrayAdapter<UrunListTbl>{

	Context con;
	int layoutResourceId;
	/**
	 * Same list object handed to the superclass, so adds and removes made through the adapter show
	 * up here too.
	 */
	public List<UrunListTbl> allModelItemsArray=null;
	
	

	  @Override
	public void clear() {
	     super.clear();
	 }

	 public UrunListAdapter(Context context, int resource,
			List<UrunListTbl> data) {
		super(context, resource, data);

		con=context;
		layoutResourceId=resource;
		allModelItemsArray=data;
		
		  
	}

	static class Holder {
		/**
		 * Product currently bound to the row; the quantity button's listener reads it at click
		 * time, and it is also stored as the button's tag.
		 */
		UrunListTbl securun;
		TextView urunISIM;
		TextView urunKOD;
		TextView iskonto1;
		TextView iskonto2;
		TextView iskonto3;
		TextView bakiye;
		TextView fiyat;
		Button miktarsec;
		Button urundetay;
	}
	

	@Override
	public UrunListTbl getItem(int position) {
	    
		Log.e("pos", "" + position);
		return super.getItem(position);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final Holder holder;
		// Position indexes both this list and the activity's listUrunler, so the two lists must
		// line up row for row.
		final UrunListTbl list=allModelItemsArray.get(position);
		
		((SiparisAl)con).listUrunler.get(position).setPos(position);
		
		if (row == null) {
			LayoutInflater inflater = ((Activity) con).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new Holder();

			holder.urunISIM = (TextView) row
					.findViewById(R.id.textView_urunadi);
			holder.miktarsec = (Button) row
					.findViewById(R.id.button_miktarsec);
			holder.urundetay = (Button) row
					.findViewById(R.id.button_urundetay);
			holder.bakiye = (TextView) row
					.findViewById(R.id.textView_stok_bakiye);
			holder.fiyat = (TextView) row
					.findViewById(R.id.textView_stok_fiyat);
			holder.iskonto1 = (TextView) row.findViewById(R.id.textView_list_isk1);
			holder.iskonto2 = (TextView) row.findViewById(R.id.textView_list_isk2);
			holder.iskonto3 = (TextView) row.findViewById(R.id.textView_list_isk3);
			
			row.setTag(holder);

		} else {
			holder = (Holder) row.getTag();
		}
		// Listeners are attached on every bind, replacing those of the row's previous product, and
		// they capture list so a click acts on the product shown now. Each click overwrites the
		// "UrunListTbl" entry in the activity's one bundle.
		holder.urundetay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Bundle datam=((SiparisAl)con).bundle;
		        datam.putSerializable("UrunListTbl",list);
				
		        Intent myintent= new Intent(con,UrunDetay.class);
		        myintent.putExtras(datam);
		        
				((Activity)con).startActivityForResult(myintent, 501);
				
			}
		});
		
		
		
	

		holder.miktarsec.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				Log.e("seçilenMiktar",""+holder.securun.getMiktar());
				Bundle datam=((SiparisAl)con).bundle;
		        datam.putSerializable("UrunListTbl",list);
				
		        Intent myintent= new Intent(con,UrunFaturaForm.class);
		        myintent.putExtras(datam);
		        
				((Activity)con).startActivityForResult(myintent, 400);
				
			}
		});
		

		holder.securun=list;
		// With a positive quantity the button shows quantity and unit, or "quantity+free" when the
		// free quantity is positive (5 and 2 give "5+2"). Otherwise it shows the unit, or the free
		// quantity and unit. The free quantity must be an integer string for Integer.parseInt.
		if(Double.parseDouble(holder.securun.getMiktar())>0)
		{
			String miktar=list.getMiktar();
			holder.miktarsec.setText(miktar+" "+list.getBirim());
			int bmiktar=Integer.parseInt(list.getBedelsizmiktar());
			if(bmiktar>0)
			{
				holder.miktarsec.setText(list.getMiktar()+"+"+list.getBedelsizmiktar());
			}
		} 
		else {
			
			holder.miktarsec.setText(list.getBirim());
			int bmiktar=Integer.parseInt(list.getBedelsizmiktar());
			if(bmiktar>0)
			{
				holder.miktarsec.setText(list.getBedelsizmiktar()+" "+list.getBirim());
			}
		}
		// The price line appears only when the parsed price is above zero.
		if (Double.parseDouble(holder.securun.getFiyat())>0) {
			holder.fiyat.setText("Fiyat : "+list.getFiyat());
			holder.fiyat.setVisibility(TextView.VISIBLE);
		}else {
			holder.fiyat.setVisibility(TextView.GONE);
		}
		holder.bakiye.setText(list.getBakiye());
		holder.miktarsec.setTag(holder.securun);
		holder.urunISIM.setText(list.getUrun());
		// The balance is truncated toward zero, so "0.5" becomes 0 and takes the
		// list_selector_koyu background unless the stock alarm is set.
		int bky=(int) Double.parseDouble(list.getBakiye());

		
		if(bky <=0)
		{
		    
			if(list.isStokalarm()){
 				row.setBackgroundResource(R.drawable.list_selector_kirmizi);
 			}
 			else{
			row.setBackgroundResource(R.drawable.list_selector_koyu);
 			}
		}
			else {
				if(list.isStokalarm()){
	 				row.setBackgroundResource(R.drawable.list_selector_kirmizi);
	 			}
				else {
				row.setBackgroundResource(R.drawable.list_selector);
				}
		}
	   // The stock alarm overrides both branches above, so an alarmed product always ends with
	   // list_selector_kirmizi.
	   if(list.isStokalarm()){
			row.setBackgroundResource(R.drawable.list_selector_kirmizi);
		}	
	   
	
	   	// Each discount is parsed, and its line is shown only when above zero. For example, "0"
	   	// hides iskonto1, and "5" shows "İskonto 1 : %5.0" because a Double prints with a decimal.
	   	Double isk1 = Double.parseDouble(list.getIskonto1());
     	Double isk2 = Double.parseDouble(list.getIskonto2());
     	Double isk3 = Double.parseDouble(list.getIskonto3());
     	
     	holder.iskonto1.setText("İskonto 1 : %"+isk1);
     	holder.iskonto2.setText("İskonto 2 : %"+isk2);
     	holder.iskonto3.setText("İskonto 3 : %"+isk3);

     	if(isk1 > 0){
     		holder.iskonto1.setVisibility(TextView.VISIBLE);}
     	else {
     		holder.iskonto1.setVisibility(TextView.GONE);
     	}
     	
     	if(isk2 > 0){
     		holder.iskonto2.setVisibility(TextView.VISIBLE);}
     	else {
     		holder.iskonto2.setVisibility(TextView.GONE);
     	}
		
     	if(isk3 > 0){
     		holder.iskonto3.setVisibility(TextView.VISIBLE);}
     	else {
     		holder.iskonto3.setVisibility(TextView.GONE);
     	}
     	
     	row.setPadding(5, 0, 0, 0);

     	
     	
		return row;
	}

}
