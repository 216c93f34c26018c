// Stand-in for the Six15 HUD service AIDL camera image frame, written from Hud (HC_IMAGE).
package com.six15.hudservice;

import android.graphics.Bitmap;

public class ImageFrame {
    public Bitmap imageBitmap;
}
