/*
 * Sends a MultiPartStringRequest as one multipart/form-data POST and wraps the reply in an Apache
 * HttpResponse, the form Volley's network layer reads; any other request goes unchanged to
 * HurlStack. The body has a fixed order: every text field, then every file, then the closing
 * boundary, with each part opened by the same boundary line. Headers come from the request merged
 * with Volley's additional headers, and the Content-Type is always replaced by the multipart one.
 * The response keeps the body stream open for Volley to read, and it keeps only the first value of
 * each header.
 */
package com.pribero.aipingke.net.multipart;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Volley 的 HttpStack: MultiPartStringRequest 以 multipart/form-data POST 发送其文件和文字参数,
 * 其余请求与 HurlStack 相同
 */
public class MultiPartStack extends HurlStack {

    /**
     * Multipart bodies separate part headers, blank lines and content with CRLF, not a bare
     * newline.
     */
    private static final String LINE_END = "\r\n";
    private static final String TWO_HYPHENS = "--";

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // Requests of any other type are sent exactly as HurlStack sends them.
        if (!(request instanceof MultiPartStringRequest)) {
            return super.performRequest(request, additionalHeaders);
        }
        MultiPartStringRequest multiPartRequest = (MultiPartStringRequest) request;
        // The timestamp makes the boundary differ from request to request; the same string must
        // open every part and close the body.
        String boundary = "----TysFormBoundary" + System.currentTimeMillis();

        HashMap<String, String> map = new HashMap<String, String>();
        map.putAll(request.getHeaders());
        // Because additionalHeaders is put second, it overrides any request header with the same
        // name.
        map.putAll(additionalHeaders);

        // createConnection is HurlStack's hook for opening the HttpURLConnection for this URL.
        HttpURLConnection connection = createConnection(new URL(request.getUrl()));
        int timeoutMs = request.getTimeoutMs();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Always POST, whatever method the request was built with.
        connection.setRequestMethod("POST");
        for (String headerName : map.keySet()) {
            connection.addRequestProperty(headerName, map.get(headerName));
        }
        // setRequestProperty replaces any Content-Type added by the loop above, so the header
        // names the same boundary the body uses.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        Map<String, String> strings = multiPartRequest.getStringUploads();
        if (strings != null) {
            for (Map.Entry<String, String> entry : strings.entrySet()) {
                // Each part is the dashes plus the boundary, its header lines, one empty line, the
                // content, then CRLF; a field a with value b yields the Content-Disposition line
                // for a, the text/plain line, an empty line and b.
                out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                // writeBytes keeps only the low byte of each char, so lines that may contain
                // non-ASCII field names are written through getBytes("UTF-8") instead.
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END).getBytes("UTF-8"));
                out.writeBytes("Content-Type: text/plain; charset=UTF-8" + LINE_END);
                out.writeBytes(LINE_END);
                // A null value still sends the field, with empty content.
                out.write((entry.getValue() == null ? "" : entry.getValue()).getBytes("UTF-8"));
                out.writeBytes(LINE_END);
            }
        }
        Map<String, File> files = multiPartRequest.getFileUploads();
        if (files != null) {
            for (Map.Entry<String, File> entry : files.entrySet()) {
                File file = entry.getValue();
                out.writeBytes(TWO_HYPHENS + boundary + LINE_END);
                // file.getName() sends only the last path segment as the filename, not the full
                // local path.
                out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
                        + file.getName() + "\"" + LINE_END).getBytes("UTF-8"));
                out.writeBytes("Content-Type: application/octet-stream" + LINE_END);
                out.writeBytes(LINE_END);
                // A missing file throws FileNotFoundException, an IOException, which fails the
                // whole request; the stream is closed even if copying fails midway.
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.writeBytes(LINE_END);
            }
        }
        // The closing delimiter adds two more dashes after the boundary, which tells the server no
        // parts follow.
        out.writeBytes(TWO_HYPHENS + boundary + TWO_HYPHENS + LINE_END);
        out.flush();
        // Closing the stream completes the body; the response is read only after this.
        out.close();

        int responseCode = connection.getResponseCode();
        // getResponseCode gives -1 when the reply cannot be read as valid HTTP.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        // The status line always reports HTTP/1.1; only the code and the message come from the
        // server.
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(protocolVersion, responseCode, connection.getResponseMessage()));
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            // getInputStream throws for error codes such as 404, so the error stream is used
            // instead and Volley can still read the error body.
            inputStream = connection.getInputStream();
        } catch (IOException ioe) {
            inputStream = connection.getErrorStream();
        }
        // The stream is handed over open; whoever consumes the entity reads and closes it.
        entity.setContent(inputStream);
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        response.setEntity(entity);
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // The entry with a null key holds the status line, which the response already has.
            if (header.getKey() != null) {
                // Only the first value of a header that appears several times is kept.
                Header h = new BasicHeader(header.getKey(), header.getValue().get(0));
                response.addHeader(h);
            }
        }
        return response;
    }
}
