/*
 * Lets the user edit a note and hands it back to the screen that started this one. onCreate
 * prefills the field from the NOT extra. The Tamam button returns the edited text under the same
 * NOT key with result code 444, which the caller can check in its onActivityResult.
 */
package com.ixlavik.LEDSiparis;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import greendroid.app.GDActivity;
import greendroid.widget.ActionBar;
import greendroid.widget.ActionBarItem;
import greendroid.widget.NormalActionBarItem;

public class FaturaAciklama extends GDActivity {

    EditText not;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.fatura_aciklama);

        getActionBar_2().setType(ActionBar.Type.Empty);
        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText("Fatura Notu");

        //We recover the input in the previous activity
        final Bundle bundle = getIntent().getExtras();

        //actionbaritem setting
        addActionBarItem(getActionBar_2()
                .newActionBarItem(NormalActionBarItem.class)
                .setDrawable(R.drawable.gd_action_bar_back)
                .setContentDescription("Geri"), R.id.action_bar_back);

        Button tamam = (Button) findViewById(R.id.button_siparis_aciklama_tamam);
        not = (EditText) findViewById(R.id.editText_siparis_aciklama);

        // bundle is null if the starter passed no extras, so a caller has to send one, even when
        // NOT is empty.
        not.setText(bundle.getString("NOT"));

        tamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NOT", not.getText().toString());
                Intent intent = new Intent();
                intent.putExtras(bundle);

                // 444 is a custom code, not RESULT_OK, so the caller recognises a saved note by
                // this value.
                setResult(444, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {

        switch (item.getItemId()) {
            // Finishing here sets no result, so the caller receives RESULT_CANCELED and no NOT
            // extra.
            case R.id.action_bar_back:
                finish();
                return super.onHandleActionBarItemClick(item, position);

            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }

}
