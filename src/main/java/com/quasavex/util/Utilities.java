/*
 * Static helpers around a barcode decoder. They parse configuration and license strings, map
 * license bit masks and library values to symbology types, convert and rotate camera frames, pick
 * preview sizes, and read or write files in external storage. A configuration string passes
 * through configurationCodeParser, splitConfigurationFields and applyConfigurationEntry, then into
 * applyIntegerConfiguration or applyStringConfiguration. Each of those sends the id to
 * CortexDecoderLibrary.CRD_Set and, for known ids, stores the value through PrefUtil. The license
 * helpers share the static licenseFile path in the external storage root, so a .v2c file with
 * another name is only found by the reader and the existence check after
 * checkAndRenameLicenseFileOnDevice has renamed it. The bit order in getLicensedSym and
 * getLicensedExtendedSym matches the single-bit values decoded by typeFromLibDef and
 * typeFromLibDefExtended.
 */
package com.quasavex.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.quasavex.camera.CameraWrapper;
import com.quasavex.camera.Resolution;
import com.quasavex.decoder.CortexDecoderLibrary;
import com.quasavex.decoder.CortexDecoderLibrary.CD_DPMType;
import com.quasavex.internal.Debug;
import com.quasavex.licensing.LicenseStatusCode;
import com.quasavex.symbology.Symbologies;
import com.quasavex.symbology.SymbologyType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Every member is static, so the class only groups functions, and its static fields are shared by
 * all callers in the process.
 */
public class Utilities {
	
	/**
	 * The log tag is taken from the decoder library class's simple name, so log lines from these
	 * helpers appear under that tag instead of one for this class.
	 */
	private static final String TAG = CortexDecoderLibrary.class.getSimpleName();

	public static int nonce = 0;
	
	/**
	 * Derives the orientation from the default display's current pixel size, not from the resource
	 * configuration. Equal sides give ORIENTATION_SQUARE, a display narrower than it is tall gives
	 * portrait, and anything else gives landscape. For example, 1080 wide by 1920 high yields
	 * portrait. The bitmap and RGB rotate helpers use this result to decide whether to turn a
	 * frame.
	 */
	private static int getScreenOrientation(Context context) {
	    Display getOrient = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	    int orientation = Configuration.ORIENTATION_UNDEFINED;
	    if (getOrient.getWidth()==getOrient.getHeight()) {
	        orientation = Configuration.ORIENTATION_SQUARE;
	    } else {
	        orientation = getOrient.getWidth() < getOrient.getHeight() ?
	                Configuration.ORIENTATION_PORTRAIT :
	                Configuration.ORIENTATION_LANDSCAPE;
	    }
	    return orientation;
	}
	
	/**
	 * Returns the enum constant's own name as text, which is stored under the DPM preference.
	 * CD_DPM_Disabled and any constant not listed share the default branch, so both produce the
	 * disabled name. A null argument throws NullPointerException at the switch.
	 */
	private static String dpmTypeToString(CD_DPMType dpmType) {
		switch (dpmType) {
		case CD_DPM_LightOnDark:
			return "CD_DPM_LightOnDark";
		case CD_DPM_DarkOnLight:
			return "CD_DPM_DarkOnLight";
		case CD_DPM_LaserChemEtch:
			return "CD_DPM_LaserChemEtch";
		case CD_DPM_Disabled:
		default:
			return "CD_DPM_Disabled";
		}
	}
	
	/**
	 * Reads the byte as unsigned. Masking after widening clears the sign extension, so (byte)
	 * 0xFF, which is -1, becomes 255.
	 */
	public static int byteToInt(byte b) {
		return (int)b & 0xFF;
	}
	
	/**
	 * Assembles four bytes in big-endian order, with b1 most significant. Each shifted byte is
	 * masked because a negative byte sign-extends when promoted: (byte) 0x80 shifted left by 16 is
	 * 0xFF800000, and the mask keeps only 0x00800000. For example, 0x12, 0x34, 0x56, 0x78 give
	 * 0x12345678.
	 */
	public static int bytesToInt(byte b1, byte b2, byte b3, byte b4) {
		int result = (b1 << 24) & 0xFF000000;
		result |= (b2 << 16) & 0x00FF0000;
		result |= (b3 << 8) & 0x0000FF00;
		result |= b4 & 0x000000FF;
		
		return result;
	}
	
	/**
	 * Collects the positions of delim that lie outside double quotes, scanning left to right and
	 * toggling the in-quotes state at every quote character. There is no escape handling, so an
	 * unmatched quote hides every later delimiter. For the entry 804 "ab c" 1 with a space
	 * delimiter the result is [3, 10], because the space at index 7 lies inside the quotes.
	 */
	private static List<Integer> findUnquotedIndices(String str, char delim) {
		char[] charArray = str.toCharArray();
		List<Integer> list = new ArrayList<Integer>();
		boolean inQuotes = false;
		
		for (int i=0; i<charArray.length; i++) {
			if (charArray[i] == '"') {
				inQuotes = !inQuotes;
			}
			
			if (charArray[i] == delim && inQuotes == false) {
				list.add(i);
			}
		}
		
		return list;
	}
	
	/**
	 * Resolved once when the class is initialised. The rename helper lists this directory and
	 * licenseFile is built from it, so both work on the root of primary external storage.
	 */
	private static final File externalStorageDir = Environment.getExternalStorageDirectory();
	/**
	 * Fixed file name shared by the rename, the existence check and the reader; the path is built
	 * by joining the directory and the name with a slash.
	 */
	private static final File licenseFile = new File(externalStorageDir + "/LicenseFile.v2c");
	
	/**
	 * Renames the first .v2c file in the external storage root that can be renamed, moving it to
	 * LicenseFile.v2c, and returns true as soon as that succeeds; remaining candidates are left
	 * alone. It returns false when the directory is null, when listing returns null, when no name
	 * ends in .v2c, or when every rename fails. The suffix test is case-sensitive, so a name
	 * ending in .V2C is not picked up.
	 */
	public static boolean checkAndRenameLicenseFileOnDevice() {
		Debug.debug(TAG, "Renaming the license file");
		if (externalStorageDir != null) {
			File[] listFile = externalStorageDir.listFiles(new FilenameFilter() { 
				public boolean accept(File dir, String name) { 
					return name.endsWith(".v2c");
				}
			});
			
			// listFiles returns null when the path is not a readable directory, and that case is
			// reported the same way as finding no files.
			if (listFile != null) {
				for (File f: listFile) {
					File file = new File(f.toString());
					File newFile = new File(Environment.getExternalStorageDirectory() + "/LicenseFile.v2c");
					// renameTo reports failure by returning false rather than throwing, so a
					// candidate that cannot be moved only sends the loop on to the next file.
					boolean success = file.renameTo(newFile);
					if (success) {
						Debug.debug(TAG, "License File renamed to LicenseFile.v2c");
						return true;
					}
				}
				
				Debug.debug(TAG, "There are no .v2c files in the root directory.");
				return false;
			}
			else {
				Debug.debug(TAG, "There are no .v2c files in the root directory.");
				return false;
			}
		}
		else {
			Debug.debug(TAG, "Error in getting the .v2c file from External Storage Directory.");
			return false;
		}
	}
	
	/**
	 * @return true if the file exists, else false.
	 */
	public static boolean checkIfLicenseFileExistsInExtStrgDirectory() {
		// File.exists is also true for a directory of that name, and it is false whenever the
		// storage cannot be accessed. Only the fixed name is checked.
		Debug.debug(TAG, "Check if the license file is already present in the device.");
		return licenseFile.exists();
	}
	
	/**
	 * This method processes the configuration code string
	 * and sets values in the library or as preferences
	 * since the library does not support all the values
	 * in the configuration code
	 * @param context
	 * @param configurationCode
	 */
	public static void configurationCodeParser(@NonNull Context context, @NonNull String configurationCode) {
		// Blank strings and strings under six characters are ignored, because
		// splitConfigurationFields drops the first four and last two characters. A six-character
		// string still passes here, but it leaves an empty body and therefore yields no fields.
		if (configurationCode.trim().equals("") || configurationCode.length() < 6) {
			return;
		}
		// Fields are applied in order, so when two fields set the same id or the same preference
		// key the later one wins. Blank fields between adjacent hash signs are skipped.
		for (String x : splitConfigurationFields(configurationCode)) {
			if (!x.trim().equals("") && x.length() != 0) {
				applyConfigurationEntry(context, x);
			}
		}
	}
	
	/**
	 * Extracts the license key from a license code string.
	 * @param context
	 * @param licenseCode
	 * @return the license key, or "InvalidString" if the code is too short.
	 */
	public static String configurationLicParser(@NonNull Context context, @NonNull String licenseCode) {
		// Blank codes and codes under 30 characters yield the literal InvalidString instead of a
		// key. Callers must compare against that value; they get no exception or null.
		if (licenseCode.trim().equals("") || licenseCode.length() < 30) {
			return "InvalidString";
		}
		return extractLicenseKey(licenseCode);
	}
	
	/**
	 * Converts an array of characters to a byte buffer.
	 * @param charArray array of characters.
	 * @return a newly allocated<code>ByteBuffer</code> with the content of the input array.
	 */
	public static ByteBuffer convertArrayToByteBuffer(char[] charArray) {
		// Each char is narrowed to its low eight bits, so only characters up to U+00FF survive
		// intact. For example, 'A' becomes 0x41, and U+0141 also becomes 0x41. Unlike
		// convertStringToByteBuffer, no terminating zero is added, so the capacity equals the
		// array length, and an empty array gives a zero-capacity buffer.
		int size = charArray.length;
		byte[]byteArray = new byte[size];

		for(int index = 0; index < size; index++) {
			byteArray[index] = (byte) charArray[index];
		}

		// A direct buffer can be handed to native code without copying. The rewind puts the
		// position back to 0 after put moved it to the end, so the reader sees every byte.
		ByteBuffer res = ByteBuffer.allocateDirect(size);
		res.put(byteArray);
		res.rewind();

		return res;
	}
	
