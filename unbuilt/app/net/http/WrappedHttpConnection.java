/*
 * Wraps a platform HttpURLConnection and forwards every overridden call to it. Runtime exceptions
 * from the calls that connect or touch streams and content are rethrown as IOException
 * (ProtocolException for setRequestMethod), with the message built by AppInfo from the cause.
 * Header and request-property maps come back empty instead of throwing. The wrapper keeps no
 * connection state of its own: the superclass gets a null URL and all accessors read the delegate.
 * Callers therefore configure, connect and read through the wrapper just as they would through the
 * delegate.
 */
package app.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.common.AppInfo;

public class WrappedHttpConnection extends HttpURLConnection {

    /**
     * Public so callers can reach the underlying connection directly; it is never null after
     * construction.
     */
    public final HttpURLConnection delegate;

    public WrappedHttpConnection(HttpURLConnection delegate) {
        // HttpURLConnection requires a URL argument. Null works here because none of the
        // overridden methods read the wrapper's inherited url or connected fields.
        super(null);
        // Rejecting null here lets every forwarding method call the delegate without its own null
        // check.
        if (delegate == null) {
            throw new IllegalArgumentException("connection is null!");
        }
        this.delegate = delegate;
    }

    @Override
    public void addRequestProperty(String field, String newValue) {
        delegate.addRequestProperty(field, newValue);
    }

