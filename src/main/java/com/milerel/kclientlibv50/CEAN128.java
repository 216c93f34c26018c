/*
 * Builds a fixed table of code prefixes, each with a numeric flag and minimum and maximum data
 * lengths, and uses it to turn a code and its data into one prefixed string. The constructor fills
 * four parallel arrays at matching positions. format finds a code's position with indexOfCode,
 * reads that row with lookup, then pads or cuts the data to fit the row's limits. A code ending in
 * Y is looked up by its first three characters, and its data is treated as a number whose decimal
 * count replaces the Y. Flagged rows also report whether the final data length differs from the
 * maximum.
 */
package com.milerel.kclientlibv50;

public class CEAN128
{
  char separator;
  /**
   * Four parallel tables share one index: position n of codes, numeric, minLengths and maxLengths
   * describes the same entry. Their size of 162 matches exactly the number of entries the
   * constructor adds, so a new entry needs a larger size and a value at the same position in all
   * four lists, or the constructor throws ArrayIndexOutOfBoundsException.
   */
  String[] codes = new String[162];
  boolean[] numeric = new boolean[162];
  int[] minLengths = new int[162];
  int[] maxLengths = new int[162];
  /**
   * Number of filled entries; indexOfCode searches, and lookup accepts, only positions below it.
   */
  int count;

