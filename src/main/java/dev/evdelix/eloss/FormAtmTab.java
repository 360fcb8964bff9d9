/*
 * Collects four text fields for the ATM and Buku Tabungan categories and returns them to the
 * activity that started it. Simpan puts the texts under the keys bank, nama, norek and lain and
 * closes the screen. Batal closes it without returning anything.
 */
package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Digunakan untuk memasukkan data ATM / buku tabungan
 */
public class FormAtmTab extends AppCompatActivity {

    EditText txtBank, txtNama, txtNorek, txtLain;
    Button btnSimpan, btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_atm_tab);

        txtBank = (EditText)findViewById(R.id.txtBank);
        txtNama = (EditText)findViewById(R.id.txtNama);
        txtNorek = (EditText)findViewById(R.id.txtNorek);
        txtLain = (EditText)findViewById(R.id.txtLain);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();

                i.putExtra("bank", txtBank.getText().toString());
                i.putExtra("nama", txtNama.getText().toString());
                i.putExtra("norek", txtNorek.getText().toString());
                i.putExtra("lain", txtLain.getText().toString());
                // Result code 1 is the only code FormDaftarHilang accepts. It builds its row
                // summary from these extras in the order bank, norek, nama.
                setResult(1,i);

                finish();
            }
        });

        btnBatal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so the caller gets the default canceled code and adds no
                // item.
                finish();
            }
        });
    }
}
