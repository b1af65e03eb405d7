/*
 * Sends a POST whose body is multipart form data. applyHeaders declares the boundary in the
 * Content-Type header, and writeParts writes each part through FormWriter followed by a closing
 * line using that same boundary. The connection comes from BaseRequest, so headers must be applied
 * before writeParts opens the output stream.
 */
package app.net.http;

import android.util.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import app.net.config.RequestConfig;
import app.net.form.FormWriter;
import app.net.model.FormPart;
import sdk.common.AppInfo;
import app.sdk.util.log.DebugLog;

public class MultipartPostRequest extends BaseRequest {

    public MultipartPostRequest(String url,
                                SSLSocketFactory sslSocketFactory,
                                final RequestConfig requestConfig) throws IOException {
        super(url, sslSocketFactory, requestConfig);
    }

    public void writeParts(List<FormPart> formParts) throws IOException {
        OutputStream os = null;
        DataOutputStream out = null;
        // With no connection, or no output stream, the method only logs and returns, writing
        // nothing and throwing nothing.
        if (mConnection == null) {
            DebugLog.debug(TAG, "mConnection is null when getOutputStream");
        } else {
            try {
                // A NullPointerException from the platform connection is rethrown as IOException,
                // so callers handle a single failure type.
                os = mConnection.getOutputStream();
            } catch (NullPointerException e) {
                throw new IOException(AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")
                        .append(Log.getStackTraceString(e)).toString());
            }
        }
        String tag = FormWriter.TAG;
        if (os == null) {
            DebugLog.debug(tag, "uploadData, but output stream is null");
        } else {
            try {
                out = new DataOutputStream(os);
                // An empty list still produces a body that holds only the trailer.
                for (FormPart part : formParts) {
                    FormWriter.writePart(out, part.name, part.value);
                }
                // trailer
                out.writeBytes("--******--\r\n");
            } finally {
                // This runs even when a part fails to write; closing the DataOutputStream also
                // closes the connection's stream.
                if (out != null) {
                    out.flush();
                    out.close();
                }
            }
        }
    }

    @Override
    public void applyHeaders() {
        mConnection.setRequestProperty("Connection", "Keep-Alive");
        mConnection.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=******");
    }

    @Override
    public String getMethod() {
        return "POST";
    }
}
