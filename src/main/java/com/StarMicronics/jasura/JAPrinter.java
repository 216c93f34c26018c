/*
 * Drives a printer over a native port. Command methods check argument ranges where they have them,
 * build a raw escape-sequence byte array and push it through writeFully. Status reads back a raw
 * status block and unpacks its bits into a JAPrinterStatus. The port is either held open by an
 * explicit Claim/Release pair, or opened and closed around a single command by
 * claimIfNeeded/releaseIfNeeded, with claimed and claimedHere tracking which. Bitmaps print as
 * raster data whose bits per pixel follow grayLevel, optionally with error-diffusion dithering
 * through two row-error buffers. SetGrayLevel and SetDithering only store fields that later print
 * and feed calls read.
 */
package com.StarMicronics.jasura;

import android.graphics.Bitmap;

import java.util.Arrays;

public class JAPrinter {

    static {
        try {
            System.loadLibrary("");
        } catch (Exception e) {

        }
    }

    /**
     * Native port calls; Claim and Release treat a negative return from OpenPort or ClosePort as
     * failure.
     */
    private static native int OpenPort();

    private static native int ClosePort();

    /**
     * Returns how many bytes from offset onward were accepted; both write loops treat a negative
     * result as an error and retry after 200 ms, and treat zero as no progress and retry after 50
     * ms.
     */
    private static native int WritePort(byte[] data, int offset, int size);

    /**
     * Status treats a zero first byte as failure and decodes flags from bytes 2 to 8.
     */
    private static native byte[] GetRawStatus();

    public enum JAPRINT_DITHERING {
        JAPRINT_DITHERING_NONE,
        JAPRINT_DITHERING_ERROR_DIFFUSION
    }

    public enum JAPRINT_MARKFEED {
        JAPRINT_MARKFEED_NEXT_TOF,
        JAPRINT_MARKFEED_NEXT_TOF_AND_FULLCUT,
        JAPRINT_MARKFEED_NEXT_TOF_AND_PARTIALCUT
    }

    public enum JAPRINT_SPEED {
        JAPRINT_SPEED_HIGH,
        JAPRINT_SPEED_MEDIUM,
        JAPRINT_SPEED_LOW
    }

    public enum BLACKMARKSETTING {
        BLACK_MARK_INVALID,
        BLACK_MARK_VALID,
        BLACK_MARK_VALID_DET_CUT
    }

    /**
     * claimed is true while the port is open; claimedHere marks that the current command opened
     * the port itself and must close it before returning, so an explicit Claim keeps the port open
     * across many commands.
     */
    private boolean claimed = false;
    private boolean claimedHere = false;
    /**
     * Gray level 1..32 selects the raster tier: 1–7 gives one bit per pixel, 8–15 three bits,
     * 16–31 four bits and 32 five bits; FeedDots and PrintBitmapImage both read it.
     */
    private int grayLevel = 1;
    private JAPRINT_DITHERING dithering = JAPRINT_DITHERING.JAPRINT_DITHERING_NONE;
    /**
     * Diffusion error rows sized to the padded bitmap width; errorCurrent takes error for the row
     * being encoded and errorNext for the row below, and PrintBitmapImage swaps them after each
     * row.
     */
    private int[] errorCurrent = null;
    private int[] errorNext = null;

    /**
     * Opens the port for explicit, long-lived use; calling it twice without Release throws, and
     * claimed stays false if OpenPort fails.
     */
    public void Claim() throws JAException {
        if (claimed) {
            throw new JAException("port is already claimed");
        }

        if (OpenPort() < 0) {
            throw new JAException("Failed to open port");
        }

        claimed = true;
    }

    /**
     * Opens the port only when nobody holds it and records that this command owns the open, so
     * releaseIfNeeded will close it; claimedHere is set only after Claim succeeds.
     */
    private void claimIfNeeded() throws JAException {
        if (!claimed) {
            Claim();
            claimedHere = true;
        }
    }

    /**
     * Closes the port only if the current command opened it; commands call this on both their
     * success and failure paths before returning or throwing.
     */
    private void releaseIfNeeded() throws JAException {
        if (claimedHere) {
            Release();
            claimedHere = false;
        }
    }

    public void ClearEtb() throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[4];

