// Stand-in for com.quasavex.util.Size (the camera decoder SDK's size holder; no registry serves it), written from its callers in this tree.
package com.quasavex.util;

public class Size {
    public int width;
    public int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
