/*
 * Fetches a license answer from the activation server on a background thread and hands it back
 * through an Android Handler. The task takes a LicenseRequest, opens an HTTP connection to the URL
 * it builds, picks a parser by the request's protocol version, and parses the response body into a
 * LicenseResult. Network and parse failures are not thrown but recorded as the result's error
 * type. The finished result arrives as message code 1 on the handler given to the constructor.
 */
package app.license.activation;

import android.os.AsyncTask;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Проверка лицензии на стороне клиента
 */
public class LicenseChecker {

  /**
   * Асинхронное получение лицензии с сервера
   */
  public class LicenseCheckTask extends AsyncTask<LicenseRequest, Void, LicenseResult> {
    public Handler handler;

    /**
     * @param handler  обработчик для получения результата фоновой задачи
     */
    public LicenseCheckTask(Handler handler) {
      this.handler = handler;
    }

    @Override
    public LicenseResult doInBackground(LicenseRequest... requests) {
      // Only the first request is used; any further ones are ignored.
      return fetchLicense(requests[0]);
    }

    @Override
    public void onPostExecute(LicenseResult result) {
      super.onPostExecute(result);
      // возвращаем результат через хендлер
      handler.obtainMessage(1, result).sendToTarget();
    }

    public LicenseResult fetchLicense(LicenseRequest request) {
      HttpURLConnection urlConnection = null;
      // Returned only when an exception is caught; on success the parsed result, with error still
      // NO_ERROR, is returned instead.
      LicenseResult result = new LicenseResult();
      try {
        urlConnection = openConnection2(request);
        InputStream in = new BufferedInputStream(urlConnection.getInputStream());
        // парсим полученные данные
        return parseStream(in, request.protocol);
      } catch (IOException e) {
        // Read and connect failures, including the timeouts set in openConnection2, end up here.
        result.error = LicenseResult.ErrorType.IO_ERROR;
        e.printStackTrace();
      } catch (Exception e) {
        // Other failures, such as a malformed response or a null protocol in the switch, are
        // reported as UNKNOWN.
        result.error = LicenseResult.ErrorType.UNKNOWN;
        e.printStackTrace();
      } finally {
        // The connection is closed whether parsing succeeded or failed.
        if (urlConnection != null) {
          urlConnection.disconnect();
        }
      }
      return result;
    }

    public final LicenseResult parseStream(InputStream inputStream, ProtocolVersion protocolVersion) throws Exception {
      LicenseResult result = new LicenseResult();
      LicenseParser parser = null;
      // A null stream leaves the result's parser null.
      if (inputStream != null) {
        switch (protocolVersion) {
          case V3:
            parser = new LicenseParserV3();
            break;

          case V4:
            parser = new XmlLicenseParser();
            break;

          case V5:
            parser = new LegacyLicenseParser();
            break;
        }
        if (parser != null) {
          parser.parse(inputStream);
        }
      }
      result.parser = parser;
      return result;
    }

    public final HttpURLConnection openConnection2(LicenseRequest request) throws IOException {
      URL url2 = new URL(request.buildUrl());
      HttpURLConnection urlConnection = (HttpURLConnection) url2.openConnection();
      urlConnection.setRequestProperty("User-Agent", "EvriVo");
      // Both timeouts are 5000 ms; the connection is only made when its input stream is read.
      urlConnection.setConnectTimeout(5000);
      urlConnection.setReadTimeout(5000);
      return urlConnection;
    }

  }

}
