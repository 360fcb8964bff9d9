/*
 * Collects nama, alamat, nik and a free-text note for the Kartu Keluarga (KK) category and returns
 * them to the activity that started it. Simpan puts the four texts into a result Intent with
 * result code 1, the code FormDaftarHilang requires, and closes the screen. Batal closes it
 * without a result, so the caller adds nothing.
 */
package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Digunakan untuk memasukkan kk
 */
public class FormKk extends AppCompatActivity {

    EditText txtNama, txtAlamat, txtNik, txtLain;
    Button btnSimpan, btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_kk);

        txtNama = (EditText)findViewById(R.id.txtNama);
        txtAlamat = (EditText)findViewById(R.id.txtAlamat);
        txtNik = (EditText)findViewById(R.id.txtNik);
        txtLain = (EditText)findViewById(R.id.txtLain);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();

                // These keys match what FormDaftarHilang reads for its KTP and KK positions, plus
                // lain for the stored record.
                i.putExtra("nama", txtNama.getText().toString());
                i.putExtra("alamat", txtAlamat.getText().toString());
                i.putExtra("nik", txtNik.getText().toString());
                i.putExtra("lain", txtLain.getText().toString());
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
