/*
 * A Robolectric test that sets up the splash activity and starts MyActivity with the Intent that
 * sonrakiEkran returns for it. It then prints every visible text on that screen and renders the
 * screen to target/baslat.png. Native graphics mode makes draw produce real pixels for the saved
 * image.
 */
package com.ixlavik.LEDSiparis;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the LEDMOBIL stand-in, points the app at it, launches the splash and lets it
 * open the login screen; prints that screen's visible texts and saves its screenshot to target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Baslat extends Uygulama {

    @Test
    public void baslat() throws Exception {
        SplahScreen splash = Robolectric.buildActivity(SplahScreen.class).setup().get();
        Intent sonraki = sonrakiEkran(splash);
        Activity ekran = Robolectric.buildActivity(MyActivity.class, sonraki).setup().get();
        System.out.println("Ekran: " + ekran.getClass().getSimpleName());
        yazilariBas(ekran.getWindow().getDecorView());
        View kok = ekran.getWindow().getDecorView();
        // The decor view is measured and laid out at a fixed 480 by 800 pixels, matching the
        // bitmap, because draw needs a finished layout.
        kok.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        kok.layout(0, 0, 480, 800);
        Bitmap resim = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        kok.draw(new Canvas(resim));
        try (OutputStream out = new FileOutputStream("target/baslat.png")) {
            resim.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Ekran görüntüsü: target/baslat.png");
        System.out.println("LEDMOBIL stand-in: " + sunucu.adres());
    }

    static void yazilariBas(View v) {
        // A view that is invisible or gone is skipped along with all its children.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field prints its hint instead, so input boxes still show their prompt.
            CharSequence yazi = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (yazi != null && yazi.length() > 0) {
                System.out.println("  " + v.getClass().getSimpleName() + ": " + yazi);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                yazilariBas(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}
