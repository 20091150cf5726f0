/*
 * Shows the detail of one statement transaction as label/value rows. onCreate reads the
 * TRANSACTIONID extra and, if the connection check passes, starts the inner task with the stored
 * login data. The task fetches the rows through Soap.getIslemDetayList off the main thread, and
 * onPostExecute fills two side-by-side LinearLayouts. A null result offers a retry that builds a
 * new task with the same TRANSID. The kanal field holds the task started most recently, so the
 * back button and the back key can cancel it while it runs.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.tablolar.TabloAciklamaDeger;
import com.ixlavik.LEDSiparis.tablolar.TabloSoapList;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

import java.util.Iterator;
import java.util.List;

public class EkstreDetay extends GDActivity{

    /**
     * Two parallel columns: the n-th child of aciklama labels the n-th child of deger, so rows
     * stay aligned only while both get exactly one view per row.
     */
    LinearLayout aciklama, deger;
    Bundle bundle;
    String TRANSID;
    Login lgn;
    /**
     * Task started most recently, by onCreate or by the retry dialog; kept so that leaving the
     * screen can cancel it.
     */
    AsyncTask kanal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.ekstre_detay);
        this.lgn = new Login(this);

        getActionBar_2().setType(ActionBar.Type.Empty);
        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText("Ekstra Detay");
        addActionBarItem(getActionBar_2()
                .newActionBarItem(NormalActionBarItem.class)
                .setDrawable(R.drawable.gd_action_bar_back)
                .setContentDescription("Geri"), R.id.action_bar_back);

        aciklama = (LinearLayout) findViewById(R.id.aciklama);
        deger = (LinearLayout) findViewById(R.id.deger);

        // EkstreList sets this from the tapped row's id, and every retry reuses it unchanged.
        TRANSID = getIntent().getStringExtra("TRANSACTIONID");
        CheckConnectivity check  = new CheckConnectivity();
        Boolean conn = check.checkNow(this);

        // Without a connection no task starts, kanal stays null, and only the message is shown.
        if (conn == true) {
            kanal = new task(lgn.getLoginData("COMPANY"),
                    lgn.getLoginData("USERNAME"),
                    lgn.getLoginData("PASS"),
                    GlobalDegisken.getDeviceId(this),
                    GlobalDegisken.VERSION,
                    TRANSID).execute();
        }
        else{
            GlobalDegisken.infoMsg("Bağlantı Sorunu!", "İnternet Bağlantısı Yok!", EkstreDetay.this);
        }
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {

            case R.id.action_bar_back:
                // Cancelling with true interrupts the worker thread, and AsyncTask then skips
                // onPostExecute, so no views are added to a finishing activity.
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
     * doInBackground reads only these fields, which are captured on the main thread at
     * construction.
     */
    class task extends AsyncTask<Void, Integer, TabloSoapList> {
        private ProgressDialog mProgressDialog;
        private String company, username, password, udid, version, transid;

        task(String company, String username, String password, String udid, String version, String transid){
            this.company=company;
            this.username=username;
            this.password=password;
            this.udid=udid;
            this.version=version;
            this.transid=transid;
        }

        @Override
        protected void onPreExecute() {
            // Puts the screen into its loading state; onPostExecute replaces it on each path, with
            // setShowContent on success and setReloadContent otherwise.
            GlobalDegisken.prepareLayout(EkstreDetay.this, GlobalDegisken.LOADINGMESAJ_EKSTRE_2);
        }
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(TabloSoapList Detay) {
            super.onPostExecute(Detay);
            if(Detay != null){
                // getError() == 1 is the service's error flag; any other value counts as success,
                // and getTbl() is then expected to hold TabloAciklamaDeger rows.
                if(Detay.getError() == 1){
                    GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, Detay.getErroMsg(), EkstreDetay.this);
                    GlobalDegisken.setReloadContent(EkstreDetay.this, "Ekstre detayı alınamadı.");
                }else{
                    List<TabloAciklamaDeger> islemDetay;

                    // Unchecked cast: a list with another element type is only caught at the
                    // it.next() cast below.
                    islemDetay = (List<TabloAciklamaDeger>) Detay.getTbl();

                    GlobalDegisken.setShowContent(EkstreDetay.this);

                    // Each row adds one plain label view and one bold 14sp value view, so an empty
                    // list leaves both columns empty.
                    for(Iterator<TabloAciklamaDeger> it = islemDetay.iterator(); it.hasNext(); ){
                        TextView aciklamatxt = new TextView(EkstreDetay.this);
                        TextView degertxt = new TextView(EkstreDetay.this);
                        degertxt.setTextSize(14);
                        degertxt.setTypeface(null, Typeface.BOLD);

                        TabloAciklamaDeger tbl = (TabloAciklamaDeger) it.next();

                        aciklamatxt.setText(tbl.getAciklama());
                        degertxt.setText(tbl.getDeger());

                        aciklama.addView(aciklamatxt);
                        deger.addView(degertxt);

                    }
                }

            }else{

                // A null result gets the reload view plus a retry dialog that cannot be dismissed
                // by tapping outside it.
                GlobalDegisken.setReloadContent(EkstreDetay.this, "Ekstre detayı alınamadı.");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EkstreDetay.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage(GlobalDegisken.WEBSERVISHATA+" Tekrar denemek istermisiniz?")
                        .setCancelable(false)
                        .setPositiveButton("Tekrar Dene",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                                // The retry reads the login data again and replaces kanal, so the
                                // back handlers cancel this new task.
                                kanal = new task(lgn.getLoginData("COMPANY"),
                                        lgn.getLoginData("USERNAME"),
                                        lgn.getLoginData("PASS"),
                                        GlobalDegisken.getDeviceId(EkstreDetay.this),
                                        GlobalDegisken.VERSION,
                                        TRANSID).execute();
                            }
                        });
                alertDialogBuilder.setNegativeButton("İptal",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        // Cancel only closes the dialog; the reload content set above stays on
                        // screen.
                        dialog.cancel();
                    }
                });
                AlertDialog alert = alertDialogBuilder.create();
                alert.show();
            }
        }
        @Override
        protected TabloSoapList doInBackground(Void... params) {
            // Runs on the worker thread; its return value is handed to onPostExecute on the main
            // thread.
            return getListe();
        }
        private TabloSoapList getListe()  {
            TabloSoapList liste;
            Soap mysoap= new Soap();
            liste = (TabloSoapList) mysoap.getIslemDetayList(company, username, password, udid, version, transid);
            return liste;
        }
    }

}
