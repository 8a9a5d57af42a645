/*
 * Asks a server whether the app is released and, once it answers yes, stores that so no further
 * asks are made; it also posts error reports. Every call goes through request, which sends a GET
 * or a form-encoded POST and returns the whole response body, turning any failure into an
 * AppException. The base URL and flags are static, so constructing an instance resets them for
 * all.
 */
package net.talbera.android.psdx.app.a;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import net.talbera.android.psdx.Settings;
import net.talbera.android.psdx.app.AdHandler;
import net.talbera.android.psdx.app.AppContext;
import net.talbera.android.psdx.app.AppException;
import net.talbera.android.psdx.app.GameLogic;
import net.talbera.android.psdx.app.SaveDataStore;

public class ReleaseChecker
{

    private static String baseUrl;
    private static boolean unlocked;
    private static boolean granted;
    private static String lastError = "";

    public static int status = 0;

    public ReleaseChecker(String url, boolean trial)
    {
        this.baseUrl = url;
        this.granted = false;
        this.unlocked = false;
    }

    private byte[] request(String spec, int method, String[] names, String values[])
        throws AppException
    {
        InputStream in = null;
        HttpURLConnection conn = null;
        String vm = method == 0 ? "GET" : "POST";
        try {
            URL url = new URL(spec);
            conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod(vm);

            // Method 1 sends names and values as a form body, URL-encoding only the values; the
            // trailing '&' left by the loop is removed before writing.
            if (method == 1) {
                conn.setDoOutput(true);
                conn.setRequestProperty(
                    "Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();

                StringBuffer data = new StringBuffer();
                for (int i = 0; i < names.length; ++i) {
                    data.append(names[i]);
                    data.append("=");
                    data.append(URLEncoder.encode(String.valueOf(values[i]), "UTF-8"));
                    data.append("&");
                }
                data.deleteCharAt(data.length() - 1);
                out.write(data.toString().getBytes());
                out.close();
            }

            conn.connect();

            in = conn.getInputStream();

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outstream = new ByteArrayOutputStream();

            int read;
            while ((read = in.read(buffer)) != -1) {
                outstream.write(buffer, 0, read);
            }
            return outstream.toByteArray();
        } catch (Exception x) {
            // Every failure, including an HTTP error status raised from getInputStream, becomes an
            // AppException with code 8 and the requested URL added as its location; the finally
            // block closes the stream and connection on both paths.
            AppException y = new AppException(x, 8);
			y.addLocation(spec);
			throw y;
		} finally {
            try {
                if (in != null)
                    in.close();
                if (conn != null)
                    conn.disconnect();
            } catch (Exception x) { }
        }
    }

    // once unlocked, stays unlocked; otherwise the server is asked every fifth call
    public void checkRelease(AppContext app, AdHandler ad,
        GameLogic logic, SaveDataStore store, Settings save)
    {
        // Save slot 1 holds the persisted unlock and slot 2 a counter from 0 to 4, and the server
        // is asked only when the counter is 0. If it answers 0, the counter goes to 1, and the
        // next four calls just advance it until it wraps back to 0.
        if (store.getInt(0, 1) != 0) {
            unlocked = true;
            return;
        }
            
        int n = store.getInt(0, 2);
        if (n == 0 && fetchReleaseCode() != 0) {
            store.putInt(0, 1, 1);
            granted = true;
            unlocked = true;
        } else {
            store.putInt(0, 2, (n + 1) % 5);
        }
    }

    public void reportError(
        AppException x) {
        try {
            String url = baseUrl + "error.php";
            String[] names = {"url", "errmsg"};
            String[] values = {baseUrl, x.getMessage()};

            // A failed report is dropped, so reporting never throws.
            request(url, 1, names, values);
        } catch (AppException y) { }
        System.gc();
    }

    public boolean isUnlocked() {
        return this.unlocked;
    }

    public int fetchReleaseCode() {
        String url = baseUrl + "releaseChecker.php";
        String[] names = {"dummy"};
        String[] values = {""};

		byte[] response;
		try {
        	// A network failure is treated like a response of 0.
        	response = request(url, 1, names, values);
		} catch (Exception x) {
			response = new String("0").getBytes();
		}
        String svalue = new String(response);

        int value = 0;
        try {
            // Any body that is not exactly an integer, surrounding whitespace included, parses to
            // 0, and any nonzero value counts as released.
            value = Integer.parseInt(svalue);
        } catch (Exception x) {
            value = 0;
        }

        System.gc();
        return value;
    }
}
