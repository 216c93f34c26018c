/*
 * Builds an Apache HTTP client whose https connections use a TLS context with its own trust check.
 * A server chain is accepted when the SHA-256 fingerprint of a certificate, or of its raw
 * public-key bits, matches an entry in a carriage-return separated list, and that certificate is
 * reached from the leaf through valid signatures. When DefaultHttpClient builds its connection
 * manager, plain http is registered on 80 and the pinned socket factory on 443. That factory loads
 * an optional PKCS12 client keystore and reads the outer client's path, password and ECDHE flag.
 */
package com.milerel.kclientlibv50;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

public class MyInsecureHttpClient extends DefaultHttpClient
{
	Context		context;
	/**
	 * An empty string means no client keystore: an empty BKS store is used and no key managers are
	 * built. It must not be null, since equals is called on it.
	 */
	String		keystorePath;
	String		keystorePassword;
	/**
	 * These are lists of SHA-256 hex fingerprints separated by \r. An empty string skips that
	 * check, so with both lists empty every server chain passes checkServerTrusted.
	 */
	String		certFingerprints;
	String		publicKeyFingerprints;
	/**
	 * Read by configureSocket for each new socket; when true, cipher suites whose names contain
	 * TLS_ECDHE_ are disabled.
	 */
	boolean		excludeEcdhe = false;
	
	/**
	 * Uses DefaultHttpClient's default parameters. The socket factory is not built here but when
	 * the connection manager is first created.
	 */
	public MyInsecureHttpClient( Context context, String keystorePath, String keystorePassword, String certFingerprints, String publicKeyFingerprints )
	{
		this.context          = context;
		this.keystorePath     = keystorePath;
		this.keystorePassword = keystorePassword;
		this.certFingerprints = certFingerprints;
		this.publicKeyFingerprints = publicKeyFingerprints;
	}

	/**
	 * Any failure, such as a missing keystore file or a wrong password, surfaces as an
	 * AssertionError wrapping the cause rather than as a checked exception.
	 */
	private MyInsecureSSLSocketFactory createSocketFactory() 
	{
	    try
	    {
	    	FileInputStream	keystoreFIS = null;
	    	KeyStore keyStore;
	    	
	    	if( this.keystorePath.equals( "" ) == false )
	    	{
	    		keystoreFIS = new FileInputStream( this.keystorePath );
		    	keyStore = KeyStore.getInstance("PKCS12");
		        keyStore.load( keystoreFIS, this.keystorePassword.toCharArray() );
	    	}
	    	else
	    	{
		    	keyStore = KeyStore.getInstance("BKS");
		        // Loading with a null stream creates an empty store, so the factory's super
		        // constructor still receives a loaded keystore.
		        keyStore.load(null, null);
	    	}

	    	MyInsecureSSLSocketFactory sf = new MyInsecureSSLSocketFactory( keyStore, this.certFingerprints, this.publicKeyFingerprints );
	        // Host names are not compared with the certificate, so acceptance rests on the
	        // fingerprint trust manager alone.
	        sf.setHostnameVerifier( SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER );
	        
	        return sf; 
	    }
	    catch( Exception e )
	    {
	        throw new AssertionError(e);
	    }
	}

	/**
	 * SingleClientConnManager manages a single connection at a time, using this client's
	 * parameters.
	 */
	protected ClientConnectionManager createClientConnectionManager()
	{
		SchemeRegistry registry = new SchemeRegistry();
		registry.register( new Scheme( "http", PlainSocketFactory.getSocketFactory(), 80 ) );
		registry.register( new Scheme( "https", this.createSocketFactory(), 443 ) );
		return new SingleClientConnManager( this.getParams(), registry );
	}

	/**
	 * Same as the other constructor, but passes params to DefaultHttpClient.
	 */
	public MyInsecureHttpClient( Context context, String keystorePath, String keystorePassword, String certFingerprints, String publicKeyFingerprints, HttpParams params )
	{
		super( params );
		this.context            = context;
		this.keystorePath     = keystorePath;
		this.keystorePassword = keystorePassword;
		this.certFingerprints = certFingerprints;
		this.publicKeyFingerprints = publicKeyFingerprints;
	}
	
	public class MyInsecureSSLSocketFactory extends SSLSocketFactory 
	{
	    /**
	     * Initialised before the constructor body runs, then set up at its end. Both createSocket
	     * overrides build sockets from this context, not from the one SSLSocketFactory builds from
	     * the keystore.
	     */
	    SSLContext	sslContext = SSLContext.getInstance("TLS");

