/*
 * Resolves resource references of the form RESOURCE(id.type) into color values, typefaces and file
 * paths for the main project or a linked sub-project. InitializeResources must run before any
 * lookup, because it creates the shared color map and the typeface cache that GetResourceColor and
 * GetResourceFont read. Colors are loaded once from the MFRSC table of the project and of each
 * linked sub-project. Typefaces are built on demand and kept as four-style sets per prefix and
 * resource. They are looked up first from files under the project path, then from a value stored
 * in the database, and last by passing the resource string itself to CUtil.GetTypeface.
 */
package com.milerel.kclientlibv50;

import android.graphics.Typeface;

import java.util.concurrent.ConcurrentHashMap;

public class KResourceManager {
	/**
	 * The ordinals double as the RSCTYP codes used in the database queries (COLOR.ordinal() is 4),
	 * and GetKResourceType maps 1..5 back to the same constants, so the order of the constants
	 * must not change.
	 */
	public static enum KResourceType { UNDEFINED, IMAGE, FONT, RAW, COLOR, ICON };

	/**
	 * Maps the numeric suffix of a resource string back to its type, for example "12.2" gives 2
	 * and so FONT. Any number outside 1..5 gives UNDEFINED.
	 */
	public static KResourceType GetKResourceType(int firstResourceType) {
		switch (firstResourceType) {
		case 1:
			return KResourceType.IMAGE;
		case 2:
			return KResourceType.FONT;
		case 3:
			return KResourceType.RAW;
		case 4:
			return KResourceType.COLOR;
		case 5:
			return KResourceType.ICON;
		default:
			return KResourceType.UNDEFINED;
		}
	}

	/**
	 * Maps a color id to its stored value. Main-project ids are stored bare and sub-project ids as
	 * "subproject.id". loadColors replaces the whole map.
	 */
	private static ConcurrentHashMap<String, String> colors;
	/**
	 * Keyed by sub-project prefix plus "id.type". Each value holds regular, bold, italic and
	 * bold-italic faces.
	 */
	private static ConcurrentHashMap<String, TypefaceSet> fontCache;

	/**
	 * The key is prefix plus id, so a sub-project prefix must end with a dot to match the
	 * "name.id" keys loadColors stores. A color not found yields "" rather than null.
	 */
	public static String GetResourceColor(String resourceStr, String subProjectPrefix) {
		String key = subProjectPrefix + resourceStr;
		String value = colors.get(key);
		return value == null ? "" : value;
	}