	/**
	 * Converts a <code>Bitmap</code> to gray scale. 
	 * @param bitmap original bitmap.
	 * @return a new gray scale <code>Bitmap</code>.
	 */
	public static Bitmap convertImageToGrayScale(final Bitmap bitmap) {
		// The result is always ARGB_8888 at the source's size, whatever the source's config. The
		// source bitmap is only drawn from, never modified.
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(gray);

		Paint paint = new Paint();
		ColorMatrix colorMatrix = new ColorMatrix();
		// Saturation 0 makes the colour matrix replace R, G and B with one weighted luminance
		// value and leave alpha untouched, so transparency survives the conversion.
		colorMatrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
		paint.setColorFilter(filter);
		// Drawing at 0,0 onto a canvas of identical size sends every source pixel through the
		// filter exactly once.
		canvas.drawBitmap(bitmap, 0, 0, paint);

		return gray;
	}

	/**
	 * Response codes 0 and 65 both count as valid and 2 counts as expired. Code 1 and every other
	 * value, including negatives, map to invalid.
	 */
	public static LicenseStatusCode convertLicenseResponseCodeToLicenseStatusCode(int licenseResponseCode) {
	    Log.d(TAG, "responseCode=" + licenseResponseCode);
	    switch (licenseResponseCode) {
            case 0:
            case 65:
                return LicenseStatusCode.LicenseStatus_LicenseValid;
            case 1:
                return LicenseStatusCode.LicenseStatus_LicenseInvalid;
            case 2:
                return LicenseStatusCode.LicenseStatus_LicenseExpired;
            default:
                return LicenseStatusCode.LicenseStatus_LicenseInvalid;
        }
    }
	
	/**
	 * Converts a <code>String</code> to a byte buffer.
	 * @param contents a string.
	 * @return a newly allocated<code>ByteBuffer</code> with the content of the input string and a trailing zero byte.
	 */
	public static ByteBuffer convertStringToByteBuffer(String contents) {

		
		// The array is one byte longer than the string and Java zero-fills new arrays, so the last
		// byte stays 0 as a terminator. For example, AB becomes 0x41, 0x42, 0x00 in a three-byte
		// direct buffer. Characters are narrowed to their low eight bits, as in
		// convertArrayToByteBuffer.
		int size = contents.length();
		byte[]byteArray = new byte[size+1];
		char[] charArray = contents.toCharArray();
		for(int i = 0; i < contents.length(); i++)
		{
			byteArray[i] = (byte) charArray[i];
		}
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(size+1);

		
		byteBuffer.put(byteArray);
		// After the rewind the position is 0 and the limit stays at size+1, so a reader sees the
		// terminator as well.
		byteBuffer.rewind();
		return byteBuffer;
	}
	
	/**
	 * Packs an NV21 byte array into an integer array, with Y in the red,
	 * U in the green and V in the blue channel of each pixel. The result
	 * is stored in the input parameter<code>rgb</code>
	 * 
	 * @param width
	 *            image width.
	 * @param height
	 *            image height.
	 * @param yuv
	 *            YUV byte array to be converted.
	 * @param rgb
	 *            array in which to store the packed image.
	 */
	private static void decodeYuvToRgb(int width, int height, byte[] yuv, int[] rgb) {
		
    	// The luma plane fills the first width*height bytes and is followed by interleaved V,U
    	// pairs, one pair per 2x2 block. For even sizes, yuv must therefore hold at least
    	// width*height*3/2 bytes, and rgb needs width*height ints.
    	final int frameSize = width * height;
        // Start offsets of 0 and steps of +1 make ci equal i and cj equal j, so the frame is
        // walked row by row with no flip or rotation.
        final int ii = 0;
        final int ij = 0;
        final int di = +1;
        final int dj = +1;

        int pixel = 0;
        for (int i = 0, ci = ii; i < height; ++i, ci += di) {
            for (int j = 0, cj = ij; j < width; ++j, cj += dj) {
                int y = yuv[ci * width + cj] & 0xff;
                // The chroma row is ci/2, each row of pairs is width bytes long, and pair column
                // cj/2 starts at byte 2*(cj/2); V comes before U. For width 4, height 2 and the
                // pixel at row 1, column 3, luma is at 7 and the chroma base is 8 + 0 + 2 = 10, so
                // v is yuv[10] and u is yuv[11].
                int v = yuv[frameSize + (ci / 2) * width + (cj / 2) * 2 + 0] & 0xff;
                int u = yuv[frameSize + (ci / 2) * width + (cj / 2) * 2 + 1] & 0xff;
                // Color.rgb sets alpha to 255 and stores Y, U and V unchanged in red, green and
                // blue. The pixels are still YUV at this point; only fastGetBitmap's colour matrix
                // turns them into real RGB.
                rgb[pixel++] = Color.rgb(y, u, v);
            }
        }
	}
	
	/**
	 * Implemented in native code. Calling any of these before the library that provides them is
	 * loaded throws UnsatisfiedLinkError. reallyFastGetBitmap passes NV21ToRGB32 an int array of
	 * width*height entries.
	 */
	public static native void NV21ToRGB32(byte[] yuv, int rgb[], int width, int height);
	public static native void RGB32To8bitGrayscale(int rgb[], byte gray[]);
	public static native void RGB32From8bitGrayscale(int rgb[], byte gray[]);
	public static native void RGB32ToGrayscale(int rgb[]);
	
