/*
 * Uploads log files as one multipart POST and reports the outcome to an IHttpClientCallback. The
 * uploadFile overloads wrap a single file in a list, create a client when none is given, and call
 * doUpload. doUpload packs the files and licence bytes into one form part, optionally resolves the
 * host first, sends the request and returns an open response. uploadFile reads the status and
 * closes the response; on 200 it calls onSuccess and deletes the uploaded files, and any other
 * status calls onFailed and throws. Errors are rethrown unchecked through sneakyThrow.
 */
package com.sdk.engine.log.components;

import lib.common.core.client.UrlConnectionClient;
import lib.common.core.client.HttpClient;
import lib.common.core.form.FormPart;
import lib.common.core.error.ResolveHostException;
import lib.common.core.request.ConnectionSettings;
import app.net.http.MultipartPostRequest;
import lib.common.core.response.ConnectionResponse;
import lib.common.core.response.HttpResponse;
import lib.common.core.support.FormWriter;
import lib.common.core.support.LogFilePayload;
import lib.common.core.dns.DnsResolver;
import lib.common.core.util.DefaultRequestConfig;
import lib.common.core.util.RequestConfig;

import android.util.Log;

import app.sdk.util.log.DebugLog;

import com.google.gson.Gson;
import com.sdk.engine.log.data.ErrorCode;
import com.sdk.engine.log.exception.ResponseError;
import com.sdk.engine.log.option.IHttpClientCallback;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.base.util.text.AppInfo;

public final class LogUploader {
  public static final String  LOG_VERSION =
      "1.1";

  /**
   * Multipart boundary; doUpload writes the same value literally into its Content-Type header.
   */
  public static final String  BOUNDARY = "******";

  public static final String  TAG =
      "AvlLog_LogUploader";

  public static void uploadFile(String path, File uploadFile, byte[] licenceContent, final IHttpClientCallback mListener) {
    ArrayList<File> fileList = new ArrayList<>();
    fileList.add(uploadFile);
    uploadFile(createHttpClient(), path, fileList, licenceContent, mListener);
  }

  public static void uploadFile(String path, List<File> listFiles, byte[] licenceContent, final IHttpClientCallback mListener) {
    HttpClient httpClient = createHttpClient();
    uploadFile(httpClient, path, listFiles, licenceContent, mListener);
  }

