/*
 * Collects one free-text description for the Surat Lain-Lain category and returns it under the key
 * keterangan with result code 1, then closes. Batal closes without a result.
 */
package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Digunakan untuk memasukkan data lain
 */
public class FormLainLain extends AppCompatActivity {

    EditText txtKeterangan;
    Button btnSimpan, btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_lain_lain);

        // This field is the layout's txtLain view. Its text becomes both the row summary and the
        // stored record in FormDaftarHilang.
        txtKeterangan = (EditText)findViewById(R.id.txtLain);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();

                i.putExtra("keterangan", txtKeterangan.getText().toString());
                setResult(1,i);

                finish();
            }
        });

        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
