/*
 * Checks single rules of Kismat and Menu by calling them directly on the one MIDlet that
 * Phone.title leaves on its title screen. Before each test, newGame resets the game through
 * initpara and clears gamePaint and checkPause. Some tests call newGame again partway through to
 * try a second case. Game steps are run by calling gameCanvas.scroll, or gameCanvas.paint on an
 * off-screen image, by hand instead of waiting on the timer.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules that the jobs rest on, run on the MIDlet while it waits on its title screen, so that
 * no game tick runs beside them.
 */
public class RulesTest
{
    static Kismat k;

    @BeforeClass
    public static void launch() throws Exception
    {
        k = Phone.title();
    }

    /** Sets up a new game as initpara does, with the game canvas not yet painted. */
    @Before
    public void newGame()
    {
        // initpara alone leaves gamePaint and checkPause as the previous test set them, so both
        // are reset here. A true checkPause would make unsran return 0 and stop movebg.
        k.initpara();
        k.gamePaint = 0;
        k.checkPause = false;
    }

    @Test
    public void highScoreIsOneTwoByteRecord() throws Exception
    {
        // A lower score stored after a higher one replaces it, so the store keeps the last value
        // given, not the largest. It holds a single record of two bytes.
        k.HighScore(130);
        k.HighScore(3199);
        assertEquals(3199, k.HighScoreDisplayDB());
        k.HighScore(130);
        assertEquals(130, k.HighScoreDisplayDB());
        RecordStore rs = RecordStore.openRecordStore(Kismat.DBNAME, false);
        assertEquals(1, rs.getNumRecords());
        assertArrayEquals(new byte[] {5, 5}, rs.getRecord(1));
        rs.closeRecordStore();
    }

    @Test
    public void frmarrWrapsEachTextWordForWord()
    {
        // Each page array has its title at index 0 and may end in nulls. Every line must fit in
        // chr + 1 characters. The lines' words, in order, must equal texts[t] split on whitespace,
        // so wrapping neither drops, splits nor reorders words.
        String[][] pages = {k.game2play, k.how2play, k.about};
        for (int t = 0; t <= 2; t++)
        {
            List<String> words = new ArrayList<String>();
            for (int i = 1; i < pages[t].length && pages[t][i] != null; i++)
            {
                assertTrue(pages[t][i], pages[t][i].length() <= k.chr + 1);
                words.addAll(Arrays.asList(pages[t][i].split("\\s+")));
            }
            assertEquals(Arrays.asList(k.texts[t].trim().split("\\s+")), words);
        }
    }

    @Test
    public void unsranStaysInTheRangesTheGameAsksFor()
    {
        // Over 500 draws, unsran(lo, hi) must stay within lo to hi - 1, for example 1 to 4. While
        // paused it returns 0.
        for (int i = 0; i < 500; i++)
        {
            int weapon = k.unsran(1, 5);
            assertTrue(weapon >= 1 && weapon <= 4);
            int spawn = k.unsran(0, 4);
            assertTrue(spawn >= 0 && spawn <= 3);
        }
        k.checkPause = true;
        assertEquals(0, k.unsran(1, 5));
        k.checkPause = false;
    }

    @Test
    public void movebgKeepsTheScreenCoveredBothWaysAndStopsWhenPaused()
    {
        // Scrolls 50 steps with swit 1 and 50 with swit 2. The two background copies must stay
        // exactly bgw apart and together cover 0 to w. crps[0][0] must not move, either from
        // movebg or while paused.
        int car = k.crps[0][0];
        for (int swit = 1; swit <= 2; swit++)
        {
            for (int i = 0; i < 50; i++)
            {
                k.movebg(swit, 10, k.bgw);
                assertEquals(k.bgw, Math.abs(k.bgx1 - k.bgx2));
                assertTrue(Math.min(k.bgx1, k.bgx2) <= 0 && Math.min(k.bgx1, k.bgx2) + 2 * k.bgw >= k.w);
            }
        }
        assertEquals(car, k.crps[0][0]);
        k.checkPause = true;
        k.movebg(1, 10, k.bgw);
        k.checkPause = false;
        assertEquals(car, k.crps[0][0]);
    }

    @Test
    public void chkimgIsTrueOnlyWhenTheBoxesOverlap()
    {
        // a is 30x60 at (40, 65) and b is 12x12 at (30, 80), so b spans x 30 to 42 and overlaps
        // a's 40 to 70. a at y 125 lies below b's rows 80 to 92. a at x 42 starts exactly where b
        // ends, which the strict < treats as no overlap. a at x 10 ends at 40, where b now begins.
        Image a = Image.createImage(30, 60);
        Image b = Image.createImage(12, 12);
        assertTrue(Menu.chkimg(null, a, b, 40, 65, 30, 80, 100, 100, 100, 100));
        assertFalse(Menu.chkimg(null, a, b, 40, 125, 30, 80, 100, 100, 100, 100));
        assertFalse(Menu.chkimg(null, a, b, 42, 65, 30, 80, 100, 100, 100, 100));
        assertFalse(Menu.chkimg(null, a, b, 10, 65, 40, 80, 100, 100, 100, 100));
    }

