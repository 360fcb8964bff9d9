package dev.evdelix.eloss;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts one JSON request to the report server (R.string.url_server) in the background and keeps
 * its reply. The listener is called on the main thread once the reply is in.
 */
public class KoneksiInternet extends AsyncTask<Void, Void, String> {

    public interface OnPostExecuteListener {
        void OnPostExecute();
    }

    private Context context;
    private JSONObject json;
    private OnPostExecuteListener listener;

    public KoneksiInternet(Context context) {
        this.context = context;
    }

    public boolean CheckInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void SetJSON(JSONObject json) {
        this.json = json;
    }

    public void SetOnPostExecuteListener(OnPostExecuteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the reply's text, or "" when the server cannot be reached.
     */
    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(context.getString(R.string.url_server)).openConnection();
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = con.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
            InputStream in = con.getInputStream();
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String text = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return text;
        }catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String text) {
        if (listener != null) {
            listener.OnPostExecute();
        }
    }

    /**
     * Waits for the reply; "" when the server could not be reached or said nothing.
     */
    public String GetText() throws InterruptedException {
        try {
            return get();
        }catch (ExecutionException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The reply as JSON; an empty object when it is not JSON, so the caller finds none of its keys.
     */
    public JSONObject GetJSON() throws InterruptedException {
        try {
            return new JSONObject(GetText());
        }catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
