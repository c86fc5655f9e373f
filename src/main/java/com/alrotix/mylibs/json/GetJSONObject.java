/*
 * Fetches a URL with a blocking request and parses the whole response body as one JSON object, so
 * on Android it has to be called off the main thread.
 */
package com.alrotix.mylibs.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a JSON object over HTTP.
 */
public class GetJSONObject {

    public static JSONObject getJSONObject(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and reading each give up after five seconds with an IOException.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4 KB chunks until read returns -1 at end of stream, so a body of any
            // length is gathered whole before parsing.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server names; a body that is not a
            // JSON object throws JSONException.
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            // Runs on success and on every exception, so the connection is always released.
            connection.disconnect();
        }
    }
}
