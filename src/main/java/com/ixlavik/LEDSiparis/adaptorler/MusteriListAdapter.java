/*
 * Shows a filterable, alphabetically indexed list of customer rows, each with a code, name,
 * balance, location pin and background color. The constructor keeps its own copy of the incoming
 * records as the unfiltered source. It also builds an AlphabetIndexer over an inner Cursor that
 * supplies the first character of each name, so fast-scroll sections come from the adapter's
 * current items. Filtering runs performFiltering against the unfiltered copy, then publishResults
 * swaps the list that rows are read from and refills the adapter's own items. getView needs the
 * context to be a MusteriList activity for its gps position.
 */
package com.ixlavik.LEDSiparis.adaptorler;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.GlobalDegisken;
import com.ixlavik.LEDSiparis.MusteriList;
import com.ixlavik.LEDSiparis.R;
import com.ixlavik.LEDSiparis.tablolar.MusteriListTbl;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over customer records that also answers section lookups for a fast-scroll index.
 */
public class MusteriListAdapter extends ArrayAdapter<MusteriListTbl> implements Filterable, SectionIndexer {

	Context con;
	int layoutResourceId;
	/**
	 * Unfiltered copy of the records passed to the constructor; every search scans this list, so
	 * later changes to the caller's list do not reach filtering.
	 */
	private List<MusteriListTbl> allModelItemsArray=null;
	/**
	 * List that getView reads rows from; it starts as a copy of all records and is replaced by
	 * each published filter result.
	 */
	private List<MusteriListTbl> filteredModelItemsArray;
	/**
	 * Created lazily by getFilter and then reused, so every search goes through the same Filter
	 * instance.
	 */
	private ModelFilter filter;
	private AlphabetIndexer mIndexer;
    /**
     * Section labels handed to AlphabetIndexer, one section per letter A to Z in this order;
     * getSections returns them.
     */
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";


	  /**
	   * Delegates to the indexer, which moves the cursor with moveToPosition and compares
	   * getString results with the section letter to find the first row of that section.
	   */
	  public int getPositionForSection(int section) {
	        return mIndexer.getPositionForSection(section);
	    }

	    public Object[] getSections() {
	        return mIndexer.getSections();
	    }

	    public int getSectionForPosition(int position) {
	        return mIndexer.getSectionForPosition(position);
	    }

	    // Minimal cursor over the adapter so AlphabetIndexer can read the first letter of each name
	    private class FakeCursor implements Cursor {

	        /**
	         * Row the indexer last moved to; it is set only by moveToPosition and read by
	         * getString.
	         */
	        private int mPosition;
	        private ArrayAdapter<MusteriListTbl> mAdapter;

	        public FakeCursor(ArrayAdapter<MusteriListTbl> adapter) {
	            super();
	            mAdapter = adapter;
	        }

	        /**
	         * Reports 0 whatever row mPosition holds.
	         */
	        public int getPosition() {
	            return 0;
	        }

	        public void close() {

	        }

	        public byte[] getBlob(int columnIndex) {
	            return null;
	        }

	        public int getColumnCount() {
	            return 0;
	        }

	        public int getColumnIndex(String columnName) {
	            return 0;
	        }

	        public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
	            return 0;
	        }

	        public String getColumnName(int columnIndex) {
	            return null;
	        }

	        public String[] getColumnNames() {
	            return null;
	        }

	        /**
	         * The count follows the adapter's current item list, not the unfiltered copy, so
	         * published filter results change what the indexer sees.
	         */
	        public int getCount() {
	            return mAdapter.getCount();
	        }

	        public double getDouble(int columnIndex) {
	            return 0;
	        }

	        public Bundle getExtras() {
	                return null;
	        }

	        public float getFloat(int columnIndex) {
	            return 0;
	        }

	        public int getInt(int columnIndex) {
	            return 0;
	        }

	        public long getLong(int columnIndex) {
	            return 0;
	        }

	        public short getShort(int columnIndex) {
	            return 0;
	        }

	        /**
	         * Ignores columnIndex and returns the first character of the name at mPosition, which
	         * is what the indexer compares with its section letters; an empty name makes substring
	         * throw.
	         */
	        public String getString(int columnIndex) {
	        	MusteriListTbl current = null;
	            MusteriListTbl next = null;

	            current = mAdapter.getItem(mPosition);
	                next = mAdapter.getItem(mPosition);

	            return next.getMusteriISIM().substring(0, 1);
	        }

