/*
 * Robolectric tests of FormLapor, the report form, run against a ServerLaporan that each test
 * starts on the port named in R.string.url_server. buka opens the launcher activity and waits for
 * its combo request. tunggu is the step that makes each reply visible: it blocks on koneksi and
 * then runs the main looper, so the listener's work is done before the asserts. serahkan fills
 * FormDaftarHilang through FormDaftarHilangTest.tambah and hands its result back, which lets the
 * cases check the spinners, pickers, item table, report slip and error messages.
 */
package dev.evdelix.eloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.URI;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ServerLaporan;

@RunWith(RobolectricTestRunner.class)
public class FormLaporTest {

    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // The port is read from the app's own server address, so the app's requests reach this
        // server without changing that address.
        server = ServerLaporan.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.url_server)).getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Starts what the launcher starts, and lets its get_combo_data request finish. */
    private static FormLapor buka() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The class is taken from the package manager rather than named, and the cast below fails
        // unless FormLapor is the launcher activity.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // FormLapor sends get_combo_data when it starts, so the cases wait for that reply before
        // they look at the spinners.
        tunggu((FormLapor) activity);
        return (FormLapor) activity;
    }

    private static void tunggu(FormLapor lapor) throws Exception {
        // Waits at most ten seconds for the AsyncTask's result, throwing TimeoutException after
        // that. The idle then runs onPostExecute, which is posted to the paused main looper.
        lapor.koneksi.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Daftar, then in FormDaftarHilang a KTP and, for two items, a Surat Lain-Lain; Simpan or Batal. */
    private static void serahkan(FormLapor lapor, boolean simpan, int jumlah) throws Exception {
        lapor.findViewById(R.id.btnDaftar).performClick();
        // The same intent is used to build FormDaftarHilang and to hand its result back, so the
        // result matches the request FormLapor made.
        Intent started = shadowOf(lapor).getNextStartedActivityForResult().intent;
        FormDaftarHilang daftar = Robolectric.buildActivity(FormDaftarHilang.class, started).setup().get();
        FormDaftarHilangTest.tambah(daftar, 4, true, "A", "1", "B", "C");
        // Any jumlah other than 2 adds only the KTP.
        if (jumlah == 2) {
            FormDaftarHilangTest.tambah(daftar, 11, true, "dompet");
        }
        daftar.findViewById(simpan ? R.id.btnSimpan : R.id.btnBatal).performClick();
        shadowOf(lapor).receiveResult(started, shadowOf(daftar).getResultCode(), shadowOf(daftar).getResultIntent());
    }

    private static String teks(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pilihan(Spinner spinner, int pos) {
        // Spinner items are maps; each is shown by its nama entry.
        return ((Map<?, ?>) spinner.getAdapter().getItem(pos)).get("nama").toString();
    }

    @Test
    public void startFromLauncherFillsSpinnersAndBatalCloses() throws Exception {
        FormLapor lapor = buka();
        Spinner agama = (Spinner) lapor.findViewById(R.id.cmbAgama);
        // Six religions. The combo reply carries only jobs and districts, so none of these come
        // from the server.
        assertEquals(6, agama.getAdapter().getCount());
        assertEquals("Kong Hu Cu", pilihan(agama, 5));
        // The lost-items table and its label stay hidden until items are handed back.
        assertEquals(View.GONE, lapor.findViewById(R.id.container_tabel).getVisibility());
        assertEquals(View.GONE, lapor.findViewById(R.id.lblKehilangan).getVisibility());

        Spinner pekerjaan = (Spinner) lapor.findViewById(R.id.cmbPekerjaan);
        assertEquals(5, pekerjaan.getAdapter().getCount());
        assertEquals("Wiraswasta", pilihan(pekerjaan, 3));
        Spinner kecamatan = (Spinner) lapor.findViewById(R.id.cmbKecamatan);
        // The server lists five districts. The sixth, outside the regency, comes from FormLapor,
        // and the slip test shows that its id is 3511001.
        assertEquals(6, kecamatan.getAdapter().getCount());
        assertEquals("PESANGGARAN", pilihan(kecamatan, 0));
        assertEquals("DILUAR KABUPATEN BANYUWANGI", pilihan(kecamatan, 5));

        lapor.findViewById(R.id.btnBatal).performClick();
        assertTrue(lapor.isFinishing());
    }

    @Test
    public void pickersWriteTheTappedField() throws Exception {
        FormLapor lapor = buka();
        lapor.findViewById(R.id.txtTanggal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog tanggal = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's months are zero-based, so month 0 is written as 1. The result is 7-1-1990:
        // day-month-year with no zero padding.
        tanggal.updateDate(1990, 0, 7);
        tanggal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7-1-1990", teks(lapor, R.id.txtTanggal));

        lapor.findViewById(R.id.txtTglHilangan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog hilang = (DatePickerDialog) ShadowDialog.getLatestDialog();
        hilang.updateDate(2026, 11, 17);
        hilang.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second picker writes only its own field, so txtTanggal keeps 7-1-1990.
        assertEquals("17-12-2026", teks(lapor, R.id.txtTglHilangan));
        assertEquals("7-1-1990", teks(lapor, R.id.txtTanggal));

        lapor.findViewById(R.id.txtJamHilangan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog jam = (TimePickerDialog) ShadowDialog.getLatestDialog();
        jam.updateTime(9, 5);
        jam.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Minutes are padded to two digits and hours are not, so 9 and 5 give 9:05.
        assertEquals("9:05", teks(lapor, R.id.txtJamHilangan));
    }

    @Test
    public void handedBackItemsFillTheTable() throws Exception {
        FormLapor lapor = buka();
        TableLayout tabel = (TableLayout) lapor.findViewById(R.id.tblHilang);
        serahkan(lapor, true, 2);
        assertEquals(View.VISIBLE, lapor.findViewById(R.id.container_tabel).getVisibility());
        assertEquals(View.VISIBLE, lapor.findViewById(R.id.lblKehilangan).getVisibility());
        // Two items give three table children, one more than the number of items.
        assertEquals(3, tabel.getChildCount());
        TableRow baris = (TableRow) tabel.getChildAt(2);
        assertEquals("Surat Lain-Lain", ((TextView) baris.getChildAt(0)).getText().toString());
        assertEquals("dompet", ((TextView) baris.getChildAt(1)).getText().toString());

        // A second hand-back replaces the table rather than adding to it: one item leaves two
        // children, and the detail column shows the stored record joined by semicolons.
        serahkan(lapor, true, 1);
        assertEquals(2, tabel.getChildCount());
        baris = (TableRow) tabel.getChildAt(1);
        assertEquals("KTP", ((TextView) baris.getChildAt(0)).getText().toString());
        assertEquals("A;1;B;C", ((TextView) baris.getChildAt(1)).getText().toString());

        // Batal on FormDaftarHilang changes nothing: the table and dtId keep the single KTP entry,
        // stored as id 3.
        serahkan(lapor, false, 2);
        assertEquals(2, tabel.getChildCount());
        assertEquals(Arrays.asList("3"), lapor.dtId);
    }

    @Test
    public void sendReportOpensSlipAndClosingItClosesTheForm() throws Exception {
        FormLapor lapor = buka();
        ((EditText) lapor.findViewById(R.id.txtNama)).setText("Budi");
        ((EditText) lapor.findViewById(R.id.txtTempat)).setText("Banyuwangi");
        ((EditText) lapor.findViewById(R.id.txtTanggal)).setText("7-1-1990");
        ((EditText) lapor.findViewById(R.id.txtAlamat)).setText("Jl. Merdeka 1");
        ((EditText) lapor.findViewById(R.id.txtTelepon)).setText("08123");
        ((EditText) lapor.findViewById(R.id.txtLokasi)).setText("Pasar");
        ((EditText) lapor.findViewById(R.id.txtTglHilangan)).setText("17-12-2026");
        ((EditText) lapor.findViewById(R.id.txtJamHilangan)).setText("9:05");
        ((Spinner) lapor.findViewById(R.id.cmbPekerjaan)).setSelection(3);
        ((Spinner) lapor.findViewById(R.id.cmbKecamatan)).setSelection(5);
        // Runs pending main-looper work, such as spinner selection callbacks, before the items are
        // handed over.
        shadowOf(Looper.getMainLooper()).idle();
        serahkan(lapor, true, 2);

        lapor.findViewById(R.id.btnLapor).performClick();
        // The send posts simpan_laporan. After the reply FormLapor starts the slip activity for a
        // result.
        tunggu(lapor);
        Intent slip = shadowOf(lapor).getNextStartedActivityForResult().intent;
        // Selection 3 is Wiraswasta with id 4; selection 5 is the entry outside the regency, with
        // id 3511001.
        assertEquals("4", slip.getStringExtra("id_pekerjaan"));
        assertEquals("Wiraswasta", slip.getStringExtra("pekerjaan"));
        assertEquals("3511001", slip.getStringExtra("id_kecamatan"));
        FormOutput output = Robolectric.buildActivity(FormOutput.class, slip).setup().get();
        // On a fresh server both the report id and the day's queue number are 1.
        assertEquals("1", teks(output, R.id.lblNomor));
        // The date line depends on today's date, so only its shape is checked.
        assertTrue(teks(output, R.id.lblTanggal).matches("Tanggal \\d+ \\p{L}+ \\d{4}"));
        assertEquals("Budi", teks(output, R.id.lblNama));
        // The server writes the d-m-yyyy dates out with month names, and the slip joins them to
        // the place and the time.
        assertEquals("Banyuwangi / 7 Januari 1990", teks(output, R.id.lblTtl));
        assertEquals("08123", teks(output, R.id.lblTlp));
        assertEquals("17 Desember 2026 / 9:05", teks(output, R.id.lblKet));
        // The item list is loaded into the WebView as HTML. The server titles each item by its
        // stored id: 3 is KTP and 10 is Surat Lain-Lain.
        String html = shadowOf(output.webKet).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("KTP</b><br>A;1;B;C") && html.contains("Surat Lain-Lain</b><br>dompet"));

        lapor.findViewById(R.id.btnLapor).performClick();
        tunggu(lapor);
        // A second report to the same server on the same day gets queue number 2.
        assertEquals("2", shadowOf(lapor).getNextStartedActivityForResult().intent.getStringExtra("no_antri"));

        shadowOf(lapor).receiveResult(slip, Activity.RESULT_CANCELED, null);
        // Closing the slip with RESULT_CANCELED and no intent finishes FormLapor.
        assertTrue(lapor.isFinishing());
    }

    private static String snackbar(FormLapor lapor) {
        shadowOf(Looper.getMainLooper()).idle();
        // An error must not start another activity.
        assertNull(shadowOf(lapor).getNextStartedActivity());
        String pesan = teks(lapor, android.support.design.R.id.snackbar_text);
        // Lets it time out, so the next case's Snackbar shows at once: SnackbarManager holds a
        // Snackbar queued behind another only weakly, and a collection may drop it.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        return pesan;
    }

    @Test
    public void errorsShowTheirSnackbar() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo jaringan = cm.getActiveNetworkInfo();
        // With no active network, FormLapor shows its message at start instead of sending a
        // request. The earlier network is put back for the later steps.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Built directly rather than through buka, which would wait for a combo reply.
        FormLapor lapor = Robolectric.buildActivity(FormLapor.class).setup().get();
        assertEquals("Tidak dapat menyambungkan ke server, pastikan terkoneksi ke internet", snackbar(lapor));
        shadowOf(cm).setActiveNetworkInfo(jaringan);

        lapor = buka();
        // The report is sent with empty fields and no items, so the server replies with an error
        // object that has no data key, which gives this message.
        lapor.findViewById(R.id.btnLapor).performClick();
        tunggu(lapor);
        assertEquals("Terjadi kesalahan saat menyambungkan ke server", snackbar(lapor));

        lapor = buka();
        // The server is stopped after the combo reply, so the send fails and KoneksiInternet
        // returns empty text, which gives this message.
        server.stop(0);
        lapor.findViewById(R.id.btnLapor).performClick();
        tunggu(lapor);
        assertEquals("Tidak ada respon dari server, pastikan terkoneksi ke internet", snackbar(lapor));
    }
}