	    public MyInsecureSSLSocketFactory( KeyStore keyStore, String certFingerprints, String publicKeyFingerprints ) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
	    {
	        super( keyStore );

	        X509TrustManager tm = new X509TrustManager()
	        {
	            // Client certificates are not examined.
	            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
	            {
	            }

	            // The two checks are independent: when both lists are non-empty the chain must
	            // pass both, and each may be satisfied by a different certificate.
	            public void checkServerTrusted( X509Certificate[] chain, String authType ) throws CertificateException
	            {
	            	boolean foundIt;
		        	X509Certificate cert;
	    			int certIndex;
	    			int certCount;
	    			CMyToken certToken;
	    			MessageDigest digest;
	    			byte[] array;
	    			StringBuilder certBuilder;
	    			String fingerprint;
	    			String toks;
	            	
	            	// If we have certificate fingerprint(s) then check if we have a match.
	            	if( certFingerprints.equals( "" ) == false )
	            	{
		            	try
		            	{
		            		foundIt = false;
		            		
		        			// Walks from the leaf toward the root and stops at the first
		        			// certificate whose fingerprint is listed.
		        			for( X509Certificate i : chain )
		        			{
		        				cert = i;
		        				
		        				// Get the certificate fingerprint.
		        				digest = MessageDigest.getInstance("SHA256");
			        		    array = digest.digest( cert.getEncoded() );
			        		    certBuilder = new StringBuilder( array.length * 2 );
			        		    // Integer.toHexString sign-extends negative bytes, so only the
			        		    // last two digits are kept, and single digits get a leading zero.
			        		    // For example, byte -1 gives ffffffff and then FF, and byte 5
			        		    // gives 05. The result is 64 uppercase hex characters.
			        		    for( certIndex = 0, certCount = array.length; certIndex < certCount; certIndex++ )
			        		    {
			        		        String hex = Integer.toHexString( array[certIndex] );
			        		        int length = hex.length();
			        		        if( length == 1 ) 
			        		        	hex = "0" + hex;
			        		        if( length > 2 ) hex = hex.substring(length - 2, length);
			        		        certBuilder.append( hex.toUpperCase() );
			        		    }
							    fingerprint = certBuilder.toString();

				    			// Validate the server certificate fingerprint.
								certToken = new CMyToken( certFingerprints, "\r" );
				    	        while( certToken.HasTokens() )
				    	        {
				    	    		toks = certToken.GetNextToken();
				    	    		// A listed certificate deeper in the chain counts only if
				    	    		// every certificate below it is signed by the next one. A
				    	    		// listed certificate appended after an unlinked leaf therefore
				    	    		// does not match.
				    	    		if( toks.equalsIgnoreCase( fingerprint ) && chainLinksTo( chain, cert ) )
				    	    		{
				    	    			foundIt = true;
				    	    			break;
				    	    		}
				    	        }
				    	        
				    	        // Check if we found the fingerprint.
				    	        if( foundIt )
				    	        	break;	//YES
		        			}
		        			
		        			if( !foundIt )
		        				throw new CertificateException( "Server certificate validation failed!\r\nCertificate fingerprint not in accepted list!" );
		            	}
		            	catch( Exception e )
		            	{
		        		    // Every failure, including the not-in-list error above, is rethrown as
		        		    // a CertificateException carrying only the original message, which
		        		    // aborts the handshake.
		        		    throw new CertificateException( e.getMessage() );
		            	}
	            	}
	            	
	            	// If we have a public key fingerprint(s) then check if we have a match.
	            	if( publicKeyFingerprints.equals( "" ) == false )
	            	{
		            	try
		            	{
		            		foundIt = false;
		            		
		        			for( X509Certificate i : chain )
		        			{
		        				cert = i;
		        				
		        				// Get the public key fingerprint.
			        			SubjectPublicKeyInfo asn1 =
			        			        SubjectPublicKeyInfo.getInstance(new ASN1InputStream(cert.getPublicKey().getEncoded()).readObject());
				        		
				        		// Hash only the key bits, without the algorithm metadata.
				        		byte[] derEncodedKey = asn1.getPublicKeyData().getBytes();
				        		
				        		// Hashes the contents of the subject public key bit string. The
				        		// same key therefore gives the same fingerprint in any certificate
				        		// that carries it.
				        		digest = MessageDigest.getInstance("SHA256");
		        			    array = digest.digest( derEncodedKey );
		        			    certBuilder = new StringBuilder( array.length * 2 );
		        			    for( certIndex = 0, certCount = array.length; certIndex < certCount; certIndex++ )
		        			    {
		        			        String hex = Integer.toHexString( array[certIndex] );
		        			        int length = hex.length();
		        			        if( length == 1 ) 
		        			        	hex = "0" + hex;
		        			        if( length > 2 ) hex = hex.substring( length - 2, length );
		        			        certBuilder.append( hex.toUpperCase() );
		        			    }
							    fingerprint = certBuilder.toString();
							    
				    			// Validate the server certificate public key fingerprint.
								certToken = new CMyToken( publicKeyFingerprints, "\r" );
				    	        while( certToken.HasTokens() )
				    	        {
				    	    		toks = certToken.GetNextToken();
				    	    		// Matching and chain-link rules are the same as in the
				    	    		// certificate check.
				    	    		if( toks.equalsIgnoreCase( fingerprint ) && chainLinksTo( chain, cert ) )
				    	    		{
				    	    			foundIt = true;
				    	    			break;
				    	    		}
				    	        }
				    	        
				    	        // Check if we found the fingerprint.
				    	        if( foundIt )
				    	        	break;	//YES
		        			}
		        			
		        			if( !foundIt )
		        				throw new CertificateException( "Server certificate validation failed!\r\nPublic Key fingerprint not in accepted list!" );
		            	}
		            	catch( Exception e )
		            	{
		        		    throw new CertificateException( e.getMessage() );
		            	}
	            	}
	            }

	            // Returns null, so this trust manager offers no issuer list.
	            public X509Certificate[] getAcceptedIssuers()
	            {
	            	return null;
	            }
	        };

	        // Key managers are built only for a PKCS12 keystore loaded from a file. Otherwise null
	        // is passed to init, and no client key from this class is offered.
	        KeyManager keyManagers[] = null;
	        if( MyInsecureHttpClient.this.keystorePath.equals( "" ) == false )
	        {
		        KeyManagerFactory keyFactory = KeyManagerFactory.getInstance( "X509" );
		        keyFactory.init( keyStore, MyInsecureHttpClient.this.keystorePassword.toCharArray() );
		        keyManagers = keyFactory.getKeyManagers();
	        }
	        
	        // Passing null for the random source lets SSLContext choose its default SecureRandom.
	        this.sslContext.init( keyManagers, new TrustManager[] { tm }, null );
	    }

