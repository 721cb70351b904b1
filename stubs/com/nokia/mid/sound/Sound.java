/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound), which no registry serves. The
 * phone's speaker is a device and is not rebuilt: this keeps only whether the tone is playing,
 * and makes no sound.
 */
package com.nokia.mid.sound;

public class Sound
{
    public static final int FORMAT_TONE = 1;

    private boolean playing;

    public Sound(byte[] data, int type)
    {
    }

    public void play(int loop)
    {
        playing = true;
    }

    public void stop()
    {
        playing = false;
    }

    public void setGain(int gain)
    {
    }
}