	        public boolean getWantsAllOnMoveCalls() {
	            return false;
	        }

	        public boolean isAfterLast() {
	            return false;
	        }

	        public boolean isBeforeFirst() {
	            return false;
	        }

	        public boolean isClosed() {
	            return false;
	        }

	        public boolean isFirst() {
	            return false;
	        }

	        public boolean isLast() {
	            return false;
	        }

	        public boolean isNull(int columnIndex) {
	            return false;
	        }

	        public boolean move(int offset) {
	            return false;
	        }

	        public boolean moveToFirst() {
	            return false;
	        }

	        public boolean moveToLast() {
	            return false;
	        }

	        public boolean moveToNext() {
	            return false;
	        }

	        /**
	         * Accepts -1 through getCount() inclusive and stores it without further checks; any
	         * other position is rejected and leaves mPosition unchanged.
	         */
	        public boolean moveToPosition(int position) {
	            if (position < -1 || position > getCount()) {
	                return false;
	            }
	            mPosition = position;
	            return true;
	        }

	        public boolean moveToPrevious() {
	            return false;
	        }

	        public void registerContentObserver(ContentObserver observer) {

	        }

	        public void registerDataSetObserver(DataSetObserver observer) {

	        }

	        public boolean requery() {
	            return false;
	        }

	        public Bundle respond(Bundle extras) {
	            return null;
	        }

	        public void setNotificationUri(ContentResolver cr, Uri uri) {

	        }

	        public Uri getNotificationUri() {
	            return null;
	        }

	        public void setExtras(Bundle extras) {

	        }

	        /**
	         * Every column is reported as text, matching getString as the only accessor that
	         * returns real data.
	         */
	        public int getType(int columnIndex) {
	            return Cursor.FIELD_TYPE_STRING;
	        }

	        public void unregisterContentObserver(ContentObserver observer) {

	        }

	        public void unregisterDataSetObserver(DataSetObserver observer) {

	        }

