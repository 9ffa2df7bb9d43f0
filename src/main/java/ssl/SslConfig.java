package ssl;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/** A socket factory with the trust manager it was built from, for OkHttpClient.Builder.sslSocketFactory. */
public class SslConfig {
    public SSLSocketFactory sslSocketFactory;
    public X509TrustManager trustManager;
}
