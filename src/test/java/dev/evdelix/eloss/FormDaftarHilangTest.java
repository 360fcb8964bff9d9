/*
 * Robolectric tests of FormDaftarHilang, the list of lost items. The cases add entries through the
 * category dialog and the form each category starts, delete one, and check the list rows, the
 * parallel dtId and dtKeterangan lists and the result handed back; one case only presses Batal.
 * tambah drives one whole add round trip and is also used by FormLaporTest, and baris reads one
 * rendered row. Menu position, stored id and title differ, for example position 4 gives id 3 and
 * KTP, so the expected values come in such triples.
 */
package dev.evdelix.eloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FormDaftarHilangTest {

    /**
     * Picks category pos in the + dialog, fills the form it opens field by field in screen order,
     * presses Simpan (or Batal) and hands the form's result back. Returns the form that opened.
     */
    static Activity tambah(FormDaftarHilang daftar, int pos, boolean simpan, String... isi) throws Exception {
        daftar.floatTambah.performClick();
        // Runs the pending main-looper work, so the category dialog opened by the click is ready
        // before menuHilang is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        daftar.menuHilang.performItemClick(null, pos, pos);
        // The form is taken from the intent that FormDaftarHilang started for a result, so the
        // callers can assert which form class each position opens.
        ShadowActivity.IntentForResult started = shadowOf(daftar).getNextStartedActivityForResult();
        // Robolectric does not start activities by itself, so the form is built from the same
        // intent and run through its lifecycle here.
        Activity form = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup().get();
        List<EditText> fields = new ArrayList<>();
        cariEditText(form.findViewById(android.R.id.content), fields);
        // The values are typed in screen order, so a field added to or removed from a layout would
        // shift every value; this check fails first.
        assertEquals(isi.length, fields.size());
        for (int i = 0; i < isi.length; i++) {
            fields.get(i).setText(isi[i]);
        }
        form.findViewById(simpan ? R.id.btnSimpan : R.id.btnBatal).performClick();
        // Delivers the form's code and intent to FormDaftarHilang's onActivityResult. After Batal
        // the code is RESULT_CANCELED and the intent is null.
        shadowOf(daftar).receiveResult(started.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    /**
     * Collects EditTexts depth-first in child index order; tambah relies on this order matching
     * the order its values are listed in.
     */
    private static void cariEditText(View view, List<EditText> fields) {
        if (view instanceof EditText) {
            fields.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cariEditText(((ViewGroup) view).getChildAt(i), fields);
            }
        }
    }

    /** The two lines of list row n: category above the comma-joined details. */
    static String baris(FormDaftarHilang daftar, int n) {
        // Asks the adapter for a fresh row view, so the text is read as the adapter renders it,
        // whether or not the ListView has laid that row out.
        View row = daftar.lvDataHilang.getAdapter().getView(n, null, daftar.lvDataHilang);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + "|"
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    private static FormDaftarHilang buka() {
        return Robolectric.buildActivity(FormDaftarHilang.class).setup().get();
    }

    @Test
    public void addDeleteAndHandBackThroughKtp() throws Exception {
        FormDaftarHilang daftar = buka();
        // Position 4 opens FormKtp. The row shows only the first three of its four values; the
        // fourth is checked in the stored record at the end.
        assertEquals(FormKtp.class, tambah(daftar, 4, true, "A", "1", "B", "C").getClass());
        assertEquals("KTP|A, 1, B", baris(daftar, 0));

        // Batal on the form adds nothing, so the count stays at 1.
        tambah(daftar, 4, false, "X", "2", "Y", "Z");
        assertEquals(1, daftar.lvDataHilang.getAdapter().getCount());

        // Position 11 is Surat Lain-Lain, whose form has a single field, so its row shows just
        // that value.
        tambah(daftar, 11, true, "dompet");
        assertEquals("Surat Lain-Lain|dompet", baris(daftar, 1));
        // A row click asks before deleting. The positive button removes row 1 and leaves the KTP
        // row at 0.
        daftar.lvDataHilang.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog hapus = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Hapus", shadowOf(hapus).getTitle());
        hapus.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, daftar.lvDataHilang.getAdapter().getCount());
        assertEquals("KTP|A, 1, B", baris(daftar, 0));

        // Simpan returns code 1 with four parallel lists: the menu position as itemid, the title,
        // the stored id 3, and the record joined by semicolons.
        daftar.findViewById(R.id.btnSimpan).performClick();
        Intent hasil = shadowOf(daftar).getResultIntent();
        assertEquals(1, shadowOf(daftar).getResultCode());
        assertEquals(Arrays.asList("4"), hasil.getStringArrayListExtra("itemid"));
        assertEquals(Arrays.asList("KTP"), hasil.getStringArrayListExtra("judul"));
        assertEquals(Arrays.asList("3"), hasil.getStringArrayListExtra("id"));
        assertEquals(Arrays.asList("A;1;B;C"), hasil.getStringArrayListExtra("data"));
    }

    @Test
    public void batalReturnsNoResult() {
        FormDaftarHilang daftar = buka();
        // Batal sets no result, so the caller sees RESULT_CANCELED and no intent.
        daftar.findViewById(R.id.btnBatal).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(daftar).getResultCode());
        assertNull(shadowOf(daftar).getResultIntent());
    }

    @Test
    public void categoryFormsStnkSimSertifikat() throws Exception {
        FormDaftarHilang daftar = buka();
        // Position 2 opens FormSim for SIM Mobil, stored as id 2. Its row shows noreg and golongan
        // but not lain.
        assertEquals(FormSim.class, tambah(daftar, 2, true, "123", "A", "x").getClass());
        assertEquals("SIM Mobil|123, A", baris(daftar, 0));
        // Position 1 is STNK Sepeda Motor, stored as id 11, so the motorcycle category also uses
        // FormStnk.
        assertEquals(FormStnk.class, tambah(daftar, 1, true,
                "P 1", "nama", "alamat", "merk", "type", "2010", "rangka", "mesin", "hitam", "lain").getClass());
        assertEquals("STNK Sepeda Motor|P 1, nama, alamat, merk, type, 2010, rangka, mesin, hitam", baris(daftar, 1));
        assertEquals(FormSertifikat.class, tambah(daftar, 9, true, "noser", "nama", "alamat", "lain").getClass());
        assertEquals("Sertifikat|noser, nama, alamat", baris(daftar, 2));
        // dtId holds stored ids in the order items were added, not menu positions; dtKeterangan
        // keeps lain, which the rows leave out.
        assertEquals(Arrays.asList("2", "11", "8"), daftar.dtId);
        assertEquals(Arrays.asList("123;A;x", "P 1;nama;alamat;merk;type;2010;rangka;mesin;hitam;lain",
                "noser;nama;alamat;lain"), daftar.dtKeterangan);
    }
}
