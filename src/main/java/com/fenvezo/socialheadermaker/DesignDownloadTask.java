/*
 * Makes one form-encoded POST per execute call. doInBackground writes body, stores the HTTP status
 * in responseCode and buffers the whole reply. onPostExecute then passes text, code and tag to the
 * listener, and the tag lets one listener tell which request came back. The responseCode field
 * carries the status from the worker thread to the main thread.
 */
package com.fenvezo.socialheadermaker;

import android.app.Activity;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * POSTs a form body to the URL given to execute, off the main thread, and hands the reply text,
 * the HTTP code and the tag to the listener on the main thread. A failed connection is code 0.
 */
public class DesignDownloadTask extends AsyncTask<String, Void, String> {

    public Activity activity;
    TextCallback listener;
    String body;
    String tag;
    int responseCode;

    public DesignDownloadTask(TextCallback listener, String body, String tag) {
        this.listener = listener;
        this.body = body;
        this.tag = tag;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            // Connect is limited to 10 s and each read to 30 s. A timeout is an IOException, so it
            // ends in the catch with code 0 and empty text.
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            responseCode = connection.getResponseCode();
            // For codes of 400 and up the body is on the error stream, and getInputStream would
            // throw. getErrorStream can be null when there is no body; the loop's null check then
            // leaves the reply empty.
            InputStream in = responseCode < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while (in != null && (read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            connection.disconnect();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // The reset matters when reading fails after getResponseCode has set a real code. For
            // example, a body cut off after a 200 reaches the listener as 0 and "" rather than 200
            // with partial text.
            responseCode = 0;
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        listener.handleResult(result, responseCode, tag);
    }
}
