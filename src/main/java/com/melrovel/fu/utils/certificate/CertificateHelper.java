package com.melrovel.fu.utils.certificate;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.fu.constants.BYApplication;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/**
 * The server certificate the statistics uploads trust (asset CERTIFICATE_ASSET, PEM), and the
 * HTTP client that trusts it.
 */
public class CertificateHelper {

    public static final String CERTIFICATE_ASSET = "certificate.cer";

    /**
     * The PEM text of the shipped certificate, or null when the app ships none.
     */
    public static String getCertificate() {
        Context context = BYApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try (InputStream in = context.getAssets().open(CERTIFICATE_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A client whose https connections trust only the given certificate; with no certificate,
     * a plain client.
     */
    public static HttpClient getHttpClient(Context context, String certificate) throws Exception {
        if (TextUtils.isEmpty(certificate)) {
            return new DefaultHttpClient();
        }
        Certificate cert = CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getBytes(StandardCharsets.UTF_8)));
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("server", cert);

        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", new SSLSocketFactory(trusted), 443));
        BasicHttpParams params = new BasicHttpParams();
        return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }
}
