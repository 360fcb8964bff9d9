/*
 * A form activity for one vehicle registration. onCreate binds ten text fields and two buttons.
 * Simpan copies every field's current text into a result Intent under its own key and closes, and
 * Batal closes with no result. The texts go back exactly as typed, so empty fields give empty
 * strings and the year stays text.
 */
package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Digunakan untuk memasukkan stnk
 */
public class FormStnk extends AppCompatActivity {

    /**
     * Shared by the car and motorcycle registration categories. The caller reads both in one
     * branch, for positions 0 and 1.
     */
    EditText txtNopol, txtNama, txtAlamat, txtMerk, txtType, txtTahun, txtNorang, txtNosin,
            txtWarna, txtLain;
    Button btnSimpan, btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All ten ids below must exist in activity_form_stnk; for an id that is missing,
        // findViewById gives null, and the first Simpan click fails on it.
        setContentView(R.layout.activity_form_stnk);

        txtNopol = (EditText)findViewById(R.id.txtNopol);
        txtNama = (EditText)findViewById(R.id.txtNama);
        txtAlamat = (EditText)findViewById(R.id.txtAlamat);
        txtMerk = (EditText)findViewById(R.id.txtMerk);
        txtType = (EditText)findViewById(R.id.txtType);
        txtTahun = (EditText)findViewById(R.id.txtTahun);
        txtNorang = (EditText)findViewById(R.id.txtNorang);
        txtNosin = (EditText)findViewById(R.id.txtNosin);
        txtWarna = (EditText)findViewById(R.id.txtWarna);
        txtLain = (EditText)findViewById(R.id.txtLain);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();

                // Each value is read back by its key name, so a key renamed here without changing
                // the reader loses that value.
                i.putExtra("nopol", txtNopol.getText().toString());
                i.putExtra("nama", txtNama.getText().toString());
                i.putExtra("alamat", txtAlamat.getText().toString());
                i.putExtra("merk", txtMerk.getText().toString());
                i.putExtra("type", txtType.getText().toString());
                // tahun is sent as text and not parsed, so 2010 and a non-numeric entry both pass
                // through unchanged.
                i.putExtra("tahun", txtTahun.getText().toString());
                i.putExtra("norang", txtNorang.getText().toString());
                i.putExtra("nosin", txtNosin.getText().toString());
                i.putExtra("warna", txtWarna.getText().toString());
                i.putExtra("lain", txtLain.getText().toString());
                // The caller accepts only result code 1. It shows all but lain, which goes only
                // into the stored record.
                setResult(1,i);

                // finish follows setResult because the result is only delivered when the activity
                // closes; a result set afterwards would not reach the caller.
                finish();
            }
        });

        // No setResult here, so the caller sees RESULT_CANCELED and adds nothing.
        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
