package com.milerel.kclientlibv50;

import android.content.Context;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * The Picasso the image control (CMyImage) loads URLs with: one instance, whose HTTPS client
 * accepts any server certificate, so images on servers with their own certificates load too.
 */
public class PicassoTrustAll
{
	private static Picasso instance = null;

	private PicassoTrustAll()
	{
	}

	public static synchronized Picasso getInstance(Context context)
	{
		if (instance == null) {
			OkHttpClient.Builder client = new OkHttpClient.Builder();

			try {
				X509TrustManager trustAll = new X509TrustManager() {
					@Override
					public void checkClientTrusted(X509Certificate[] chain, String authType) {
					}

					@Override
					public void checkServerTrusted(X509Certificate[] chain, String authType) {
					}

					@Override
					public X509Certificate[] getAcceptedIssuers() {
						return new X509Certificate[0];
					}
				};
				SSLContext sslContext = SSLContext.getInstance("TLS");

				sslContext.init(null, new TrustManager[] { trustAll }, new java.security.SecureRandom());
				client.sslSocketFactory(sslContext.getSocketFactory(), trustAll);
				client.hostnameVerifier(new HostnameVerifier() {
					@Override
					public boolean verify(String hostname, SSLSession session) {
						return true;
					}
				});
			} catch (Exception e) {
				// the client keeps the platform's certificate checks
			}
			instance = new Picasso.Builder(context.getApplicationContext())
					.downloader(new OkHttp3Downloader(client.build()))
					.build();
		}
		return instance;
	}
}