    @Override
    public void connect() throws IOException {
        // Unchecked failures become IOException, a type callers of connect already handle. The
        // cause is passed to AppInfo.buildMessage to form the message, while checked IOExceptions
        // pass through unchanged.
        try {
            delegate.connect();
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
    }

    @Override
    public void disconnect() {
        delegate.disconnect();
    }

    /**
     * Equality and hashing are those of the delegate, not of the wrapper object.
     */
    @Override
    public boolean equals(Object obj) {
        return delegate.equals(obj);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return delegate.getAllowUserInteraction();
    }

    @Override
    public int getConnectTimeout() {
        return delegate.getConnectTimeout();
    }

    @Override
    public Object getContent() throws IOException {
        // Stays null only if the delegate itself returns null; on failure the method throws
        // instead of returning it.
        Object result = null;
        try {
            result = delegate.getContent();
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

    @Override
    public String getContentEncoding() {
        return delegate.getContentEncoding();
    }

    @Override
    public int getContentLength() {
        return delegate.getContentLength();
    }

    @Override
    public String getContentType() {
        return delegate.getContentType();
    }

    @Override
    public long getDate() {
        return delegate.getDate();
    }

    @Override
    public boolean getDefaultUseCaches() {
        return delegate.getDefaultUseCaches();
    }

    @Override
    public boolean getDoInput() {
        return delegate.getDoInput();
    }

    @Override
    public boolean getDoOutput() {
        return delegate.getDoOutput();
    }

    /**
     * Not wrapped: the error stream is returned exactly as the delegate gives it, which includes
     * null.
     */
    @Override
    public InputStream getErrorStream() {
        return delegate.getErrorStream();
    }

    @Override
    public long getExpiration() {
        return delegate.getExpiration();
    }

    @Override
    public String getHeaderField(int pos) {
        return delegate.getHeaderField(pos);
    }

    @Override
    public long getHeaderFieldDate(String field, long defaultValue) {
        return delegate.getHeaderFieldDate(field, defaultValue);
    }

    @Override
    public int getHeaderFieldInt(String field, int defaultValue) {
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public String getHeaderFieldKey(int posn) {
        return delegate.getHeaderFieldKey(posn);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        // Any exception is printed and replaced by an empty immutable map. Callers never see a
        // failure here, but they also cannot tell it apart from a response with no headers.
        Map<String, List<String>> headerFields;
        try {
            headerFields = delegate.getHeaderFields();
        } catch (Exception e) {
            e.printStackTrace();
            headerFields = Collections.emptyMap();
        }
        return headerFields;
    }

    @Override
    public long getIfModifiedSince() {
        return delegate.getIfModifiedSince();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Only RuntimeException is caught, so an IOException the delegate raises, for example for
        // an HTTP error status, reaches the caller unchanged.
        InputStream result = null;
        try {
            result = delegate.getInputStream();
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public long getLastModified() {
        return delegate.getLastModified();
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        OutputStream result = null;
        try {
            result = delegate.getOutputStream();
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

    /**
     * getPermission may throw IOException itself, which passes through; runtime failures are
     * converted like the others.
     */
    @Override
    public Permission getPermission() throws IOException {
        Permission result = null;
        try {
            result = delegate.getPermission();
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

    @Override
    public int getReadTimeout() {
        return delegate.getReadTimeout();
    }

    @Override
    public String getRequestMethod() {
        return delegate.getRequestMethod();
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        // HttpURLConnection throws IllegalStateException from getRequestProperties once connected.
        // Here that case yields an empty map after the stack trace is printed.
        Map<String, List<String>> requestProperties;
        try {
            requestProperties = delegate.getRequestProperties();
        } catch (java.lang.RuntimeException e) {
            e.printStackTrace();
            requestProperties = Collections.emptyMap();
        }
        return requestProperties;
    }

    @Override
    public String getRequestProperty(String field) {
        return delegate.getRequestProperty(field);
    }

    @Override
    public int getResponseCode() throws IOException {
        // The 0 default is never returned: success overwrites it and failure throws.
        int result = 0;
        try {
            result = delegate.getResponseCode();
        } catch (java.lang.RuntimeException cause) {
            // Reading the status code connects and sends the request if that has not happened yet,
            // so runtime failures from that work are also converted here.
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

    @Override
    public String getResponseMessage() throws IOException {
        String result = null;
        try {
            result = delegate.getResponseMessage();
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

    @Override
    public URL getURL() {
        return delegate.getURL();
    }

    @Override
    public boolean getUseCaches() {
        return delegate.getUseCaches();
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public void setAllowUserInteraction(boolean newValue) {
        delegate.setAllowUserInteraction(newValue);
    }

    /**
     * Streaming-mode setters go straight to the delegate without conversion. They must still be
     * called before the delegate connects, otherwise its IllegalStateException reaches the caller
     * as is.
     */
    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public void setConnectTimeout(int timeoutMillis) {
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public void setDefaultUseCaches(boolean newValue) {
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public void setDoInput(boolean newValue) {
        delegate.setDoInput(newValue);
    }

    @Override
    public void setDoOutput(boolean newValue) {
        delegate.setDoOutput(newValue);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setIfModifiedSince(long newValue) {
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public void setReadTimeout(int timeoutMillis) {
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        // ProtocolException is the only checked exception this override may declare, so it also
        // carries any unchecked failure from the delegate.
        try {
            delegate.setRequestMethod(method);
        } catch (java.lang.RuntimeException cause) {
            throw new ProtocolException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
    }

    @Override
    public void setRequestProperty(String field, String newValue) {
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public void setUseCaches(boolean newValue) {
        delegate.setUseCaches(newValue);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    @Override
    public boolean usingProxy() {
        return delegate.usingProxy();
    }


    /**
     * Looked up by name on the delegate; inherited helpers such as getHeaderFieldLong reach the
     * delegate's headers through this override.
     */
    @Override
    public String getHeaderField(String key) {
        return delegate.getHeaderField(key);
    }

    /**
     * Both the int and long overloads are forwarded, so whichever one a caller picks sets the
     * delegate's mode.
     */
    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public Object getContent(Class[] types) throws IOException {
        // Same conversion as getContent(); the types array is passed to the delegate as given.
        Object result = null;
        try {
            result = delegate.getContent(types);
        } catch (java.lang.RuntimeException cause) {
            throw new IOException(AppInfo.buildMessage(cause, AppInfo.newBuilder("System Error: AVL SDK catch HttpURLConnection exception: ")));
        }
        return result;
    }

}
