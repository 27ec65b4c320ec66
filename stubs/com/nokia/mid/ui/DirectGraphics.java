// Stand-in for Nokia's UI API (com.nokia.mid.ui), which no registry serves: the one drawing call
// and the one flag that the game uses.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    int FLIP_HORIZONTAL = 0x2000;

    void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
