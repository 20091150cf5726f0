/*
 * Shows the user's customer list, fetched from a SOAP service on a background task, and lets the
 * user narrow it by typed text or by current location, or switch between route and off-route
 * customers. Each load builds a task from the stored login data, device id, app version, two
 * coordinate strings and a route flag. The task's onPostExecute either installs a new adapter or
 * shows an error with a retry option. The kanal field holds the latest task, and the action bar
 * handlers start a new one only when none exists or the last one has finished. Tapping a customer
 * opens the visit screen with request code 500, and coming back from it reloads the full route
 * list.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlavik.LEDSiparis.adaptorler.MusteriListAdapter;
import com.ixlavik.LEDSiparis.tablolar.MusteriListTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;

import java.util.List;

public class MusteriList extends GDActivity {

	ListView musterilist;

	private EditText filterText = null;
	ArrayAdapter<MusteriListTbl> adapter = null;

	/**
	 * Latest started task, null until the first load; the action bar handlers check its status to
	 * avoid overlapping requests, and onBackPressed cancels it.
	 */
	AsyncTask kanal;
	Login lgn;

	ImageView gpsview;
	public GpsTracker gps;

	/**
	 * Coordinates sent by the initial load and the connectivity retry; they stay "0" until the
	 * locate action reads a positive GPS value, and then keep that value for later locate
	 * requests.
	 */
	String lat = "0";
	String lon = "0";
	/**
	 * Set by the refresh and locate clicks so that onPostExecute can stop that item's spinner.
	 */
	LoaderActionBarItem loaderItem = null;

	/**
	 * True while the off-route list (route flag 1) is shown; the share action toggles it and
	 * onActivityResult resets it.
	 */
	private boolean rutdisi = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarContentView(R.layout.musterilist);
		getActionBar_2().setTitle(GlobalDegisken.MESAJ_APP_MUSTERI_1);

		lgn = new Login(this);

		//ActionBar ta öge ekleme
		addActionBarItem(ActionBarItem.Type.Locate, R.id.action_bar_locate);
		addActionBarItem(ActionBarItem.Type.Refresh, R.id.action_bar_refresh);
		addActionBarItem(ActionBarItem.Type.Share, R.id.action_bar_share);



		gps = new GpsTracker(this);

		musterilist = (ListView) findViewById(R.id.listView_musteriList);
		musterilist.setTextFilterEnabled(true);

		gpsview = (ImageView) findViewById(R.id.imageView_gps);

		musterilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

				// The item is taken from the adapter, so while a filter is active the position
				// maps to the filtered row rather than to the full list.
				MusteriListTbl item = (MusteriListTbl) adapterView.getAdapter().getItem(position);
				Bundle bundle = new Bundle();

				Intent ziyaretliste = new Intent(MusteriList.this, ZiyaretEkranBasla.class);
				bundle.putString("CHID", item.getMusteriID());
				bundle.putString("UNVAN", item.getMusteriISIM());

				// Empty coordinates are replaced with "0" on the list item itself, so the visit
				// screen always gets a number-like string and the item keeps "0" afterwards.
				if (item.getGpsEnlem().equals(""))
					item.setGpsEnlem("0");
				if (item.getGpsBoylam().equals(""))
					item.setGpsBoylam("0");

				bundle.putString("GPSENLEM", item.getGpsEnlem());
				bundle.putString("GPSBOYLAM", item.getGpsBoylam());

				ziyaretliste.putExtras(bundle);
				// Request code 500 is the value onActivityResult checks before reloading the list.
				startActivityForResult(ziyaretliste, 500);

			}

		});


		filterText = (EditText) findViewById(R.id.editText_musteriAra);
		filterText.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The adapter stays null until the first successful load, so text typed before then
			// filters nothing; a later adapter is not filtered until the text changes again.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (adapter != null){
					adapter.getFilter().filter(s.toString());
				}
			}
		});

		CheckConnectivity check = new CheckConnectivity();
		Boolean conn = check.checkNow(this);

		if (conn) {
			// The first load asks for route customers (flag 0) with lat and lon still at "0".
			kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION, lat, lon, 0).execute();
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

			// set dialog message
			alertDialogBuilder
					.setMessage(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1)
					.setCancelable(false)
					.setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// This retry starts the task without running the connectivity check
							// again.
							kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(MusteriList.this), GlobalDegisken.VERSION, lat, lon, 0).execute();


						}
					});
			alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from the visit screen, whatever the resultCode, reloads the route list with
		// zero coordinates and restores the default title, which also leaves off-route mode.
		if (requestCode == 500) {
			Toast.makeText(this, "Tüm müşteriler listeleniyor.", Toast.LENGTH_SHORT).show();

			kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION, "0", "0", 0).execute();
			rutdisi = false;
			getActionBar_2().setTitle(GlobalDegisken.MESAJ_APP_MUSTERI_1);

		}
	}

	/**
	 * One customer-list request; its parameters are fixed at construction so a retry can repeat
	 * exactly the same request, and the route flag is 0 for route customers and 1 for off-route
	 * ones, as the share action uses it.
	 */
	class task extends AsyncTask<Void, Integer, TabloSoapList> {

		private ProgressDialog mProgressDialog;
		private String company;
		private String username;
		private String password;
		private String udid;
		private String version;
		private String lat;
		private String lon;
		private int rut;

		task(String company, String username, String password, String udid, String version, String lat, String lon, int rut) {
			this.company = company;
			this.username = username;
			this.password = password;
			this.udid = udid;
			this.version = version;
			this.lat = lat;
			this.lon = lon;
			this.rut = rut;

		}


		@Override
		protected void onPreExecute() {
			GlobalDegisken.prepareLayout(MusteriList.this, GlobalDegisken.LOADINGMESAJ_MUSTERI_1);

			getActionBar_2().setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(TabloSoapList ListTbls) {
			super.onPostExecute(ListTbls);
			// The spinner stops whatever the result.
			if (loaderItem != null)
				loaderItem.setLoading(false);

			// Three outcomes: a null result shows the reload layout and a retry dialog, error 1
			// shows the service message and the reload layout, and anything else replaces the
			// list; in both non-null cases a non-empty info message is also shown for 4000 ms.
			if (ListTbls != null) {
				if (ListTbls.getError() == 1) {
					GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), MusteriList.this);
					GlobalDegisken.setReloadContent(MusteriList.this, GlobalDegisken.LOADINGMESAJ_MUSTERI_3);
				} else {
					GlobalDegisken.setShowContent(MusteriList.this);
					// The cast relies on getTbl holding MusteriListTbl rows for this request.
					List<MusteriListTbl> musteriListTbls = (List<MusteriListTbl>) ListTbls.getTbl();
					// A fresh adapter is built on every load, replacing the one the filter text
					// watcher uses.
					adapter = new MusteriListAdapter(MusteriList.this, R.layout.musterilisttemplate, musteriListTbls);

					musterilist.setAdapter(adapter);

					if (gps.canGetLocation())
						GlobalDegisken.showToast("Gps Etkin!", MusteriList.this,Gravity.CENTER);

				}
				if (!ListTbls.getInfoMsg().equals(""))
					GlobalDegisken.showToastTime(ListTbls.getInfoMsg(), MusteriList.this, Gravity.CENTER, 4000);
			} else {
				GlobalDegisken.setReloadContent(MusteriList.this, GlobalDegisken.LOADINGMESAJ_MUSTERI_3);

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MusteriList.this);

				// set dialog message
				alertDialogBuilder
						.setMessage(GlobalDegisken.WEBSERVISHATA + GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
						.setCancelable(false)
						.setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Inside task, lat, lon and rut resolve to this task's own fields,
								// not the activity's, so an off-route request (rut 1) that fails
								// is retried as off-route with the same coordinates.
								kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(MusteriList.this), GlobalDegisken.VERSION, lat, lon, rut).execute();


							}
						});
				alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = alertDialogBuilder.create();
				alert.show();

			}
		}

		@Override
		protected TabloSoapList doInBackground(Void... voids) {
			// This runs on the worker thread and only makes the network call; every UI change
			// stays in onPreExecute and onPostExecute.
			return getListe();

		}

		private TabloSoapList getListe() {

			TabloSoapList liste;
			Soap mysoap = new Soap();
			// Besides the credentials and coordinates, an empty sixth argument and the current
			// date-time from GlobalDegisken are sent.
			liste = mysoap.getMusteriList(company, username, password, udid, version, "", lat, lon, GlobalDegisken.getNowDateTime(), rut);

			if (liste == null) {
				liste = null;
			}
			return liste;
		}

	}

	@Override
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
		switch (item.getItemId()) {

			case R.id.action_bar_refresh:
				loaderItem = (LoaderActionBarItem) item;
				// A new request starts only when none has been started or the last one finished;
				// while one is running, the click just stops this item's spinner.
				if (kanal == null || kanal.getStatus() == AsyncTask.Status.FINISHED) {
					Toast.makeText(this, "Tüm müşteriler listeleniyor.", Toast.LENGTH_SHORT).show();
					// Refresh always asks for the route list with zero coordinates, ignoring any
					// saved location, but leaves rutdisi and the title as they are.
					kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION, "0", "0", 0).execute();
				} else {
					if (loaderItem != null)
						loaderItem.setLoading(false);
				}
				break;
			case R.id.action_bar_locate:
				loaderItem = (LoaderActionBarItem) item;
				if (kanal == null || kanal.getStatus() == AsyncTask.Status.FINISHED) {
					// The spinner is stopped before the request starts, so it does not track this
					// location request.
					if (loaderItem != null)
						loaderItem.setLoading(false);

					if (gps.canGetLocation()) {

						String la = "";
						// The latitude on the digit scale of getGpsEnlemParse becomes the lat
						// parameter: 41.00823456 gives "41008234". A value that is not above 0
						// keeps the previous lat.
						if (gps.getLatitude() > 0) {
							la = String.valueOf(GlobalDegisken.getGpsEnlemParse(gps.getLatitude()));
							lat = la;
						}


						String ln = "";
						if (gps.getLongitude() > 0) {
							ln = String.valueOf(GlobalDegisken.getGpsBoylamParse(gps.getLongitude()));
							lon = ln;
						}



						Toast.makeText(this, "Konumunuza yakın müşteriler listeleniyor.", Toast.LENGTH_SHORT).show();
						// Sends the lat and lon fields, so a coordinate that is not above 0 goes
						// out as the last positive value read, or "0" if none was.
						kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(MusteriList.this), GlobalDegisken.VERSION, lat, lon, 0).execute();

						Log.e("Gps Konum Enlem", "" + gps.getLatitude());
						Log.e("Gps Konum Boylam", "" + gps.getLongitude());

					} else {
						// can't get location
						// GPS or Network is not enabled
						// Ask user to enable GPS/network in settings
						gps.showSettingsAlert();
					}
				} else {
					if (loaderItem != null)
						loaderItem.setLoading(false);
				}
				break;

			case R.id.action_bar_share:
				// With no task running, the click toggles between off-route (flag 1) and route
				// (flag 0) lists and updates the title; while a task runs it does nothing, and
				// loaderItem is not changed here.
				if ((kanal == null || kanal.getStatus() == AsyncTask.Status.FINISHED) && !rutdisi) {

					Toast.makeText(this, "Rut Dışı müşteriler listeleniyor.", Toast.LENGTH_SHORT).show();
					kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION, "0", "0", 1).execute();
					rutdisi = true;
					getActionBar_2().setTitle("Rut Dışı Müşteriler");
				} else if ((kanal == null || kanal.getStatus() == AsyncTask.Status.FINISHED) && rutdisi) {
					Toast.makeText(this, "Rut müşterileri listeleniyor.", Toast.LENGTH_SHORT).show();
					kanal = new task(lgn.getLoginData("COMPANY"), lgn.getLoginData("USERNAME"), lgn.getLoginData("PASS"), GlobalDegisken.getDeviceId(this), GlobalDegisken.VERSION, "0", "0", 0).execute();
					rutdisi = false;

					getActionBar_2().setTitle(GlobalDegisken.MESAJ_APP_MUSTERI_1);
				}
				break;


			default:
				// Items without their own case are handed to GDActivity.
				return super.onHandleActionBarItemClick(item, position);
		}

		return true;
	}

	@Override
	public void onBackPressed() {

		// Only a running task is cancelled; cancel(true) may interrupt the worker thread, and a
		// cancelled AsyncTask does not call onPostExecute, so no dialog or adapter change follows
		// the finish.
		if (kanal != null && kanal.getStatus() == AsyncTask.Status.RUNNING) {
			kanal.cancel(true);
		}
		finish();
	}
}