	private static void scanMediaFile(Context context, File file) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    Uri contentUri = Uri.fromFile(file);
	    mediaScanIntent.setData(contentUri);
	    context.sendBroadcast(mediaScanIntent);
	}
	
	/**
	 * This utility method converts a split string of config entry
	 * taken from the config code into a decoder property
	 * and sets its value
	 * @param context
	 * @param entry
	 */
	private static void applyConfigurationEntry(@NonNull Context context, @NonNull String entry) {
		// Entries that contain a quote are split only on spaces outside quotes, so a quoted value
		// may itself contain spaces. Plain entries use String.split, where doubled spaces create
		// empty tokens: 101  1 1 splits into four parts and is then skipped.
		String[] entryArray;
		if (entry.contains("\"")) {
			entryArray = splitQuotedFields(entry);
		}
		else {
			entryArray = entry.split(" ");
		}
		// Only three-token entries are applied: property id, value and enable flag. Anything else
		// is dropped without a message. The flag counts as set only when it is exactly 1, so 01 or
		// true leave the entry disabled.
		if (entryArray.length == 3) {
			boolean enable = false;
			if (entryArray[2].equals("1")) {
				enable = true;
			}
			// A value with a quote goes to the string path with every quote removed, so a quoted
			// number such as "5" is sent as the text 5, not as an int. A lone quote is too short
			// for this branch and is rejected by parseInt below.
			if (entryArray[1].length() > 1 && entryArray[1].contains("\"")) {
				String token = entryArray[1].replaceAll("\"", "");
				applyStringConfiguration(context, entryArray[0], token, enable);
			}
			else {
				// A value that is not a plain integer is logged and this entry is skipped, so
				// later entries are still applied.
				int value;
				try {
					value = Integer.parseInt(entryArray[1]);
				} catch (NumberFormatException e) {
					Log.e(TAG, "Invalid configuration value: " + entryArray[1]);
					return;
				}
				// applyIntegerConfiguration matches the id as text, so a padded id such as 0101
				// matches no case and is ignored.
				applyIntegerConfiguration(context, entryArray[0], value, enable);
			}
		}
	}
	
	/**
	 * Converts an NV21 frame to a colour ARGB bitmap in two passes. decodeYuvToRgb first packs the
	 * raw Y, U and V bytes into the pixel channels; drawing through the concatenated colour matrix
	 * then turns each pixel into RGB. The returned bitmap is in colour, not grey.
	 */
	public static Bitmap fastGetBitmap(byte[] data, int width, int height) {
    	final ColorMatrix cm = new ColorMatrix();
    	
		// setYUV2RGB expects Y, U and V in the red, green and blue channels, which is the packing
		// decodeYuvToRgb produces.
		cm.setYUV2RGB();
		// Offsets in the fifth column use the 0 to 255 channel scale, so -128 moves the U and V
		// bytes from 0..255 to -128..127, while Y and alpha pass through unchanged.
		ColorMatrix cm1 = new ColorMatrix(new float[] {
				1f,0f, 0f,0f,0,
				0f,1f,0f,0f,-128,
				0f,0f,1f,0f,-128,
				0f,0f, 0f,1f, 0});

		// Centres U and V around zero, then converts YUV to RGB.
		cm.setConcat(cm, cm1);

		// createBitmap reads height rows with a stride of width from this array, so it must hold
		// exactly width*height entries.
		final int[] pixels = new int[width * height];
		decodeYuvToRgb(width, height, data, pixels);
    	Bitmap srcBitmap = Bitmap.createBitmap(pixels, 0, width, 
                width, height, Bitmap.Config.ARGB_8888);
    	            	
    	// A second bitmap is needed because a colour filter only takes effect while drawing;
    	// srcBitmap still holds the unconverted channels.
    	final Bitmap bmpGrayscale = Bitmap.createBitmap(srcBitmap.getWidth(), 
                srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

    	final Canvas c = new Canvas(bmpGrayscale);
    	final Paint paint = new Paint();

    	final ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(srcBitmap, 0, 0, paint);
		
		return bmpGrayscale;
	}
	
	/**
	 * When the display is turned 90 or 270 degrees relative to the camera, the rectangle is
	 * transposed by swapping x and y. For example, Rect(10, 20, 110, 220), which is 100 wide and
	 * 200 high, becomes Rect(20, 10, 220, 110), which is 200 wide and 100 high. Otherwise a copy
	 * is returned, so callers can change the result without touching the input. A null rect
	 * returns null before the camera is queried.
	 */
	public static Rect fixRect(Rect rect, CameraWrapper camera) {
		if (rect == null) return null;
		
		int orientation = camera.getDisplayOrientationWrtCamera();
		if (orientation==270 || orientation==90) {
			return new Rect(rect.top, rect.left, rect.bottom, rect.right);
		}
		return new Rect(rect);
	}

	/**
	 * Float version of the same transposition. Orientations of 0 or 180, and any other angle, keep
	 * the axes as they are.
	 */
	public static RectF fixRect(RectF rect, CameraWrapper camera) {
		if (rect == null) return null;
		
		int orientation = camera.getDisplayOrientationWrtCamera();
		if (orientation==270 || orientation==90) {
			return new RectF(rect.top, rect.left, rect.bottom, rect.right);
		}
		return new RectF(rect);
	}

	/**
	 * Swaps width and height under the same 90 or 270 degree rule, so 1920 by 1080 becomes 1080 by
	 * 1920. With two plain ints there is no null case to guard.
	 */
	public static Size fixSize(int width, int height, CameraWrapper camera) {
		int orientation = camera.getDisplayOrientationWrtCamera();
		if (orientation == 270 || orientation == 90) {
			return new Size(height, width);
		}

		return new Size(width, height);
	}

	/**
	 * Always builds a new Size, even when nothing is swapped, so the argument itself is never
	 * returned.
	 */
	public static Size fixSize(Size size, CameraWrapper camera) {
		if (size == null) return null;
		
		int orientation = camera.getDisplayOrientationWrtCamera();
		if (orientation==270 || orientation==90) {
			return new Size(size.height, size.width);
		}
		return new Size(size.width, size.height);
	}
	
	/**
	 * Maps a numeric configuration id to a preference key and to the same id in the decoder
	 * library. The entry is logged first, even when disabled. With enable false nothing is stored
	 * or sent, so earlier settings stay as they were. Ids not listed are ignored silently. In
	 * every case the preference is written before CRD_Set, and the id sent is the case label
	 * parsed back to an int.
	 */
	private static void applyIntegerConfiguration(@NonNull Context context, @NonNull String property, int value, boolean enable) {
	    Log.i("Config Barcode:",property + " : " + value);
		if (!enable) {
		    return;
        }
		int propertyValue;
		switch (property) {
			case "100":
				// On/off ids store and send 1 only for a value of exactly 1. Any other number,
				// such as 2 or -1, becomes 0.
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GoCode_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "101":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "102":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_ENABLE", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "103":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Aztec_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "104":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MaxiCode_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "105":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PDF417_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "106":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MicroPDF417_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "107":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CompositeCode_ComponentAEnable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "108":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CompositeCode_ComponentBEnable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "109":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CompositeCode_ComponentCEnable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "110":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code128_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "111":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "112":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code93_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "113":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "114":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "115":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "116":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "117":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "118":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "119":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_OmniTruncatedDecoding", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "120":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_StackedDecoding", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "121":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_LimitedDecoding", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "122":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_ExpandedDecoding", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "123":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GS1DataBar14_ExpandedStackDecoding", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "127":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_HanXin_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "128":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MicroQR_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "129":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_Model1", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "130":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GridMatrix_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "133":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DotCode_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "140":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code11_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "141":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code32_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "142":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Plessey_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "143":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "144":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Telepen_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "145":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Trioptic_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "146":
				// Stored and applied as disabled regardless of the value.
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_Enable", 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, 0);
                break;
			case "147":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Matrix2Of5_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "148":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Straight2Of5_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "149":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code49_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "151":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CodaBlock_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "152":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_HongKong2Of5_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "153":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_USPSPostnet_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "154":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_USPSPlanet_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "155":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_USPSIntelligentMail_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "156":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPU_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "157":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_AustraliaPost_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "158":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DutchPost_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
                break;
			case "159":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_JapanPost_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "160":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_RoyalMail_Enable", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "161":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_KoreaPost_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "162":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_NEC2Of5_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "163":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Iata2Of5_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "164":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_CanadaPost_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "165":
				// Stored and applied as disabled regardless of the value.
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_BC412_Enable", 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, 0);
				break;
			case "200":
				// Checksum, polarity, length and bar-count ids pass the value through unchanged,
				// so any integer is stored and sent as given, with no range check at this point.
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
                break;
			case "201":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
                break;
			case "202":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "203":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_FullASCII", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "204":
				// An odd value is replaced by 8 in the preference, while the library still
				// receives the raw value. For example, 7 stores 8 but sends 7, and 10 stores and
				// sends 10. A negative odd value such as -3 has remainder -1 and also stores 8.
				if(value % 2 != 0) {
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", 8);
				} else {
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_LengthPlusQuietZone", value);
				}
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "207":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Expansion", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
				case "209":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_Polarity", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "210":
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_Mirror", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "211":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Aztec_Polarity", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "212":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GoCode_Polarity", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "214":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GridMatrix_Polarity", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "215":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DotCode_Polarity", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "217":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_Mirror", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "218":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_QR_Polarity", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "219":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Aztec_MirrorDecoding", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "222":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_GridMatrix_MirrorDecoding", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "223":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DotCode_MirrorDecoding", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "225":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_DataMatrix_RectDecoding", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "239":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code11_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "241":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "242":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_StripChecksum", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "243":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MinimumBars", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "244":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MaximumBars", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "245":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MinimumValue", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "246":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_MaximumValue", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "247":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_PharmaCode_ReverseDecoding", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				// Always applied as disabled in the decoder.
				CortexDecoderLibrary.CRD_Set(propertyValue, 0);
				break;
			case "249":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code11_StripChecksum", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "250":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_ConvertToEAN13", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "251":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_ConvertToEAN13", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "254":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_StripUPCASysNumberDigit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "255":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_StripUPCESysNumberDigit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "256":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_StripCheckDigit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "257":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_StripCheckDigit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "258":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_StripCheckDigit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "259":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_StripCheckDigit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "260":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_StripStartStopChar", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "261":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_StripStartStopChar", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				// The decoder receives the inverse of the stored value.
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 0 : 1);
				break;
			case "262":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Trioptic_StripStartStopChar", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				// The decoder receives the inverse of the stored value.
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 0 : 1);
				break;
			case "271":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_BC412_ReverseDecoding", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "278":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_Supplement2Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "279":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Supplement2Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "280":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_Supplement2Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "281":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_Supplement2Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "282":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_Supplement5Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "283":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_Supplement5Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "284":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_Supplement5Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "285":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_Supplement5Digit", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "286":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_SupplementAddSpace", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "287":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_SupplementAddSpace", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "288":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_SupplementAddSpace", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "289":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_SupplementAddSpace", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "290":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCA_SupplementRequired", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "291":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_UPCE_SupplementRequired", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "292":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN13_SupplementRequired", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "293":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_EAN8_SupplementRequired", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "296":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Interleaved2Of5_RejectPartialDecode", value == 1 ? 1 : 0);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "359":
				// Ids 359, 360 and 361 share one DPM preference key, so whichever of them is
				// applied last decides the stored text. For example, 359 with value 1 stores
				// CD_DPM_DarkOnLight, but a later 360 with value 0 overwrites it with
				// CD_DPM_Disabled. Each id is still sent to the library on its own.
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DPM", dpmTypeToString(value == 1 ? CD_DPMType.CD_DPM_DarkOnLight : CD_DPMType.CD_DPM_Disabled));
				propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "360":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DPM", dpmTypeToString(value == 1 ? CD_DPMType.CD_DPM_LightOnDark : CD_DPMType.CD_DPM_Disabled));
				propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "361":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DPM", dpmTypeToString(value == 1 ? CD_DPMType.CD_DPM_LaserChemEtch : CD_DPMType.CD_DPM_Disabled));
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "500":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code39_MinimumLength", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "501":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Codabar_MinimunLength", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "502":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code128_MinimumLength", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "503":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Code93_MinimumLength", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "510":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Iata2Of5_MinimunLength", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "511":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_MSIPlessey_MinimumLength", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "514":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Straight2Of5_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "515":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Iata2Of5_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "516":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_Matrix2Of5_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "517":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_NEC2Of5_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;
			case "518":
				PrefUtil.storeSettingsToPreferences(context, "CDSDK_SYM_HongKong2Of5_Checksum", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
				break;

			case "810":
                // 810 is normalised to a flag like the other enable ids, while 811 below passes
                // its value through unchanged.
                PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DataFormatting_Enable", value == 1 ? 1 : 0);
                propertyValue = Integer.parseInt(property);
                CortexDecoderLibrary.CRD_Set(propertyValue, value == 1 ? 1 : 0);
				break;
			case "811":
                PrefUtil.storeSettingsToPreferences(context, "cdsdk_format_output_option_validation", value);
				propertyValue = Integer.parseInt(property);
				CortexDecoderLibrary.CRD_Set(propertyValue, value);
		        break;
		}
	}

	/**
	 * Picks the supported preview size with the smallest sum of absolute width and height
	 * differences. The strict less-than keeps the first of equally close sizes, in the camera's
	 * list order. For a 1280x720 request, 1280x960 scores 240 and beats 1920x1080 at 1000. A null
	 * camera or an empty list of supported sizes returns null.
	 */
	public static Size getClosestPreviewSize(Camera camera, int width, int height) {
		Debug.verbose(TAG, "getClosestPreviewSize(" + width + ", " + height + ")");
		Camera.Size bestSize = null;
		if (camera == null) {
			return null;
		}
		List<Camera.Size> supportedSizes = camera.getParameters().getSupportedPreviewSizes();
		if (supportedSizes == null || supportedSizes.size() == 0) {
			return null;
		}
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : supportedSizes) {
			Debug.verbose(TAG, "Found preview size " + size.width + " x " + size.height);
			// The score ignores shape, so a size with a different aspect ratio can win when its
			// sides happen to be numerically close.
			double diff = Math.abs(size.height - height) + Math.abs(size.width - width);
			if (diff < minDiff) {
				bestSize = size;
				minDiff = diff;
			}
		}
		// bestSize cannot be null here: the list is non-empty, and the first candidate always
		// beats Double.MAX_VALUE.
		return new Size(bestSize.width, bestSize.height);
	}

	/**
	 * Treats aspectRatio as height over width, and a value above 1 is inverted, so 16/9 and 9/16
	 * give the same target. The target keeps the requested area. For 1920x1080 with ratio 0.5625
	 * it comes out at exactly 1080 high and 1920 wide; for ratio 0.75 it is 1247 by 1662 after
	 * truncation. The nearest size by summed absolute difference wins, and the first one wins on
	 * ties.
	 */
	public static Size getClosestPreviewSizeROICamera1(List<Camera.Size> sizes, int width, int height, double aspectRatio) {
		Camera.Size bestSize = null;
		if (sizes == null || sizes.size() == 0) {
			return null;
		}
		if (aspectRatio > 1.0) {
			Log.e(TAG, "getClosestPreviewSizeROICamera1: aspect ratio > 1!");
			aspectRatio = 1.0 / aspectRatio;
		}
		// Target size with the same area as width x height and the given aspect ratio.
		double area = width * height;
		// Because h*w equals the area and h equals ratio*w, h squared is area*ratio; the height is
		// truncated, and the width is derived from that truncated height.
		int targetHeight = (int) Math.sqrt(area * aspectRatio);
		int targetWidth = (int) (targetHeight / aspectRatio);
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double diff = Math.abs(size.height - targetHeight) + Math.abs(size.width - targetWidth);
			if (diff < minDiff) {
				bestSize = size;
				minDiff = diff;
			}
		}
		Debug.verbose(TAG, "getClosestPreviewSizeROICamera1 returns size " + bestSize.width + " x " + bestSize.height);
		return new Size(bestSize.width, bestSize.height);
	}

	/**
	 * Same selection as getClosestPreviewSizeROICamera1, but for camera2 size arrays. Below API 21
	 * the search is skipped and the requested width and height come back unchanged, even when
	 * sizes is null.
	 */
	public static Size getClosestPreviewSizeROICamera2(android.util.Size[] sizes, int width, int height, double aspectRatio) {
		Debug.debug(TAG, "getClosestPreviewSizeROICamera2(" + width + ", " + height + ")");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			android.util.Size bestSize = null;
			if (sizes == null || sizes.length == 0) {
				return null;
			}
			if (aspectRatio > 1.0) {
				Log.e(TAG, "getClosestPreviewSizeROICamera2: aspect ratio > 1!");
				aspectRatio = 1.0 / aspectRatio;
			}
			// Target size with the same area as width x height and the given aspect ratio.
			double area = width * height;
			int targetHeight = (int) Math.sqrt(area * aspectRatio);
			int targetWidth = (int) (targetHeight / aspectRatio);
			double minDiff = Double.MAX_VALUE;
			for (android.util.Size size : sizes) {
				double diff = Math.abs(size.getHeight() - targetHeight) + Math.abs(size.getWidth() - targetWidth);
				if (diff < minDiff) {
					bestSize = size;
					minDiff = diff;
				}
			}
			// bestSize is set here because the array is non-empty and the first candidate always
			// beats Double.MAX_VALUE.
			Debug.verbose(TAG, "getClosestPreviewSizeROICamera2 returns size " + bestSize.getWidth() + " x " + bestSize.getHeight());
			return new Size(bestSize.getWidth(), bestSize.getHeight());
		}
		return new Size(width, height);
	}

	/**
	 * Returns the default display's Surface.ROTATION_ constant, counted in quarter turns from 0 to
	 * 3, not an angle in degrees; ROTATION_90 is 1.
	 */
	public static int getDisplayRotation(Context context) {
		return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
	}

	/**
	 * Reads the whole license file as UTF-8 text, one line at a time. readLine strips the line
	 * endings and one newline is appended after every line, so CRLF endings become LF and
	 * non-empty content always ends with a newline. Any failure, including a missing file, is
	 * logged and yields an empty string instead of an exception.
	 */
	public static String getLicenseContentString() {
		Debug.debug(TAG, "Reading the license file to activate");
		try {
			FileInputStream stream = new FileInputStream(licenseFile);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
				builder.append('\n');
			}
			return builder.toString();
		} catch (Exception e) {
			Log.e(TAG, "Error reading the license file " + e.getMessage());
			return "";
		}
	}

	/**
	 * Walks bit positions from 0 up to the highest set bit, because the binary string of a
	 * positive value has no leading zeros. A negative value has 32 digits, so bit 31 is visited
	 * too; 0 gives the string 0 and an empty set. Each set bit adds one type. For example, 5,
	 * binary 101, gives Code11 and Plessy.
	 */
	public static HashSet<SymbologyType> getLicensedExtendedSym(@NonNull Context context, int licensedBits, boolean restoreSettings) {
		HashSet<SymbologyType> set = new HashSet<>();
		for (int bit = 0; bit < Integer.toBinaryString(licensedBits).length(); bit++) {
			if (!isBitSet(licensedBits, bit)) {
				continue;
			}
			switch (bit) {
				case 0: {
					set.add(SymbologyType.SymbologyType_Code11);
					Symbologies.Code11Properties properties = new Symbologies.Code11Properties();
					// For every bit backed by a properties object, restoreSettings chooses between
					// re-applying the saved settings and resetting that symbology to its defaults;
					// exactly one of the two is called.
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 1: {
					set.add(SymbologyType.SymbologyType_Code32);
					Symbologies.Code32Properties properties = new Symbologies.Code32Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 2: {
					set.add(SymbologyType.SymbologyType_Plessy);
					Symbologies.PlesseyProperties properties = new Symbologies.PlesseyProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 3: {
					set.add(SymbologyType.SymbologyType_MSIPlessy);
					Symbologies.MSIPlesseyProperties properties = new Symbologies.MSIPlesseyProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 4: {
					set.add(SymbologyType.SymbologyType_Telepen);
					Symbologies.TelepenProperties properties = new Symbologies.TelepenProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 5: {
					set.add(SymbologyType.SymbologyType_Trioptic);
					Symbologies.TriopticProperties properties = new Symbologies.TriopticProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 6: {
					set.add(SymbologyType.SymbologyType_Pharmacode);
					Symbologies.PharmacodeProperties properties = new Symbologies.PharmacodeProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 7: {
					set.add(SymbologyType.SymbologyType_Matrix2of5);
					Symbologies.Matrix2of5Properties properties = new Symbologies.Matrix2of5Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 8: {
					set.add(SymbologyType.SymbologyType_Straight2of5);
					Symbologies.Straight2of5Properties properties = new Symbologies.Straight2of5Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 9: {
					set.add(SymbologyType.SymbologyType_Code49);
					Symbologies.Code49Properties properties = new Symbologies.Code49Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				// Bit 10 only adds the type; no properties object is created, so no saved settings
				// are touched.
				case 10:
					set.add(SymbologyType.SymbologyType_Codr16k);
					break;
				case 11: {
					set.add(SymbologyType.SymbologyType_CodablockF);
					Symbologies.CodablockFProperties properties = new Symbologies.CodablockFProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 12: {
					set.add(SymbologyType.SymbologyType_USPSPostnet);
					Symbologies.USPSPostnetProperties properties = new Symbologies.USPSPostnetProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 13: {
					set.add(SymbologyType.SymbologyType_USPSPlanet);
					Symbologies.USPSPlanetProperties properties = new Symbologies.USPSPlanetProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 14: {
					set.add(SymbologyType.SymbologyType_USPSIntelligentMail);
					Symbologies.USPSIntelligentMailProperties properties = new Symbologies.USPSIntelligentMailProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 15: {
					set.add(SymbologyType.SymbologyType_AustraliaPost);
					Symbologies.AustraliaPostProperties properties = new Symbologies.AustraliaPostProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 16: {
					set.add(SymbologyType.SymbologyType_DutchPost);
					Symbologies.DutchPostProperties properties = new Symbologies.DutchPostProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 17: {
					set.add(SymbologyType.SymbologyType_JapanMail);
					Symbologies.JapanPostProperties properties = new Symbologies.JapanPostProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 18: {
					set.add(SymbologyType.SymbologyType_RoyalMail);
					Symbologies.RoyalMailProperties properties = new Symbologies.RoyalMailProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 19: {
					set.add(SymbologyType.SymbologyType_UPU);
					Symbologies.UPUProperties properties = new Symbologies.UPUProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 20: {
					set.add(SymbologyType.SymbologyType_KoreaPost);
					Symbologies.KoreaPostProperties properties = new Symbologies.KoreaPostProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 21: {
					set.add(SymbologyType.SymbologyType_HongKong2of5);
					Symbologies.HongKong2of5Properties properties = new Symbologies.HongKong2of5Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 22: {
					set.add(SymbologyType.SymbologyType_NEC2of5);
					Symbologies.NEC2of5Properties properties = new Symbologies.NEC2of5Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 23: {
					set.add(SymbologyType.SymbologyType_IATA2of5);
					Symbologies.IATA2of5Properties properties = new Symbologies.IATA2of5Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 24: {
					set.add(SymbologyType.SymbologyType_CanadaPost);
					Symbologies.CanadaPostProperties properties = new Symbologies.CanadaPostProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 25: {
					set.add(SymbologyType.SymbologyType_BC412);
					Symbologies.BC412Properties properties = new Symbologies.BC412Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				// Bit 26 likewise only adds the type, with no settings applied.
				case 26:
					set.add(SymbologyType.SymbologyType_TLC39);
					break;
				// Bits 27 to 31 land here and are ignored even when set.
				default:
					break;
			}
		}
		return set;
	}

	/**
	 * Same bit walk for performance features: bits 0 to 6 each add one type, and higher bits are
	 * ignored. For example, 20, binary 10100, has bits 2 and 4 set and gives DPM and PARSE_GS1. No
	 * settings are touched, so no Context is needed.
	 */
	public static HashSet<CortexDecoderLibrary.CD_PerformanceType> getLicensedPerformanceSet(int licensedBits) {
		HashSet<CortexDecoderLibrary.CD_PerformanceType> set = new HashSet<>();
		for (int bit = 0; bit < Integer.toBinaryString(licensedBits).length(); bit++) {
			if (!isBitSet(licensedBits, bit)) {
				continue;
			}
			switch (bit) {
				case 0:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_LOW_CONTRAST);
					break;
				case 1:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_MULTICODE);
					break;
				case 2:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_DPM);
					break;
				case 3:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_PARSE_DL);
					break;
				case 4:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_PARSE_GS1);
					break;
				case 5:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_PARSE_UDI);
					break;
				case 6:
					set.add(CortexDecoderLibrary.CD_PerformanceType.CD_PerformanceType_VERIFIER);
					break;
				// Bits 7 to 31 land here and add nothing.
				default:
					break;
			}
		}
		return set;
	}

	/**
	 * Same bit walk for the main symbologies, bits 0 to 28. Their order matches the single-bit
	 * values in typeFromLibDef: bit 19 and 524288 both mean DB14. Most bits restore or reset
	 * settings; the composite and DataBar bits write a single enable flag instead.
	 */
	public static HashSet<SymbologyType> getLicensedSym(@NonNull Context context, int licensedBits, boolean restoreSettings) {
		HashSet<SymbologyType> set = new HashSet<>();
		for (int bit = 0; bit < Integer.toBinaryString(licensedBits).length(); bit++) {
			if (!isBitSet(licensedBits, bit)) {
				continue;
			}
			// Reset for every bit, so a value read in one composite or DataBar case never carries
			// into the next. When not restoring it stays true.
			boolean enabled = true;
			switch (bit) {
				case 0: {
					set.add(SymbologyType.SymbologyType_GC);
					Symbologies.GoCodeProperties properties = new Symbologies.GoCodeProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 1: {
					set.add(SymbologyType.SymbologyType_DataMatrix);
					Symbologies.DataMatrixProperties properties = new Symbologies.DataMatrixProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 2: {
					set.add(SymbologyType.SymbologyType_QR);
					Symbologies.QRProperties properties = new Symbologies.QRProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 3: {
					set.add(SymbologyType.SymbologyType_Aztec);
					Symbologies.AztecProperties properties = new Symbologies.AztecProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 4: {
					set.add(SymbologyType.SymbologyType_MC);
					Symbologies.MaxiCodeProperties properties = new Symbologies.MaxiCodeProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 5: {
					set.add(SymbologyType.SymbologyType_PDF417);
					Symbologies.PDF417Properties properties = new Symbologies.PDF417Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 6: {
					set.add(SymbologyType.SymbologyType_MPDF);
					Symbologies.MicroPDF417Properties properties = new Symbologies.MicroPDF417Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 7: {
					set.add(SymbologyType.SymbologyType_CCA);
					// The three composite components share CompositeCodeProperties, but each case
					// reads and writes only its own flag. When restoring, the saved flag is
					// written back; otherwise the component is switched on.
					Symbologies.CompositeCodeProperties properties = new Symbologies.CompositeCodeProperties();
					if (restoreSettings) {
						enabled = properties.isCcaDecodingEnabled(context);
					}
					properties.setCcaDecodingEnabled(context, enabled);
					break;
				}
				case 8: {
					set.add(SymbologyType.SymbologyType_CCB);
					Symbologies.CompositeCodeProperties properties = new Symbologies.CompositeCodeProperties();
					if (restoreSettings) {
						enabled = properties.isCcbDecodingEnabled(context);
					}
					properties.setCcbDecodingEnabled(context, enabled);
					break;
				}
				case 9: {
					set.add(SymbologyType.SymbologyType_CCC);
					Symbologies.CompositeCodeProperties properties = new Symbologies.CompositeCodeProperties();
					if (restoreSettings) {
						enabled = properties.isCccDecodingEnabled(context);
					}
					properties.setCccDecodingEnabled(context, enabled);
					break;
				}
				case 10: {
					set.add(SymbologyType.SymbologyType_Code39);
					Symbologies.Code39Properties properties = new Symbologies.Code39Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 11: {
					set.add(SymbologyType.SymbologyType_Interleaved2of5);
					Symbologies.Interleaved2of5Properties properties = new Symbologies.Interleaved2of5Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 12: {
					set.add(SymbologyType.SymbologyType_Codabar);
					Symbologies.CodabarProperties properties = new Symbologies.CodabarProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 13: {
					set.add(SymbologyType.SymbologyType_Code128);
					Symbologies.Code128Properties properties = new Symbologies.Code128Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 14: {
					set.add(SymbologyType.SymbologyType_Code93);
					Symbologies.Code93Properties properties = new Symbologies.Code93Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 15: {
					set.add(SymbologyType.SymbologyType_UPCA);
					Symbologies.UPCAProperties properties = new Symbologies.UPCAProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 16: {
					set.add(SymbologyType.SymbologyType_UPCE);
					Symbologies.UPCEProperties properties = new Symbologies.UPCEProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 17: {
					set.add(SymbologyType.SymbologyType_EAN13);
					Symbologies.EAN13Properties properties = new Symbologies.EAN13Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 18: {
					set.add(SymbologyType.SymbologyType_EAN8);
					Symbologies.EAN8Properties properties = new Symbologies.EAN8Properties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 19: {
					set.add(SymbologyType.SymbologyType_DB14);
					// Omni/truncated DataBar defaults to enabled, like the composite cases. The
					// stacked, limited, expanded and expanded-stacked cases below default to
					// disabled when not restoring.
					Symbologies.GS1DataBar14Properties properties = new Symbologies.GS1DataBar14Properties();
					if (restoreSettings) {
						enabled = properties.isOmniTruncatedDecodingEnabled(context);
					}
					properties.setOmniTruncatedDecodingEnabled(context, enabled);
					break;
				}
				case 20: {
					set.add(SymbologyType.SymbologyType_DataBarStacked);
					Symbologies.GS1DataBar14Properties properties = new Symbologies.GS1DataBar14Properties();
					if (restoreSettings) {
						// Restoring reads the saved flag and passes it straight back to the
						// setter, so the setter runs in both branches.
						properties.setStackedDecodingEnabled(context, properties.isStackedDecodingEnabled(context));
					} else {
						properties.setStackedDecodingEnabled(context, false);
					}
					break;
				}
				case 21: {
					set.add(SymbologyType.SymbologyType_DataBarLimited);
					Symbologies.GS1DataBar14Properties properties = new Symbologies.GS1DataBar14Properties();
					if (restoreSettings) {
						properties.setLimitedDecodingEnabled(context, properties.isLimitedDecodingEnabled(context));
					} else {
						properties.setLimitedDecodingEnabled(context, false);
					}
					break;
				}
				case 22: {
					set.add(SymbologyType.SymbologyType_DataBarExpanded);
					Symbologies.GS1DataBar14Properties properties = new Symbologies.GS1DataBar14Properties();
					if (restoreSettings) {
						properties.setExpandedDecodingEnabled(context, properties.isExpandedDecodingEnabled(context));
					} else {
						properties.setExpandedDecodingEnabled(context, false);
					}
					break;
				}
				case 23: {
					set.add(SymbologyType.SymbologyType_DataBarExpandedStacked);
					Symbologies.GS1DataBar14Properties properties = new Symbologies.GS1DataBar14Properties();
					if (restoreSettings) {
						properties.setExpandedStackDecodingEnabled(context, properties.isExpandedStackDecodingEnabled(context));
					} else {
						properties.setExpandedStackDecodingEnabled(context, false);
					}
					break;
				}
				case 24: {
					set.add(SymbologyType.SymbologyType_HanXin);
					Symbologies.HanXinCodeProperties properties = new Symbologies.HanXinCodeProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 25: {
					set.add(SymbologyType.SymbologyType_QRMicro);
					Symbologies.MicroQRProperties properties = new Symbologies.MicroQRProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 26: {
					set.add(SymbologyType.SymbologyType_QRModel1);
					// Model 1 shares QRProperties with bit 2. When not restoring it only switches
					// Model 1 on and applies no QR defaults. Bits are visited in ascending order,
					// so with both bits set, bit 2's setDefaults runs before this call.
					Symbologies.QRProperties properties = new Symbologies.QRProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setModel1DecodingEnabled(context, true);
					}
					break;
				}
				case 27: {
					set.add(SymbologyType.SymbologyType_GridMatrix);
					Symbologies.GridMatrixProperties properties = new Symbologies.GridMatrixProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				case 28: {
					set.add(SymbologyType.SymbologyType_DC);
					Symbologies.DotCodeProperties properties = new Symbologies.DotCodeProperties();
					if (restoreSettings) {
						properties.restoreSavedSettings(context);
					} else {
						properties.setDefaults(context);
					}
					break;
				}
				// Bits 29 to 31 are ignored.
				default:
					break;
			}
		}
		return set;
	}
	
	/**
	 * Sends the string to the library before looking at the enable flag. A disabled entry
	 * therefore still reaches CRD_Set, and only the preference write is skipped; the integer path
	 * instead returns early. The buffer has no terminating zero. Ids 803 to 809 are stored, and
	 * any other id is sent but not stored. A non-numeric property makes Integer.parseInt throw
	 * NumberFormatException before anything is sent.
	 */
	private static void applyStringConfiguration(@NonNull Context context, @NonNull String property, @NonNull String value, boolean enable) {
		Log.i("Config Barcode:", property + " : " + value);
		int propertyValue = Integer.parseInt(property);
		ByteBuffer byteBuffer = convertArrayToByteBuffer(value.toCharArray());
		CortexDecoderLibrary.CRD_Set(propertyValue, byteBuffer);
		if (enable) {
			switch (property) {
				case "803":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DataParsing_DLParsing_String", value);
					break;
				case "804":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_DataFormatting_String", value);
					break;
				case "805":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_StrMatchReplace_String", value);
					break;
				case "806":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_GS1Parsing_String", value);
					break;
				case "807":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_UDIParsing_String", value);
					break;
				case "808":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_ISOParsing_String", value);
					break;
				case "809":
					PrefUtil.storeSettingsToPreferences(context, "CDSDK_PERF_ISO1Parsing_String", value);
					break;
			}
		}
	}

	/**
	 * Tests bit p of x. Values of p from 0 to 31 are meaningful, and 1 << 31 is Integer.MIN_VALUE,
	 * so bit 31 works for negative masks. Java takes shift counts modulo 32, so p = 32 would test
	 * bit 0 again.
	 */
	private static boolean isBitSet(int x, int p)
    {
        return ((x & (1 << p)) != 0);
    }
	
	/**
	 * Drops the first four and last two characters, then returns the text between each pair of
	 * consecutive unquoted hash signs. Text before the first hash sign or after the last is
	 * discarded, and fewer than two hash signs give no fields. For ABCD#101 1 1#102 0 1#XY the
	 * body has hash signs at 0, 8 and 16, giving the fields 101 1 1 and 102 0 1.
	 */
	private static String[] splitConfigurationFields(String configString) {
		String str = configString.substring(4, configString.length()-2);
		
		List<Integer> list = findUnquotedIndices(str, '#');
		
		List<String> strList = new ArrayList<String>();
		
		// The loop stops one short of the last index, so each field is bounded by two hash signs.
		// Hash signs inside quotes stay in the field text.
		for (int i=0; i<list.size()-1; i++) {
			strList.add(str.substring(list.get(i) + 1, list.get(i+1)));
		}
		
		return strList.toArray(new String[0]);
	}
	
    /**
     * Drops the same four leading and two trailing characters as splitConfigurationFields, then
     * removes every occurrence of the marker literal and every double quote in what is left. The
     * remainder is returned as the key with no further checks. The caller's 30-character minimum
     * guarantees the substring bounds are valid.
     */
    private static String extractLicenseKey(@NonNull String licenseString) {
        String str = licenseString.substring(4, licenseString.length()-2);

        str = str.replace("CDSDKLIC", "");
        str = str.replaceAll("\"", "");
        return str;
    }
	
	/**
	 * Splits on unquoted spaces into exactly three parts, the third running to the end of the
	 * string. For 804 "ab c" 1 the parts are 804, "ab c" and 1, with the quotes still in place for
	 * the caller to strip. Any other number of unquoted spaces gives an empty array, which
	 * applyConfigurationEntry then ignores.
	 */
	private static String[] splitQuotedFields(String string) {
		List<Integer> list = findUnquotedIndices(string, ' ');
		
		List<String> strList = new ArrayList<String>();
		
		if (list.size() == 2) {
			strList.add(string.substring(0, list.get(0)));
			strList.add(string.substring(list.get(0)+1, list.get(1)));
			strList.add(string.substring(list.get(1)+1));
		}
		
		return strList.toArray(new String[0]);
	}
	
	/**
	 * Decodes with the ASCII charset, so every byte from 0x80 up becomes the replacement character
	 * U+FFFD. The fallback to the platform default charset runs only if the name ASCII were
	 * rejected.
	 */
	public static String makeAsciiString(byte[] bytes) {
		try {
			return new String(bytes, "ASCII");
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	/**
	 * Uses the named charset and falls back to the platform default when the name is unknown. A
	 * null name throws NullPointerException instead.
	 */
	public static String makeStringUsingCharset(byte[] bytes, String charSet) {
		try {
			return new String(bytes, charSet);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}
	
	/**
	 * Reads a whole file into a newly allocated direct buffer sized to the file, using one channel
	 * read, and rewinds it for the caller. The byteBuffer argument is returned unchanged only if
	 * the file cannot be opened or sized. Once allocation succeeds the new buffer replaces it, so
	 * a failed read returns the new buffer as far as it was filled.
	 */
	public static ByteBuffer readRawByteBufferFile(String fileName, ByteBuffer byteBuffer) {
		Debug.debug(TAG, "readRawByteBufferFile(" + fileName + ")");

		FileChannel inputStream;
		try {
			inputStream = new FileInputStream(fileName).getChannel();
			byteBuffer = ByteBuffer.allocateDirect((int) inputStream.size());
			inputStream.read(byteBuffer);
			// Rewinds so the caller reads from the first byte instead of from the end, where read
			// left the position.
			byteBuffer.rewind();
			Debug.debug(TAG, "readRawByteBufferFile(" + fileName + ") completed.");
		} catch (IOException e) {
			Log.e(TAG, "Could not read raw bytes: ", e);
		}
		return byteBuffer;
	}

	/**
	 * Same output shape as fastGetBitmap, but the conversion happens in one native call with no
	 * colour-matrix drawing. The int array goes straight to createBitmap with stride width.
	 */
	public static Bitmap reallyFastGetBitmap(byte[] data, int width, int height) {
		int [] rgb = new int[width*height];
		NV21ToRGB32(data, rgb, width, height);
		return Bitmap.createBitmap(rgb, 0, width, width, height, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * Converts from this enum to an object containing the width and height values
	 * @param resolution with this resolution value
	 * @return a size object
	 */
	public static Size resolutionToSize(Resolution resolution) {
		// Enum values not listed fall out of the switch, are logged, and give a 0 by 0 size rather
		// than an exception. A null resolution throws NullPointerException at the switch.
		switch (resolution) {
			case Resolution_3840x2160:
				return new Size(3840, 2160);
			case Resolution_1920x1080:
				return new Size(1920, 1080);
			case Resolution_1280x720:
				return new Size(1280, 720);
			case Resolution_640x480:
				return new Size(640, 480);
		}
		Log.e(TAG, "Unknown value for resolution: " + resolution);
		return new Size(0,0);
	}

	/**
	 * Only in portrait is the bitmap turned 90 degrees clockwise, producing a new bitmap with
	 * width and height swapped and filtering on. In landscape or square the same object is
	 * returned. The elapsed time is only logged.
	 */
	public static Bitmap rotateBitmapToMatchCamera(Bitmap srcBitmap, Context context) {
		if (getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			final long startTime = System.currentTimeMillis();

			Matrix matrix = new Matrix();
			matrix.postRotate(90f);

			int width = srcBitmap.getWidth();
			int height = srcBitmap.getHeight();

			// createBitmap with a matrix returns a new bitmap, and only the local variable is
			// reassigned. The caller sees the rotation only through the return value.
			srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, width, height, matrix, true);

			final long endTime = System.currentTimeMillis();
			final long rotateTime = endTime - startTime;

			Debug.verbose(TAG, "Rotate time " + rotateTime + " ms");
		}

		return srcBitmap;
	}

	/**
	 * Rotates a one-byte-per-pixel image 90 degrees clockwise whatever the screen orientation, so
	 * the output is height wide and width tall. Only the first width*height bytes are read, so for
	 * an NV21 frame only the luma plane is rotated and returned. For width 3 and height 2, rows
	 * abc and def become rows da, eb and fc.
	 */
	public static byte[] rotateBytesToMatchCamera(byte[] bytes, int width, int height, Context context) {
		final long startTime = System.currentTimeMillis();

		byte[] newBytes = new byte[width*height];
		for (int i=0; i<width; i++) {
			for (int j=0; j<height; j++) {
				// Source row j, column i moves to destination row i, column height-1-j, and each
				// destination row is height bytes long.
				newBytes[i*height + (height-j-1)] = bytes[j*width + i];
			}
		}

		final long endTime = System.currentTimeMillis();
		final long rotateTime = endTime - startTime;

		Debug.verbose(TAG, "Rotate time " + rotateTime + " ms");

		return newBytes;
	}

	/**
	 * Same clockwise mapping as rotateBytesToMatchCamera for packed pixels, but applied only in
	 * portrait. Otherwise the input array itself is returned, so callers cannot assume they hold a
	 * copy.
	 */
	public static int[] rotateRgbToMatchCamera(int[] rgb, int width, int height, Context context) {
		if (getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
			final long startTime = System.currentTimeMillis();

			int[] newRgb = new int[width*height];
			for (int i=0; i<width; i++) {
				for (int j=0; j<height; j++) {
					newRgb[i*height + (height-j-1)] = rgb[j*width + i];
				}
			}

			final long endTime = System.currentTimeMillis();
			final long rotateTime = endTime - startTime;

			Debug.verbose(TAG, "Rotate time " + rotateTime + " ms");

			return newRgb;
		}

		return rgb;
	}

	/**
	 * JPEG output, with .jpg appended to fileName.
	 */
	public static void saveJpeg(Context context, String fileName, Bitmap srcBitmap) {
		saveBitmapToFile(context, fileName, srcBitmap, CompressFormat.JPEG);
	}

	/**
	 * PNG output, with .png appended to fileName.
	 */
	public static void savePng(Context context, String fileName, Bitmap srcBitmap) {
		saveBitmapToFile(context, fileName, srcBitmap, CompressFormat.PNG);
	}
	
	/**
	 * Writes to the Pictures folder in the external storage root, under a fixed app folder that is
	 * created first, and overwrites any file of the same name. Quality 80 applies to JPEG; PNG is
	 * lossless and ignores it. On success the file is handed to the media scanner. An IOException
	 * is logged and the method returns normally.
	 */
	private static void saveBitmapToFile(Context context, String fileName, Bitmap srcBitmap, CompressFormat format) {
        Debug.debug(TAG, "saveBitmap(" + fileName + ")");

        // Any format other than JPEG gets the png extension.
        String fileFormat = format == CompressFormat.JPEG ? "jpg" : "png";

		File root = Environment.getExternalStorageDirectory();
		File pictures = new File(root, Environment.DIRECTORY_PICTURES);
		File appDir = new File(pictures, "CortexDecoder");

		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		File file = new File(appDir, String.format("%s.%s", fileName, fileFormat));
		Log.i(TAG, "Saving image \"" + file + "\"");

		try {
			file.createNewFile();

			FileOutputStream fos = new FileOutputStream(file);
			// The stream is closed before the scan request, so the scanner receives a finished
			// file.
			srcBitmap.compress(format, 80, fos);

			fos.close();
            scanMediaFile(context, file);

            Debug.debug(TAG, "saveBitmap(" + fileName + ") done");
		} catch (IOException e) {
			Log.e(TAG, "Could not write jpeg: ", e);
		}
    }

	/**
	 * Writes the buffer from position 0 to its limit into the same app folder under Pictures,
	 * using fileName as given with no extension added. The first rewind sends the whole buffer
	 * even if the caller left the position elsewhere. The rewind after the write leaves it at 0
	 * again. On IOException the position stays wherever the failed write stopped.
	 */
	public static void saveRawByteBuffer(String fileName, ByteBuffer byteBuffer) {
		Debug.debug(TAG, "saveRawByteBuffer(" + fileName + ")");
		FileChannel destination;
		byteBuffer.rewind();
		File root = Environment.getExternalStorageDirectory();
		File pictures = new File(root, Environment.DIRECTORY_PICTURES);
		File appDir = new File(pictures, "CortexDecoder");

		if (!appDir.exists()) {
			appDir.mkdirs();
		}
		File file = new File(appDir, fileName);

		try {
			// FileOutputStream truncates an existing file of that name before the write.
			destination = new FileOutputStream(file).getChannel();
			destination.write(byteBuffer);
			destination.close();
			byteBuffer.rewind();
            Debug.debug(TAG, "saveRawByteBuffer(" + fileName + ") completed.");
		} catch (IOException e) {
			Log.e(TAG, "Could not write raw bytes: ", e);
		}
    }

	/**
	 * Gives a readable name for each listed type. Any type not listed is logged and returns ERROR,
	 * and a null type throws NullPointerException at the switch.
	 */
	public static String stringFromSymbologyType(SymbologyType type) {
		switch (type) {
			case SymbologyType_Undefined:
				return "Undefined";
			case SymbologyType_GC:
				return "Go Code";
			case SymbologyType_DataMatrix:
				return "Data Matrix";
			case SymbologyType_QR:
				return "QR Code";
			case SymbologyType_Aztec:
				return "Aztec";
			case SymbologyType_MC:
				return "MaxiCode";
			case SymbologyType_PDF417:
				return "PDF417";
			case SymbologyType_MPDF:
				return "MicroPDF417";
			case SymbologyType_CCA:
				return "CCA";
			case SymbologyType_CCB:
				return "CCB";
			case SymbologyType_CCC:
				return "CCC";
			case SymbologyType_Code39:
				return "Code 39";
			case SymbologyType_Interleaved2of5:
				return "Interleaved 2 of 5";
			case SymbologyType_Codabar:
				return "Codabar";
			case SymbologyType_Code128:
				return "Code 128";
			case SymbologyType_Code128_CCA:
				return "Code 128 CCA";
			case SymbologyType_Code128_CCB:
				return "Code 128 CCB";
			case SymbologyType_Code128_CCC:
				return "Code 128 CCC";
			case SymbologyType_Code93:
				return "Code 93";
			case SymbologyType_UPCA:
				return "UPC-A";
			case SymbologyType_UPCA_CCA:
				return "UPC-A CCA";
			case SymbologyType_UPCA_CCB:
				return "UPC-A CCB";
			case SymbologyType_UPCA_CCC:
				return "UPC-A CCC";
			case SymbologyType_UPCE:
				return "UPC-E";
			case SymbologyType_UPCE_CCA:
				return "UPC-E CCA";
			case SymbologyType_UPCE_CCB:
				return "UPC-E CCB";
			case SymbologyType_UPCE_CCC:
				return "UPC-E CCC";
			case SymbologyType_EAN13:
				return "EAN-13";
			case SymbologyType_EAN13_CCA:
				return "EAN-13 CCA";
			case SymbologyType_EAN13_CCB:
				return "EAN-13 CCB";
			case SymbologyType_EAN13_CCC:
				return "EAN-13 CCC";
			case SymbologyType_EAN8:
				return "EAN-8";
			case SymbologyType_EAN8_CCA:
				return "EAN-8 CCA";
			case SymbologyType_EAN8_CCB:
				return "EAN-8 CCB";
			case SymbologyType_EAN8_CCC:
				return "EAN-8 CCC";
			case SymbologyType_DB14:
				return "GS1 DataBar Omni/Truncated";
			case SymbologyType_DB14_CCA:
				return "GS1 DataBar 14 CCA";
			case SymbologyType_DB14_CCB:
				return "GS1 DataBar 14 CCB";
			case SymbologyType_DB14_CCC:
				return "GS1 DataBar 14 CCC";
			case SymbologyType_DataBarStacked:
				return "GS1 DataBar Stacked/Stacked Omni";
			case SymbologyType_DataBarLimited:
				return "GS1 DataBar Limited";
			case SymbologyType_DataBarExpanded:
				return "GS1 DataBar Expanded";
			case SymbologyType_DataBarExpandedStacked:
				return "GS1 DataBar Expanded Stacked";
			case SymbologyType_DataBarStacked_CCA:
				return "DataBar Stacked CCA";
			case SymbologyType_DataBarStacked_CCB:
				return "DataBar Stacked CCB";
			case SymbologyType_DataBarStacked_CCC:
				return "DataBar Stacked CCC";
			case SymbologyType_DataBarLimited_CCA:
				return "DataBar Limited CCA";
			case SymbologyType_DataBarLimited_CCB:
				return "DataBar Limited CCB";
			case SymbologyType_DataBarLimited_CCC:
				return "DataBar Limited CCC";
			case SymbologyType_DataBarExpanded_CCA:
				return "DataBar Expanded CCA";
			case SymbologyType_DataBarExpanded_CCB:
				return "DataBar Expanded CCB";
			case SymbologyType_DataBarExpanded_CCC:
				return "DataBar Expanded CCC";
			case SymbologyType_DataBarExpandedStacked_CCA:
				return "DataBar Expanded Stacked CCA";
			case SymbologyType_DataBarExpandedStacked_CCB:
				return "DataBar Expanded Stacked CCB";
			case SymbologyType_DataBarExpandedStacked_CCC:
				return "DataBar Expanded Stacked CCC";
			case SymbologyType_HanXin:
				return "Han Xin";
			case SymbologyType_QRMicro:
				return "Micro QR Code";
			case SymbologyType_QRModel1:
				return "Model 1 QR Code";
			case SymbologyType_CustomNC:
				return "Custom NC";
			case SymbologyType_Custom02:
				return "Custom 02";
			case SymbologyType_Extended:
				return "Extended";
			case SymbologyType_Code11:
				return "Code 11";
			case SymbologyType_Code32:
				return "Code 32";
			case SymbologyType_Plessy:
				return "Plessey";
			case SymbologyType_MSIPlessy:
				return "MSI Plessey";
			case SymbologyType_Telepen:
				return "Telepen";
			case SymbologyType_Trioptic:
				return "Trioptic";
			case SymbologyType_Pharmacode:
				return "Pharmacode";
			case SymbologyType_Matrix2of5:
				return "Matrix 2 of 5";
			case SymbologyType_Straight2of5:
				return "Straight 2 of 5";
			case SymbologyType_Code49:
				return "Code 49";
			case SymbologyType_Codr16k:
				return "Codr 16k";
			case SymbologyType_CodablockF:
				return "Codablock F";
			case SymbologyType_USPSPostnet:
				return "USPS Postnet";
			case SymbologyType_USPSPlanet:
				return "USPS Planet";
			case SymbologyType_USPSIntelligentMail:
				return "USPS Intelligent Mail";
			case SymbologyType_AustraliaPost:
				return "Australia Post";
			case SymbologyType_DutchPost:
				return "Dutch Post";
			case SymbologyType_JapanMail:
				return "Japan Mail";
			case SymbologyType_RoyalMail:
				return "Royal Mail";
			case SymbologyType_UPU:
				return "UPU";
			case SymbologyType_KoreaPost:
				return "Korea Post";
			case SymbologyType_HongKong2of5:
				return "Hong Kong 2 of 5";
			case SymbologyType_NEC2of5:
				return "NEC 2 of 5";
			case SymbologyType_IATA2of5:
				return "IATA 2 of 5";
			case SymbologyType_CanadaPost:
				return "Canada Post";
			case SymbologyType_Pro1:
				return "Pro1";
			case SymbologyType_BC412:
				return "BC412";
			case SymbologyType_GridMatrix:
				return "Grid Matrix";
			case SymbologyType_DC:
				return "DotCode";
			default:
				break;
		}
		Log.e(TAG, "Unknown symbology type " + type);
		return "ERROR";
	}

	/**
	 * Keyed on ordinal, so the result depends on the declaration order of SymbologyType: inserting
	 * or reordering constants there changes which handle each type gets. Unlisted ordinals return
	 * 0, and ordinals 0, 30 and 54 all return 1. Every other handle is also an enable id in
	 * applyIntegerConfiguration, such as 101 or 164.
	 */
	public static int symbologyHandle(SymbologyType type) {
		int handle = 0;
		// Maps the position of the type in SymbologyType to the library's symbology handle.
		switch (type.ordinal()) {
			case 0:
				handle = 1;
				break;
			case 2:
				handle = 101;
				break;
			case 3:
				handle = 102;
				break;
			case 4:
				handle = 103;
				break;
			case 5:
				handle = 104;
				break;
			case 6:
				handle = 105;
				break;
			case 7:
				handle = 106;
				break;
			case 8:
				handle = 111;
				break;
			case 9:
				handle = 113;
				break;
			case 10:
				handle = 114;
				break;
			case 11:
				handle = 110;
				break;
			case 12:
				handle = 112;
				break;
			case 13:
				handle = 115;
				break;
			case 14:
				handle = 116;
				break;
			case 15:
				handle = 117;
				break;
			case 16:
				handle = 118;
				break;
			case 25:
				handle = 127;
				break;
			case 26:
				handle = 128;
				break;
			case 30:
				handle = 1;
				break;
			case 31:
				handle = 140;
				break;
			case 32:
				handle = 141;
				break;
			case 33:
				handle = 142;
				break;
			case 34:
				handle = 143;
				break;
			case 35:
				handle = 144;
				break;
			case 36:
				handle = 145;
				break;
			case 38:
				handle = 147;
				break;
			case 39:
				handle = 148;
				break;
			case 40:
				handle = 149;
				break;
			case 43:
				handle = 153;
				break;
			case 44:
				handle = 154;
				break;
			case 45:
				handle = 155;
				break;
			case 46:
				handle = 157;
				break;
			case 47:
				handle = 158;
				break;
			case 48:
				handle = 159;
				break;
			case 49:
				handle = 160;
				break;
			case 50:
				handle = 156;
				break;
			case 51:
				handle = 161;
				break;
			case 52:
				handle = 152;
				break;
			case 53:
				handle = 162;
				break;
			case 54:
				handle = 1;
				break;
			case 55:
				handle = 164;
				break;
			case 58:
				handle = 130;
				break;
		}

		return handle;
	}

	/**
	 * Converts a library symbology value to {@link SymbologyType}.
	 *
	 * @param value symbology in the library.
	 * @return the corresponding SymbologyType.
	 */
	public static SymbologyType typeFromLibDef(int value) {
		// Matches the exact value, not a bit mask. Each base symbology is one bit, and composite
		// variants add the CCA (128), CCB (256) or CCC (512) bit to it. For example, 8320 is 8192
		// + 128, Code128_CCA, and 33280 is 32768 + 512, UPCA_CCC. Any other combination, such as
		// two base bits together, and also 0, give SymbologyType_Undefined.
		switch (value) {
			case 1:
				return SymbologyType.SymbologyType_GC;
			case 2:
				return SymbologyType.SymbologyType_DataMatrix;
			case 4:
				return SymbologyType.SymbologyType_QR;
			case 8:
				return SymbologyType.SymbologyType_Aztec;
			case 16:
				return SymbologyType.SymbologyType_MC;
			case 32:
				return SymbologyType.SymbologyType_PDF417;
			case 64:
				return SymbologyType.SymbologyType_MPDF;
			case 128:
				return SymbologyType.SymbologyType_CCA;
			case 256:
				return SymbologyType.SymbologyType_CCB;
			case 512:
				return SymbologyType.SymbologyType_CCC;
			case 1024:
				return SymbologyType.SymbologyType_Code39;
			case 2048:
				return SymbologyType.SymbologyType_Interleaved2of5;
			case 4096:
				return SymbologyType.SymbologyType_Codabar;
			case 8192:
				return SymbologyType.SymbologyType_Code128;
			case 8320:
				return SymbologyType.SymbologyType_Code128_CCA;
			case 8448:
				return SymbologyType.SymbologyType_Code128_CCB;
			case 8704:
				return SymbologyType.SymbologyType_Code128_CCC;
			case 16384:
				return SymbologyType.SymbologyType_Code93;
			case 32768:
				return SymbologyType.SymbologyType_UPCA;
			case 32896:
				return SymbologyType.SymbologyType_UPCA_CCA;
			case 33024:
				return SymbologyType.SymbologyType_UPCA_CCB;
			case 33280:
				return SymbologyType.SymbologyType_UPCA_CCC;
			case 65536:
				return SymbologyType.SymbologyType_UPCE;
			case 65664:
				return SymbologyType.SymbologyType_UPCE_CCA;
			case 65792:
				return SymbologyType.SymbologyType_UPCE_CCB;
			case 66048:
				return SymbologyType.SymbologyType_UPCE_CCC;
			case 131072:
				return SymbologyType.SymbologyType_EAN13;
			case 131200:
				return SymbologyType.SymbologyType_EAN13_CCA;
			case 131328:
				return SymbologyType.SymbologyType_EAN13_CCB;
			case 131584:
				return SymbologyType.SymbologyType_EAN13_CCC;
			case 262144:
				return SymbologyType.SymbologyType_EAN8;
			case 262272:
				return SymbologyType.SymbologyType_EAN8_CCA;
			case 262400:
				return SymbologyType.SymbologyType_EAN8_CCB;
			case 262656:
				return SymbologyType.SymbologyType_EAN8_CCC;
			case 524288:
				return SymbologyType.SymbologyType_DB14;
			case 524416:
				return SymbologyType.SymbologyType_DB14_CCA;
			case 524544:
				return SymbologyType.SymbologyType_DB14_CCB;
			case 524800:
				return SymbologyType.SymbologyType_DB14_CCC;
			case 1048576:
				return SymbologyType.SymbologyType_DataBarStacked;
			case 1048704:
				return SymbologyType.SymbologyType_DataBarStacked_CCA;
			case 1048832:
				return SymbologyType.SymbologyType_DataBarStacked_CCB;
			case 1049088:
				return SymbologyType.SymbologyType_DataBarStacked_CCC;
			case 2097152:
				return SymbologyType.SymbologyType_DataBarLimited;
			case 2097280:
				return SymbologyType.SymbologyType_DataBarLimited_CCA;
			case 2097408:
				return SymbologyType.SymbologyType_DataBarLimited_CCB;
			case 2097664:
				return SymbologyType.SymbologyType_DataBarLimited_CCC;
			case 4194304:
				return SymbologyType.SymbologyType_DataBarExpanded;
			case 4194432:
				return SymbologyType.SymbologyType_DataBarExpanded_CCA;
			case 4194560:
				return SymbologyType.SymbologyType_DataBarExpanded_CCB;
			case 4194816:
				return SymbologyType.SymbologyType_DataBarExpanded_CCC;
			case 8388608:
				return SymbologyType.SymbologyType_DataBarExpandedStacked;
			case 8388736:
				return SymbologyType.SymbologyType_DataBarExpandedStacked_CCA;
			case 8388864:
				return SymbologyType.SymbologyType_DataBarExpandedStacked_CCB;
			case 8389120:
				return SymbologyType.SymbologyType_DataBarExpandedStacked_CCC;
			case 16777216:
				return SymbologyType.SymbologyType_HanXin;
			case 33554432:
				return SymbologyType.SymbologyType_QRMicro;
			case 67108864:
				return SymbologyType.SymbologyType_QRModel1;
			case 134217728:
				return SymbologyType.SymbologyType_GridMatrix;
			case 268435456:
				return SymbologyType.SymbologyType_DC;
			case 536870912:
				return SymbologyType.SymbologyType_Custom02;
			case 1073741824:
				return SymbologyType.SymbologyType_CustomNC;
			default:
				return SymbologyType.SymbologyType_Undefined;
		}
	}

	/** 
	 * Converts an extended library symbology value to {@link SymbologyType}. 
	 * 
	 * @param value extended symbology in the library. 
	 * @return the corresponding SymbologyType. 
	 */
	public static SymbologyType typeFromLibDefExtended(int value) {
		// Here 0 means Extended rather than undefined. Bits 0 to 25 map one to one in the same
		// order as getLicensedExtendedSym, and Integer.MIN_VALUE, bit 31 alone, means Pro1.
		// Combined bits and unlisted single bits give Undefined.
		switch (value) {
			case 0:
				return SymbologyType.SymbologyType_Extended;
			case 1:
				return SymbologyType.SymbologyType_Code11;
			case 2:
				return SymbologyType.SymbologyType_Code32;
			case 4:
				return SymbologyType.SymbologyType_Plessy;
			case 8:
				return SymbologyType.SymbologyType_MSIPlessy;
			case 16:
				return SymbologyType.SymbologyType_Telepen;
			case 32:
				return SymbologyType.SymbologyType_Trioptic;
			case 64:
				return SymbologyType.SymbologyType_Pharmacode;
			case 128:
				return SymbologyType.SymbologyType_Matrix2of5;
			case 256:
				return SymbologyType.SymbologyType_Straight2of5;
			case 512:
				return SymbologyType.SymbologyType_Code49;
			case 1024:
				return SymbologyType.SymbologyType_Codr16k;
			case 2048:
				return SymbologyType.SymbologyType_CodablockF;
			case 4096:
				return SymbologyType.SymbologyType_USPSPostnet;
			case 8192:
				return SymbologyType.SymbologyType_USPSPlanet;
			case 16384:
				return SymbologyType.SymbologyType_USPSIntelligentMail;
			case 32768:
				return SymbologyType.SymbologyType_AustraliaPost;
			case 65536:
				return SymbologyType.SymbologyType_DutchPost;
			case 131072:
				return SymbologyType.SymbologyType_JapanMail;
			case 262144:
				return SymbologyType.SymbologyType_RoyalMail;
			case 524288:
				return SymbologyType.SymbologyType_UPU;
			case 1048576:
				return SymbologyType.SymbologyType_KoreaPost;
			case 2097152:
				return SymbologyType.SymbologyType_HongKong2of5;
			case 4194304:
				return SymbologyType.SymbologyType_NEC2of5;
			case 8388608:
				return SymbologyType.SymbologyType_IATA2of5;
			case 16777216:
				return SymbologyType.SymbologyType_CanadaPost;
			case 33554432:
				return SymbologyType.SymbologyType_BC412;
			case Integer.MIN_VALUE:
				return SymbologyType.SymbologyType_Pro1;
			default:
				return SymbologyType.SymbologyType_Undefined;
		}
	}
}
