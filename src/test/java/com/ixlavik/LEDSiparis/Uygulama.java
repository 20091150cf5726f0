package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import ledmobil.LedMobil;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: a fresh LEDMOBIL stand-in for each test, the app pointed at it, and helpers
 * that join the screens as the running app does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Uygulama {

    protected LedMobil sunucu;

    @Before
    public void sunucuyuBaslat() throws Exception {
        sunucu = LedMobil.baslat();
        GlobalDegisken.WEBSERVISURL = sunucu.adres();
    }

    @After
    public void sunucuyuDurdur() {
        sunucu.durdur();
    }

    /** Waits for the splash's 2 s thread and returns the screen it started. */
    static Intent splashSonrasi(Activity splash) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Intent sonraki = sonraki(splash);
            if (sonraki != null) {
                return sonraki;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("splash opened no screen");
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    static void bekle(BooleanSupplier kosul) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (kosul.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** The next screen that the app started (with or without a result), or null. */
    static Intent sonraki(Activity ekran) {
        ShadowActivity.IntentForResult istek = shadowOf(ekran).getNextStartedActivityForResult();
        return istek == null ? null : istek.intent;
    }

    /** Waits for the screen to start its next screen and returns that intent. */
    static Intent sonrakiEkran(Activity ekran) {
        Intent[] sonraki = new Intent[1];
        bekle(() -> (sonraki[0] = sonraki(ekran)) != null);
        return sonraki[0];
    }

    /** Waits for a new dialog (other than the given one) and returns it. */
    static Dialog yeniDialog(Dialog onceki) {
        bekle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != onceki && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    static String mesaj(Dialog dialog) {
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** Logs in through the login screen and returns the intent of the home screen it opens. */
    Intent girisYap(String firma, String kullanici, String sifre) {
        MyActivity giris = Robolectric.buildActivity(MyActivity.class).setup().get();
        ((EditText) giris.findViewById(R.id.editText_firmakodu)).setText(firma);
        ((EditText) giris.findViewById(R.id.editText_username)).setText(kullanici);
        ((EditText) giris.findViewById(R.id.editText_pass)).setText(sifre);
        giris.findViewById(R.id.button_giris).performClick();
        return sonrakiEkran(giris);
    }

    Intent girisYap() {
        return girisYap("ACME", "ahmet", "1234");
    }

    /** The first view under root whose text is the given one. */
    static View yazili(View kok, String yazi) {
        if (kok instanceof TextView && ((TextView) kok).getText().toString().equals(yazi)) {
            return kok;
        }
        if (kok instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) kok).getChildCount(); i++) {
                View v = yazili(((ViewGroup) kok).getChildAt(i), yazi);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the action bar item with that word. */
    static void barItemi(Activity ekran, String yazi) {
        View item = yazili(ekran.getWindow().getDecorView(), yazi);
        assertNotNull(yazi, item);
        item.performClick();
    }
}
