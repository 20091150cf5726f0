/*
 * Lets the user edit an order note and hands it back to the screen that opened it. The note
 * arrives in the NOT extra and fills the text field. The OK button returns the edited text under
 * the same NOT key with result code 444 and closes. Leaving through the back item closes without
 * setting a result.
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

public class SiparisAciklama extends GDActivity {
    EditText not;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarContentView(R.layout.siparis_aciklama);
        getActionBar_2().setType(ActionBar.Type.Empty);
        ((TextView) getActionBar_2().findViewById(R.id.gd_action_bar_title)).setText("Sipariş Notu");
        Bundle bundle=getIntent().getExtras();
        addActionBarItem(getActionBar_2().newActionBarItem(NormalActionBarItem.class).setDrawable(R.drawable.gd_action_bar_back).setContentDescription("Geri"), R.id.action_bar_back);
        Button tamam=(Button)findViewById(R.id.button_siparis_aciklama_tamam);
        not=(EditText)findViewById(R.id.editText_siparis_aciklama);
        // The screen must be started with extras; a missing NOT key gives null, which an EditText
        // shows as empty.
        not.setText(bundle.getString("NOT"));
        tamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("NOT", not.getText().toString());

                Intent intent = new Intent();

                intent.putExtras(bundle);

                // The caller has to check for result code 444, not RESULT_OK, before reading NOT
                // from the returned intent.
                setResult(444, intent);
                finish();
            }
        });
    }

    @Override
    public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_back:
                // No result is set on this path, so the caller receives RESULT_CANCELED with no
                // data.
                finish();
                return super.onHandleActionBarItemClick(item, position);
            default:
                return super.onHandleActionBarItemClick(item, position);
        }
    }
}
