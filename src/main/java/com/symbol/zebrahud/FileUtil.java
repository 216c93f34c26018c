/*
 * Android storage helpers: existence checks for files and directories that first require
 * READ_EXTERNAL_STORAGE, an image loader and a text reader built on the file check,
 * timestamp-based names, and a home directory under external storage. A missing context, missing
 * permission, empty path or absent file gives false, null or an empty string; formatDate is the
 * exception, since it lets an invalid pattern throw.
 */
package com.symbol.zebrahud;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

class FileUtil {

	/**
	 * A directory at filePath yields false, because isFile is required as well as exists.
	 */
	private static boolean fileExists(Context context, String filePath) {
		if (hasReadPermissions(context) == false)
			return false;

		if (TextUtils.isEmpty(filePath))
			return false;

		File file = new File(filePath);
		return file.exists() && file.isFile();
	}

	/**
	 * Format date-time as text
	 * 
	 * @param dateFormat Date format (i.e. yyyy-MM-dd'T'HH.mm.ss.SSS)
	 * @param dateMillis Time stamp (milliseconds)
	 * 
	 * @return Date text-representation using specified format
	 */
	@SuppressLint("SimpleDateFormat")
	@NonNull
	static String formatDate(@NonNull String dateFormat, long dateMillis) {
		// TextUtils.isEmpty also treats null as empty, so a null format returns an empty string
		// despite @NonNull; SimpleDateFormat uses the default locale and time zone.
		if(TextUtils.isEmpty(dateFormat))
			return "";
		return new SimpleDateFormat(dateFormat).format(new Date(dateMillis));
	}

	/**
	 * Generate file name from date-time
	 *
	 * @param dateFormat Date format (i.e. yyyy-MM-dd'T'HH.mm.ss.SSS)
	 * @param dateTime Time stamp (milliseconds)
	 *
	 * @return Date text-representation using specified format, with characters
	 *         not allowed in file names replaced by '_', or null if empty
	 */
	@Nullable
	static String generateTimestampFilename(String dateFormat, long dateTime) {
		// Each of \ / : * ? " < > | becomes an underscore, so a pattern HH:mm giving 09:30 yields
		// 09_30; an empty format gives empty text and so null.
		final String formattedDate = formatDate(dateFormat, dateTime)
				.replaceAll("[\\\\/:*?\"<>|]", "_");
		return TextUtils.isEmpty(formattedDate) ? null : formattedDate;
	}

	static boolean dirExists(Context context, String dirPath) {
		if (!hasReadPermissions(context))
			return false;

		if (TextUtils.isEmpty(dirPath))
			return false;

		final File dir = new File(dirPath);
		return dir.exists() && dir.isDirectory();
	}

	static boolean loadImageToView(ImageView imageView, String imagePath) {
		if (imageView == null)
			return false;
		final Context ctx = imageView.getContext();
		// Permission is checked with the view's own context, and decodeFile returns null for a
		// file it cannot decode; both cases give false.
		if (!fileExists(ctx, imagePath))
			return false;
		final Bitmap bm = BitmapFactory.decodeFile(imagePath, null);
		if (bm == null)
			return false;
		imageView.setImageBitmap(bm);
		return true;
	}

	private static boolean hasReadPermissions(Context context) {
		if (context == null)
			return false;

		return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	static boolean hasWritePermissions(Context context) {
		if (context == null)
			return false;

		return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	static String getHomeDirectory(Context context) {
		String home = null;
		File sdcard = Environment.getExternalStorageDirectory();
		// Falls back to a fixed /sdcard path when external storage gives null; the trailing slash
		// lets callers append a file name.
		if(sdcard != null)
			home = sdcard.toString() + "/ZebraHud/";
		else
			home = "/sdcard/ZebraHud/";

		final File dir = new File(home);
		// mkdir creates only the last level and its result is ignored; the isDirectory test below
		// decides, returning an empty string if the folder is absent.
		if (hasWritePermissions(context))
			dir.mkdir();

		if(!dir.isDirectory())
			home = "";

		return home;
	}

	static String readText(Context context, String fileName) {
		if(TextUtils.isEmpty(fileName))
			return null;

		if(!fileExists(context, fileName))
			return null;

		final File file = new File(fileName);
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;

			while ((line = br.readLine()) != null) {
				// Each line is trimmed and joined with no separator, so line breaks and edge
				// spaces vanish: lines " a " and "b" give "ab".
				text.append(line.trim());
			}
			br.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return text.toString();
	}
}
