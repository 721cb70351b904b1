import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing for the Intro screens (menus, paged text, cast credits) and the overlap test that the
 * game uses for pickups and car roofs.
 */
public class Menu
{
    /**
     * True when the box of a, top-left at (ax, ay), overlaps the box of b at (bx, by). The four
     * percentages give how much of a's width and height, then b's, count as its box.
     */
    public static boolean chkimg(Graphics g, Image a, Image b, int ax, int ay, int bx, int by, int apw, int aph, int bpw, int bph)
    {
        int aw = a.getWidth() * apw / 100;
        int ah = a.getHeight() * aph / 100;
        int bw = b.getWidth() * bpw / 100;
        int bh = b.getHeight() * bph / 100;
        return ax < bx + bw && bx < ax + aw && ay < by + bh && by < ay + ah;
    }

    /**
     * Draws the items one under another from (x, y), 15 px apart, with the mark beside item no
     * (numbered from 1).
     */
    public static void drawMenu(Graphics g, String[] items, int x, int y, int no, Image mark)
    {
        g.setColor(255, 255, 255);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        for (int i = 0; i < items.length; i++)
        {
            g.drawString(items[i], x, y + i * 15, Graphics.TOP | Graphics.LEFT);
        }
        g.drawImage(mark, x - 4, y + (no - 1) * 15 + 6, Graphics.VCENTER | Graphics.RIGHT);
    }

    /**
     * Page mode: the title centred at (w / 2, start), then line i at (x1, y1 + i * fs), clipped to
     * the text band from start + fs + 10, endp high, so that only the page that y1 selects shows.
     */
    public static void drawscrltext(Graphics g, String[] lines, int w, int h, int start, int endp, int fs, int x1, int y1)
    {
        g.drawString(lines[0], w / 2, start, Graphics.TOP | Graphics.HCENTER);
        g.setClip(0, start + fs + 10, w, endp);
        for (int i = 1; i < lines.length; i++)
        {
            if (lines[i] != null)
            {
                g.drawString(lines[i], x1, y1 + i * fs, Graphics.TOP | Graphics.LEFT);
            }
        }
        g.setClip(0, 0, w, h);
    }

    /**
     * Credits: every line centred on x at y + i * fs, clipped to the band below start, so that
     * lines moving up disappear above it.
     */
    public static void drawscrlmtext(Graphics g, String[] lines, int w, int h, int start, int endp, int fs, int x, int y)
    {
        g.setClip(0, start, w, h - start);
        for (int i = 0; i < lines.length; i++)
        {
            g.drawString(lines[i], x, y + i * fs, Graphics.TOP | Graphics.HCENTER);
        }
        g.setClip(0, 0, w, h);
    }
}
