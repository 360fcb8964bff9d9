/*
 * Collects a loss report from the user, sends it to a server through KoneksiInternet and opens
 * FormOutput with the server's reply. onCreate wires the widgets, builds the header of the
 * lost-items table, fills the religion spinner locally and calls LoadUpload with "get_combo_data"
 * to fill the occupation and district spinners from the reply. FormDaftarHilang, started with
 * request 1, returns parallel lists that fill the table and are later sent with the report.
 * LoadUpload with "simpan_laporan" sends every field, and a reply beginning with {"data" is routed
 * by its status to SetComboData or TampilkanAntrian. The spinner listeners and the static date
 * fields hold the user's choices until the report is sent.
 */
package dev.evdelix.eloss;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormLapor extends AppCompatActivity {

    private Intent inten;
    private EditText txtNama,txtTempat,txtAlamat,txtLokasi,txtNomor;
    private TextView lblKehilangan;
    /**
     * Static so the static nested picker fragments can write into them; they point at the views of
     * the most recently created FormLapor.
     */
    static EditText txtTanggal,txtTglHilang,txtJamHilang;
    /**
     * Selects which field DatePickerFragment.onDateSet fills: 0 means the birth date txtTanggal, 1
     * means the loss date txtTglHilang. Each click handler sets it just before showing the shared
     * date dialog.
     */
    static int sttTanggal = 0;
    private Spinner cmbAgama,cmbPekerjaan,cmbKecamatan;
    private Button btnDaftar,btnLapor,btnBatal;

    SimpleAdapter adapterAgama,adapterPekerjaan,adapterKecamatan;
    List<Map<String, String>> dataAgama,dataPekerjaan,dataKecamatan;
    Map<String, String> item;

    private JSONObject jsData;
    private JSONArray arrPekerjaan,arrKecamatan;
    private int jmlData;
    KoneksiInternet koneksi = null;
    private JSONObject json = null;
    /**
     * Hold the "id" of the item currently selected in each spinner, sent as agama, id_pekerjaan
     * and id_kecamatan; each stays "" until its listener first fires.
     */
    String pekerjaan = "",kecamatan = "",agama = "";
    String nmPekerjaan = "";

    //deklarasi form tabel daftar kehilangan
    private TableLayout tblHilang;
    private TableRow rowHead;
    private TableRow.LayoutParams paramRow;
    private TextView tv;
    /**
     * Parallel lists returned by FormDaftarHilang, where index i in each list describes the same
     * item. They stay null until that activity returns result 1. dtJudul and dtKeterangan fill the
     * table; dtId and dtKeterangan are sent with the report.
     */
    ArrayList<String> dtId,dtItemId,dtJudul,dtKeterangan;
    private ViewGroup containerTabel;
    String htmlHilang = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_lapor);
        // One dialog fragment of each kind is created per onCreate and reused for every tap on its
        // fields.
        final DialogFragment tglDialog = new DatePickerFragment();
        final DialogFragment jamDialog = new TimePickerFragment();

        txtNama         = (EditText)findViewById(R.id.txtNama);
        txtTempat       = (EditText)findViewById(R.id.txtTempat);
        txtAlamat       = (EditText)findViewById(R.id.txtAlamat);
        txtNomor        = (EditText)findViewById(R.id.txtTelepon);
        txtLokasi       = (EditText)findViewById(R.id.txtLokasi);
        txtTanggal      = (EditText)findViewById(R.id.txtTanggal);
        txtTglHilang    = (EditText)findViewById(R.id.txtTglHilangan);
        txtJamHilang    = (EditText)findViewById(R.id.txtJamHilangan);
        cmbAgama        = (Spinner)findViewById(R.id.cmbAgama);
        cmbPekerjaan    = (Spinner)findViewById(R.id.cmbPekerjaan);
        cmbKecamatan    = (Spinner)findViewById(R.id.cmbKecamatan);
        tblHilang       = (TableLayout) findViewById(R.id.tblHilang);

        // Not focusable, so a tap reaches the click listener instead of opening the keyboard, and
        // their text can only come from the pickers.
        txtTanggal.setFocusable(false);
        txtTglHilang.setFocusable(false);
        txtJamHilang.setFocusable(false);

        containerTabel  = (ViewGroup) findViewById(R.id.container_tabel);
        lblKehilangan   = (TextView) findViewById(R.id.lblKehilangan);
        // The table and its label stay hidden until onActivityResult receives a list of lost
        // items.
        containerTabel.setVisibility(View.GONE);
        lblKehilangan.setVisibility(View.GONE);

        txtTanggal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sttTanggal = 0;
                tglDialog.show(getFragmentManager(), "datepicker");
            }
        });
        txtTglHilang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sttTanggal = 1;
                tglDialog.show(getFragmentManager(), "datepicker");
            }
        });
        txtJamHilang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                jamDialog.show(getFragmentManager(), "timepicker");
            }
        });

        btnDaftar   = (Button) findViewById(R.id.btnDaftar);
        btnLapor    = (Button) findViewById(R.id.btnLapor);
        btnBatal    = (Button) findViewById(R.id.btnBatal);
        btnDaftar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                inten = new Intent(FormLapor.this, FormDaftarHilang.class);
                // Request code 1 is the one onActivityResult treats as the lost-item list coming
                // back.
                startActivityForResult(inten, 1);
            }
        });
        btnLapor.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                try {
                    // Errors while building the request are only printed; the user sees no
                    // message.
                    LoadUpload("simpan_laporan");
                }catch (InterruptedException e) {
                    e.printStackTrace();
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
        btnBatal.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                finish();
            }
        });

        //buat tabel daftar kehilangan
        Mulai();

        //data agama
        AddAgama();

        //ambil data combo pekerjaan dan kecamatan
        try {
            // The reply arrives asynchronously, so the occupation and district spinners stay empty
            // until SetComboData runs.
            LoadUpload("get_combo_data");
        }catch (InterruptedException e) {
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the two-column header row and adds it as child 0 of tblHilang. It also creates
     * paramRow, which the data rows share.
     */
    private void Mulai() {

        //Add the Header Row
        rowHead     = new TableRow(this);
        paramRow    = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT);
        paramRow.setMargins(0, 0, 0, 0);

        // kolom jenis
        tv = new TextView(this);
        tv.setText("Jenis");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_head));
        tv.setTextSize(16);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(20, 20, 20, 20);
        rowHead.addView(tv, paramRow);

        // kolom keterangan
        tv = new TextView(this);
        tv.setText("Keterangan");
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        tv.setBackground(getResources().getDrawable(R.drawable.bg_head));
        tv.setTextSize(16);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setPadding(20, 20, 20, 20);
        rowHead.addView(tv, paramRow);

        tblHilang.addView(rowHead);
    }
    /**
     * Shows a time dialog that opens at the current time, in 24-hour form when the device setting
     * asks for it, and writes the picked time into the static txtJamHilang.
     */
    public static class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current time as the default values for the picker
            final Calendar c = Calendar.getInstance();
            int hour    = c.get(Calendar.HOUR_OF_DAY);
            int minute  = c.get(Calendar.MINUTE);
            // Create a new instance of TimePickerDialog and return it
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // The minutes are zero-padded, so 9:05 is written as "9:05".
            txtJamHilang.setText(String.valueOf(hourOfDay)+":"+(minute < 10 ? "0" : "")+String.valueOf(minute));
        }
    }
    /**
     * Builds a fixed list of six religions in which "id" and "nama" are the same string, so the
     * value sent to the server is the label shown.
     */
    private void AddAgama() {
        String[] arrAgama = new String[]{"Islam","Kristen","Katolik","Hindu","Budha","Kong Hu Cu"};
        dataAgama = new ArrayList<Map<String, String>>();
        for(int i=0;i<arrAgama.length;i++){
            item = new HashMap<String, String>(2);
            item.put("id",arrAgama[i]);
            item.put("nama",arrAgama[i]);
            dataAgama.add(item);
        }
        // The spinner shows the "nama" value of each map; the selected value is read back from the
        // list by position rather than from the view.
        adapterAgama = new SimpleAdapter(this,dataAgama,
                android.R.layout.simple_spinner_item,new String[] {"nama","id" },
                new int[] {android.R.id.text1, android.R.id.text2 });
        adapterAgama.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbAgama.setAdapter(adapterAgama);
        cmbAgama.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int posisi, long id){
                // posisi indexes dataAgama directly because the adapter was built from that same
                // list in the same order.
                agama = dataAgama.get(posisi).get("id");
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });
    }

    /**
     * The reply holds occupations under "data" and districts under "kecamatan". Both reads share
     * one try, so a missing "data" array throws before the districts are filled.
     */
    private void SetComboData(JSONObject jsonOb) {
        try {
            arrPekerjaan = jsonOb.getJSONArray("data");
            AddPekerjaan(arrPekerjaan);

            arrKecamatan = jsonOb.getJSONArray("kecamatan");
            AddKecamatanItem(arrKecamatan);
        }catch (JSONException je) {
            je.printStackTrace();
        }
    }
    private void AddPekerjaan(JSONArray arrJson) {
        try {
            // jmlData is a shared field that each list-building call overwrites.
            jmlData = arrJson.length();
            dataPekerjaan = new ArrayList<Map<String, String>>();
            // Every element must have string "id" and "nama"; a missing key throws before
            // setAdapter, so the spinner keeps its earlier state.
            for (int i=0;i<jmlData;i++){
                JSONObject jobj = arrJson.getJSONObject(i);
                item = new HashMap<String, String>(2);
                item.put("id", jobj.getString("id"));
                item.put("nama", jobj.getString("nama"));
                dataPekerjaan.add(item);
            }
            adapterPekerjaan = new SimpleAdapter(this, dataPekerjaan,
                    android.R.layout.simple_spinner_item,new String[] {"nama","id" },
                    new int[] {android.R.id.text1, android.R.id.text2 });
            adapterPekerjaan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cmbPekerjaan.setAdapter(adapterPekerjaan);
            cmbPekerjaan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int posisi, long id){
                    pekerjaan = dataPekerjaan.get(posisi).get("id");
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }catch (JSONException je) {
            je.printStackTrace();
        }
    }
    private void AddKecamatanItem(JSONArray arrJson) {
        try {
            jmlData = arrJson.length();
            dataKecamatan = new ArrayList<Map<String, String>>();
            for (int i=0;i<jmlData;i++){
                JSONObject jobj = arrJson.getJSONObject(i);
                item = new HashMap<String, String>(2);
                item.put("id", jobj.getString("id"));
                item.put("nama", jobj.getString("nama"));
                dataKecamatan.add(item);
            }
            //tambah 1 item lagi sebagai nilai alternatif
            item = new HashMap<String, String>(2);
            item.put("id", "3511001");
            item.put("nama", "DILUAR KABUPATEN BANYUWANGI");
            dataKecamatan.add(item);

            adapterKecamatan = new SimpleAdapter(this, dataKecamatan,
                    android.R.layout.simple_spinner_item,new String[] {"nama","id" },
                    new int[] {android.R.id.text1, android.R.id.text2 });
            adapterKecamatan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cmbKecamatan.setAdapter(adapterKecamatan);
            cmbKecamatan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int posisi, long id){
                    // The position maps into dataKecamatan, so picking the appended last entry
                    // yields its fixed id.
                    kecamatan = dataKecamatan.get(posisi).get("id");
                }
                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Builds a JSON request whose "status" names the action and, for "simpan_laporan", adds every
     * form field. If a connection is available it hands the request to a new KoneksiInternet, runs
     * it, and handles the reply in the post-execute listener.
     */
    private void LoadUpload(final String status) throws InterruptedException,JSONException {
        // Each call makes a fresh connection object. The listener reads the final local copy, so a
        // later call that replaces the field does not change which reply this listener reads.
        final KoneksiInternet koneksi = this.koneksi = new KoneksiInternet(this);
        JSONObject jsData = new JSONObject();
        jsData.put("status",status);
        if (status.equals("simpan_laporan")) {
            jsData.put("nama",txtNama.getText().toString());
            jsData.put("tempat",txtTempat.getText().toString());
            jsData.put("tgl_lahir",txtTanggal.getText().toString());
            jsData.put("agama",agama);
            jsData.put("id_pekerjaan",pekerjaan);
            jsData.put("alamat",txtAlamat.getText().toString());
            jsData.put("no_tlp",txtNomor.getText().toString());
            jsData.put("lokasi",txtLokasi.getText().toString());
            jsData.put("tgl_hilang",txtTglHilang.getText().toString());
            jsData.put("jam",txtJamHilang.getText().toString());
            jsData.put("id_kecamatan",kecamatan);
            // The lists from FormDaftarHilang are wrapped as JSON arrays, keeping the index
            // pairing between ids and descriptions.
            jsData.put("id_hilang",new JSONArray(dtId));
            jsData.put("dt_keterangan",new JSONArray(dtKeterangan));
        }

        // Without a connection, no request is sent and only a Snackbar is shown.
        if (koneksi.CheckInternetConnection()) {
            koneksi.SetJSON(jsData);
            koneksi.execute();
            koneksi.SetOnPostExecuteListener(new KoneksiInternet.OnPostExecuteListener() {
                @Override
                public void OnPostExecute() {
                    try {
                        String responsServer = koneksi.GetText();
                        // An empty reply body is treated as no response from the server.
                        if (responsServer.isEmpty()) {
                            Snackbar.make(findViewById(android.R.id.content),"Tidak ada respon dari server, pastikan terkoneksi ke internet", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }else {
                            // Whitespace is stripped only for the prefix test, so "{ \"data\" :
                            // [...] }" still matches. The parsed object comes from
                            // koneksi.GetJSON(), not from this string.
                            responsServer = responsServer.replaceAll("\\s+","");
                            if (responsServer.startsWith("{\"data\"")) {
                                json = koneksi.GetJSON();
                                // The captured status decides where the reply goes: combo data
                                // fills the spinners, and any other status is treated as the saved
                                // report.
                                if (status.equals("get_combo_data")) {
                                    SetComboData(json);
                                }else {
                                    TampilkanAntrian(json);
                                }
                            }else {
                                Snackbar.make(findViewById(android.R.id.content),"Terjadi kesalahan saat menyambungkan ke server", Snackbar.LENGTH_LONG)
                                        .setAction("Action", null).show();
                            }
                        }

                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else {
            Snackbar.make(findViewById(android.R.id.content), "Tidak dapat menyambungkan ke server, pastikan terkoneksi ke internet", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();
        }

    }
    /**
     * Copies 19 string fields of the reply into extras and starts FormOutput. A missing key throws
     * JSONException, which is only printed, so FormOutput is not opened.
     */
    private void TampilkanAntrian(JSONObject jsonOb) {
        try {
            inten = new Intent(FormLapor.this, FormOutput.class);
            inten.putExtra("id",jsonOb.getString("id"));
            inten.putExtra("nama",jsonOb.getString("nama"));
            inten.putExtra("tanggal",jsonOb.getString("tanggal"));
            inten.putExtra("tempat",jsonOb.getString("tempat"));
            inten.putExtra("tgl_lahir",jsonOb.getString("tgl_lahir"));
            inten.putExtra("agama",jsonOb.getString("agama"));
            inten.putExtra("id_pekerjaan",jsonOb.getString("id_pekerjaan"));
            inten.putExtra("alamat",jsonOb.getString("alamat"));
            inten.putExtra("lokasi",jsonOb.getString("lokasi"));
            inten.putExtra("tgl_hilang",jsonOb.getString("tgl_hilang"));
            inten.putExtra("jam",jsonOb.getString("jam"));
            inten.putExtra("no_tlp",jsonOb.getString("no_tlp"));
            inten.putExtra("id_kecamatan",jsonOb.getString("id_kecamatan"));
            inten.putExtra("no_antri",jsonOb.getString("no_antri"));
            inten.putExtra("hilang",jsonOb.getString("hilang"));
            inten.putExtra("pekerjaan",jsonOb.getString("pekerjaan"));
            inten.putExtra("tgl_antri_out",jsonOb.getString("tgl_antri_out"));
            inten.putExtra("tgl_lahir_out",jsonOb.getString("tgl_lahir_out"));
            inten.putExtra("tgl_hilang_out",jsonOb.getString("tgl_hilang_out"));
            // Request code 2 makes onActivityResult close this form once FormOutput returns.
            startActivityForResult(inten,2);
        }catch (JSONException je) {
            je.printStackTrace();
        }
    }
    /**
     * Shows a date dialog that opens on today's date and writes the picked date, as day-month-year
     * without padding, into the field chosen by sttTanggal.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if (sttTanggal == 0) {
                // DatePicker months start at 0, hence month + 1. For example, day 7 and month 0
                // give "7-1-" followed by the year.
                txtTanggal.setText(String.valueOf(day) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(year));
            }else if (sttTanggal == 1) {
                txtTglHilang.setText(String.valueOf(day)+"-"+String.valueOf(month+1)+"-"+String.valueOf(year));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        // Only result code 1 from request 1 updates the lists and table; any other result leaves
        // them unchanged.
        if (requestCode == 1) {
            if (resultCode == 1) {
                dtId            = data.getStringArrayListExtra("id");
                dtItemId        = data.getStringArrayListExtra("itemid");
                dtJudul         = data.getStringArrayListExtra("judul");
                dtKeterangan    = data.getStringArrayListExtra("data");

                // Shows the table and replaces the rows of an earlier selection under the header.
                containerTabel.setVisibility(View.VISIBLE);
                lblKehilangan.setVisibility(View.VISIBLE);
                // Removes every child from index 1 to the end and keeps the header. With only the
                // header present, the count is 1 - 1 = 0 and nothing is removed.
                tblHilang.removeViews(1, tblHilang.getChildCount() - 1);
                for (int i = 0; i < dtJudul.size(); i++) {
                    TableRow row = new TableRow(this);
                    // Each row has two cells: the title and the description at the same index,
                    // which relies on both lists having equal length.
                    for (String isi : new String[]{dtJudul.get(i), dtKeterangan.get(i)}) {
                        tv = new TextView(this);
                        tv.setText(isi);
                        tv.setGravity(Gravity.CENTER);
                        tv.setTextColor(Color.BLACK);
                        tv.setBackground(getResources().getDrawable(R.drawable.bg_head));
                        tv.setTextSize(16);
                        tv.setPadding(20, 20, 20, 20);
                        row.addView(tv, paramRow);
                    }
                    tblHilang.addView(row);
                }
            }
        }else if (requestCode == 2) {
            // Returning from FormOutput ends this form whatever the result code.
            finish();
        }
    }
}
