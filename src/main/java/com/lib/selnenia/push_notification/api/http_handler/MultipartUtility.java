/*
 * Builds and sends one multipart/form-data POST over HttpURLConnection. The constructor opens the
 * connection and puts the boundary in the Content-Type header, addFormField writes each field part
 * into the body as soon as it is called, and finish writes the closing boundary, sends the request
 * and reads the reply line by line. The first form field opens the output stream, and after that
 * request headers can no longer be set, so every addHeaderField call has to come first.
 */
package com.lib.selnenia.push_notification.api.http_handler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST: headers and form fields are written as they are added, and finish
 * sends the request and returns the reply's lines.
 */
public class MultipartUtility {
    private static final String LINE_FEED = "\r\n";
    /**
     * Separates the parts of the body; it comes from the clock time in milliseconds, and a field
     * value that holds this exact text would split that part.
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private HttpURLConnection connection;
    private PrintWriter writer;
    private String charset;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // The server finds the parts by splitting the body at each "--" plus this boundary.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    /**
     * Headers must all be added before the first form field.
     */
    public void addHeaderField(String name, String value) {
        connection.setRequestProperty(name, value);
    }

    public void addFormField(String name, String value) throws IOException {
        // The stream is opened only for the first field; opening it starts the request, and any
        // later setRequestProperty throws IllegalStateException.
        if (writer == null) {
            OutputStream outputStream = connection.getOutputStream();
            writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
        }
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        // The blank line ends the part headers; a null value is sent as an empty field, not as the
        // text null.
        writer.append(LINE_FEED).append(value == null ? "" : value).append(LINE_FEED);
        // append does not trigger the PrintWriter's auto-flush, which only println, printf and
        // format do, so each part is flushed here.
        writer.flush();
    }

    /**
     * Throws IOException when the server answers with a status other than 200.
     */
    public List<String> finish() throws IOException {
        // With no fields added the stream is opened here, so the body holds only the closing
        // boundary.
        if (writer == null) {
            writer = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), charset), true);
        }
        // The closing boundary carries two trailing dashes, which ends the multipart body.
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer closes the output stream, so the body is complete before the response
        // code is requested.
        writer.close();

        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            // The connection is released before throwing, and the error reply's body is never
            // read.
            connection.disconnect();
            throw new IOException("Server returned status " + status);
        }
        List<String> response = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        String line;
        // readLine drops the line endings, so an empty reply gives an empty list.
        while ((line = reader.readLine()) != null) {
            response.add(line);
        }
        reader.close();
        connection.disconnect();
        return response;
    }
}