    @Test
    public void tenKillsEndALevelAndTheThirdLostLifeTheGame()
    {
        // pcntr at 10 completes the level in one scroll: level 2, score 10. After a fresh game,
        // mcntr[0][2] at 0 costs one life (lcntr becomes 1) and refills it to 100. With lcntr
        // already at 2, the same zero ends the game without a win.
        k.pcntr = 10;
        k.gameCanvas.scroll();
        assertTrue(k.lch);
        assertEquals(2, k.level);
        assertEquals(10, k.score);
        newGame();
        k.mcntr[0][2] = 0;
        k.gameCanvas.scroll();
        assertFalse(k.gmover);
        assertEquals(1, k.lcntr);
        assertEquals(100, k.mcntr[0][2]);
        k.lcntr = 2;
        k.mcntr[0][2] = 0;
        k.gameCanvas.scroll();
        assertTrue(k.gmover);
        assertFalse(k.gwin);
    }

    @Test
    public void timeOutEndsOnlyTheGameItHappensIn()
    {
        // tmr at 1798 takes two scroll calls to time out. initpara must clear both tmovr and the
        // flag[0][5] that the timeout set, so the timeout does not carry into the next game.
        k.tmr = 1798;
        k.flag[0][2] = 2;
        k.flag[0][4] = 1;
        k.gameCanvas.scroll();
        assertFalse(k.gmover);
        k.gameCanvas.scroll();
        assertTrue(k.gmover);
        assertTrue(k.tmovr);
        assertEquals(1, k.flag[0][5]);
        k.initpara();
        assertFalse(k.tmovr);
        assertEquals(0, k.flag[0][5]);
    }

    @Test
    public void villainDownByShotOrHealthIsAWinOnTheGameScreen()
    {
        // At level 3, mcntr[1][2] at 0 wins on the next scroll. The second case places a shot at
        // (110, 125) with gtype[0] at 2. One paint must then win as well, while leaving gameend at
        // 0 and screen at 1, where the test runs.
        k.level = 3;
        k.mcntr[1][2] = 0;
        k.gameCanvas.scroll();
        assertTrue(k.gmover && k.gwin);
        newGame();
        k.level = 3;
        k.vil = true;
        k.crno = 1;
        k.plxy[0][1] = 100;
        k.flag[1][8] = 1;
        k.flag[0][7] = 1;
        k.gtype[0] = 2;
        k.blp[0][0] = 110;
        k.blp[0][1] = 125;
        k.gameCanvas.paint(Image.createImage(k.w, k.h).getGraphics());
        assertTrue(k.gmover && k.gwin);
        assertEquals(0, k.gameend);
        assertEquals(1, k.screen);
    }

    @Test
    public void aCarRoofHoldsTheCharacterUntilItWalksOff()
    {
        // With crps[2][0] at 1 and flag[0][10] set, paint places plxy[1][0] at 135 for crps[0][0]
        // at 30, and at 120 for crps[0][0] at 10. At 100 it drops to 170 and flag[0][10] clears.
        k.crps[0][0] = 30;
        k.crps[2][0] = 1;
        k.flag[0][10] = 1;
        k.gameCanvas.paint(Image.createImage(k.w, k.h).getGraphics());
        assertEquals(135, k.plxy[1][0]);
        k.crps[0][0] = 10;
        k.gameCanvas.paint(Image.createImage(k.w, k.h).getGraphics());
        assertEquals(120, k.plxy[1][0]);
        k.crps[0][0] = 100;
        k.gameCanvas.paint(Image.createImage(k.w, k.h).getGraphics());
        assertEquals(170, k.plxy[1][0]);
        assertEquals(0, k.flag[0][10]);
    }

    /** Counts the pixels drawn (not white) in rows y0 to y1 - 1. */
    static int drawn(Image image, int y0, int y1)
    {
        // Reads rows y0 to y1 - 1 into one array, image width pixels per row.
        int[] rgb = new int[image.getWidth() * (y1 - y0)];
        image.getRGB(rgb, 0, image.getWidth(), 0, y0, image.getWidth(), y1 - y0);
        int n = 0;
        for (int p : rgb)
        {
            n += (p & 0xffffff) != 0xffffff ? 1 : 0;
        }
        return n;
    }

    @Test
    public void textPagesShowOnlyTheirBand()
    {
        // With start 60 and fs 14, the band begins at 60 + 14 + 10 = 84 and is 98 high, so it ends
        // at 182. Page 1 (y1 70) draws inside the band and nothing below it. Page 2 (y1 70 - 98)
        // must leave rows 76 to 83 empty. drawscrlmtext clips at start 60, so nothing may land
        // above row 60.
        String[] lines = new String[15];
        lines[0] = "Title";
        for (int i = 1; i < lines.length; i++)
        {
            lines[i] = "Line " + i;
        }
        Image page1 = Image.createImage(176, 208);
        Graphics g = page1.getGraphics();
        g.setColor(0);
        Menu.drawscrltext(g, lines, 176, 208, 60, 98, 14, 60, 70);
        assertTrue(drawn(page1, 84, 182) > 0);
        assertEquals(0, drawn(page1, 182, 208));
        Image page2 = Image.createImage(176, 208);
        g = page2.getGraphics();
        g.setColor(0);
        Menu.drawscrltext(g, lines, 176, 208, 60, 98, 14, 60, 70 - 98);
        assertTrue(drawn(page2, 84, 182) > 0);
        assertEquals(0, drawn(page2, 76, 84));
        Image cast = Image.createImage(176, 208);
        g = cast.getGraphics();
        g.setColor(0);
        Menu.drawscrlmtext(g, lines, 176, 208, 60, 98, 14, 108, 20);
        assertEquals(0, drawn(cast, 0, 60));
        assertTrue(drawn(cast, 60, 208) > 0);
    }
}
