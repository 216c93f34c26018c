/*
 * Reads and updates key=value entries grouped under [section] headers in one text file named by
 * setFilePath. readValue and writeValue both open the file through openForRead, which detects a
 * leading UTF-16 byte order mark, and then pull lines one at a time through readLine. writeValue
 * streams every line into a temporary file through openForWrite and writeText, replacing or adding
 * the entry, and then copies that file over the original. The reader and the writer are separate
 * handles held in fields, so a read pass and a write pass can be open together.
 */
package com.milerel.kclientlibv50;

import java.io.File;
import java.io.RandomAccessFile;

public class CIni
{
    /**
     * Null when no file is open; both close methods set it back to null.
     */
    RandomAccessFile reader = null;
    RandomAccessFile writer = null;
    /**
     * Set when a read in readLine throws, which is how end of file is detected; openForRead clears
     * it.
     */
    boolean atEof = false;
    boolean hasBom;
    /**
     * When true, openForWrite writes the byte order mark first and writeText writes two bytes per
     * character.
     */
    boolean writeUtf16 = false;
    String filePath;
    /**
     * The terminator of the line readLine returned last: LF, CR, CR LF, or empty when the file
     * ended first. writeValue appends it when copying a line, so the original endings are kept.
     */
    String lineEnding;

    /**
     * Returns false when close throws, including when no reader is open; the field is cleared
     * either way.
     */
    boolean closeReader()
    {
        try
        {
            reader.close();
        }
        catch (Exception e)
        {
            reader = null;
            return false;
        }
        reader = null;
        return true;
    }

    boolean closeWriter()
    {
        try
        {
            writer.close();
        }
        catch (Exception e)
        {
            writer = null;
            return false;
        }
        writer = null;
        return true;
    }

    String readLine()
    {
        if (reader == null)
            return "";

        if (atEof)
            return "";

        char c;
        String result = "";
        boolean hitCrLf = false;
        lineEnding = "";

        // With a byte order mark, each character is two bytes passed through CUtil.swapBytes.
        // Otherwise each byte becomes one character, so byte values 0-255 keep the same code
        // points.
        if (hasBom)
        {
            try
            {
                while (true)
                {
                    c = CUtil.swapBytes(reader.readChar());

                    if (c == '\n')
                    {
                        lineEnding += String.valueOf(c);
                        break;
                    }

                    // A CR joins the ending, and one more character is read to see whether LF
                    // follows.
                    if (c == '\r')
                    {
                        // A second CR in a row starts the next line, so the pointer steps back one
                        // character (two bytes in this mode) before stopping.
                        if (hitCrLf)
                        {
                            try
                            {
                                reader.seek(reader.getFilePointer()-2);
                            }
                            catch (Exception e) { }
                            break;
                        }

                        lineEnding += String.valueOf(c);
                        hitCrLf = true;
                        continue;
                    }

                    // Any other character after a CR means the CR alone ended the line; stepping
                    // back leaves that character for the next call.
                    if (hitCrLf)
                    {
                        try
                        {
                            reader.seek(reader.getFilePointer()-2);
                        }
                        catch (Exception e) { }
                        break;
                    }

                    result = result + String.valueOf(c);
                }

                return result;
            }
            catch (Exception e)
            {
                // The failing read at end of file ends the line, and the gathered text is still
                // returned. A file ending in a line break therefore yields one extra empty line
                // with an empty lineEnding.
                atEof = true;
                return result;
            }
        }
        else
        {
            try
            {
                while (true)
                {
                    c = (char)reader.readUnsignedByte();

                    if (c == '\n')
                    {
                        lineEnding += String.valueOf(c);
                        break;
                    }

                    if (c == '\r')
                    {
                        if (hitCrLf)
                        {
                            try
                            {
                                reader.seek(reader.getFilePointer()-1);
                            }
                            catch (Exception e) { }
                            break;
                        }

                        lineEnding += String.valueOf(c);
                        hitCrLf = true;
                        continue;
                    }

                    if (hitCrLf)
                    {
                        try
                        {
                            reader.seek(reader.getFilePointer()-1);
                        }
                        catch (Exception e) { }
                        break;
                    }

                    result = result + String.valueOf(c);
                }

                return result;
            }
            catch (Exception e)
            {
                atEof = true;
                return result;
            }
        }
    }

