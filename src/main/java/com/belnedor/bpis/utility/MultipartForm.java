/*
 * Sends one multipart/form-data POST whose body is streamed to the server as it is built, so
 * nothing is buffered in memory. Callers construct the form, add fields and files in the order the
 * server should see them, and then call finish once. Text goes through the PrintWriter and file
 * bytes go straight to the OutputStream it wraps, so every step flushes the writer before the raw
 * stream is used.
 */
package com.belnedor.bpis.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A multipart/form-data POST over HttpURLConnection. The connection opens in the constructor,
 * fields and files are written as they are added, and finish ends the body and returns the
 * reply's lines.
 */
public class MultipartForm {
    /**
     * Multipart framing and part headers need CRLF line ends, not the platform separator.
     */
    private static final String LINE_END = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartForm(String requestUrl, String charset) throws IOException {
        this.charset = charset;
        // Derived from the clock, so it changes per form; it must not occur inside any field value
        // or file, or the server would split the body there.
        boundary = "----PocketSchool" + System.currentTimeMillis();
        connection = (HttpURLConnection) new URL(requestUrl).openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        // The boundary named here must be the one every delimiter below writes.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Opening the output stream connects, so an unreachable host makes the constructor throw
        // IOException.
        outputStream = connection.getOutputStream();
        // Auto-flush only acts on println, printf and format, never on append, so every method
        // below flushes by hand.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        // Each part begins with "--" plus the boundary on its own line.
        writer.append("--").append(boundary).append(LINE_END);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_END);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_END);
        // An empty line ends the part's headers; the value follows as raw text.
        writer.append(LINE_END);
        writer.append(value).append(LINE_END);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        String contentType = HttpURLConnection.guessContentTypeFromName(fileName);
        writer.append("--").append(boundary).append(LINE_END);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_END);
        writer.append("Content-Type: ").append(contentType == null ? "application/octet-stream" : contentType).append(LINE_END);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_END);
        writer.append(LINE_END);
        // Must flush here: the file bytes below bypass the writer, and unflushed headers would
        // land after them.
        writer.flush();

        InputStream inputStream = new FileInputStream(uploadFile);
        try {
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4096-byte chunks; a 10000-byte file goes as 4096, 4096 and 1808 bytes, and
            // read returns -1 at the end.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
            outputStream.flush();
        } finally {
            // Closed even when writing to the connection fails partway.
            inputStream.close();
        }
        // Ends the file content so the next delimiter starts on a fresh line.
        writer.append(LINE_END);
        writer.flush();
    }

    /**
     * Ends the body and reads the reply line by line; an error status throws IOException.
     */
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();
        // The closing delimiter carries a trailing "--", telling the server no parts follow.
        writer.append("--").append(boundary).append("--").append(LINE_END);
        // Closing the writer also closes the wrapped request stream, which completes the body;
        // this must happen before the reply is read.
        writer.close();

        // The reply is decoded with the charset the request declared.
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
        } finally {
            reader.close();
            // Released in finally, so a failed read still frees the connection.
            connection.disconnect();
        }
        return response;
    }
}
