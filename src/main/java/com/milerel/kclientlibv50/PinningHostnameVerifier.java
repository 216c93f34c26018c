/*
 * Wraps another X509HostnameVerifier and, once that accepts the host, pins the server's
 * certificates against SHA-256 fingerprints of whole certificates and of public keys. checkPinning
 * tests one certificate against each configured list. The session and socket overloads walk the
 * peer chain and accept on the first certificate that passes pinning and that the chain from the
 * leaf signs up to. An empty fingerprint list disables that kind of check, and an empty peer chain
 * is accepted.
 */
package com.milerel.kclientlibv50;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.spongycastle.asn1.ASN1InputStream;
import org.spongycastle.asn1.x509.SubjectPublicKeyInfo;

public class PinningHostnameVerifier implements X509HostnameVerifier
{
private final X509HostnameVerifier delegate;
/**
 * Each string holds hex SHA-256 digests split by CMyToken on carriage returns, compared ignoring
 * case; an empty string skips that check.
 */
String certificateFingerprints, publicKeyFingerprints;

PinningHostnameVerifier(X509HostnameVerifier delegate, String certificateFingerprints, String publicKeyFingerprints)
{
	this.delegate = delegate;
	
	this.certificateFingerprints = certificateFingerprints;
	this.publicKeyFingerprints = publicKeyFingerprints;
}

private void checkPinning(X509Certificate certificate) throws SSLException
{
	if (!certificateFingerprints.equals(""))
	{
		try
		{
			MessageDigest md = MessageDigest.getInstance("SHA256");
			byte [] digest = md.digest(certificate.getEncoded());
			int n;
			StringBuilder sb = new StringBuilder(2*digest.length);
			
			for (n = 0; n < digest.length; n++) 
			{
				// toHexString sign-extends negative bytes, so (byte)0xAB gives ffffffab and only
				// the last two digits are kept; 0x0A gives a and gets a leading zero, making 64
				// characters in all.
				String sHex = Integer.toHexString(digest[n]);
				int len = sHex.length();

				if (len == 1) sHex = "0" + sHex;
				if (len > 2) sHex = sHex.substring(len - 2, len);
				sb.append(sHex.toUpperCase());		
			}
			
			boolean matchFound = false;
			String fingerprint = sb.toString();
			CMyToken token = new CMyToken(certificateFingerprints, "\r");
			
			while (token.HasTokens()) 
			{
				if (token.GetNextToken().equalsIgnoreCase(fingerprint))
				{
					matchFound = true;
					break;
				}
			}
			
			if (!matchFound) throw new SSLException("Server certificate validation falied!\r\nCertificate fingerprint not in accepted list!");
		}
		
		catch (Exception ex)
		{
			// This also catches the mismatch exception above, so every failure, including a
			// missing algorithm or a bad encoding, leaves as an SSLException with the original
			// message.
			throw new SSLException(ex.getMessage());
		}
	}
	
	// Runs independently of the certificate check, so when both lists are non-empty the
	// certificate must match both.
	if (!publicKeyFingerprints.equals(""))
	{
		try
		{
			PublicKey publicKey = certificate.getPublicKey();
	        ASN1InputStream ais = new ASN1InputStream(publicKey.getEncoded());
	        SubjectPublicKeyInfo ski = SubjectPublicKeyInfo.getInstance(ais.readObject());
	        MessageDigest md = MessageDigest.getInstance("SHA256");
	        // Only the key bits inside SubjectPublicKeyInfo are hashed, without the algorithm
	        // identifier, so the pinned values must be computed the same way.
	        byte [] digest = md.digest(ski.getPublicKeyData().getBytes());
		
	        int n;
			StringBuilder sb = new StringBuilder(2*digest.length);
			
			for (n = 0; n < digest.length; n++) 
			{
				String sHex = Integer.toHexString(digest[n]);
				int len = sHex.length();
				
				if (len == 1) sHex = "0" + sHex;
				if (len > 2) sHex = sHex.substring(len - 2, len);
				sb.append(sHex.toUpperCase());		
			}
			
			boolean matchFound = false;
			String fingerprint = sb.toString();
			CMyToken token = new CMyToken(publicKeyFingerprints, "\r");
			
			while (token.HasTokens()) 
			{
				if (token.GetNextToken().equalsIgnoreCase(fingerprint))
				{
					matchFound = true;
					break;
				}
			}
			
			if (!matchFound) throw new SSLException("Server certificate validation falied!\r\nPublic Key fingerprint not in accepted list!");
		}
		
		catch (Exception ex)
		{
			throw new SSLException(ex.getMessage());
		}
	}
}

public boolean verify(String host, SSLSession session) 
{
	// A delegate rejection returns false before any pinning work is done.
	if (!delegate.verify(host, session)) return false;
	
	else 
	{
		Certificate [] certs;
		
		try
		{
			certs = session.getPeerCertificates();
			
			// As in the socket overload, one pinned certificate that the chain links up to is
			// enough. An empty chain passes.
			for (Certificate cert : certs) 
			{
				try
				{
					checkPinning((X509Certificate)cert);
					// For the certificate at index k, this checks that certs[0] is signed by
					// certs[1]'s key, and so on up to certs[k]; for the leaf (k = 0) the loop does
					// nothing. Any failure moves on to the next certificate.
					for (int n = 0; certs[n] != cert; n++) certs[n].verify(certs[n + 1].getPublicKey());
					return true;
				}
				
				catch (Exception ex)
				{
				}
			}
			
			// Reached only if no certificate passed, so this is true only for an empty chain.
			return certs.length == 0;
		}
		
		catch (Exception e)
		{
			// Failure to get the peer certificates, for example an unverified peer, yields false
			// instead of an exception.
			return false;
		}
	}
}
	
@Override
public void verify(String host, SSLSocket ssl) throws IOException 
{
	// Unlike the session overload, a delegate rejection here propagates as an exception.
	delegate.verify(host, ssl);
	SSLSession session = ssl.getSession();
	Certificate[] certs = session.getPeerCertificates();
	IOException pinIOException = null;
	
	for (Certificate cert : certs) 
	{
		try
		{
			checkPinning((X509Certificate)cert);
			for (int n = 0; certs[n] != cert; n++) certs[n].verify(certs[n + 1].getPublicKey());
			return;// One pinned certificate that the chain links up to is enough
		}
		
		catch (Exception ex)
		{
			// Only the first failure's message is kept for the exception thrown below.
			if (pinIOException == null) pinIOException = new IOException(ex.getMessage());
		}
	}
	
	// An empty chain leaves this null, so the method returns without error.
	if (pinIOException != null) throw pinIOException;	
}

@Override
public void verify(String host, X509Certificate cert) throws SSLException
{
	delegate.verify(host, cert);
	// Pins only this certificate, with no chain check.
	checkPinning(cert);
}

@Override
public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException
{
	delegate.verify(host, cns, subjectAlts);
	// Always throws after the delegate check, since the name lists carry no certificate to pin.
	throw new SSLException("Unable to validate certificate pinning due to hostname verifier method call!");
}

}
