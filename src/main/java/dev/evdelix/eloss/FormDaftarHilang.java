/*
 * Builds a list of lost documents and returns it to its caller. The floating button opens a dialog
 * of twelve categories. Picking one stores that category's position, code and title in fields,
 * then launches the matching entry form for a result. When a form returns result code 1, its
 * extras become two things: a comma-separated summary shown as a list row, and a
 * semicolon-separated record kept in four parallel lists. Simpan returns those four lists.
 */
package dev.evdelix.eloss;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormDaftarHilang extends AppCompatActivity {

    FloatingActionButton floatTambah;
    ListView menuHilang,lvDataHilang;
    SimpleAdapter adapter;
    /**
     * These four lists hold, for each saved item at the same index: the category code from idMenu,
     * the semicolon record, the category position as text, and the title. Items are appended to
     * all four together and deleted from all four at the same index.
     */
    ArrayList<String> dtId, dtKeterangan,  dtItemId, dtJudul;
    /**
     * Rows shown in lvDataHilang, each a map with itemid, id, judul and keterangan. Row i matches
     * index i of the four parallel lists.
     */
    List<Map<String, String>> data;
    Map<String, String> item;

    /**
     * Title of the last picked category, used as judul for the next item added.
     */
    private String sttSurat = "";
    String[] menu = new String[]{
            "STNK Mobil",
            "STNK Sepeda Motor",
            "SIM Mobil",
            "SIM Sepeda Motor",
            "KTP",
            "Kartu Keluarga (KK)",
            "ATM",
            "Buku Tabungan",
            "Paspor",
            "Sertifikat",
            "Surat Nikah",
            "Surat Lain-Lain"
    };
    /**
     * Category codes are paired with menu by position and do not follow list order. For example,
     * position 1 (STNK Sepeda Motor) has code 11, and position 3 (SIM Sepeda Motor) has code 12.
     */
    String[] idMenu = new String[]{
            "1",
            "11",
            "2",
            "12",
            "3",
            "4",
            "5",
            "6",
            "7",
            "8",
            "9",
            "10"
    };
    /**
     * Position of the last picked category. It is set in the dialog before the form is launched
     * and read in onActivityResult to choose which extras to expect, so it must still hold that
     * pick when the form returns.
     */
    int indekMenu;
    private String sttId;

    private Intent inten;

    private Button btnSimpan,btnBatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_daftar_hilang);

        floatTambah = (FloatingActionButton) findViewById(R.id.float_tambah);

        lvDataHilang = (ListView) findViewById(R.id.lvDataKehilangan);

        btnSimpan = (Button) findViewById(R.id.btnSimpan);
        btnBatal = (Button) findViewById(R.id.btnBatal);

        dtId = new ArrayList<>();
        dtKeterangan = new ArrayList<>();

        data = new ArrayList<>();
        dtItemId = new ArrayList<>();
        dtJudul = new ArrayList<>();

        floatTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog = new Dialog(FormDaftarHilang.this);
                dialog.setContentView(R.layout.custom_list_dialog);
                dialog.setTitle("Pilih Kategori Kehilangan");

                menuHilang = (ListView) dialog.findViewById(R.id.List);
                menuHilang.setAdapter(new ArrayAdapter<String>(FormDaftarHilang.this,
                        android.R.layout.simple_list_item_1, menu));
                menuHilang.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int pos, long id) {
                        // All three fields are set before CallKategori, because the result handler
                        // and both item builders read them once the form returns.
                        indekMenu = pos;
                        sttId = idMenu[pos];
                        sttSurat = menu[pos];
                        CallKategori(pos);
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });

        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the four parallel lists are returned, not the display rows. With no items
                // added they go back empty, still with result code 1.
                Intent i = new Intent();

                i.putExtra("itemid", dtItemId);
                i.putExtra("judul", dtJudul);
                i.putExtra("id", dtId);
                i.putExtra("data", dtKeterangan);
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

    /**
     * Maps a dialog position to its entry form. The two STNK positions, the two SIM positions, and
     * the ATM and savings-book positions each share one form. The category is told apart later
     * through indekMenu, not through the Intent.
     */
    private void CallKategori(int mn) {

        switch (mn)
        {
            case 0 :
                inten = new Intent(this, FormStnk.class);
                break;
            case 1 :
                inten = new Intent(this, FormStnk.class);
                break;
            case 2 :
                inten = new Intent(this, FormSim.class);
                break;
            case 3 :
                inten = new Intent(this, FormSim.class);
                break;
            case 4 :
                inten = new Intent(this, FormKtp.class);
                break;
            case 5 :
                inten = new Intent(this, FormKk.class);
                break;
            case 6 :
                inten = new Intent(this, FormAtmTab.class);
                break;
            case 7 :
                inten = new Intent(this, FormAtmTab.class);
                break;
            case 8 :
                inten = new Intent(this, FormPaspor.class);
                break;
            case 9 :
                inten = new Intent(this, FormSertifikat.class);
                break;
            case 10 :
                inten = new Intent(this, FormNikah.class);
                break;
            // Reached only by position 11 (Surat Lain-Lain), since the dialog offers positions 0
            // to 11.
            default :
                inten = new Intent(this, FormLainLain.class);
                break;


        }

        // Request code 1 is the value onActivityResult checks before it reads the returned extras.
        startActivityForResult(inten, 1);

    }

    /**
     * Appends one display row for the current pick and rebinds the list. It reads the same
     * indekMenu, sttId and sttSurat as AddItemData, so both calls describe the same item.
     */
    private void AddItemList(String keterangan) {

        item = new HashMap<String, String>(3);
        item.put("itemid", String.valueOf(indekMenu));
        item.put("id", sttId);
        item.put("judul", sttSurat);
        item.put("keterangan", keterangan);
        data.add(item);

        adapter = new SimpleAdapter(this, data,
                android.R.layout.simple_list_item_2,
                new String[] { "judul", "keterangan" },
                new int[] {android.R.id.text1, android.R.id.text2}){
            @SuppressWarnings("deprecation")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Only the title line is restyled, to size 18 in black, for every row the list
                // draws.
                View view = super.getView(position, convertView, parent);
                TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                text1.setTextSize(18);
                text1.setTextColor(Color.BLACK);
                return view;
            }
        };

        lvDataHilang.setAdapter(adapter);

        // This listener is set again after each add. barisHapus is the tapped row position, which
        // is also the index into the four parallel lists.
        lvDataHilang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int barisHapus, long l) {
                new AlertDialog.Builder(FormDaftarHilang.this)
                        .setTitle("Hapus")
                        .setMessage("Apakah akan menghapus data kehilangan in?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // continue with delete
                                data.remove(barisHapus);
                                // The same position is removed from data and from each parallel
                                // list, keeping them aligned. Because barisHapus is an int,
                                // ArrayList.remove drops by index rather than by value.
                                dtId.remove(barisHapus);
                                dtKeterangan.remove(barisHapus);
                                dtItemId.remove(barisHapus);
                                dtJudul.remove(barisHapus);
                                // The adapter was built over this data list, so this call redraws
                                // the list without the removed row.
                                adapter.notifyDataSetChanged();
                            }})
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });

    }


    private void AddItemData(String keterangan) {

        dtId.add(sttId);
        dtKeterangan.add(keterangan);
        dtItemId.add(String.valueOf(indekMenu));
        dtJudul.add(sttSurat);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Here data is the returned Intent, which hides the data list field. Only request code 1
        // with result code 1 is handled, so a form closed through Batal adds nothing.
        if (requestCode == 1)   {
            if (resultCode == 1)    {

                // ktr1 is the row summary, and ktr2 is the record that also carries lain. A
                // missing extra comes back null and appears as the text null. For example, the ATM
                // form with bank B, norek 123 and nama N gives "B, 123, N" and "B;123;N;" followed
                // by the lain text.
                String ktr1, ktr2;

                if (indekMenu == 0 || indekMenu == 1){

                    ktr1 = data.getStringExtra("nopol") + ", " + data.getStringExtra("nama") +
                            ", " + data.getStringExtra("alamat") + ", " + data.getStringExtra("merk") +
                            ", " + data.getStringExtra("type") + ", " + data.getStringExtra("tahun") +
                            ", " + data.getStringExtra("norang") + ", " + data.getStringExtra("nosin") +
                            ", " + data.getStringExtra("warna");

                    ktr2 = data.getStringExtra("nopol") + ";" + data.getStringExtra("nama") +
                            ";" + data.getStringExtra("alamat") + ";" + data.getStringExtra("merk") +
                            ";" + data.getStringExtra("type") + ";" + data.getStringExtra("tahun") +
                            ";" + data.getStringExtra("norang") + ";" + data.getStringExtra("nosin") +
                            ";" + data.getStringExtra("warna") + ";" + data.getStringExtra("lain");

                }else if (indekMenu == 2 || indekMenu == 3){

                    ktr1 = data.getStringExtra("noreg") + ", " + data.getStringExtra("golongan");

                    ktr2 = data.getStringExtra("noreg") + ";" + data.getStringExtra("golongan") +
                            ";" + data.getStringExtra("lain");

                }else if (indekMenu == 4 || indekMenu == 5){

                    // KTP and KK share the keys nama, nik and alamat, which FormKtp and FormKk
                    // both return.
                    ktr1 = data.getStringExtra("nama") + ", " + data.getStringExtra("nik") +
                            ", " + data.getStringExtra("alamat");

                    ktr2 = data.getStringExtra("nama") + ";" + data.getStringExtra("nik") +
                            ";" + data.getStringExtra("alamat") + ";" + data.getStringExtra("lain");

                }else if (indekMenu == 6 || indekMenu == 7){

                    ktr1 = data.getStringExtra("bank") + ", " + data.getStringExtra("norek") +
                            ", " + data.getStringExtra("nama");

                    ktr2 = data.getStringExtra("bank") + ";" + data.getStringExtra("norek") +
                            ";" + data.getStringExtra("nama") + ";" + data.getStringExtra("lain");

                }else if (indekMenu == 8){

                    ktr1 = data.getStringExtra("nama") + ", " + data.getStringExtra("noreg") +
                            ", " + data.getStringExtra("keluar");

                    ktr2 = data.getStringExtra("nama") + ";" + data.getStringExtra("noreg") +
                            ";" + data.getStringExtra("keluar") + ";" + data.getStringExtra("lain");

                }else if (indekMenu == 9){

                    ktr1 = data.getStringExtra("noser") + ", " + data.getStringExtra("nama") +
                            ", " + data.getStringExtra("alamat");

                    ktr2 = data.getStringExtra("noser") + ";" + data.getStringExtra("nama") +
                            ";" + data.getStringExtra("alamat") + ";" + data.getStringExtra("lain");

                }else if (indekMenu == 10){

                    ktr1 = data.getStringExtra("suami") + ", " + data.getStringExtra("istri") + ", "
                            + data.getStringExtra("noreg");

                    ktr2 = data.getStringExtra("suami") + ";" + data.getStringExtra("istri") + ";"
                            + data.getStringExtra("noreg") + ";" + data.getStringExtra("lain") ;

                }else {

                    // Only keterangan is read for Surat Lain-Lain, so the summary and the record
                    // are the same text.
                    ktr1 = data.getStringExtra("keterangan");

                    ktr2 = data.getStringExtra("keterangan");

                }

                // The row and the parallel-list entry are added together, so that index i means
                // the same item in both.
                AddItemList(ktr1);
                AddItemData(ktr2);

            }

        }

    }

}
