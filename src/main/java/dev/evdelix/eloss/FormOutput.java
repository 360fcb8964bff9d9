/*
 * Displays a report summary built only from Intent extras, such as those
 * FormLapor.TampilkanAntrian sets. The extras are read once in onCreate. Six labels show the
 * no_antri number, dates, name, birthplace, phone and loss time, and a WebView renders the
 * "hilang" extra as HTML.
 */
package dev.evdelix.eloss;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.TextView;

public class FormOutput extends AppCompatActivity {

    TextView lblNoAntri,lblTglAntri,lblNama,lblTtl,lblTlp,lblKet;
    WebView webKet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_output);

        lblNoAntri  = (TextView) findViewById(R.id.lblNomor);
        lblTglAntri = (TextView)findViewById(R.id.lblTanggal);
        lblNama     = (TextView) findViewById(R.id.lblNama);
        lblTtl      = (TextView) findViewById(R.id.lblTtl);
        lblTlp      = (TextView) findViewById(R.id.lblTlp);
        lblKet      = (TextView) findViewById(R.id.lblKet);
        webKet      = (WebView) findViewById(R.id.webKet);

        lblNoAntri.setText(getIntent().getStringExtra("no_antri"));
        // A missing extra is concatenated as the text "null", so an absent tgl_antri_out shows
        // "Tanggal null".
        lblTglAntri.setText("Tanggal "+getIntent().getStringExtra("tgl_antri_out"));
        lblNama.setText(getIntent().getStringExtra("nama"));
        lblTtl.setText(getIntent().getStringExtra("tempat")+" / "+getIntent().getStringExtra("tgl_lahir_out"));
        lblTlp.setText(getIntent().getStringExtra("no_tlp"));
        lblKet.setText(getIntent().getStringExtra("tgl_hilang_out")+" / "+getIntent().getStringExtra("jam"));

        String mimeType = "text/html";
        String encoding = "UTF-8";
        // The markup is loaded from the string itself as a text/html document in UTF-8 rather than
        // fetched from a URL; the base and history URLs are both empty.
        webKet.loadDataWithBaseURL("", getIntent().getStringExtra("hilang"), mimeType, encoding, "");
    }
}