        // ESC 0x1E 'E'
        buffer[0] = (byte)27;
        buffer[1] = (byte)30;
        buffer[2] = (byte)69;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send ETB clear command");
        }
        releaseIfNeeded();
    }

    /**
     * Both times must be 10..1270 and are sent in units of ten, so each fits one byte (1..127);
     * e.g. onTime 250 sends 25, and 255 is truncated to 25 as well.
     */
    public void ControlPeripheral(int onTime, int offTime) throws JAException {
        if ((onTime < 10 || onTime > 1270) || (offTime < 10 || offTime > 1270)) {
            throw new JAException("The specified command parameter is unsupported : 10 <= pulse <= 1270, 10 <= delay <= 1270.");
        }

        claimIfNeeded();

        // ESC 0x07
        byte[] buffer = new byte[4];
        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x07;
        buffer[2] = (byte) (onTime / 10);
        buffer[3] = (byte) (offTime / 10);

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    public void Cut(boolean feed) throws JAException {
        claimIfNeeded();

        if (feed == true) {
            // 104 dot rows, which at FeedMM's 8 dots per mm is 13 mm.
            FeedDots(104);
        }

        byte[] cutCommand = new byte[0];

        if (!writeFully(cutCommand)) {
            releaseIfNeeded();
            throw new JAException("Failed to send a paper cut command");
        }

        releaseIfNeeded();
    }

    /**
     * Converts millimetres at 8 dots per mm, e.g. 10 mm becomes 80 dot rows.
     */
    public void FeedMM(int distance) throws JAException {
        FeedDots(distance * 8);
    }

    /**
     * Feeds paper by sending raster images of all-zero rows, one byte wide and distance rows tall;
     * a distance of zero or less sends nothing but still claims and releases the port.
     */
    public void FeedDots(int distance) throws JAException {
        claimIfNeeded();
        while (distance > 0) {
            byte buffer[];
            int remaining;
            // The row count travels in two bytes, so larger feeds are split into 65535-row chunks;
            // e.g. 70000 is sent as 65535 and then 4465.
            if (distance > 65535) {
                buffer = new byte[65535 + 9];
                remaining = distance - 65535;
                distance = 65535;
            } else {
                buffer = new byte[distance + 9];
                remaining = 0;
            }

            // ESC 0x1D 'S'
            buffer[0] = (byte) 27;
            buffer[1] = (byte) 29;
            buffer[2] = (byte) 83;
            // Mode
            buffer[3] = 1;
            // Width
            buffer[4] = 1;
            buffer[5] = 0;
            // Height
            buffer[6] = (byte) (distance % 256);
            buffer[7] = (byte) (distance / 256);
            // Density
            buffer[8] = 0;

            // The mode follows the same grayLevel tiers as PrintBitmapImage (1, 4, 5 or 6).
            if (grayLevel >= 32) {
                buffer[3] = 6;
            } else if (grayLevel >= 16) {
                buffer[3] = 5;
            } else if (grayLevel >= 8) {
                buffer[3] = 4;
            }

            for (int j = 9; j < distance + 9; ++j) {
                buffer[j] = (byte) 0;
            }

            if (!writeFully(buffer)) {
                releaseIfNeeded();
                throw new JAException("Failed to send paper feeding command");
            }
            distance = remaining;
        }
        releaseIfNeeded();
    }

    public void IncrementEtb() throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[1];
        buffer[0] = 0x17;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send ETB clear command");
        }
        releaseIfNeeded();
    }

    /**
     * Duration must be 50..10000 and each colour component 0..100; the components are signed
     * bytes, so a value cast from above 127 arrives negative and fails the lower bound.
     */
    public void LedFlash(int duration, byte r1, byte g1, byte b1, byte r2, byte g2, byte b2) throws JAException {
        if (duration > 10000 || duration < 50) {
            throw new JAException("Invalid time. It should be between 50 and 10000");
        }

        if (r1 > 100 || r1 < 0) {
            throw new JAException("Inalid red1 value. It should be between 0 and 100");
        }

        if (g1 > 100 || g1 < 0) {
            throw new JAException("Inalid green1 value. It should be between 0 and 100");
        }

        if (b1 > 100 || b1 < 0) {
            throw new JAException("Inalid blue1 value. It should be between 0 and 100");
        }

        if (r2 > 100 || r2 < 0) {
            throw new JAException("Inalid red2 value. It should be between 0 and 100");
        }

        if (g2 > 100 || g2 < 0) {
            throw new JAException("Inalid green2 value. It should be between 0 and 100");
        }

        if (b2 > 100 || b2 < 0) {
            throw new JAException("Inalid blue2 value. It should be between 0 and 100");
        }

        claimIfNeeded();
        // ESC 0x1D 0x19 0x07 1(49) [time <2byte>] [r1] [g1] [b1] [r2] [g2] [b2]
        byte[] buffer = new byte[13];
        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x1D;
        buffer[2] = (byte) 0x19;
        buffer[3] = (byte) 0x07;
        buffer[4] = (byte) 49;
        // Duration goes out little-endian: 1000 becomes 0xE8 then 0x03.
        buffer[5] = (byte) (duration % 256);
        buffer[6] = (byte) (duration / 256);
        buffer[7] = (byte) r1;
        buffer[8] = (byte) g1;
        buffer[9] = (byte) b1;
        buffer[10] = (byte) r2;
        buffer[11] = (byte) g2;
        buffer[12] = (byte) b2;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    /**
     * Same colour checks as LedFlash, but a one-byte count of 1..10 replaces the two-byte
     * duration, so the command is one byte shorter.
     */
    public void LedFlashForANumberOfTime(int numOfFlashes, byte r1, byte g1, byte b1, byte r2, byte g2, byte b2) throws JAException {
        if (numOfFlashes > 10 || numOfFlashes < 1) {
            throw new JAException("Invalid time.  It should be between 1 and 10");
        }

        if (r1 > 100 || r1 < 0) {
            throw new JAException("Invalid red1 value.  It should be between 0 and 100");
        }

        if (g1 > 100 || g1 < 0) {
            throw new JAException("Invalid green1 value.  It should be between 0 and 100");
        }

        if (b1 > 100 || b1 < 0) {
            throw new JAException("Invalid blue1 value.  It should be between 0 and 100");
        }

        if (r2 > 100 || r2 < 0) {
            throw new JAException("Invalid red2 value.  It should be between 0 and 100");
        }

        if (g2 > 100 || g2 < 0) {
            throw new JAException("Invalid green2 value.  It should be between 0 and 100");
        }

        if (b2 > 100 || b2 < 0) {
            throw new JAException("Invalid blue2 value.  It should be between 0 and 100");
        }

        claimIfNeeded();
        // ESC 0x1D 0x19 0x07 2(50) [times <1byte>] [r1] [g1] [b1] [r2] [g2] [b2]
        byte[] buffer = new byte[12];
        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x1D;
        buffer[2] = (byte) 0x19;
        buffer[3] = (byte) 0x07;
        buffer[4] = (byte) 50;
        buffer[5] = (byte) numOfFlashes;
        buffer[6] = (byte) r1;
        buffer[7] = (byte) g1;
        buffer[8] = (byte) b1;
        buffer[9] = (byte) r2;
        buffer[10] = (byte) g2;
        buffer[11] = (byte) b2;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    /**
     * Same layout as LedFlash, with sub-command 51 in place of 49.
     */
    public void LedGradualShift(int duration, byte r1, byte g1, byte b1, byte r2, byte g2, byte b2) throws JAException {
        if (duration > 10000 || duration < 50) {
            throw new JAException("Invalid time.  It should be between 1 and 10");
        }

        if (r1 > 100 || r1 < 0) {
            throw new JAException("Invalid red1 value.  It should be between 0 and 100");
        }

        if (g1 > 100 || g1 < 0) {
            throw new JAException("Invalid green1 value.  It should be between 0 and 100");
        }

        if (b1 > 100 || b1 < 0) {
            throw new JAException("Invalid blue1 value.  It should be between 0 and 100");
        }

        if (r2 > 100 || r2 < 0) {
            throw new JAException("Invalid red2 value.  It should be between 0 and 100");
        }

        if (g2 > 100 || g2 < 0) {
            throw new JAException("Invalid green2 value.  It should be between 0 and 100");
        }

        if (b2 > 100 || b2 < 0) {
            throw new JAException("Invalid blue2 value.  It should be between 0 and 100");
        }

        claimIfNeeded();
        // ESC 0x1D 0x19 0x07 3(51) [time <2byte>] [r1] [g1] [b1] [r2] [g2] [b2]
        byte[] buffer = new byte[13];
        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x1D;
        buffer[2] = (byte) 0x19;
        buffer[3] = (byte) 0x07;
        buffer[4] = (byte) 51;
        buffer[5] = (byte) (duration % 256);
        buffer[6] = (byte) (duration / 256);
        buffer[7] = (byte) r1;
        buffer[8] = (byte) g1;
        buffer[9] = (byte) b1;
        buffer[10] = (byte) r2;
        buffer[11] = (byte) g2;
        buffer[12] = (byte) b2;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    /**
     * Same layout again, with sub-command 52.
     */
    public void LedGradualShiftThenFlash(int duration, byte r1, byte g1, byte b1, byte r2, byte g2, byte b2) throws JAException {
        if (duration > 10000 || duration < 50) {
            throw new JAException("Invalid time.  It should be between 50 and 10000");
        }

        if (r1 > 100 || r1 < 0) {
            throw new JAException("Invalid red1 value.  It should be between 0 and 100");
        }

        if (g1 > 100 || g1 < 0) {
            throw new JAException("Invalid green1 value.  It should be between 0 and 100");
        }

        if (b1 > 100 || b1 < 0) {
            throw new JAException("Invalid blue1 value.  It should be between 0 and 100");
        }

        if (r2 > 100 || r2 < 0) {
            throw new JAException("Invalid red2 value.  It should be between 0 and 100");
        }

        if (g2 > 100 || g2 < 0) {
            throw new JAException("Invalid green2 value.  It should be between 0 and 100");
        }

        if (b2 > 100 || b2 < 0) {
            throw new JAException("Invalid blue2 value.  It should be between 0 and 100");
        }

        claimIfNeeded();

        // ESC 0x1D 0x19 0x07 4(52) [time <2byte>] [r1] [g1] [b1] [r2] [g2] [b2]
        byte[] buffer = new byte[13];
        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x1D;
        buffer[2] = (byte) 0x19;
        buffer[3] = (byte) 0x07;
        buffer[4] = (byte) 52;
        buffer[5] = (byte) (duration % 256);
        buffer[6] = (byte) (duration / 256);
        buffer[7] = (byte) r1;
        buffer[8] = (byte) g1;
        buffer[9] = (byte) b1;
        buffer[10] = (byte) r2;
        buffer[11] = (byte) g2;
        buffer[12] = (byte) b2;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    public void LedReset() throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[0];

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Led Reset command");
        }
        releaseIfNeeded();
    }

    /**
     * Sets a steady colour with sub-command 48; each component must be 0..100.
     */
    public void LedSet(byte r, byte g, byte b) throws JAException {
        if (r > 100 || r < 0) {
            throw new JAException("Invalid red value.  It should be between 0 and 100");
        }

        if (g > 100 || g < 0) {
            throw new JAException("Invalid green value.  It should be between 0 and 100");
        }

        if (b > 100 || b < 0) {
            throw new JAException("Invalid blue value.  It should be between 0 and 100");
        }
        claimIfNeeded();

        // ESC 0x1D 0x19 0x07 0(48) [r] [g] [b]
        byte[] buffer = new byte[8];
        buffer[0] = (byte) 0x1B;
        buffer[1] = (byte) 0x1D;
        buffer[2] = (byte) 0x19;
        buffer[3] = (byte) 0x07;
        buffer[4] = (byte) 48;
        buffer[5] = (byte) r;
        buffer[6] = (byte) g;
        buffer[7] = (byte) b;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    public void MarkFeed(JAPRINT_MARKFEED type) throws JAException {
        claimIfNeeded();

        byte[] buffer;
        if (type == JAPRINT_MARKFEED.JAPRINT_MARKFEED_NEXT_TOF_AND_FULLCUT) {
            buffer = new byte[0];
        } else if (type == JAPRINT_MARKFEED.JAPRINT_MARKFEED_NEXT_TOF_AND_PARTIALCUT) {
            buffer = new byte[0];
        } else {
            buffer = new byte[0];
        }

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    /**
     * Encodes the whole bitmap into one raster command in memory and then streams it; the buffer
     * holds 9 header bytes plus the byte width for every row, so memory grows with image size.
     */
    public void PrintBitmapImage(Bitmap bmp) throws JAException {
        claimIfNeeded();

        // bytesPerPixel holds how many pixels are packed into each output byte, levelPerPixel the
        // bits each pixel gets, and bits the mode byte sent to the printer.
        int bytesPerPixel = 0;
        int levelPerPixel = 0;
        int bits = 0;
        int length = 0;
        int width = 0;

        // Pixels per byte, levels per pixel and mode depend on the gray level.
        if (grayLevel >= 32) {
            bytesPerPixel = 1;
            levelPerPixel = 5;
            bits = 6;
        } else if (grayLevel >= 16) {
            bytesPerPixel = 2;
            levelPerPixel = 4;
            bits = 5;
        } else if (grayLevel >= 8) {
            bytesPerPixel = 2;
            levelPerPixel = 3;
            bits = 4;
        } else if (grayLevel >= 1) {
            bytesPerPixel = 8;
            levelPerPixel = 1;
            bits = 1;
        }

        // Rounds each row up to whole bytes: a 100-pixel-wide image at grayLevel 1 needs 100/8 =
        // 12 bytes plus 1 for the 4 leftover pixels, so 13 bytes and a paddedWidth of 104.
        width = bmp.getWidth() / bytesPerPixel;

        if ((bmp.getWidth() % bytesPerPixel) != 0) {
            width++;
        }

        int paddedWidth = width * bytesPerPixel;

        // 9 header bytes plus the byte width for every row, e.g. 9 + 13 × 200 = 2609 for a 100×200
        // image at grayLevel 1.
        length = 9 + (width * bmp.getHeight());
        byte buffer[] = new byte[length];

        // ESC 0x1D 'S'
        buffer[0] = (byte) 27;
        buffer[1] = (byte) 29;
        buffer[2] = (byte) 83;
        // Mode
        buffer[3] = (byte) bits;
        // Width
        buffer[4] = (byte) (width % 256);
        buffer[5] = (byte) (width / 256);
        // Height
        buffer[6] = (byte) (bmp.getHeight() % 256);
        buffer[7] = (byte) (bmp.getHeight() / 256);
        // Density
        buffer[8] = (byte) 0;

        // Bits each pixel occupies in its byte: 1 when eight pixels share a byte, 4 for two, 8 for
        // one.
        int shiftLevel = 8 / bytesPerPixel;

        // Fresh error rows for every image, so error from an earlier print does not carry over.
        if (dithering == JAPrinter.JAPRINT_DITHERING.JAPRINT_DITHERING_ERROR_DIFFUSION) {
            errorCurrent = new int[paddedWidth];
            Arrays.fill(errorCurrent, 0);
            errorNext = new int[paddedWidth];
            Arrays.fill(errorNext, 0);
        }

        int position = 9;
        for (int j = 0; j < bmp.getHeight(); ++j) {
            byte tmpData = 0;
            int bytePos = 0;

            for (int i = 0; i < paddedWidth; ++i) {
                // Columns past the bitmap's real width make getPixel throw
                // IllegalArgumentException; they are treated as white, which encodes to zero bits
                // and prints nothing.
                int pixel = (int) 0xFFFFFFFF;

                try {
                    pixel = bmp.getPixel(i, j);
                } catch (java.lang.IllegalArgumentException iae) {
                    pixel = (int) 0xFFFFFFFF;
                }

                // Shifts earlier pixels toward the high bits, so the leftmost pixel ends up most
                // significant; after bytesPerPixel pixels the byte is stored and restarted.
                tmpData = (byte) (tmpData << shiftLevel);

                if (dithering == JAPrinter.JAPRINT_DITHERING.JAPRINT_DITHERING_ERROR_DIFFUSION) {
                    // maxX is the real width, so ditherPixel never pushes error rightward into
                    // padding columns.
                    tmpData = (byte) (tmpData | (ditherPixel(pixel, levelPerPixel, i, bmp.getWidth())));
                } else {
                    tmpData = (byte) (tmpData | (pixelToBits(pixel, levelPerPixel)));
                }

                ++bytePos;

                // paddedWidth is a multiple of bytesPerPixel, so every row ends on a byte boundary
                // and no two rows share a byte.
                if (bytePos >= bytesPerPixel) {
                    bytePos = 0;
                    buffer[position++] = tmpData;
                    tmpData = 0;
                }
            }

            // The row below becomes current, and a new zeroed row receives error for the one after
            // it.
            if (dithering == JAPrinter.JAPRINT_DITHERING.JAPRINT_DITHERING_ERROR_DIFFUSION) {
                errorCurrent = errorNext;
                errorNext = new int[paddedWidth];
                Arrays.fill(errorNext, 0);
            }
        }

        // Same retry loop as writeFully, inlined over the large buffer: the 60-second limit
        // restarts after every partial write, so it gives up only after a full minute without
        // progress.
        int total = 0;

        long startTime = System.currentTimeMillis();

        while ((System.currentTimeMillis() - startTime) < (60 * 1000) && total < length) {
            int bytesWritten = WritePort(buffer, total, length - total);
            if ( bytesWritten < 0 ) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                }
            } else if ( bytesWritten > 0 ) {
                total += bytesWritten;
                startTime = System.currentTimeMillis();
            } else {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException ie) {
                }
            }
        }
        // The port is released before the length check, so a failed send still closes a port this
        // call opened.
        releaseIfNeeded();

        if (total < length) {
            throw new JAException("Failed to send graphic command");
        }
    }

    /**
     * Closes the port; throws if it is not claimed, and leaves claimed true if ClosePort fails.
     */
    public void Release() throws JAException {
        if (!claimed) {
            throw new JAException("Printer is not claimed");
        }

        if (ClosePort() < 0) {
            throw new JAException("Failed to close port");
        }
        claimed = false;
    }

    /**
     * Switches dithering to error diffusion, unlike the field's initial NONE, resets grayLevel to
     * 1, then sends medium speed and density 0; each of those two commands claims and releases the
     * port itself unless the caller already holds it.
     */
    public void ResetToDefault() throws JAException {
        dithering = JAPRINT_DITHERING.JAPRINT_DITHERING_ERROR_DIFFUSION;
        grayLevel = 1;
        SetPrintSpeed(JAPRINT_SPEED.JAPRINT_SPEED_MEDIUM);
        SetDensity(0);
    }

    public void SetBlackMark(BLACKMARKSETTING status) throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[4];

        // ESC 0x1E 'm' [mode]
        buffer[0] = (byte) 27;
        buffer[1] = (byte) 30;
        buffer[2] = (byte) 109;

        switch (status) {
            case BLACK_MARK_INVALID:
                buffer[3] = 0x00;   // disable
                break;

            case BLACK_MARK_VALID:
                buffer[3] = 0x01;   // enable
                break;

            case BLACK_MARK_VALID_DET_CUT:
                buffer[3] = 0x02;   // enable with detection cut
                break;

            default:
                break;
        }

        if (!writeFully(buffer)) {
            releaseIfNeeded();

            throw new JAException("Failed to send Peripheral command");
        }
        releaseIfNeeded();
    }

    public void SetCoverLock(boolean lock) throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[7];

        buffer[0] = (byte) 27;
        buffer[1] = (byte) 29;
        buffer[2] = (byte) 25;
        buffer[3] = (byte) 2;   // length
        buffer[4] = (byte) 48;
        // 49 and 48 are ASCII '1' and '0', selecting lock or unlock.
        if (lock == true) {
            buffer[5] = (byte) 49;
        } else {
            buffer[5] = (byte) 48;
        }

        buffer[6] = (byte) 0;

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send lock command");
        }
        releaseIfNeeded();
    }

    public void SetDensity(int level) throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[4];

        // ESC 0x1E 'd' [density]
        buffer[0] = (byte) 27;
        buffer[1] = (byte) 30;
        buffer[2] = (byte) 100;

        // Levels -3..3 map in reverse to 0x36..0x30, so higher levels send smaller bytes; anything
        // outside that range falls back to 0x33, the same byte as level 0.
        switch (level) {
            case -3:
                buffer[3] = 0x36;   // -3 Level
                break;

            case -2:
                buffer[3] = 0x35;   // -2 Level
                break;

            case -1:
                buffer[3] = 0x34;   // -1 Level
                break;

            case 0:
                buffer[3] = 0x33;   // ± 0 Level
                break;

            case 1:
                buffer[3] = 0x32;   // +1 Level
                break;

            case 2:
                buffer[3] = 0x31;   // +2 Level
                break;

            case 3:
                buffer[3] = 0x30;   // +3 Level
                break;

            default:
                buffer[3] = 0x33;
                break;
        }

        if (!writeFully(buffer)) {
            releaseIfNeeded();

            throw new JAException("Failed to send ETB clear command");
        }

        releaseIfNeeded();
    }

    /**
     * Only stores the setting; nothing is sent until the next PrintBitmapImage.
     */
    public void SetDithering(JAPRINT_DITHERING level) {
        dithering = level;
    }

    /**
     * Accepts 1..32; values between tiers fall to the tier below, e.g. 12 prints with three bits
     * like 8, and 31 with four bits like 16.
     */
    public void SetGrayLevel(int output) throws JAException {
        if (output <= 0) {
            throw new JAException("Invalid grey level");
        }
        if (output > 32) {
            throw new JAException("Invalid grey level");
        }
        grayLevel = output;
    }

    /**
     * Speed bytes 0, 1 and 2 for high, medium and low.
     */
    public void SetPrintSpeed(JAPRINT_SPEED speed) throws JAException {
        claimIfNeeded();

        byte[] buffer = new byte[4];

        buffer[0] = (byte) 27;
        buffer[1] = (byte) 30;
        buffer[2] = (byte) 114;

        switch (speed)
        {
            case JAPRINT_SPEED_HIGH:
                buffer[3] = 0x00;
                break;

            case JAPRINT_SPEED_MEDIUM:
                buffer[3] = 0x01;
                break;

            case JAPRINT_SPEED_LOW:
                buffer[3] = 0x02;
                break;

            default:
                break;
        }

        if (!writeFully(buffer)) {
            releaseIfNeeded();
            throw new JAException("Failed to send print speed setting command");
        }
        releaseIfNeeded();
    }

    /**
     * Releases the port before decoding, so the returned object is a snapshot built from one raw
     * read.
     */
    public JAPrinterStatus Status() throws JAException {
        claimIfNeeded();
        byte[] raw = GetRawStatus();

        // A zero first byte means the read failed; the port is released before throwing.
        if (raw[0] == 0) {
            releaseIfNeeded();
            throw new JAException("Failed to get printer status");
        }
        releaseIfNeeded();

        JAPrinterStatus status = new JAPrinterStatus();
        // Bytes 2 to 5 carry status flags as single bits; a set bit means the condition is
        // present.
        status.coverOpen = (raw[2] & 0x20) != 0;
        status.offline = (raw[2] & 0x08) != 0;
        status.compulsionSwitprinch = (raw[2] & 0x04) != 0;
        status.overTemp = (raw[3] & 0x40) != 0;
        status.unrecoverableError = (raw[3] & 0x20) != 0;
        status.cutterError = (raw[3] & 0x08) != 0;
        status.mechError = (raw[3] & 0x04) != 0;
        status.headThermistorError = (raw[3] & 0x04) != 0;
        status.receiveBufferOverflow = (raw[4] & 0x40) != 0;
        status.pageModeCmdError = (raw[4] & 0x20) != 0;
        status.blackMarkError = (raw[4] & 0x08) != 0;
        status.presenterPaperJamError = (raw[4] & 0x04) != 0;
        status.headUpError = (raw[4] & 0x02) != 0;
        status.receiptBlackMarkDetection = (raw[5] & 0x20) != 0;
        status.receiptPaperEmpty = (raw[5] & 0x08) != 0;
        status.receiptPaperLow = (raw[5] & 0x04) != 0;

        // Bytes 7 and 8 are read only when the block has at least nine bytes; otherwise etbCounter
        // and presenterState stay 0.
        status.etbAvailable = raw.length >= 9;
        if (status.etbAvailable) {
            // Gathers five bits that are not contiguous: bits 6 and 5 move to 4 and 3, and bits 3,
            // 2 and 1 move to 2, 1 and 0, skipping bits 4 and 0 and giving 0..31; e.g. 0x6E yields
            // 31 and 0x22 yields 9.
            status.etbCounter = (short) (((raw[7] & 0x40) >> 2) | ((raw[7] & 0x20) >> 2) | ((raw[7] & 0x08) >> 1) | ((raw[7] & 0x04) >> 1) | ((raw[7] & 0x02) >> 1));
            // Bits 3, 2 and 1 of byte 8 shift down one place to give 0..7; e.g. 0x0A yields 5.
            status.presenterState = (short) (((raw[8] & 0x08) >> 1) | ((raw[8] & 0x04) >> 1) | ((raw[8] & 0x02) >> 1));
        }

        return status;
    }

    /**
     * Quantises one pixel's darkness after adding the error carried into column x, then spreads
     * the leftover with weights 7/16 to the right on this row, and 3/16, 5/16 and 1/16 below-left,
     * below and below-right on the next row.
     */
    private byte ditherPixel(int pix, int levels, int x, int maxX) {
        byte o = 0;

        int r = (pix >>> 16) & 0xff;
        int g = (pix >>> 8) & 0xff;
        int b = pix & 0xff;

        // Darkness is 255 minus the channel average, so white is 0 and black 255; alpha is
        // ignored.
        int a = 255 - ((r + g + b) / 3);
        a += errorCurrent[x];

        // Clamped so accumulated error cannot push the result past the top level, e.g. 300 >> 5
        // would be 9 where only 0..7 fit in three bits.
        if (a > 255) {
            a = 255;
        }

        // One-bit mode thresholds at 200: a = 230 prints a dot and carries 30, while a = 120
        // prints nothing and carries all 120, giving 52 right, 37 below, 22 below-left and 7
        // below-right.
        if ( levels == 1 ) {
            if (a >= 200) {
                o = (byte) 1;

                a -= 200;
            }

            if ((x + 1) < maxX) {
                errorNext[x + 1] += a / 16;
                errorCurrent[x + 1] += (a * 7) / 16;
            }

            errorNext[x] += (a * 5) / 16;

            if (x > 0) {
                errorNext[x - 1] += (a * 3) / 16;
            }
        } else {
            // Keeps the top levels bits; the loop spreads the discarded low bits (a & (255 >>
            // levels)) once, unless every kept bit is set and the pixel is already at the darkest
            // level. E.g. levels 3, a = 100: bits = 3, bit 2 is clear, error = 100 & 31 = 4.
            int bits = a >> (8 - levels);

            for (int i = 0; i < levels; ++i) {
                if ((bits & (1 << i)) == (1 << i)) {
                    continue;
                }

                int error = (a & (255 >> levels));

                if ((x + 1) < maxX) {
                    errorNext[x + 1] += error / 16;
                    errorCurrent[x + 1] += (error * 7) / 16;
                }

                errorNext[x] += (error * 5) / 16;

                if (x > 0) {
                    errorNext[x - 1] += (error * 3) / 16;
                }

                break;
            }
            o = (byte) bits;
        }
        return o;
    }

    /**
     * Quantises without error: keeps the top levels bits of the darkness, e.g. mid-grey 128 gives
     * darkness 127, which is 0 with one bit and 3 with three bits.
     */
    private byte pixelToBits(int pix, int levels) {
        int r = (pix & 0xff0000) >> 16;
        int g = (pix & 0xff00) >> 8;
        int b = (pix & 0xff);
        int a = 255 - ((r + g + b) / 3);
        int bits = a >> (8 - levels);
        return (byte) bits;
    }

    /**
     * Pushes the whole array through WritePort, sleeping 200 ms after an error and 50 ms after a
     * zero-byte write. It gives up after 60 seconds without progress, with the clock restarting on
     * each partial write. An empty array returns true without calling WritePort.
     */
    private boolean writeFully(byte[] data) {
        long startTime = System.currentTimeMillis();
        int written = 0;

        while (((System.currentTimeMillis() - startTime) < (60 * 1000)) && (written < data.length)) {
            int bytesWritten = WritePort(data, written, data.length - written);

            if (bytesWritten < 0) {
                try { Thread.sleep(200); } catch (InterruptedException ie) {}
            } else if (bytesWritten > 0) {
                written += bytesWritten;
                startTime = System.currentTimeMillis();
                continue;
            } else {
                try { Thread.sleep(50); } catch (InterruptedException ie) {}
            }
        }
        return written >= data.length;
    }
}