	        @Override
	        public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
	        }

			public void deactivate() {
				
			}

	    }

	
	 /**
	  * Copies data into the unfiltered list and again into the filtered list, and creates the
	  * filter up front. It then builds the indexer over a cursor bound to this adapter, using
	  * column 0 because the cursor ignores the column index.
	  */
	 public MusteriListAdapter(Context context, int resource,
			List<MusteriListTbl> data) {
		super(context, resource, data);

		con=context;
		layoutResourceId=resource;
		allModelItemsArray = new ArrayList<MusteriListTbl>();
		allModelItemsArray.addAll(data);

		filteredModelItemsArray = new ArrayList<MusteriListTbl>();
        filteredModelItemsArray.addAll(allModelItemsArray);
        getFilter();
        mIndexer = new AlphabetIndexer(new FakeCursor(this), 0, SECTIONS);

	}



	/**
	 * Returns the same ModelFilter on every call after the first.
	 */
	public Filter getFilter() {	
		if (filter == null)
			filter = new ModelFilter();

		return filter;
	}

	/**
	 * Points the row list at the unfiltered list itself, so both fields share one list until the
	 * next published filter replaces it; the adapter's own items are not touched here.
	 */
	public void resetData() {
		filteredModelItemsArray = allModelItemsArray;
    }

	
	 private class ModelFilter extends Filter {

		
	        @SuppressWarnings({ "unchecked", "null" })
			@Override
	        protected FilterResults performFiltering(CharSequence searchText) {
	            // NOTE: this function is *always* called from a background thread,
	            // and
	            // not the UI thread.
	            searchText = searchText.toString().toLowerCase();
	            FilterResults filterResults = new FilterResults();
	            
	            // A non-empty search keeps matching records, and an empty search returns the full
	            // unfiltered list. For example, searching "ab" matches the name "Abc" and also the
	            // code "X-AB1".
	            if (searchText != null && searchText.toString().length() > 0) {

	                ArrayList<MusteriListTbl> Filtereditems = new ArrayList<MusteriListTbl>();
	                int count = allModelItemsArray.size();
	                // A record is added at most once, because its code is checked only when its
	                // name does not contain the text.
	                for (int i = 0; i < count; i++) {
	                	MusteriListTbl m = allModelItemsArray.get(i);
	                    // The name and the code are both lowercased, as the search text is.
	                    if (m.getMusteriISIM().toLowerCase().contains(searchText)) {

	                        Filtereditems.add(m); 
	                    }
	                    
	                    else if (m.getMusteriKOD().toLowerCase().contains(searchText)) {

	                        Filtereditems.add(m); 
	                    }
	                }

	               
	                filterResults.count = Filtereditems.size();
	                filterResults.values = Filtereditems;

	            } else {
	                // The result is the unfiltered list object itself, not a copy.
	                synchronized (this) {
	                    filterResults.values = allModelItemsArray;
	                    filterResults.count = allModelItemsArray.size();
	                }
	            }
	            
	           
	            return filterResults;
	        }

	       
	        @SuppressWarnings("unchecked")
	        @Override
	        protected void publishResults(CharSequence constraint,
	                FilterResults results) {
	        	
	            // Takes the result list as the row source, then empties the adapter's own items
	            // and re-adds each result, so getCount, getItem and the indexer's cursor reflect
	            // the filtered rows.
	            filteredModelItemsArray = (ArrayList<MusteriListTbl>) results.values;
	            
	            notifyDataSetChanged();

	            
	            clear();
	            
	            
	            int count2 = filteredModelItemsArray.size();
	                for (int i = 0; i < count2; i++) {
	                	MusteriListTbl m = (MusteriListTbl)filteredModelItemsArray.get(i);
	                	add(m); 
	                }

	            
	            notifyDataSetInvalidated();
	        }

	    }
	 


	
	/**
	 * Binds the row at position from the filtered list and reuses the inflated view and its Holder
	 * when convertView is given. The context must be an Activity for inflation and a MusteriList
	 * for its gps reading.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		Holder holder = null;
		MusteriListTbl m =filteredModelItemsArray.get(position);

		if (row == null) {
			LayoutInflater inflater = ((Activity) con).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new Holder();

			holder.gps = (ImageView) row.findViewById(R.id.imageView_gps);
			holder.musteriKOD = (TextView) row
	                    .findViewById(R.id.textView_musterikod);
			holder.musteriISIM = (TextView) row
					.findViewById(R.id.textView1_musteriisim);
			holder.bakiye = (TextView) row
					.findViewById(R.id.textView_musteribakiye);
			row.setTag(holder);

		} else {
			holder = (Holder) row.getTag();
		}
		
		MusteriListTbl list=filteredModelItemsArray.get(position);
		double enlemMe = ((MusteriList) con).gps.getLatitude();
        double boylamMe = ((MusteriList) con).gps.getLongitude();
        
        // Pin choice: pingray when the record's latitude is "" or "0", pinred when
        // GlobalDegisken.getGpsOnay returns false for the record's coordinates against the device
        // position, and pingreen otherwise.
        if (list.getGpsEnlem().equals("") || list.getGpsEnlem().equals("0")) {
			holder.gps.setImageResource(R.drawable.pingray);
		} else if(!GlobalDegisken.getGpsOnay(list.getGpsEnlem(), list.getGpsBoylam(), enlemMe, boylamMe)){
			holder.gps.setImageResource(R.drawable.pinred);
		} else {
			holder.gps.setImageResource(R.drawable.pingreen);
		}
		
		// The balance text takes the first color when the parsed balance is negative and the
		// second for zero or above. For example, "-12.5" gets the first and "0" the second; a
		// non-numeric balance makes parseDouble throw.
		if(Double.parseDouble(list.getBakiye()) < 0 )
        {	
        	holder.bakiye.setTextColor(Color.parseColor("#68C237"));
        }
        else 
        {
        	holder.bakiye.setTextColor(Color.parseColor("#DF2226"));
        }

		
		holder.musteriKOD.setText(m.getMusteriKOD());
		holder.musteriISIM.setText(m.getMusteriISIM());
		holder.bakiye.setText(m.getBakiye());
		row.setPadding(5, 0, 0, 0);

		// A color value other than "" or "0" is prefixed with "#" and parsed, so it must be hex
		// that Color.parseColor accepts; for example "FFCC00" becomes "#FFCC00". Any other row is
		// white.
		if(!m.getRenk().equals("0") &&
				m.getRenk()!=null && !m.getRenk().equals("")){
				String renk="#"+m.getRenk();
		     	row.setBackgroundColor(Color.parseColor(renk));
		 		
		 		
			}
			else {
				row.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}
		
		
		return row;
	}

	/**
	 * Caches the row's child views in the row tag, so recycled rows skip findViewById.
	 */
	static class Holder {
	
		TextView musteriISIM;
		TextView bakiye;
		TextView musteriKOD;
		ImageView gps;

	}



}
