/*
 * A form activity for one certificate entry. onCreate binds four text fields and two buttons.
 * Simpan copies their current texts into a result Intent and closes, and Batal closes with no
 * result. Nothing is checked or trimmed, so an empty field goes back as an empty string.
 */
package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Digunakan untuk memasukkan sertifikat
 */
public class FormSertifikat extends AppCompatActivity {

    EditText txtNoser, txtNama, txtAlamat, txtLain;
    Button btnSimpan, btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_sertifikat);

        txtNoser = (EditText)findViewById(R.id.txtNoser);
        txtNama = (EditText)findViewById(R.id.txtNama);
        txtAlamat = (EditText)findViewById(R.id.txtAlamat);
        txtLain = (EditText)findViewById(R.id.txtLain);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();

                // Each value is read back by its key, so a key renamed here must also be renamed
                // where the result is read.
                i.putExtra("noser", txtNoser.getText().toString());
                i.putExtra("nama", txtNama.getText().toString());
                i.putExtra("alamat", txtAlamat.getText().toString());
                i.putExtra("lain", txtLain.getText().toString());
                // The caller accepts only result code 1. It shows noser, nama and alamat, and
                // appends lain to the stored record.
                setResult(1,i);

                // setResult comes before finish because the result is delivered when the activity
                // finishes; a result set after finish would not reach the caller.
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
