import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import com.nokia.mid.sound.Sound;

/**
 * Runs the MIDlet in MicroEmulator's headless mode, as the phone would, and presses its keys.
 */
class Phone
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY0 = 48;

    static Kismat start() throws Exception
    {
        Headless.main(new String[] {"--resizableDevice", "176", "208", "--rms", "memory", "--appclassloader", "system", "Kismat"});
        await(() -> MIDletBridge.getCurrentMIDlet() instanceof Kismat);
        return (Kismat) MIDletBridge.getCurrentMIDlet();
    }

    /** Starts the MIDlet and waits for the title screen, where the loading has finished. */
    static Kismat title() throws Exception
    {
        Kismat k = start();
        await(() -> k.screen == 1);
        return k;
    }

    static void press(int key) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
        Thread.sleep(150);
    }

    static void hold(int key, long millis) throws Exception
    {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(key);
        Thread.sleep(millis);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(key);
    }

    /** Polls until the condition holds, failing after 20 s. */
    static void await(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call())
        {
            if (System.currentTimeMillis() > end)
            {
                Kismat k = (Kismat) MIDletBridge.getCurrentMIDlet();
                throw new AssertionError("timed out on screen " + k.screen + ", level " + k.level + (k.checkPause ? ", paused" : "") + (k.lch ? ", level complete" : "") + (k.gmover ? ", game over" : ""));
            }
            Thread.sleep(20);
        }
    }

    /** Waits for ticks of the 90 ms timer to pass. */
    static void ticks(int n) throws Exception
    {
        Thread.sleep(90L * n + 100);
    }

    /** RGB of a pixel of the screen as last painted. */
    static int pixel(int x, int y)
    {
        J2SEMutableImage image = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        return ((BufferedImage) image.getImage()).getRGB(x, y) & 0xffffff;
    }

    static boolean playing(Sound sound) throws Exception
    {
        Field f = Sound.class.getDeclaredField("playing");
        f.setAccessible(true);
        return f.getBoolean(sound);
    }
}