  public CEAN128 (char inSeparator)
  {
    separator = inSeparator;
    // A char is never negative, so only 0 or a value of 256 and above is replaced; for example
    // '\0' becomes 29, the ASCII group separator control character.
    if ((separator <= 0) || (separator >= 256))
      separator = 29;

    count = 0;

    // Entries are added in a fixed order that the numeric, maximum and minimum lists below must
    // follow. Positions 0 to 24 hold 00 through 30.
    codes[count++] = "00";
    codes[count++] = "01";
    codes[count++] = "02";
    codes[count++] = "10";
    codes[count++] = "11";
    codes[count++] = "12";
    codes[count++] = "13";
    codes[count++] = "15";
    codes[count++] = "16";
    codes[count++] = "17";
    codes[count++] = "20";
    codes[count++] = "21";
    codes[count++] = "22";
    codes[count++] = "235";
    codes[count++] = "240";
    codes[count++] = "241";
    codes[count++] = "242";
    codes[count++] = "243";
    codes[count++] = "250";
    codes[count++] = "251";
    codes[count++] = "252";
    codes[count++] = "253";
    codes[count++] = "254";
    codes[count++] = "255";
    codes[count++] = "30";
    // Adds 60 entries at positions 25 to 84, for i from 10 to 69, giving 310 through 369; each
    // later list fills the same block with a matching loop.
    for (int i = 10; i < 70; i++)
      codes[count++] = "3" + CUtil.IntToString(i);
    // Positions 85 to 161; count reaches 162 after 99.
    codes[count++] = "37";
    codes[count++] = "390";
    codes[count++] = "391";
    codes[count++] = "392";
    codes[count++] = "393";
    codes[count++] = "400";
    codes[count++] = "401";
    codes[count++] = "402";
    codes[count++] = "403";
    codes[count++] = "410";
    codes[count++] = "411";
    codes[count++] = "412";
    codes[count++] = "413";
    codes[count++] = "414";
    codes[count++] = "415";
    codes[count++] = "416";
    codes[count++] = "420";
    codes[count++] = "421";
    codes[count++] = "422";
    codes[count++] = "423";
    codes[count++] = "424";
    codes[count++] = "425";
    codes[count++] = "426";
    codes[count++] = "427";
    codes[count++] = "7001";
    codes[count++] = "7002";
    codes[count++] = "7003";
    codes[count++] = "7004";
    codes[count++] = "7005";
    codes[count++] = "7006";
    codes[count++] = "7007";
    codes[count++] = "7008";
    codes[count++] = "7009";
    codes[count++] = "7010";
    codes[count++] = "7020";
    codes[count++] = "7021";
    codes[count++] = "7022";
    codes[count++] = "7023";
    codes[count++] = "703";
    codes[count++] = "710";
    codes[count++] = "711";
    codes[count++] = "712";
    codes[count++] = "713";
    codes[count++] = "714";
    codes[count++] = "8001";
    codes[count++] = "8002";
    codes[count++] = "8003";
    codes[count++] = "8004";
    codes[count++] = "8005";
    codes[count++] = "8006";
    codes[count++] = "8007";
    codes[count++] = "8008";
    codes[count++] = "8010";
    codes[count++] = "8011";
    codes[count++] = "8012";
    codes[count++] = "8013";
    codes[count++] = "8017";
    codes[count++] = "8018";
    codes[count++] = "8019";
    codes[count++] = "8020";
    codes[count++] = "8100";
    codes[count++] = "8101";
    codes[count++] = "8102";
    codes[count++] = "8110";
    codes[count++] = "8111";
    codes[count++] = "8112";
    codes[count++] = "8200";
    codes[count++] = "90";
    codes[count++] = "91";
    codes[count++] = "92";
    codes[count++] = "93";
    codes[count++] = "94";
    codes[count++] = "95";
    codes[count++] = "96";
    codes[count++] = "97";
    codes[count++] = "98";
    codes[count++] = "99";

    // Numeric flags, in the same order as the codes:
    int i = 0;
    // Among the first 25 entries the flagged ones are 00 to 02, 11 to 20 and 252; position 3, code
    // 10, is the first unflagged one.
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    // Flags all 60 looped entries.
    for (int j = 10; j < 70; j++)
      numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = true;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;
    numeric[i++] = false;

    // Max lengths:
    i = 0;
    // Position 0, code 00, allows at most 18 characters; code 30 at position 24 allows 8.
    maxLengths[i++] = 18;
    maxLengths[i++] = 14;
    maxLengths[i++] = 14;
    maxLengths[i++] = 20;
    maxLengths[i++] = 6;
    maxLengths[i++] = 6;
    maxLengths[i++] = 6;
    maxLengths[i++] = 6;
    maxLengths[i++] = 6;
    maxLengths[i++] = 6;
    maxLengths[i++] = 2;
    maxLengths[i++] = 20;
    maxLengths[i++] = 29;
    maxLengths[i++] = 28;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 6;
    maxLengths[i++] = 20;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 27;
    maxLengths[i++] = 30;
    maxLengths[i++] = 20;
    maxLengths[i++] = 25;
    maxLengths[i++] = 8;
    // Each looped entry allows at most 6 characters.
    for (int j = 10; j < 70; j++)
      maxLengths[i++] = 6;
    maxLengths[i++] = 8;
    maxLengths[i++] = 15;
    maxLengths[i++] = 18;
    maxLengths[i++] = 15;
    maxLengths[i++] = 18;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 17;
    maxLengths[i++] = 30;
    maxLengths[i++] = 13;
    maxLengths[i++] = 13;
    maxLengths[i++] = 13;
    maxLengths[i++] = 13;
    maxLengths[i++] = 13;
    maxLengths[i++] = 13;
    maxLengths[i++] = 13;
    maxLengths[i++] = 20;
    maxLengths[i++] = 12;
    maxLengths[i++] = 3;
    maxLengths[i++] = 12;
    maxLengths[i++] = 3;
    maxLengths[i++] = 3;
    maxLengths[i++] = 3;
    maxLengths[i++] = 3;
    maxLengths[i++] = 13;
    maxLengths[i++] = 30;
    maxLengths[i++] = 10;
    maxLengths[i++] = 4;
    maxLengths[i++] = 12;
    maxLengths[i++] = 6;
    maxLengths[i++] = 12;
    maxLengths[i++] = 3;
    maxLengths[i++] = 10;
    maxLengths[i++] = 2;
    maxLengths[i++] = 20;
    maxLengths[i++] = 20;
    maxLengths[i++] = 20;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 20;
    maxLengths[i++] = 20;
    maxLengths[i++] = 20;
    maxLengths[i++] = 20;
    maxLengths[i++] = 20;
    maxLengths[i++] = 14;
    maxLengths[i++] = 20;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 6;
    maxLengths[i++] = 18;
    maxLengths[i++] = 30;
    maxLengths[i++] = 12;
    maxLengths[i++] = 30;
    maxLengths[i++] = 12;
    maxLengths[i++] = 20;
    maxLengths[i++] = 30;
    maxLengths[i++] = 18;
    maxLengths[i++] = 18;
    maxLengths[i++] = 10;
    maxLengths[i++] = 25;
    maxLengths[i++] = 6;
    maxLengths[i++] = 10;
    maxLengths[i++] = 2;
    maxLengths[i++] = 70;
    maxLengths[i++] = 4;
    maxLengths[i++] = 70;
    maxLengths[i++] = 70;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;
    maxLengths[i++] = 30;

    // Min lengths:
    i = 0;
    // Where a minimum equals the maximum, as 18 for 00 or 6 for 11 to 17, that entry takes
    // fixed-length data.
    minLengths[i++] = 18;
    minLengths[i++] = 14;
    minLengths[i++] = 14;
    minLengths[i++] = 1;
    minLengths[i++] = 6;
    minLengths[i++] = 6;
    minLengths[i++] = 6;
    minLengths[i++] = 6;
    minLengths[i++] = 6;
    minLengths[i++] = 6;
    minLengths[i++] = 2;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 27;
    minLengths[i++] = 13;
    minLengths[i++] = 1;
    minLengths[i++] = 13;
    minLengths[i++] = 1;
    // With a minimum of 6 matching the maximum of 6, looped entries accept exactly six characters.
    for (int j = 10; j < 70; j++)
      minLengths[i++] = 6;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 4;
    minLengths[i++] = 1;
    minLengths[i++] = 4;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 17;
    minLengths[i++] = 1;
    minLengths[i++] = 13;
    minLengths[i++] = 13;
    minLengths[i++] = 13;
    minLengths[i++] = 13;
    minLengths[i++] = 13;
    minLengths[i++] = 13;
    minLengths[i++] = 13;
    minLengths[i++] = 1;
    minLengths[i++] = 4;
    minLengths[i++] = 3;
    minLengths[i++] = 4;
    minLengths[i++] = 3;
    minLengths[i++] = 3;
    minLengths[i++] = 3;
    minLengths[i++] = 1;
    minLengths[i++] = 13;
    minLengths[i++] = 1;
    minLengths[i++] = 10;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 6;
    minLengths[i++] = 6;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 4;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 14;
    minLengths[i++] = 1;
    minLengths[i++] = 15;
    minLengths[i++] = 1;
    minLengths[i++] = 6;
    minLengths[i++] = 18;
    minLengths[i++] = 1;
    minLengths[i++] = 9;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 18;
    minLengths[i++] = 18;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 6;
    minLengths[i++] = 10;
    minLengths[i++] = 2;
    minLengths[i++] = 1;
    minLengths[i++] = 4;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
    minLengths[i++] = 1;
  }

