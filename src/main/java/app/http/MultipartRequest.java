/*
 * Sends a multipart/form-data POST by hand over HttpURLConnection. Calls must come in order:
 * openConnection4 sets connection and outputStream, which writeField, writeFile and
 * finishMultipart write to, and readResponse reads the answer only after finishMultipart has
 * closed the body. Each part starts with the shared boundary line, and the body ends with the
 * boundary followed by "--".
 */
package app.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * A multipart/form-data POST to the app on another device (Android TV): open the connection,
 * write the fields (and a file), finish, then read the answer.
 */
public final class MultipartRequest {
    private static final String LINE_END = "\r\n";

    public final String url;
    public final String boundary;
    public HttpURLConnection connection;
    public OutputStream outputStream;

    public MultipartRequest(String url) {
        this.url = url;
        // The boundary changes per request because it embeds the creation time in milliseconds,
        // for example "===1700000000000===".
        this.boundary = "===" + System.currentTimeMillis() + "===";
    }

    /**
     * Must run first; the other methods use connection or outputStream and have nothing to work on
     * before it.
     */
    public final void openConnection4() throws IOException {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(15000);
        connection.setUseCaches(false);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = connection.getOutputStream();
    }

    public final void writeField(String name, String value) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write("Content-Type: text/plain; charset=UTF-8" + LINE_END);
        write(LINE_END);
        // A null value is sent as an empty part body rather than the text "null".
        write((value != null ? value : "") + LINE_END);
    }

    /**
     * Adds the data as the part "file".
     */
    public final void writeFile(byte[] data) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"file\"; filename=\"file\"" + LINE_END);
        write("Content-Type: application/octet-stream" + LINE_END);
        write(LINE_END);
        // The bytes go out as they are, without the UTF-8 text encoding that write applies.
        outputStream.write(data);
        write(LINE_END);
    }

    public final void finishMultipart() throws IOException {
        // The closing delimiter is the boundary with a trailing "--", which tells the server no
        // parts follow.
        write("--" + boundary + "--" + LINE_END);
        outputStream.flush();
        outputStream.close();
    }

    /**
     * The body of the answer, lines joined with "\n"; null when the status is not 200.
     */
    public final String readResponse() throws IOException {
        try {
            // Any status other than 200 gives null, including other 2xx codes such as 201.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    sb.append(line);
                }
            } finally {
                reader.close();
            }
            return sb.toString();
        } finally {
            // Runs whether the status check returns early, the read succeeds or an exception is
            // thrown, so the connection is always released.
            connection.disconnect();
        }
    }

    private void write(String text) throws IOException {
        outputStream.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
