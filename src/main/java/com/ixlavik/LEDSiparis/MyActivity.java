/*
 * Runs the login screen: it pre-fills the company code and username from the Login store and
 * checks that all three fields are filled and the device is online. It then runs the task class
 * off the UI thread, which calls Soap.getUyeGiris. On a non-error result while still online, the
 * returned member fields are written back through lgn.setLoginData, any info message is shown as a
 * toast, and the Giris screen replaces this one. A null result or lost connectivity opens a retry
 * dialog that starts a new task with the same credentials. The latest task is kept in kanal so the
 * exit confirmation can cancel it before finishing.
 */
package com.ixlavik.LEDSiparis;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlavik.LEDSiparis.tablolar.LoginUye;
import com.ixlavik.LEDSiparis.tablolar.TabloSoap;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

public class MyActivity extends GDActivity {
    TextView sonuc;
    /**
     * Holds the most recently started login task. It is replaced on every launch or retry and is
     * read only by the exit confirmation in onBackPressed.
     */
    AsyncTask kanal = null;
    /**
     * Created in onCreate. It is read to pre-fill the form and written with the member data from a
     * successful login.
     */
    Login lgn;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.main);
        getActionBar_2().setType(ActionBar.Type.Empty);
        getActionBar_2().setTitle(GlobalDegisken.EKRAN_GIRIS);
        // The exit item's id is handled in onHandleActionBarItemClick, which sends it through the
        // same confirmation as the back key.
        addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_exit).setContentDescription("Çıkış"), R.id.action_bar_exit);
        addActionBarItem(ActionBarItem.Type.Info, R.id.action_bar_view_info);
        lgn = new Login(this);
        getActionBar_2().setType(ActionBar.Type.Empty);

        ((TextView) (getActionBar_2().findViewById(R.id.gd_action_bar_title))).setText("Giriş Ekranı");
        final Button loginBtn = (Button) findViewById(R.id.button_giris);
        final EditText firmaKodu = (EditText) findViewById(R.id.editText_firmakodu);
        final EditText username = (EditText) findViewById(R.id.editText_username);
        final EditText pass = (EditText) findViewById(R.id.editText_pass);
        // Only the company code and username are restored from stored login data, so the password
        // field always starts empty.
        firmaKodu.setText(lgn.getLoginData("COMPANY"));
        username.setText(lgn.getLoginData("USERNAME"));
        sonuc = (TextView) findViewById(R.id.textView_girissonuc);
        // The result view starts hidden.
        sonuc.setVisibility(View.GONE);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A field counts as empty only when its text is exactly "", so a field holding
                // just spaces passes this check and is sent to the service.
                boolean bosDegisken = firmaKodu.getText().toString().equals("") || username.getText().toString().equals("") || pass.getText().toString().equals("");
                if (!bosDegisken) {
                    CheckConnectivity check = new CheckConnectivity();
                    // Connectivity is checked before any task starts. When offline, a dialog
                    // offers a retry or cancel instead.
                    Boolean conn = check.checkNow(MyActivity.this);
                    if (conn) {
                        // The task copies the field text at click time, so later edits do not
                        // affect a request already running.
                        kanal = new task(firmaKodu.getText().toString(), username.getText().toString(), pass.getText().toString(), GlobalDegisken.getDeviceId(MyActivity.this),GlobalDegisken.VERSION ).execute();
                    } else {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyActivity.this);
                        alertDialogBuilder.setMessage(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1).setCancelable(false).setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The retry reads the fields again when pressed and skips the
                                // connectivity check here. onPostExecute checks connectivity again
                                // after the call returns.
                                kanal = new task(firmaKodu.getText().toString(), username.getText().toString(), pass.getText().toString(), GlobalDegisken.getDeviceId(MyActivity.this),GlobalDegisken.VERSION).execute();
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
                } else {
                    GlobalDegisken.showToast( GlobalDegisken.TOASTMESAJ_GENEL_UYARI_1, MyActivity.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                }
            }
        });
        Display display = getWindowManager().getDefaultDisplay();
        Log.e("en", "" + display.getWidth());
        Log.e("Yukseklik", "" + display.getHeight());
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

        // Handled ids return true. Any other id is passed to GDActivity's handler and its result
        // is returned.
        switch (item.getItemId()) {

            case R.id.action_bar_exit:
                onBackPressed();
                break;
            case R.id.action_bar_view_info:
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing Info activity in the back stack
                // instead of stacking a new one on top of it.
                startActivity(new Intent(this, Info.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;
            default:
                return super.onHandleActionBarItemClick(item, position);

        }

        return true;

    }

    @Override
    public void onBackPressed() {
        // The negative button has a null listener, so it only dismisses the dialog and the
        // activity stays open.
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(GlobalDegisken.MESAJ_APP_KAPANACAK).setMessage(GlobalDegisken.LOADINGMESAJ_CIKIS_1).setPositiveButton(GlobalDegisken.MESAJ_EXIT, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    // Cancelling a running task means AsyncTask skips onPostExecute for it, so a
                    // late result cannot start Giris after this activity has finished. A finished
                    // or pending task is left alone.
                    if (kanal != null && kanal.getStatus() == AsyncTask.Status.RUNNING) {
                        kanal.cancel(true);
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).setNegativeButton(GlobalDegisken.MESAJ_IPTAL, null).show();
    }

    /**
     * Carries one login attempt's credentials, device id and version from the UI thread to the
     * SOAP call and back. It is non-static, so it can call MyActivity's methods and update kanal
     * when retrying.
     */
    class task extends AsyncTask<Void, Integer, TabloSoap> {
        private String company;
        private String username;
        private String password;
        private String udid;
        private String version;

        /**
         * Each retry rebuilds the task from these stored values, with a fresh device id from
         * GlobalDegisken and the current VERSION.
         */
        task(String company, String username, String password, String udid,String version) {
            this.company = company;
            this.username = username;
            this.password = password;
            this.udid=udid;
            this.version=version;
        }

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            // Shows the loading layout with the login message. Each failure branch below restores
            // the content with setShowContent, while the success branch leaves the screen through
            // finish.
            GlobalDegisken.prepareLayout(MyActivity.this, GlobalDegisken.LOADINGMESAJ_GIRIS_1);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }


        @Override
        protected void onPostExecute(TabloSoap soapTbl) {
            super.onPostExecute(soapTbl);
            CheckConnectivity check = new CheckConnectivity();
            // Connectivity is checked again on the UI thread. If it is gone now, even a non-null
            // result is discarded and only the retry dialog is shown.
            Boolean conn = check.checkNow(MyActivity.this);
            if (conn) {
                if (soapTbl != null) {

                    // The cast happens before the error flag is read, so getTbl must return a
                    // LoginUye whenever soapTbl is non-null.
                    LoginUye loginUye = (LoginUye) soapTbl.getTbl();
                    // Only an error value of exactly 1 is treated as failure. Any other value goes
                    // down the success path.
                    if (soapTbl.getError() == 1) {
                        GlobalDegisken.setShowContent(MyActivity.this);
                        GlobalDegisken.infoMsg(GlobalDegisken.MESAJ_ERROR, soapTbl.getErroMsg(), MyActivity.this);
                    } else {
                        // The COMPANY and USERNAME keys here are the same keys onCreate reads to
                        // pre-fill the form on the next launch.
                        ContentValues cv = new ContentValues();
                        cv.put("KULLANICIACIKLAMA", loginUye.getKullaniciAciklama());
                        cv.put("SONGIRIS", loginUye.getSonGiris());
                        cv.put("IZINSIPARIS", loginUye.getIzinSiparis());
                        cv.put("FIYATDEGISTIRME", loginUye.getFiyatDegistirme());
                        cv.put("ISKONTODEGISTIRME", loginUye.getIskontoDegistirme());
                        cv.put("ISKONTO1DEGISTIRME", loginUye.getIskonto1Degistirme());
                        cv.put("ISKONTO2DEGISTIRME", loginUye.getIskonto2Degistirme());
                        cv.put("ISKONTO3DEGISTIRME", loginUye.getIskonto3Degistirme());
                        cv.put("URUNLISTELEME", loginUye.getUrunListeleme());
                        cv.put("INFOMSG", loginUye.getInfoMsg());
                        cv.put("COMPANY", loginUye.getCompany());
                        cv.put("USERNAME", loginUye.getUsername());
                        cv.put("PASS", loginUye.getPass());
                        lgn.setLoginData(cv);
                        // The string "-1" marks the absence of an info message. Any other text is
                        // toasted with a duration argument of 4000.
                        if (!(soapTbl.getInfoMsg().equals("-1"))) {
                            GlobalDegisken.showToastTime(soapTbl.getInfoMsg(), MyActivity.this, Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 4000);
                        }
                        final Intent girisIntent = new Intent(MyActivity.this, Giris.class);
                        startActivity(girisIntent);
                        // Finishing removes the login screen from the back stack, so going back
                        // from Giris does not return here.
                        finish();
                    }

                } else {
                    GlobalDegisken.setShowContent(MyActivity.this);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyActivity.this);
                    // A null result means the service call produced no table. The message joins
                    // two GlobalDegisken constants.
                    alertDialogBuilder.setMessage(GlobalDegisken.WEBSERVISHATA + GlobalDegisken.LOADINGMESAJ_YDENEMI_1).setCancelable(false).setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // The retry uses the credentials stored in this task, not the current
                            // EditText contents.
                            kanal = new task(company, username, password, GlobalDegisken.getDeviceId(MyActivity.this),GlobalDegisken.VERSION).execute();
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
            } else {
                // This branch is reached when the device went offline while the request was
                // running.
                GlobalDegisken.setShowContent(MyActivity.this);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MyActivity.this);
                alertDialogBuilder.setMessage(GlobalDegisken.LOADINGMESAJ_BAGLANTI_1).setCancelable(false).setPositiveButton(GlobalDegisken.LOADINGMESAJ_TEKRARDENE, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        kanal = new task(company, username, password, GlobalDegisken.getDeviceId(MyActivity.this),GlobalDegisken.VERSION).execute();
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
        protected TabloSoap doInBackground(Void... params) {
            // Runs on AsyncTask's worker thread. The result, which may be null, is handed to
            // onPostExecute on the UI thread.
            return girisYap();
        }

        private TabloSoap girisYap() {
            Soap mysoap = new Soap();
            TabloSoap liste;
            // A single blocking SOAP call. Whatever it returns, including null, is passed through
            // unchanged for onPostExecute to classify.
            liste = mysoap.getUyeGiris(company, username, password, udid,version);
            return liste;
        }
    }

}
