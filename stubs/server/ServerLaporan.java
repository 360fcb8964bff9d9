/*
 * Routes every path to one handler, which reads the request body as JSON, picks the reply by its
 * status field and answers with HTTP 200 even for the failures it catches, putting them in an
 * "error" object. jawab is synchronized, so requests change the report list one at a time. A
 * report's queue number is one more than the number of reports already stored under today's
 * d-m-yyyy date, so the third report of a day gets 3.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the report server, which is not in this repository: a small working replacement
 * that answers the app's two statuses over HTTP on this machine. get_combo_data lists its own jobs
 * and districts; simpan_laporan keeps the report in memory, numbers it and the day's queue, and
 * replies with the slip's values. Any other request gets an error object without "data".
 * Start by hand: see README.md.
 */
public class ServerLaporan implements HttpHandler {

    static final String[][] PEKERJAAN = {
            {"1", "PNS"}, {"2", "TNI / POLRI"}, {"3", "Karyawan Swasta"}, {"4", "Wiraswasta"},
            {"5", "Pelajar / Mahasiswa"}};
    static final String[][] KECAMATAN = {
            {"3510010", "PESANGGARAN"}, {"3510020", "BANGOREJO"}, {"3510050", "MUNCAR"},
            {"3510140", "GENTENG"}, {"3510180", "BANYUWANGI"}};
    /** Lost-item categories by id_hilang, numbered as FormDaftarHilang.idMenu numbers them. */
    static final String[] HILANG = {"", "STNK Mobil", "SIM Mobil", "KTP", "Kartu Keluarga (KK)",
            "ATM", "Buku Tabungan", "Paspor", "Sertifikat", "Surat Nikah", "Surat Lain-Lain",
            "STNK Sepeda Motor", "SIM Sepeda Motor"};
    static final String[] BULAN = {"Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli",
            "Agustus", "September", "Oktober", "November", "Desember"};
    static final String[] SALIN = {"nama", "tempat", "tgl_lahir", "agama", "id_pekerjaan", "alamat",
            "lokasi", "tgl_hilang", "jam", "no_tlp", "id_kecamatan"};

    private final List<JSONObject> laporan = new ArrayList<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", new ServerLaporan());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8585);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String reply;
        try {
            reply = jawab(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } catch (JSONException | RuntimeException e) {
            reply = galat(String.valueOf(e.getMessage()));
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized String jawab(JSONObject request) throws JSONException {
        String status = request.optString("status");
        if (status.equals("get_combo_data")) {
            return new JSONObject().put("data", daftar(PEKERJAAN)).put("kecamatan", daftar(KECAMATAN)).toString();
        } else if (status.equals("simpan_laporan")) {
            return simpan(request);
        }
        return galat("status tidak dikenal: " + status);
    }

    private String simpan(JSONObject request) throws JSONException {
        JSONArray idHilang = request.getJSONArray("id_hilang");
        JSONArray keterangan = request.getJSONArray("dt_keterangan");
        if (idHilang.length() == 0) {
            return galat("daftar kehilangan kosong");
        }
        LocalDate hari = LocalDate.now();
        String tanggal = hari.getDayOfMonth() + "-" + hari.getMonthValue() + "-" + hari.getYear();
        int antri = 1;
        for (JSONObject lama : laporan) {
            if (lama.getString("tanggal").equals(tanggal)) {
                antri++;
            }
        }
        StringBuilder html = new StringBuilder("<ol>");
        for (int i = 0; i < idHilang.length(); i++) {
            html.append("<li><b>").append(HILANG[Integer.parseInt(idHilang.getString(i))])
                    .append("</b><br>").append(keterangan.getString(i)).append("</li>");
        }
        JSONObject slip = new JSONObject().put("data", true)
                .put("id", String.valueOf(laporan.size() + 1)).put("tanggal", tanggal);
        for (String key : SALIN) {
            slip.put(key, request.getString(key));
        }
        slip.put("no_antri", String.valueOf(antri)).put("hilang", html.append("</ol>").toString())
                .put("pekerjaan", nama(PEKERJAAN, request.getString("id_pekerjaan")))
                .put("tgl_antri_out", tulisTanggal(tanggal))
                .put("tgl_lahir_out", tulisTanggal(request.getString("tgl_lahir")))
                .put("tgl_hilang_out", tulisTanggal(request.getString("tgl_hilang")));
        laporan.add(slip);
        return slip.toString();
    }

    private static JSONArray daftar(String[][] isi) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] baris : isi) {
            array.put(new JSONObject().put("id", baris[0]).put("nama", baris[1]));
        }
        return array;
    }

    private static String nama(String[][] isi, String id) {
        for (String[] baris : isi) {
            if (baris[0].equals(id)) {
                return baris[1];
            }
        }
        return "";
    }

    /** d-m-yyyy as the slip writes it out: "7-1-1990" is "7 Januari 1990". */
    static String tulisTanggal(String tanggal) {
        String[] bagian = tanggal.split("-");
        if (bagian.length != 3) {
            return tanggal;
        }
        return Integer.parseInt(bagian[0]) + " " + BULAN[Integer.parseInt(bagian[1]) - 1] + " " + bagian[2];
    }

    private static String galat(String pesan) {
        return "{\"error\":" + JSONObject.quote(pesan) + "}";
    }
}
