/*
 * For each signing certificate of the app, hashes the package name, a space and the signature's
 * hex text with SHA-256, keeps the first nine bytes and Base64-encodes them. getAppSignatures
 * collects one such string per signature and returns an empty list if the package lookup fails.
 */
package com.milerel.kclientlibv50;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/** Computes the 11-character app hash used by the SMS Retriever API. */
public class SMSRetrieverAppSignatureHelper extends ContextWrapper 
{
public static final int NUM_HASHED_BYTES = 9;
public static final int NUM_BASE64_CHAR = 11;

public SMSRetrieverAppSignatureHelper(Context context)
{
  super(context);
}


public ArrayList<String> getAppSignatures()
{
	ArrayList<String> appCodes = new ArrayList<>();
	
	try
	{
		String packageName = getPackageName();
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		Signature[] signatures = packageInfo.signatures;
		
		for (Signature signature : signatures)
		{
			// toCharsString renders the signature bytes as lowercase hex, and that text, not the
			// raw bytes, goes into the hash.
			String hash = hashSignature(packageName, signature.toCharsString());
			
			if (hash != null)
			{
				appCodes.add(String.format("%s", hash));
			}
		}
	}
	catch (PackageManager.NameNotFoundException e)
	{
	}
	
	return appCodes;
}


private static String hashSignature(String packageName, String signature)
{
	String appInfo = packageName + " " + signature;
	
	try
	{
		MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
		messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
		byte[] hashSignature = messageDigest.digest();
		
		// truncated into NUM_HASHED_BYTES
		hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);
		
		// encode into Base64
		String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
		// Nine bytes encode to exactly 12 Base64 characters (72 bits / 6), so taking 11 drops the
		// last one.
		base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
		
		return base64Hash;
	}
	catch (NoSuchAlgorithmException e)
	{
	}
	
	// Reached only when SHA-256 is unavailable; the caller then skips that signature.
	return null;
}

}
