/*
 * Lists a customer's account statement rows and opens the detail of a tapped row. onCreate fills
 * the header from the CHID, CHKOD, UNVAN and SONBAKIYE extras. When connected, it starts the inner
 * task for the range from getOncekiTarih(1) to getOncekiTarih(0). The task calls
 * Soap.getEkstreList in the background, and onPostExecute binds the rows to an EkstreListAdapter.
 * The date picker reruns the task from a chosen start date up to getOncekiTarih(0). Every run
 * replaces kanal, so the back handlers cancel the newest task. A tapped row's id is sent to
 * EkstreDetay as TRANSACTIONID.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.LEDSiparis.adaptorler.EkstreListAdapter;
import com.ixlavik.LEDSiparis.tablolar.EkstreListTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class EkstreList extends GDActivity{

    ListView ektrelist;
    /**
     * Stays null until a successful load; each load builds a new adapter rather than updating the
     * old one.
     */
    ArrayAdapter<EkstreListTbl> adapter = null;
    Bundle bundle;
    private TextView chkod, unvan, tariharalik, sonbakiye;
    /**
     * Customer id from the CHID extra; every task run sends it, including date-picker reloads.
     */
    private String CHID;
    List<EkstreListTbl> ekstreList;
    Login lgn;
    /**
     * Task started most recently, by onCreate, the retry dialog or the date picker.
     */
    AsyncTask kanal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.ekstre);

        this.lgn = new Login(this);
        getActionBar_2().setType(ActionBar.Type.Empty);
        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText("Müşteri Ekstresi");
        addActionBarItem(getActionBar_2()
                .newActionBarItem(NormalActionBarItem.class)
                .setDrawable(R.drawable.gd_action_bar_back)
                .setContentDescription("Geri"), R.id.action_bar_back);

        ektrelist = (ListView) findViewById(R.id.listView_ekstre);
        ektrelist.setTextFilterEnabled(true);

        ektrelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The item comes from the adapter currently set, so after a date reload the
                // position maps into the newest list.
                EkstreListTbl tbl = (EkstreListTbl) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                Intent islemDetay = new Intent(EkstreList.this,EkstreDetay.class);
                // EkstreDetay reads this key in its onCreate; the value is the row's id from the
                // statement list.
                bundle.putString("TRANSACTIONID",tbl.getId());

                islemDetay.putExtras(bundle);
                startActivity(islemDetay);

            }
        });

        // The screen expects its starter to pass these extras; getExtras() returns null when none
        // were passed, and the getString calls below need a bundle.
        bundle = this.getIntent().getExtras();

        chkod = (TextView) findViewById(R.id.textView_chkod);
        unvan  = (TextView) findViewById(R.id.textView_unvan);
        tariharalik = (TextView) findViewById(R.id.textView_tariharalik);
        sonbakiye  = (TextView) findViewById(R.id.textView_sonbakiye);

        CHID =bundle.getString("CHID");
        // idate is the start and edate the end of the range sent to the service; the header shows
        // only the start, as "<idate> ve sonrası".
        String idate =  GlobalDegisken.getOncekiTarih(1);
        String edate  =  GlobalDegisken.getOncekiTarih(0);

        chkod.setText(bundle.getString("CHKOD"));
        unvan.setText(bundle.getString("UNVAN"));
        tariharalik.setText(idate+" ve sonrası");

        sonbakiye.setText(bundle.getString("SONBAKIYE"));

        CheckConnectivity check  = new CheckConnectivity();
        Boolean conn = check.checkNow(this);

        // With no connection the task does not start here, and the list stays empty until the date
        // picker starts one.
        if (conn == true) {
            kanal = new task(lgn.getLoginData("COMPANY"),
                    lgn.getLoginData("USERNAME"),
                    lgn.getLoginData("PASS"),
                    GlobalDegisken.getDeviceId(this),
                    GlobalDegisken.VERSION,
                    CHID,
                    idate,
                    edate).execute();
        }

        else{
            GlobalDegisken.infoMsg("Bağlantı Sorunu!", "İnternet Bağlantısı Yok!", EkstreList.this);
        }

    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()){

            case R.id.action_bar_back:
                if(kanal != null && kanal.getStatus() == AsyncTask.Status.RUNNING) kanal.cancel(true);
                finish();
                return super.onHandleActionBarItemClick(item, position);
            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }
    public void onBackPressed() {
        super.onBackPressed();
        if(kanal != null && kanal.getStatus() == AsyncTask.Status.RUNNING) kanal.cancel(true);
        finish();
    }

    /**
     * Each instance carries its own idate and edate, so a retry repeats exactly the range that
     * failed.
     */
    class task extends AsyncTask<Void, Integer, TabloSoapList>{
        private ProgressDialog mProgressDialog;
        private String company, username, password, udid, version, chid,idate, edate;

        task(String company, String username, String password, String udid, String version, String chid, String idate, String edate){
            this.company=company;
            this.username=username;
            this.password=password;
            this.udid=udid;
            this.version=version;
            this.chid=chid;
            this.idate=idate;
            this.edate=edate;
        }

        @Override
        protected void onPreExecute() {
            // The loading layout stays until onPostExecute switches to the content view or the
            // reload view.
            GlobalDegisken.prepareLayout(EkstreList.this, GlobalDegisken.LOADINGMESAJ_CARI_1);
        }
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(TabloSoapList ListTbls) {
            super.onPostExecute(ListTbls);
            if(ListTbls != null){
                // getError() == 1 marks a service error: its message goes into a dialog and the
                // reload view is shown.
                if(ListTbls.getError() == 1){
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, ListTbls.getErroMsg(), EkstreList.this);
                    GlobalDegisken.setReloadContent(EkstreList.this, "Ekstre bilgisi alınamadı.");
                }else{
                    List<EkstreListTbl> ekstreListTbls;
                    // Unchecked cast; the adapter needs getTbl() to hold EkstreListTbl rows.
                    ekstreListTbls = (List<EkstreListTbl>) ListTbls.getTbl();

                    GlobalDegisken.setShowContent(EkstreList.this);

                    // Rewrites the header with this run's start date, so after a date-picker
                    // reload it shows the picked date instead of the one set in onCreate.
                    tariharalik.setText(idate+" ve sonrası");
                    adapter = new EkstreListAdapter(EkstreList.this, R.layout.ekstre_listview, ekstreListTbls);
                    ektrelist.setAdapter(adapter);

                }

            }else{

                // A null result shows the reload view and a retry dialog that cannot be dismissed
                // by tapping outside it; "Tekrar Dene" reruns with the same CHID, idate and edate.
                GlobalDegisken.setReloadContent(EkstreList.this, "Ekstre bilgisi alınamadı.");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EkstreList.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage(GlobalDegisken.WEBSERVISHATA+" Tekrar denemek istermisiniz?")
                        .setCancelable(false)
                        .setPositiveButton("Tekrar Dene",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                kanal = new task(lgn.getLoginData("COMPANY"),
                                        lgn.getLoginData("USERNAME"),
                                        lgn.getLoginData("PASS"),
                                        GlobalDegisken.getDeviceId(EkstreList.this),
                                        GlobalDegisken.VERSION,
                                        CHID, idate, edate).execute();
                            }
                        });
                alertDialogBuilder.setNegativeButton("İptal",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        }
        @Override
        protected TabloSoapList doInBackground(Void... params) {
            return getListe();
        }
        private TabloSoapList getListe()  {
            TabloSoapList liste;
            Soap mysoap= new Soap();
            // Runs on the worker thread and reads only the fields copied at construction.
            liste = (TabloSoapList) mysoap.getEkstreList(company, username, password,udid, version, chid, idate, edate);
            return liste;
        }
    }


    /**
     * Set in onDatePicker and read in onDateSet, so onDatePicker must run before a date is picked.
     */
    Calendar calen;
    /**
     * Initial year, month and day for the picker dialog; myMonth uses Calendar's zero-based month
     * numbering.
     */
    private int myYear;
    private int myMonth;
    private int myDay;

    //DATEPICKER
    static final int ID_DATEPICKER = 0;
    private DatePickerDialog.OnDateSetListener myDateSetListener
            = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            String mesaj =
                    "Year: " + String.valueOf(year) + "\n"
                            + "Month: " + String.valueOf(monthOfYear + 1) + "\n"
                            + "Day: " + String.valueOf(dayOfMonth);

            // Reload the statement from the chosen date up to today
            calen.set(Calendar.MONTH, monthOfYear);
            // Only month, day and year change; the time of day from Calendar.getInstance()
            // remains, but the formatted string does not include it.
            calen.set(Calendar.DATE, dayOfMonth);
            calen.set(Calendar.YEAR, year);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
            // dd.MM.yyyy adds one to the zero-based month: dayOfMonth 5 and monthOfYear 2 give
            // 05.03 followed by the four-digit year.
            String idate = dateFormat.format(calen.getTime());
            String edate  =  GlobalDegisken.getOncekiTarih(0);

            // Starts a new task with the picked start date and the same end-date rule as onCreate;
            // kanal now refers to this task.
            kanal = new task(lgn.getLoginData("COMPANY"),
                    lgn.getLoginData("USERNAME"),
                    lgn.getLoginData("PASS"),
                    GlobalDegisken.getDeviceId(EkstreList.this),
                    GlobalDegisken.VERSION,
                    CHID, idate, edate).execute();

            // The toast shows the requested range as start - end.
            Toast.makeText(EkstreList.this, idate+" - "+edate, Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Android builds a managed dialog only on the first showDialog for an id and reuses it
     * afterwards, so myYear, myMonth and myDay set the initial date only that first time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case ID_DATEPICKER:
                return new DatePickerDialog(this,
                        myDateSetListener,
                        myYear, myMonth, myDay);
        }
        return super.onCreateDialog(id);
    }

    /**
     * Takes a View so the layout can bind it as a click handler; each call resets calen to the
     * current moment.
     */
    public void onDatePicker(View v) {

        calen = Calendar.getInstance();
        myYear = calen.get(Calendar.YEAR);
        // Subtracting one makes the picker open a month back: in March, Calendar.MONTH is 2, so
        // myMonth is 1 and February is shown.
        myMonth = calen.get(Calendar.MONTH)-1;
        myDay = calen.get(Calendar.DAY_OF_MONTH);

        showDialog(ID_DATEPICKER);
    }

}
