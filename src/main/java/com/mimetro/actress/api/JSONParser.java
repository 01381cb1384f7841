/*
 * Builds a UTF-8 form-encoded string from the name/value pairs and opens an HttpURLConnection with
 * the given method and 15 s connect and read timeouts. It writes the form as the body only for
 * "POST", then reads the whole response into memory and decodes it as UTF-8. Any exception on the
 * way becomes a logged null return, so callers must check for null. That includes an error status,
 * which makes getInputStream throw.
 */
package com.mimetro.actress.api;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends form-encoded parameters (in the body for "POST") to a URL and returns the response body
 * as text, or null when the request fails. It blocks, so callers run it off the main thread.
 */
public class JSONParser {

    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder form = new StringBuilder();
            for (NameValuePair pair : params) {
                // Separators go only between pairs, so one pair gives "a=1" and two give
                // "a=1&b=2"; an empty list leaves the form empty.
                if (form.length() > 0) form.append('&');
                // A null name or value makes URLEncoder throw here, and the catch below turns that
                // into a null result.
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (method.equals("POST")) {
                // getOutputStream refuses to open unless doOutput is set first, so this must come
                // before the write.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
            }
            // Reading the response is what connects for a request with no body; the finally
            // disconnects after both success and a failed read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies in 4 KB chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONParser", url + " failed: " + e);
            return null;
        }
    }
}