	    /**
	     * Verifies each certificate from index 0 up to the target against the public key of the
	     * next one. When the target is at index 0, nothing is checked and true is returned. A bad
	     * signature, or a target not in the chain (the index runs past the end), throws and yields
	     * false.
	     */
	    private boolean chainLinksTo( X509Certificate[] chain, X509Certificate target )
	    {
	        try
	        {
	            for( int j = 0; chain[j] != target; j++ )
	                chain[j].verify( chain[j + 1].getPublicKey() );
	            return true;
	        }
	        catch( Exception e )
	        {
	            return false;
	        }
	    }

        private Socket configureSocket( Socket socket ) 
	    {
	        if( socket != null && socket instanceof SSLSocket)
	        {
	            SSLSocket sslSocket = (SSLSocket)socket;
	            // Re-applies the socket's own enabled protocols and cipher suites unchanged,
	            // except for the ECDHE filter below.
	            sslSocket.setEnabledProtocols( sslSocket.getEnabledProtocols() );

	            if( MyInsecureHttpClient.this.excludeEcdhe )
	            {
		            // For example, of TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256 and
		            // TLS_RSA_WITH_AES_128_GCM_SHA256, only the second stays enabled.
		            List<String> list = new ArrayList<String>();
		            for( String cs : sslSocket.getEnabledCipherSuites() )
		                if( cs.contains( "TLS_ECDHE_" ) == false )
		                    list.add(cs);

		            sslSocket.setEnabledCipherSuites( list.toArray( new String[list.size()] ) );
	            }
	            else
	            	sslSocket.setEnabledCipherSuites( sslSocket.getEnabledCipherSuites() );
	        }

	        return socket;
	    }
	    
	    /**
	     * Wraps the given connected socket in TLS for host and port. autoClose decides whether
	     * closing the TLS socket also closes the underlying one.
	     */
	    @Override
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException 
	    {
	        return this.configureSocket( this.sslContext.getSocketFactory().createSocket( socket, host, port, autoClose ) );
	    }

	    /**
	     * Returns an unconnected TLS socket, with the cipher filter applied, for the caller to
	     * connect.
	     */
	    @Override
	    public Socket createSocket() throws IOException 
	    {
	        return this.configureSocket( this.sslContext.getSocketFactory().createSocket() );
	    }
	    
	}
}
