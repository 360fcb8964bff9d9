/*
 * Collects four text fields and returns them to the activity that started it for a result. Saving
 * puts each field's text under the keys nama, noreg, keluar and lain and finishes with result code
 * 1; cancelling finishes with no result set.
 */
package dev.evdelix.eloss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class FormPaspor extends AppCompatActivity {
    EditText txtNama,txtNoreg,txtKeluar,txtLain;
    Button btnSimpan,btnBatal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_paspor);
        txtNama     = (EditText) findViewById(R.id.txtNama);
        txtNoreg    = (EditText) findViewById(R.id.txtNoreg);
        txtKeluar   = (EditText) findViewById(R.id.txtKeluar);
        txtLain     = (EditText) findViewById(R.id.txtLain);
        btnSimpan   = (Button) findViewById(R.id.btnSimpan);
        btnBatal    = (Button) findViewById(R.id.btnBatal);

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent back = new Intent();
                back.putExtra("nama",txtNama.getText().toString());
                back.putExtra("noreg",txtNoreg.getText().toString());
                back.putExtra("keluar",txtKeluar.getText().toString());
                back.putExtra("lain",txtLain.getText().toString());
                // The result code is 1 rather than RESULT_OK (-1), so a caller must test for 1 to
                // read these extras. Empty fields go back as empty strings.
                setResult(1,back);
                finish();
            }
        });
        btnBatal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED (0) and a null data
                // Intent.
                finish();
            }
        });
    }
}
