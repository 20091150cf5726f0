/*
 * Shows a list of records fetched from a SOAP service for today's date, lets the user narrow it by
 * type with a spinner, and sends a chosen record off to be printed. onCreate starts task when a
 * connection is available, or else shows a retry dialog. task.onPostExecute builds both the list
 * adapter and the spinner's type entries from the same result. Tapping a row opens a dialog
 * prefilled with that row's document number; confirming runs islemYazdir, whose printout text is
 * handed to IslemYazdir in an intent. The adapter field is shared state: the spinner can only
 * filter once task has set it, and kanal is the handle the back action cancels.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ixlavik.LEDSiparis.adaptorler.IslemGrupAdapter;
import com.ixlavik.LEDSiparis.adaptorler.IslemListAdapter;
import com.ixlavik.LEDSiparis.tablolar.IslemListTbl;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;
import com.ixlavik.LEDSiparis.tablolar.TabloYazdir;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.LoaderActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

public class IslemList extends GDActivity  {
    /**
     * Stays null until task succeeds; the spinner listener checks it, so a selection before
     * loading does nothing.
     */
    ArrayAdapter<IslemListTbl> adapter = null;
    ListView islemList;
    LoaderActionBarItem loaderItem = null;
    /**
     * Handle to the latest list load, replaced on every retry so that onBackPressed cancels the
     * most recent one.
     */
    AsyncTask kanal = null;
    /**
     * Handle to the latest print request, replaced by each confirm or retry.
     */
    AsyncTask Yazdirmakanal = null;
    Spinner grup;
    ArrayList<String> grupArray;
    public Bundle bundle;
    Login lgn;
    /**
     * Today's date as two-digit day, two-digit month and four-digit year; sent as the list's date
     * and passed on as TARIH to the print screen.
     */
    String tarihtext;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.islemlist);
        // The starting intent must carry BASLIK: it sets the title here and is forwarded to the
        // print screen.
        this.bundle = this.getIntent().getExtras();
        getActionBar_2().setTitle(this.bundle.getString("BASLIK"));
        // Credentials are read from storage through this object at every request rather than
        // cached in fields.
        lgn = new Login(this);
        islemList = (ListView) findViewById(R.id.listView_islemList);
        islemList.setTextFilterEnabled(true);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormatview = new SimpleDateFormat("dd.MM.yyyy");
        tarihtext = dateFormatview.format(calendar.getTime());
        CheckConnectivity check = new CheckConnectivity();
        // With no connection the list stays empty until the user taps retry in the dialog below.
        Boolean conn = check.checkNow(IslemList.this);
        if (conn) {
            this.kanal = new task(
                    lgn.getLoginData("COMPANY"),
                    lgn.getLoginData("USERNAME"),
                    lgn.getLoginData("PASS"),
                    GlobalDegisken.getDeviceId(this),
                    GlobalDegisken.VERSION,
                    tarihtext).execute();
        } else {
            // The retry button starts task directly and does not check connectivity again.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setMessage(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1)
                    .setCancelable(false)
                    .setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int id) {
                            kanal = new task(
                                    lgn.getLoginData("COMPANY"),
                                    lgn.getLoginData("USERNAME"),
                                    lgn.getLoginData("PASS"),
                                    GlobalDegisken.getDeviceId(IslemList.this),
                                    GlobalDegisken.VERSION,
                                    tarihtext).execute();
                        }
                    });
            alertDialogBuilder.setNegativeButton(GlobalDegisken.MESAJ_IPTAL,new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int id) {
                    dialog.cancel();
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }

        islemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                final IslemListTbl tbl = (IslemListTbl) adapterView.getAdapter().getItem(i);
                LayoutInflater li = LayoutInflater.from(IslemList.this);
                View promptsView = li.inflate(R.layout.islem_erakno, null);

                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(IslemList.this);
                alertBuilder.setView(promptsView);
                alertBuilder.setTitle("");

                final EditText evrakno = (EditText) promptsView.findViewById(R.id.editText_evrakno);
                // Prefilled with the row's stored document number and selected on focus, so typing
                // replaces it whole.
                evrakno.setText(tbl.getIslemEvrakNo());
                evrakno.setSelectAllOnFocus(true);
                alertBuilder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Connectivity is checked when the user confirms, not when the dialog
                        // opened.
                        CheckConnectivity check = new CheckConnectivity();
                        Boolean conn = check.checkNow(IslemList.this);
                        if (conn) {
                            // The number as typed in the dialog, not the row's stored one, is sent
                            // together with the row id, in the order islemYazdir's constructor
                            // expects.
                            Yazdirmakanal= new islemYazdir(
                                    lgn.getLoginData("COMPANY"),
                                    lgn.getLoginData("USERNAME"),
                                    lgn.getLoginData("PASS"),
                                    GlobalDegisken
                                            .getDeviceId(IslemList.this), GlobalDegisken.VERSION,
                                    tbl.getId(),
                                    evrakno.getText().toString()).execute();
                        } else {
                            GlobalDegisken.infoMsg(GlobalDegisken.LOADINGMESAJ_BAGLANTI_3,
                                    GlobalDegisken.LOADINGMESAJ_BAGLANTI_2, IslemList.this);
                        }
                    }
                });

                // Cancel only closes the dialog; nothing is sent.
                alertBuilder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                AlertDialog alert = alertBuilder.create();
                // let the dialog take focus so the soft keyboard shows for the edit text
                alert.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // Forces the soft keyboard open as soon as the dialog appears, so the number can
                // be edited at once.
                alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                alert.show();
            }
        });
        grup = (Spinner) findViewById(R.id.spinner_islemgrup);

        // initialize greendroid actionbar
        this.addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"),R.id.action_bar_back);

        grup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            int previous=-1;
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(adapter != null){
                    // Filters the list by the text of the selected type; the spinner gets its
                    // entries only from a successful task, so in the normal flow the adapter
                    // already exists here.
                    adapter.getFilter().filter(parent.getItemAtPosition(position).toString());
                }
                previous=position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_back:
                onBackPressed();
                return true;
            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }
    /**
     * Only a list load that is still running is cancelled, with interruption; a print request in
     * progress is not touched before the activity closes.
     */
    @Override public void onBackPressed() {
        if(kanal!=null && kanal.getStatus() == AsyncTask.Status.RUNNING)
        {
            kanal.cancel(true);
        }
        finish();
    }



    /**
     * Loads the list in the background with the credentials and date captured at construction.
     * onPostExecute runs on the UI thread and picks one of three outcomes: a null result is
     * treated as a service failure with a retry dialog, error flag 1 shows the server's message
     * and a reload view, and anything else fills the list and the spinner.
     */
    class task extends AsyncTask<Void,Integer,TabloSoapList>
    {
        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;
        private String tarih;

        task(String company,String username,String password,String udid,
             String version,String tarih)
        {
            this.company=company;
            this.username=username;
            this.password=password;
            this.udid=udid;
            this.version=version;
            this.tarih=tarih;
        }

        protected void onPreExecute() {
            // Switches the screen to its loading state until onPostExecute shows content or the
            // reload view.
            GlobalDegisken.prepareLayout(IslemList.this,"Liste Yükleniyor...");
            getActionBar_2().setVisibility(View.VISIBLE);
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(TabloSoapList ListTbls) {
            super.onPostExecute(ListTbls);
            if (ListTbls != null ) {
                if (ListTbls.getError() == 1) {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR,
                            ListTbls.getErroMsg(), IslemList.this);
                    GlobalDegisken.setReloadContent(IslemList.this,"Liste " +
                            "Alınamadı");
                } else {
                    GlobalDegisken.setShowContent(IslemList.this);
                    // On success the result's table is expected to be a list of IslemListTbl rows.
                    List<IslemListTbl> islemListTbls = (List<IslemListTbl>) ListTbls.getTbl();
                    adapter = new IslemListAdapter(IslemList.this,R.layout.islemlisttemplate,
                            islemListTbls);
                    islemList.setAdapter(adapter);
                    if(loaderItem != null){
                        loaderItem.setLoading(false);
                    }
                    // Collects distinct non-empty types in first-seen order; for example rows
                    // typed A, empty, B, A give spinner entries A and B. Each row's type must be
                    // non-null for the equals call.
                    grupArray = new ArrayList<String>();

                    Iterator<IslemListTbl> arit = islemListTbls.iterator();
                    while (arit.hasNext()) {
                        final IslemListTbl alt = arit.next();
                        if(!grupArray.contains(alt.getTipi()) && !alt.getTipi().equals("")){
                            grupArray.add(alt.getTipi());
                        }
                    }
                    ArrayAdapter<String> ad = new IslemGrupAdapter(IslemList.this, R.layout.rapor_spinner_layout, grupArray);
                    grup.setAdapter(ad);
                }
                // A non-empty info message from the service is shown for 4000 ms whether or not
                // the error flag was set.
                if (!ListTbls.getInfoMsg().equals(""))
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(),
                            IslemList.this, Gravity.CENTER, 4000);
            } else {
                // A null result means the SOAP call produced nothing, so the reload view and a
                // retry dialog are shown.
                GlobalDegisken.setReloadContent(IslemList.this, "Liste Alınamadı.");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IslemList.this);
                alertDialogBuilder.setMessage(GlobalDegisken.WEBSERVISHATA +
                        GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
                        .setCancelable(false)
                        .setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The retry reuses this task's date but rereads the credentials.
                                kanal = new task(
                                        lgn.getLoginData("COMPANY"),
                                        lgn.getLoginData("USERNAME"),
                                        lgn.getLoginData("PASS"),
                                        GlobalDegisken.getDeviceId(IslemList.this),
                                        GlobalDegisken.VERSION,
                                        tarih).execute();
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

        protected TabloSoapList doInBackground(Void... arg0) {
            return getListe();
        }

        /**
         * A null from Soap is returned unchanged, and onPostExecute treats it as a service
         * failure.
         */
        private TabloSoapList getListe() {
            Soap mysoap = new Soap();
            TabloSoapList liste = mysoap.getIslemList(company, username, password, udid, version,
            tarih);
            if (liste == null) {
                liste = null;
            }
            return liste;
        }
    }
    /**
     * Fetches the printout for one row and document number in the background, with the same
     * three-way result handling as task; on success it reads two printout strings from a
     * TabloYazdir and opens the print screen.
     */
    class islemYazdir  extends AsyncTask<Void,Integer,TabloSoap>
    {
        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;
        private String evrakno;
        private String idm;

        /**
         * The argument order is id first, then document number. Callers pass tbl.getId() and then
         * the document number typed in the dialog, in that order.
         */
        islemYazdir(String company,String username,String password,String udid,
             String version,String idm,String evrakno)
        {
            this.company=company;
            this.username=username;
            this.password=password;
            this.udid=udid;
            this.version=version;
            this.idm=idm;
            this.evrakno=evrakno;
        }

        protected void onPreExecute() {
            GlobalDegisken.prepareLayout(IslemList.this,"Yazdırma İçin Hazırlanıyor...");
            getActionBar_2().setVisibility(View.VISIBLE);
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(TabloSoap ListTbls) {
            super.onPostExecute(ListTbls);
            if (ListTbls != null ) {
                if (ListTbls.getError() == 1) {
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR,
                            ListTbls.getErroMsg(), IslemList.this);
                    GlobalDegisken.setReloadContent(IslemList.this,"Liste " +
                            "Alınamadı");
                } else {
                    // On success the result's table is expected to be a TabloYazdir holding the
                    // printout text.
                    TabloYazdir yaz = (TabloYazdir) ListTbls.getTbl();
                    final String raporPrintOut = yaz.getSonucstr();
                    final String raporPrintOut2 = yaz.getSonucstr2();
                    // Only a null first printout stops the print screen; the second printout is
                    // passed on as it is.
                    if(raporPrintOut == null){
                        GlobalDegisken.showToastTime("Yazdırılacak bişey yok!",IslemList.this,
                                Gravity.CENTER,2000);
                    } else {
                        Intent raporYazdir = new Intent(IslemList.this, IslemYazdir.class);
                        Bundle raporBundle = new Bundle();
                        raporBundle.putString("PRINTOUT", raporPrintOut);
                        raporBundle.putString("PRINTOUT2",raporPrintOut2);
                        raporBundle.putString("BASLIK", bundle.getString("BASLIK"));
                        // TARIH carries the list's date, not the moment of printing.
                        raporBundle.putString("TARIH", tarihtext);
                        raporYazdir.putExtras(raporBundle);
                        startActivity(raporYazdir);
                    }
                    // Content is shown again whether or not the print screen was opened.
                    GlobalDegisken.setShowContent(IslemList.this);
                }
                if (!ListTbls.getInfoMsg().equals(""))
                    GlobalDegisken.showToastTime(ListTbls.getInfoMsg(),
                            IslemList.this, Gravity.CENTER, 4000);
            } else {
                GlobalDegisken.setReloadContent(IslemList.this, "Liste Alınamadı.");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(IslemList.this);
                alertDialogBuilder.setMessage(GlobalDegisken.WEBSERVISHATA +
                        GlobalDegisken.LOADINGMESAJ_YDENEMI_1)
                        .setCancelable(false)
                        .setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The retry resends the same row id and document number that this
                                // request used.
                                Yazdirmakanal= new islemYazdir(
                                        lgn.getLoginData("COMPANY"),
                                        lgn.getLoginData("USERNAME"),
                                        lgn.getLoginData("PASS"),
                                        GlobalDegisken
                                                .getDeviceId(IslemList.this), GlobalDegisken.VERSION,
                                        idm,
                                        evrakno).execute();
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

        protected TabloSoap doInBackground(Void... arg0) {
            return getListe();
        }

        private TabloSoap getListe() {
            Soap mysoap = new Soap();
            TabloSoap liste = mysoap.getIslemYazdir(company, username, password, udid, version,
                    idm,evrakno);
            if (liste == null) {
                liste = null;
            }
            return liste;
        }
    }

}
