/*
 * Collects a mail message's sender, recipients, subject, body and attachment paths, then
 * serializes it into a Writer. The address methods build quoted-name, angle-bracket entries, and
 * attachments are kept as one CR-delimited path string. WriteMessage emits the headers and a
 * base64 body and, when any attachment was added, wraps everything in multipart/mixed parts, each
 * base64-encoded from the file's bytes. Errors come back as a message string, which is empty on
 * success.
 */
package com.milerel.kclientlibv50;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CSMTPMessage {

    String from = "", to = "", cc = "";
    String subject = "", body = "";
    /**
     * Must match the number of entries in attachments, because WriteMessage extracts paths by
     * index up to this count.
     */
    int attachmentCount = 0;
    String attachments = ""; // delimited by CRs


    public void AddAttachment(String filename) {
        // Empty names are ignored; the first path is stored without a separator.
        if (filename.equals("")) return;
        if (attachmentCount == 0) attachments = filename;
        else
            attachments += "\r" + filename;

        ++attachmentCount;
    }

    public void AddCC(String realName, String email) {
        // Each later entry is joined with a comma and a folded header line; a named entry reads
        // "name" <email>, an unnamed one just <email>.
        if (!cc.equals("")) cc += ",\r\n\t";
        if (!realName.equals("")) cc += "\"" + realName + "\" ";

        cc += "<" + email + ">";
    }

    public void AddTo(String realName, String email) {
        if (!to.equals("")) to += ",\r\n\t";
        if (!realName.equals("")) to += "\"" + realName + "\" ";

        to += "<" + email + ">";
    }

    public void SetFrom(String realName, String email) {
        // Replaces any earlier sender rather than appending.
        from = "";
        if (!realName.equals("")) from += "\"" + realName + "\" ";

        from += "<" + email + ">";
    }

    // Writes the message to the given writer.
    // Returns a String with an error message, or empty if it succeeds in writing to the writer.

    public String WriteMessage(Writer stream) {
        String errorMessage = "";

        try {

            // ISO-8859-1 maps each byte to one char, so the bytes from AnsiToBytes pass into the
            // header text unchanged.
            stream.write("From: " + new String(CUtil.AnsiToBytes(from), Charset.forName("ISO-8859-1")) + "\r\n");
            stream.write("To: " + new String(CUtil.AnsiToBytes(to), Charset.forName("ISO-8859-1")) + "\r\n");
            stream.write("Cc: " + new String(CUtil.AnsiToBytes(cc), Charset.forName("ISO-8859-1")) + "\r\n");
            stream.write("Subject: " + new String(CUtil.AnsiToBytes(subject), Charset.forName("ISO-8859-1")) + "\r\n");

            // Locale.US keeps the day and month names in English whatever the device locale is.
            SimpleDateFormat s = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);

            String isodate = s.format(new Date());

            stream.write("Date: " + isodate + "\r\n");
            stream.write("Importance: Normal\r\n");
            stream.write("X-Mailer: Kalipso E-Mail\r\n");
            stream.write("X-MSMail-Priority: Normal\r\n");
            stream.write("X-Priority: 3 (Normal)\r\n");
            stream.write("MIME-Version: 1.0\r\n");

            String boundary = "";
            // A boundary exists only when there are attachments; the hex tick count makes it
            // differ between messages.
            if (attachmentCount > 0) {
                boundary = "CSmtpMsgPart123X456_000_" + Long.toHexString(CUtil.GetTickCount());
                stream.write("Content-Type: multipart/mixed;\r\n\tboundary=\"" + boundary + "\"\r\n");
                stream.write("\r\nThis is a multipart message in MIME format\r\n");
            }

            // In a multipart message the body part must open with a boundary delimiter line.
            if (boundary.length() > 0) {
                stream.write("\r\n--");
                stream.write(boundary);
                stream.write("\r\n");
            }

            // The body is sent as HTML only when it starts with <html>, ignoring case.
            String contentType = CUtil.StringStartsWithCaseInsensitive(body, "<html>") ? "text/html" : "text/plain";

            stream.write("Content-Type: ");
            stream.write(contentType);
            stream.write(";\r\n\tcharset=\"" + "UTF-8" + "\"");
            stream.write("\r\n");

            byte[] buffer = CUtil.AnsiToBytes(body);

            String base64String = Base64.encodeToString(buffer, Base64.DEFAULT);

            base64String = base64String.replace("\r\n.", "\r\n..");

            stream.write("Content-Transfer-Encoding: base64");
            stream.write("\r\n\r\n");
            stream.write(base64String);

            // Paths are pulled from the CR-delimited list by index, with backslashes turned into
            // forward slashes before the file is opened.
            for (int i = 0; i < attachmentCount; ++i) {
                String filename = CUtil.ExtractString(attachments, i, '\r');
                File file = new File(filename.replace('\\', '/'));

                // The first missing file stops writing and returns an error, leaving whatever was
                // already written in the stream.
                if (!file.exists()) {
                    String msg = "File \"" + filename + "\" not found!";

                    return msg;
                }

                // read in the file contents

                FileInputStream fis = null;

                // The whole file is read into memory in a single read call, and a short read is
                // reported as an error.
                int len = (int) file.length();
                buffer = new byte[len];

                try {
                    fis = new FileInputStream(file);
                } catch (Exception err) {
                    return "Error opening file \"" + filename + "\"";
                }

                try {
                    int lenRead = fis.read(buffer, 0, len);
                    if (lenRead != len)
                        return "Error reading data from file \"" + filename + "\"\r\nDidn't read entire file contents";

                    fis.close();

                } catch (Exception err) {
                    return "Error reading data from file \"" + filename + "\"\r\n" + err.getMessage();
                }

                // write to stream

                if (boundary.length() > 0)
                    stream.write("\r\n--" + boundary + "\r\n");

                stream.write("Content-Type: application/octet-stream");
                stream.write(";\r\n\tname=\"" + file.getName() + "\"\r\n");

                stream.write("Content-Transfer-Encoding: base64\r\n");
                stream.write("Content-Disposition: attachment;\r\n\tfilename=\"" + file.getName() + "\"\r\n\r\n");

                base64String = Base64.encodeToString(buffer, Base64.DEFAULT);

                base64String = base64String.replace("\r\n.", "\r\n..");

                stream.write(base64String);
            }

            // Only the closing delimiter carries the trailing double dash that ends a multipart
            // message.
            if (boundary.length() > 0)
                stream.write("\r\n--" + boundary + "--\r\n");

        } catch (IOException error) {
            // An IOException becomes the returned message; any output written before it stays in
            // the stream.
            errorMessage = "Writer Error: " + error.getMessage();
        }

        return errorMessage;
    }

    public void SetBody(String s) {
        body = s;
    }

    public void SetSubject(String subject) {
        this.subject = subject;
    }
}