	/**
	 * Only the first RESOURCE(...) in fontStr is used, and null is returned when there is none.
	 * fontEffects 1 and 5 select bold, 3 and 7 select italic, 4 and 6 select both, and any other
	 * value selects regular. For example, fontEffects 6 returns ts.boldItalic.
	 */
	public static Typeface GetResourceFont(String fontStr, int fontEffects, String subProjectPrefix) {
		Typeface resourceFont;
		int firstResource = fontStr.indexOf("RESOURCE(");
		if (firstResource >= 0) {
			String resourceStr = CUtil.ExtractBetween("RESOURCE(", CUtil.StringMid(fontStr, firstResource), ")");
			boolean bold = fontEffects == 1 || fontEffects == 4 || fontEffects == 5 || fontEffects == 6;
			boolean italics = fontEffects == 3 || fontEffects == 4 || fontEffects == 6 || fontEffects == 7;
			String key = subProjectPrefix + resourceStr;
			TypefaceSet ts = fontCache.get(key);
			if (ts == null) {
				String fontPath;
				// The resource folder is the project code for the main project, or the part of the
				// prefix before its dot for a sub-project. For example, the prefix "SUB." gives
				// the folder "SUB".
				if (subProjectPrefix.length() == 0)
					fontPath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + ".KUR\\" + CDadosCarregados.m_codProjecto + "\\" + resourceStr);
				else
					fontPath = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + ".KUR\\" + CUtil.ExtractLeft(subProjectPrefix, ".") + "\\" + resourceStr);
				KResourceType resourceType = GetKResourceType(CUtil.StringToInt(CUtil.ExtractRight(resourceStr, ".")));
				// FONT files are stored with a "-Regular" suffix. The other styles are found by
				// swapping that suffix for -Bold, -Italic or -BoldItalic, and any style file that
				// is missing is synthesized from the regular face.
				if (resourceType == KResourceType.FONT)
					fontPath += "-Regular";
				if (CUtil.FileExists(fontPath)) {
					try {
						Typeface regularFont = Typeface.createFromFile(fontPath);
						ts = new TypefaceSet();
						ts.regular = regularFont;
						if (resourceType == KResourceType.FONT && CUtil.FileExists(fontPath.replace("-Regular", "-Bold")))
							ts.bold = Typeface.createFromFile(fontPath.replace("-Regular", "-Bold"));
						else
							ts.bold = Typeface.create(regularFont, Typeface.BOLD);
						if (resourceType == KResourceType.FONT && CUtil.FileExists(fontPath.replace("-Regular", "-Italic")))
							ts.italic = Typeface.createFromFile(fontPath.replace("-Regular", "-Italic"));
						else
							ts.italic = Typeface.create(regularFont, Typeface.ITALIC);
						if (resourceType == KResourceType.FONT && CUtil.FileExists(fontPath.replace("-Regular", "-BoldItalic")))
							ts.boldItalic = Typeface.createFromFile(fontPath.replace("-Regular", "-BoldItalic"));
						else
							ts.boldItalic = Typeface.create(regularFont, Typeface.BOLD_ITALIC);
					}
					catch (Exception e) {
						// falha a carregar o
						// Typeface...
						ts = null;
					}
				}
				else {
					// When no file exists, RSCVAL for this id and type is read as a font name and
					// resolved through CUtil.GetTypeface. The styled faces are always synthesized
					// in this case.
					CDataBaseRecordset r = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
					if (r.Execute("Select RSCVAL From " + subProjectPrefix + "MFRSC Where RSCIDU = " + CUtil.ExtractLeft(resourceStr, ".") + " And RSCTYP = " + CUtil.IntToString(resourceType.ordinal()))) {
						r.MoveFirst();
						if (!r.IsEOF()) {
							String fontNameStr = r.GetFieldValueString(0);
							Typeface regularFont = CUtil.GetTypeface(fontNameStr, 0, subProjectPrefix);
							ts = new TypefaceSet();
							ts.regular = regularFont;
							ts.bold = Typeface.create(regularFont, Typeface.BOLD);
							ts.italic = Typeface.create(regularFont, Typeface.ITALIC);
							ts.boldItalic = Typeface.create(regularFont, Typeface.BOLD_ITALIC);
						}
					}
				}
				// Last fallback, so the set put into the cache is never null.
				if (ts == null) {
					resourceFont = CUtil.GetTypeface(resourceStr, 0, subProjectPrefix);
					ts = new TypefaceSet();
					ts.regular = resourceFont;
					ts.bold = Typeface.create(resourceFont, Typeface.BOLD);
					ts.italic = Typeface.create(resourceFont, Typeface.ITALIC);
					ts.boldItalic = Typeface.create(resourceFont, Typeface.BOLD_ITALIC);
				}
				// Fallback results are cached as well, so the file and database are not retried
				// until InitializeResources replaces the cache.
				fontCache.put(key, ts);
			}
			if (bold)
				if (italics)
					resourceFont = ts.boldItalic;
				else
					resourceFont = ts.bold;
			else if (italics)
				resourceFont = ts.italic;
			else
				resourceFont = ts.regular;
		} else
			resourceFont = null;
		return resourceFont;
	}

	// -------------------------------------------------------------------------
	// Initialize the resources: loads the colors and clears the font cache.
	public static void InitializeResources() {
		loadColors();
		fontCache = new ConcurrentHashMap<String, TypefaceSet>();
	}
	
	/**
	 * Only strings longer than 10 characters that start with RESOURCE( are treated as references,
	 * and the type suffix is not checked. For example, "RESOURCE(7.4)" becomes "7.4", then "7",
	 * which is then looked up as a color. Any other string is returned unchanged.
	 */
	static String resolveColor(String c, String subProjectPrefix) {
		if (c.length() > 10 && c.startsWith("RESOURCE(")) {
			String resourceStr = CUtil.ExtractBetween("RESOURCE(", c, ")");
			return KResourceManager.GetResourceColor(CUtil.ExtractLeft(resourceStr, "."), subProjectPrefix);
		}
		return c;
	}

	
	/**
	 * Any text before RESOURCE( is dropped. IMAGE gets a "-High" suffix and FONT gets "-Regular".
	 * A COLOR reference returns the color value instead of a path. RAW, ICON and unknown types
	 * keep the bare name. A path without RESOURCE( is returned as given.
	 */
	static String resolvePath(String path, String subProject) {
		int firstResource = path.indexOf("RESOURCE(");
		if (firstResource >= 0) {
			path = CUtil.ExtractBetween("RESOURCE(", CUtil.StringMid(path, firstResource), ")");
			KResourceType resourceType = GetKResourceType(CUtil.StringToInt(CUtil.ExtractRight(path, ".")));
			if (resourceType == KResourceType.IMAGE)
				path = path + "-High";
			else if (resourceType == KResourceType.FONT)
				path = path + "-Regular";
			else if (resourceType == KResourceType.COLOR)
				return KResourceManager.GetResourceColor(CUtil.ExtractLeft(path, "."), subProject);

			if (subProject.length() == 0)
				path = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + ".KUR\\" + CDadosCarregados.m_codProjecto + "\\" + path);
			else
				path = CUtil.NormalizeDirSeparator(CDadosCarregados.m_projectPath + ".KUR\\" + CUtil.ExtractLeft(subProject, ".") + "\\" + path);
		}
		return path;
	}
	
	/**
	 * The map is assigned before the first query, so it exists even when that query fails. A
	 * failed sub-project query returns at once, keeping the colors loaded so far and skipping the
	 * remaining sub-projects. The list is split on ';' and the loop ends at the first empty token.
	 */
	private static void loadColors() {
		CDataBaseRecordset r = new CDataBaseRecordset(CDadosCarregados.m_dbcProject);
		colors = new ConcurrentHashMap<String, String>();
		if (!r.Execute("Select RSCIDU, RSCVAL From MFRSC Where RSCTYP = " + CUtil.IntToString(KResourceType.COLOR.ordinal())))
			return;
		r.MoveFirst();
		while (!r.IsEOF()) {
			colors.put(r.GetFieldValueString(0), r.GetFieldValueString(1));
			r.MoveNext();
		}

		// Get the colors of the linked sub-projects...
		CMyToken projList = new CMyToken(CDadosCarregados.m_linkedSubProjectList, ";");
		String prjName = projList.GetNextToken();

		while (prjName.length() > 0) {
			if (!r.Execute("Select RSCIDU, RSCVAL From " + prjName + ".MFRSC Where RSCTYP = " + CUtil.IntToString(KResourceType.COLOR.ordinal())))
				return;
			r.MoveFirst();
			while (!r.IsEOF()) {
				colors.put(prjName + "." + r.GetFieldValueString(0), r.GetFieldValueString(1));
				r.MoveNext();
			}
			prjName = projList.GetNextToken();
		}
	}
}
