/*
 * Sends one blocking form-encoded POST and returns the whole reply decoded as UTF-8, or null after
 * any exception; a 4xx or 5xx status also ends in null, since getInputStream throws for those.
 */
package app.bravalix.services.my.adorable.life.utilty;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * A plain blocking HTTP call, for use off the main thread.
 */
public class ServiceHandler {

    /**
     * POSTs the parameters form-encoded (method 2, the only one the callers pass) and returns the
     * reply body; null when the call fails.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        // Pairs are joined as name=value with & between them; for example a=1 and b=x y give
        // a=1&b=x+y, because URLEncoder turns a space into a plus.
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (form.length() > 0) form.append('&');
                    // A null name or value makes URLEncoder throw, which the outer catch turns
                    // into a null result.
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=').append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // With both timeouts at 15 s, a silent server makes the call return null instead of
            // blocking the thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until read returns -1 at the end of the reply.
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
                in.close();
                return body.toString("UTF-8");
            } finally {
                // Runs whether or not the read succeeds; an exception still reaches the outer
                // catch afterwards.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
