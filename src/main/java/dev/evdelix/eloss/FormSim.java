package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Digunakan untuk memasukkan sim
 */
public class FormSim extends AppCompatActivity {

    /**
     * Shared by the car and motorcycle licence categories. The caller reads both in one branch,
     * for positions 2 and 3.
     */
    EditText txtNoreg, txtGolongan, txtLain;
    Button btnSimpan, btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_sim);

        txtNoreg = (EditText)findViewById(R.id.txtNoreg);
        txtGolongan = (EditText)findViewById(R.id.txtGolongan);
        txtLain = (EditText)findViewById(R.id.txtLain);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent();

                i.putExtra("noreg", txtNoreg.getText().toString());
                i.putExtra("golongan", txtGolongan.getText().toString());
                i.putExtra("lain", txtLain.getText().toString());
                // The caller accepts only result code 1. It shows noreg and golongan, and
                // appends lain to the stored record.
                setResult(1,i);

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