    boolean openForRead(String filePath)
    {
        RandomAccessFile temp;

        // Only the local parameter is rewritten; the filePath field keeps its original form.
        filePath = filePath.replace('\\','/');

        if (reader != null)
        {
            try
            {
                reader.close();
            }
            catch (Exception e) { }
            reader = null;
        }

        try
        {
            temp = new RandomAccessFile(filePath,"r");
        }
        catch (Exception e)
        {
            return false;
        }

        // A separate probe handle reads the first two bytes; a file shorter than that throws and
        // counts as having no mark.
        try
        {
            // 65279 is the UTF-16 byte order mark
            if (CUtil.swapBytes(temp.readChar()) == 65279)
                hasBom = true;
            else
                hasBom = false;

            temp.close();
        }
        catch (Exception e)
        {
            hasBom = false;

            try
            {
                temp.close();
            }
            catch (Exception r) { }
        }

        try
        {
            reader = new RandomAccessFile(filePath,"r");

            // Skips the two mark bytes so the first readLine starts at real text.
            if (hasBom)
                reader.readChar();
        }
        catch (Exception e)
        {
            return false;
        }

        atEof = false;
        return true;
    }

    /**
     * Opens in "rw" mode and truncates the file, so no leftover bytes stay if the new content is
     * shorter than the existing file.
     */
    boolean openForWrite(String filePath)
    {
        filePath = filePath.replace('\\','/');

        if (writer != null)
        {
            try
            {
                writer.close();
            }
            catch (Exception e) { }
            writer = null;
        }

        try
        {
            writer = new RandomAccessFile(filePath, "rw");
            writer.setLength(0);
        }
        catch (Exception e)
        {
            writer = null;
            return false;
        }

        // Writing the mark first lets openForRead detect the same encoding when this file is read
        // back.
        if (writeUtf16)
        {
            try
            {
                writer.writeChar(CUtil.swapBytes(65279));
            }
            catch (Exception e)
            {
                try
                {
                    writer.close();
                }
                catch (Exception r) { }
                writer = null;
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the trimmed text after the first '=' of the first line whose trimmed key matches,
     * inside any header with the section's name; names and keys compare case-insensitively.
     * Returns defaultVal when the file cannot be opened or nothing matches.
     */
    String readValue(String section, String key, String defaultVal)
    {
        int p;
        String line;
        String result = "";
        boolean gotValue = false;
        boolean inSection = false;

        if (!openForRead(filePath))
            return defaultVal;

        while (!atEof)
        {
            line = readLine();

            // A header must both start with '[' and end with ']'; for "[Audio]", p is 6 and the
            // name compared is "Audio". Any other header switches inSection off.
            if (CUtil.StringLeft(line,1).equals("[")
                    && CUtil.StringRight(line,1).equals("]"))
            {
                p = line.indexOf(']');

                if (p == -1)
                    continue;

                inSection = CUtil.StringMid(line,1,p - 1).equalsIgnoreCase(section);
                continue;
            }

            if (!inSection)
                continue;

            p = line.indexOf('=');

            if (p == -1)
                continue;

            // Only the text before the first '=' is the key, so a value may itself contain '='.
            if (key.equalsIgnoreCase(CUtil.StringLeft(line,p).trim()))
            {
                result = CUtil.StringMid(line, p + 1).trim();
                gotValue = true;
                break;
            }
        }

        closeReader();

        if (gotValue)
            return result;

        return defaultVal;
    }

    /**
     * Rewrites the whole file so that key holds newVal in section. Matching lines in the section
     * are replaced, a missing key is added at the end of the section, and a missing section is
     * appended. Returns false if an open, a write or the final copy fails.
     */
    boolean writeValue(String section, String key, String newVal)
    {
        String tempPath = CDadosCarregados.m_kalipsoPath + "//temp.ini";
        String line;
        int p;

        // With no readable file, the file is created with just the header and the entry;
        // writeUtf16 keeps whatever value it last had.
        if (!openForRead(filePath))
        {
            if (openForWrite(filePath))
            {
                if (!writeText("[" + section + "]\r\n"))
                {
                    closeWriter();
                    return false;
                }

                if (!writeText(key + "=" + newVal + "\r\n"))
                {
                    closeWriter();
                    return false;
                }

                closeWriter();
                return true;
            }

            return false;
        }

        // The temporary copy keeps the source file's encoding.
        writeUtf16 = hasBom;

        if (openForWrite(tempPath))
        {
            //copy lines through to the section
            boolean inSection = false;
            boolean hitSection = false;
            boolean didWrite = false;

            while (!atEof)
            {
                line = readLine();

                // Lines outside the target section are copied as they are. The header itself is
                // copied before inSection is set, so a new entry lands after it.
                if (!inSection)
                {
                    if (!writeText(line + lineEnding))
                    {
                        closeReader();
                        closeWriter();
                        return false;
                    }

                    // hitSection lets only the first matching header count.
                    if (!hitSection && CUtil.StringLeft(line,1).equals("["))
                    {
                        p = line.indexOf(']');

                        if (p == -1)
                            continue;

                        if (CUtil.StringMid(line,1,p - 1).equalsIgnoreCase(section))
                        {
                            hitSection = true;
                            inSection = true;
                        }
                    }

                    continue;
                }

                // The next header ends the section, and the entry is inserted before it if no
                // matching key was seen.
                if (CUtil.StringLeft(line,1).equals("["))
                {
                    p = line.indexOf(']');

                    if (p != -1)
                    {
                        if (!didWrite)
                        {
                            if (!writeText(key + "=" + newVal + "\r\n"))
                            {
                                closeReader();
                                closeWriter();
                                return false;
                            }

                            didWrite = true;
                        }

                        if (!writeText(line + lineEnding))
                        {
                            closeReader();
                            closeWriter();
                            return false;
                        }

                        inSection = false;
                        continue;
                    }
                    else
                    {
                        // A '[' line without ']' is copied and does not end the section.
                        if (!writeText(line + lineEnding))
                        {
                            closeReader();
                            closeWriter();
                            return false;
                        }
                    }

                    continue;
                }

                p = line.indexOf('=');

                if (p == -1)
                {
                    if (!writeText(line + lineEnding))
                    {
                        closeReader();
                        closeWriter();
                        return false;
                    }

                    continue;
                }

                // Each matching key line is replaced, spelled as passed in and ended with CR LF
                // whatever the file's own endings are.
                if (key.equalsIgnoreCase(CUtil.StringLeft(line,p).trim()))
                {
                    if (!writeText(key + "=" + newVal + "\r\n"))
                    {
                        closeReader();
                        closeWriter();
                        return false;
                    }

                    didWrite = true;
                }
                else
                {
                    if (!writeText(line + lineEnding))
                    {
                        closeReader();
                        closeWriter();
                        return false;
                    }
                }
            }

            // The section ran to end of file without the key, so the entry goes last.
            if (inSection && !didWrite) //key was not found
            {
                if (!writeText(key + "=" + newVal + "\r\n"))
                {
                    closeWriter();
                    closeReader();
                    return false;
                }
            }

            // The section was never seen, so it is appended after a blank line.
            if (!hitSection)
            {
                if (!writeText("\r\n[" + section + "]\r\n"))
                {
                    closeWriter();
                    closeReader();
                    return false;
                }

                if (!writeText(key + "=" + newVal+ "\r\n"))
                {
                    closeWriter();
                    closeReader();
                    return false;
                }

                closeWriter();
                closeReader();
            }
            else
            {
                closeWriter();
                closeReader();
            }
        }
        else
        {
            return false;
        }

        // Only this copy replaces the original; the temporary file is deleted whether or not it
        // succeeds.
        if (!CUtil.CopyFile(tempPath, filePath, false, null, null))
        {
            new File(tempPath).delete();
            return false;
        }

        new File(tempPath).delete();
        return true;
    }

    /**
     * Returns false on any write failure, including when no writer is open. In the other mode,
     * writeBytes keeps only the low eight bits of each character, which mirrors how readLine reads
     * single bytes.
     */
    boolean writeText(String theText)
    {
        if (writeUtf16)
        {
            try
            {
                writer.writeChars(CUtil.swapBytesInString(theText));
            }
            catch (Exception e)
            {
                return false;
            }

            return true;
        }

        try
        {
            writer.writeBytes(theText);
        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }

    /**
     * Must be set before readValue or writeValue, since both open this path.
     */
    void setFilePath(String fullPath)
    {
        this.filePath = fullPath;
    }
}
