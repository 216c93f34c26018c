/*
 * Draws an EAN-13 barcode onto a canvas as a row of one-module-wide black and white rectangles.
 * encodeBarcode walks the 12 data digits in order, lets the first digit choose odd or even
 * patterns for the next six, appends the computed check digit, and wraps both halves in guard
 * patterns through drawPattern. guardExtra is shared state: it holds the extra bar height for
 * guard patterns and is zeroed around data digits, then restored.
 */
package com.milerel.kclientlibv50;

import android.graphics.Color;
import android.graphics.Rect;

public class CEAN13 extends CBarcode {
    /**
     * Extra height added to every bar drawn while it is nonzero; it is set from drawSymbol's
     * margin.
     */
    int guardExtra;
    public CEAN13() {
        symbology = 5;//this class represents EAN13
    };
    /**
     * Positions are counted from 1 at the left, with odd positions weighted 1 and even positions
     * weighted 3, so with 12 digits the rightmost digit gets weight 3. For example, "000000000001"
     * gives sum 3 and (10-3)%10 = 7. The outer %10 turns a sum ending in 0 into a check digit of 0
     * rather than 10.
     */
    int computeCheckDigit() {
        //code is 12 digits
        int even = 3;
        int odd = 1;
        int sum = 0;
        for (int i = data.length(); i >= 1; i--) {
            if (i%2 != 0) {
                sum += (data.charAt(i-1)-'0') * odd;
            } else {
                sum += (data.charAt(i-1)-'0') * even;
            }
        }
        int cd = (10 - (sum % 10)) % 10;
        return cd;
    }
    void encodeBarcode() {
        int t = guardExtra;
        guardExtra = 0;
        drawDigit(data.charAt(0));
        guardExtra = t;
        drawPattern("bsb");
        drawDigit(data.charAt(1));
        // The first digit is not drawn as bars; it only decides whether data digits 2 to 6 use odd
        // or even patterns, and digit 1 always uses the odd pattern. A non-digit gives an empty
        // parity string, and charAt below then throws.
        String partyPattern = getParityPattern(data.charAt(0)-'0');
        t = guardExtra;
        guardExtra = 0;
        drawPattern(getOddPattern(data.charAt(1) - '0'));
        for (int i = 2; i < 7; i++) {
            drawDigit(data.charAt(i));
            int j = i-2;

            if (partyPattern.charAt(j) == 'O') {
                drawPattern(getOddPattern(data.charAt(i) - '0'));
            }
            if (partyPattern.charAt(j) == 'E') {
                drawPattern(getEvenPattern(data.charAt(i) - '0'));
            }
        }
        // The saved value is restored before the centre guard so that it gets the extra height;
        // each save, zero and restore must stay paired.
        guardExtra = t;
        drawPattern("sbsbs");
        t = guardExtra;
        guardExtra = 0;
        for (int i = 7; i < 12; i++) {
            drawDigit(data.charAt(i));
            drawPattern(getRightPattern(data.charAt(i) - '0'));
        }
        //checkDigit
        drawDigit((char) (computeCheckDigit() + '0'));
        drawPattern(getRightPattern(computeCheckDigit()));
        guardExtra = t;
        drawPattern("bsb");
    }
    void drawDigit(char digitc) {

    }

    void drawPattern(String pat) {
        for (int i = 0; i < pat.length(); i++) {
            int color = pat.charAt(i) == 'b' ? Color.BLACK : Color.WHITE;
            paint.setColor(color);
            // Bar height is height plus guardExtra, so guard bars reach past data bars when
            // guardExtra is positive.
            canvas.drawRect(new Rect(posX, posY, posX + moduleWidth, posY + height + guardExtra), paint);
            posX += moduleWidth;
        }
    }

    void drawSymbol(String data, double scaleX, double scaleY, int margin, CMySignature rotation,
                    BitmapP printer, int leftMargin, int upMargin, int imagePixelWidth,
                    int imagePixelHeight, int dpmm, int i, double downMargin) {
        this.guardExtra = margin;
        super.setup(data, scaleX, scaleY, rotation, printer, leftMargin, upMargin, imagePixelWidth, imagePixelHeight, dpmm, i, downMargin);
    }

    /**
     * Each of the three digit tables maps 0 to 9 to seven modules, 'b' for a bar and 's' for a
     * space. Any other value returns an empty string, which drawPattern draws as nothing.
     */
    String getOddPattern(int i) {
        switch (i) {
            case 0: return "sssbbsb";
            case 1: return "ssbbssb";
            case 2: return "ssbssbb";
            case 3: return "sbbbbsb";
            case 4: return "sbsssbb";
            case 5: return "sbbsssb";
            case 6: return "sbsbbbb";
            case 7: return "sbbbsbb";
            case 8: return "sbbsbbb";
            case 9: return "sssbsbb";
        }
        return "";
    }

    String getRightPattern(int i) {
        switch (i) {
            case 0: return "bbbssbs";
            case 1: return "bbssbbs";
            case 2: return "bbsbbss";
            case 3: return "bssssbs";
            case 4: return "bsbbbss";
            case 5: return "bssbbbs";
            case 6: return "bsbssss";
            case 7: return "bsssbss";
            case 8: return "bssbsss";
            case 9: return "bbbsbss";
        }
        return "";
    }

    String getEvenPattern(int i) {
        switch (i) {
            case 0: return "sbssbbb";
            case 1: return "sbbssbb";
            case 2: return "ssbbsbb";
            case 3: return "sbssssb";
            case 4: return "ssbbbsb";
            case 5: return "sbbbssb";
            case 6: return "ssssbsb";
            case 7: return "ssbsssb";
            case 8: return "sssbssb";
            case 9: return "ssbsbbb";
        }
        return "";
    }

    String getParityPattern(int par) {
        switch (par) {
            case 0: return "OOOOO";
            case 1: return "OEOEE";
            case 2: return "OEEOE";
            case 3: return "OEEEO";
            case 4: return "EOOEE";
            case 5: return "EEOOE";
            case 6: return "EEEOO";
            case 7: return "EOEOE";
            case 8: return "EOEEO";
            case 9: return "EEOEO";
        }
        return "";
    }
}