  /**
   * Errors thrown by doUpload propagate without calling the listener; only a null response or a
   * non-200 status reaches onFailed.
   */
  public static void uploadFile(HttpClient client, String path, List<File> listFiles, byte[] licenceContent, final IHttpClientCallback mListener) {
    try {
      DebugLog.debug(TAG, AppInfo.newStringBuilder("upload fileList, fileSize:  ").append(listFiles.size()).append(" url: ").append(path).toString());
      HttpResponse responseBody = doUpload(client, path, listFiles, licenceContent);
      if (responseBody != null) {
        int responseCode;
        String responseMessage;
        try {
          // The response is taken to be a ConnectionResponse because its connection is read
          // directly.
          ConnectionResponse response = ((ConnectionResponse) responseBody);
          try {
            responseCode = response.connection.getResponseCode();
          } catch (NullPointerException e) {
            throw new IOException("System Error: AVL SDK catch HttpURLConnection exception: "
                + Log.getStackTraceString(e));
          }
          responseMessage = response.connection.getResponseMessage();
          // An empty string replaces a null message so the error text can still be formatted.
          responseMessage = responseMessage == null ? "" : responseMessage;
        } finally {
          ((ConnectionResponse) responseBody).close();
        }

        if (responseCode == 200) {
          mListener.onSuccess();

          // Files are deleted only after success is reported, and files already gone are skipped.
          for (File file: listFiles
          ) {
            if (file.exists()) {
              DebugLog.debug(TAG,
                  AppInfo.newStringBuilder("upload file complete, file: ").append(file.getPath()).toString());
              file.delete();
            }
          }
        } else {
          // Non-200 statuses are reported to the listener and then also thrown, so callers get
          // both the callback and the exception.
          String errorCode = ErrorCode.buildErrorCode("3", "0300");
          ResponseError error = new ResponseError(AppInfo.formatMessage("response code is ", responseCode, responseMessage));
          error.setErrorCode(errorCode);
          mListener.onFailed(error);
          throw error;
        }
      } else {
        mListener.onFailed(null);
      }
    } catch (Throwable e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Builds a UrlConnectionClient with connect and read timeouts of 5000; no DNS_TIMEOUT is set, so
   * doUpload skips host pre-resolution for clients made here.
   */
  public static HttpClient createHttpClient() {
    RequestConfig config = new DefaultRequestConfig();
    String connectTimeout = String.valueOf(5000);
    config.params.put("CONNECT_TIMEOUT", connectTimeout);
    String readTimeout = String.valueOf(5000);
    config.params.put("READ_TIMEOUT", readTimeout);
    HttpClient httpClient = new UrlConnectionClient(config);
    return httpClient;
  }

  /**
   * Returns an open response that the caller must close; if sending throws an IOException, the
   * connection is closed before rethrowing.
   */
  public static HttpResponse doUpload(HttpClient client, String path, List<File> fileList, byte[] licenceData) throws IOException {
    HttpResponse response;
    List<FormPart> formParts;
    LogFilePayload payload = new LogFilePayload(fileList, licenceData);
    Map<String, String> headers = new HashMap<>();
    headers.put("Connection", "Keep-Alive");
    headers.put("Charset", "UTF-8");
    // Same value as LOG_VERSION.
    headers.put("X-Log-Version", "1.1");
    headers.put("Content-Type", "multipart/form-data;boundary=******");

    HashMap<String, Object> formData = new HashMap<>();
    // The only form entry, so exactly one FormPart carrying all files and the licence data is
    // sent.
    formData.put("avlLogFile", payload);

    formParts = new ArrayList<>();

    Set<Map.Entry<String, Object>> formEntries = formData.entrySet();
    Iterator<Map.Entry<String, Object>> formIterator = formEntries.iterator();
    while (formIterator.hasNext()) {
      Map.Entry<String, Object> formEntry = formIterator.next();

      FormPart part = new FormPart();
      part.name = formEntry.getKey();
      part.value = formEntry.getValue();
      formParts.add(part);
    }

    Gson gson = new Gson();
    // The JSON form is only logged; the request body itself is written from formParts.
    String requestBody = gson.toJson(formData);
    DebugLog.debug(TAG,
        AppInfo.newStringBuilder("request body---->").append(requestBody).toString());

    // The client must be a UrlConnectionClient, since its settings are read directly for the
    // request config.
    ConnectionSettings settings = ((UrlConnectionClient) client).settings;
    RequestConfig config = settings.config;
    long timeout;
    String dnsTimeout;
    if (config != null && (dnsTimeout = config.params.get("DNS_TIMEOUT")) != null) {
      // A non-numeric DNS_TIMEOUT makes parseLong throw NumberFormatException out of this method.
      timeout = Long.parseLong(dnsTimeout);
    } else {
      timeout = 0L;
    }

    // With a DNS timeout set, the host is resolved first on a separate thread.
    resolveHost:
    if (timeout > 0L) {
      URL url = new URL(path);
      DnsResolver resolver = new DnsResolver(url.getHost());
      if (timeout > 0L) {
        Thread resolverThread = new Thread(resolver);
        resolverThread.start();
        try {
          // Waits at most timeout for the lookup; the thread keeps running if it has not finished.
          resolverThread.join(timeout);
        } catch (InterruptedException e) {
          e.printStackTrace();
          DebugLog.debug("URLUtil",
              "DNS lookup interrupted" + e.getLocalizedMessage());
          // The interrupt flag is restored and the address check skipped, so the request goes
          // ahead without a resolved host.
          Thread.currentThread().interrupt();
          break resolveHost;
        }
      } else {
        resolver.run();
      }

      InetAddress address;
      synchronized (resolver) {
        address = resolver.address;
      }
      // A null address means the lookup produced no result within timeout.
      if (address == null) {
        throw new ResolveHostException("Resolve Host IP Timedout");
      } else {
        // The resolved address is only logged; the request below still connects using path.
        DebugLog.debug("URLUtil",
            AppInfo.newStringBuilder("DNS solved. ").append(url.getHost()).append(" ->").append(address.getHostAddress()).toString());
      }
    }

    MultipartPostRequest request = new MultipartPostRequest(path, null, null);
    try {
      request.applyConfig(config);
      Iterator<Map.Entry<String, String>> headerIterator = headers.entrySet().iterator();
      while (headerIterator.hasNext()) {
        Map.Entry<String, String> header = headerIterator.next();
        // Request properties must be set before writeParts and connect, while the connection is
        // still unsent.
        request.connection.setRequestProperty(header.getKey(), header.getValue());
      }
      try {
        request.writeParts(formParts);
      } catch (ExceptionInInitializerError e) {
        // An initializer failure while writing parts becomes an IOException so the handler below
        // closes the connection.
        throw new IOException("AVL SDK catch exception: " + Log.getStackTraceString(e));
      }
      request.connection.connect();
      response = new ConnectionResponse(request.connection);
    } catch (IOException e) {
      FormWriter.closeConnection(request.connection);
      throw e;
    }
    return response;
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast unchecked, so a checked exception passes without being declared; the
    // method never returns, and its RuntimeException return type lets callers write throw
    // sneakyThrow(e).
    throw (T) thrown;
  }
}
