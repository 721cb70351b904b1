/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DirectGraphics), which no registry
 * serves: only the mirrored image drawing that the MIDlet calls.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 0x2000;

    /**
     * Draws img at (x, y) with the given anchor, mirrored left to right when manipulation is
     * FLIP_HORIZONTAL.
     */
    void drawImage(Image img, int x, int y, int anchor, int manipulation);
}
