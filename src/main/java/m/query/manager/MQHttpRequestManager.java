/*
 * Builds the final URL on the caller's thread. A daemon thread then opens an HttpURLConnection,
 * writes a form body for POST and PUT, reads the whole response as UTF-8 and posts the outcome
 * through one shared main-looper Handler. encode serves both the query string and the body, and
 * read drains whichever stream the status picks. Each request has its own thread and result
 * object, so requests share nothing but the handler.
 */
package m.query.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP engine behind $.get/post/put: the request runs on its own background thread and the
 * listener is called on the main thread. A 2xx status goes to onSuccess with the body; any other
 * status, or a transport error, goes to onFailure with the error body or the exception message.
 */
public class MQHttpRequestManager {

    public enum MQHttpRequestMethod {
        GET, POST, PUT
    }

    public interface MQHttpRequestListener {
        void onSuccess(MQHttpResult result);

        void onFailure(MQHttpResult result);
    }

    public static class MQHttpResult {
        /**
         * The response or error body, the exception message after a transport error, or null when
         * the server sent no error body.
         */
        String result;

        public String getResult() {
            return result;
        }
    }

    /**
     * Created when the class loads; Looper.getMainLooper lets it post to the main thread from any
     * thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * params are added to the URL's query string, body is sent form-encoded (not for GET); either
     * may be null.
     */
    public static void request(final MQHttpRequestMethod method, String url, Map<String, String> params,
                               final Map<String, String> body, final MQHttpRequestListener listener) {
        // An existing query string is extended with "&": "/p?a=1" with {b: "2"} becomes
        // "/p?a=1&b=2", while "/p" becomes "/p?b=2".
        final String requestUrl = params == null || params.isEmpty() ? url
                : url + (url.contains("?") ? "&" : "?") + encode(params);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final MQHttpResult result = new MQHttpResult();
                boolean ok = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(requestUrl).openConnection();
                    // Connecting may take up to 15 s and each read up to 30 s; going past either
                    // throws and ends in onFailure.
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    connection.setRequestMethod(method.name());
                    // Only POST and PUT send a body; a null body map sends an empty one, because
                    // encode returns "" for null.
                    if (method != MQHttpRequestMethod.GET) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(encode(body).getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // Statuses 200 to 299 succeed: 204 goes to onSuccess, 404 goes to onFailure.
                    ok = code >= 200 && code < 300;
                    // getErrorStream can be null when there is no error body, and read then
                    // returns null.
                    result.result = read(ok ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                } catch (Exception e) {
                    // Reset so that an exception after the status was read, for example while
                    // reading the body, still reports failure.
                    ok = false;
                    result.result = e.getMessage();
                }
                final boolean success = ok;
                // The outcome is delivered on the main thread; a null listener just drops it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (success) listener.onSuccess(result);
                        else listener.onFailure(result);
                    }
                });
            }
        });
        // A daemon thread does not keep the JVM from exiting while a request is pending.
        thread.setDaemon(true);
        thread.start();
    }

    static String encode(Map<String, String> values) {
        StringBuilder sb = new StringBuilder();
        if (values != null) {
            try {
                for (Map.Entry<String, String> entry : values.entrySet()) {
                    // Pairs are joined with "&" in the map's iteration order, with keys and values
                    // URL-encoded and a null value sent as empty: {q: "a b", x: null} gives
                    // "q=a+b&x=".
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    static String read(InputStream in) throws java.io.IOException {
        if (in == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Copies until read signals the end of the stream; the bytes are decoded as UTF-8 only at
        // the end, so a multi-byte character split across two buffers stays intact.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