  /**
   * Returns the code followed by the adjusted data, or an empty string when the code is not in the
   * table, in which case outInvalid is left untouched. inNumDec is used only for codes ending in
   * Y. A null inCode throws NullPointerException at the upper-case step.
   */
  String format (String inCode, String inData, int inNumDec, BooleanP outInvalid)
  {
    String code = inCode.toUpperCase();

    int index;
    // Only the first three characters are used for lookup, so a Y suffix works only with
    // three-character entries: 310Y finds 310, while 7001Y searches 700, which is not in the
    // table, and returns empty.
    if (code.endsWith ("Y")) // The trailing Y stands for the number of decimals
      index = indexOfCode (CUtil.StringLeft (code, 3));
    else
      index = indexOfCode (code);

    if (index < 0) // May return -1 for "not available"
      return "";

    // Defaults for lookup's outputs; lookup overwrites all three here because indexOfCode only
    // returns in-range positions.
    BooleanP nummer = new BooleanP (false);
    IntP minlen = new IntP (0);
    IntP maxlen = new IntP (0);

    lookup (index, nummer, minlen, maxlen);

    if (code.endsWith ("Y"))
    {
      // The data is parsed as a number and written back with inNumDec decimals before the point is
      // removed, so the digit replacing Y tells how many trailing digits are decimals; if 1.5 with
      // 3 decimals is written as 1.500, the data becomes 1500 and code 310Y becomes 3103.
      inData = CUtil.DoubleToString (CUtil.StringToDouble (inData), 18, inNumDec, true);
      inData = inData.replace (".", "");
      // Keeps the rightmost characters, dropping leading ones.
      if (inData.length() > maxlen.value)
        inData = CUtil.StringRight (inData, maxlen.value);
      // replace substitutes every Y in the code, not just the last.
      code = code.replace ("Y", CUtil.IntToString (inNumDec));
    }

    // Short data is padded up to the minimum and long data keeps its rightmost maxlen characters;
    // for code 10 (min 1, max 20) a 25-character value keeps its last 20, while for 00 (min 18) a
    // 17-character value is padded to 18.
    if (inData.length() < minlen.value)
      inData = CUtil.PadToLength (inData, minlen.value);
    else if (inData.length() > maxlen.value)
      inData = CUtil.StringRight (inData, maxlen.value);

    // Reset only once a code has been found; unflagged entries are never marked invalid. For
    // flagged entries such as 00 (18 to 18) or 20 (2 to 2) the minimum equals the maximum.
    outInvalid.value = false;

    // Flagged entries must have exactly the maximum length
    if (nummer.value && (inData.length() != maxlen.value))
      outInvalid.value = true;

    // The code, with any Y already replaced, is joined directly to the data without the separator.
    return code + inData;
  }

  /**
   * Linear, case-sensitive search of the first count entries that returns the first matching
   * position or -1. format upper-cases its input before calling, and a null argument throws
   * NullPointerException.
   */
  int indexOfCode (String inCode)
  {
    int index = -1;

    for (int i = 0; i < count; i++)
    {
      if (inCode.equals (codes[i]))
      {
        index = i;
        break;
      }
    }

    return index;
  }

  void lookup (int inIndex, BooleanP outNummer, IntP outMinLength, IntP outMaxLength)
  {
    // Out-of-range indexes, including the -1 from indexOfCode, leave the three outputs unchanged,
    // so callers keep whatever defaults they set.
    if ((inIndex >= 0) && (inIndex < count))
    {
      outNummer.value = numeric[inIndex];
      outMinLength.value = minLengths[inIndex];
      outMaxLength.value = maxLengths[inIndex];
    }
  }
}
