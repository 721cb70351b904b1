/*
 * Drives one emulated MIDlet through the user-visible jobs in name order, pressing keys through
 * Phone and polling k's public fields until the expected screen or state appears. The shared
 * Kismat k is started once by launch and reused by every test, so each test relies on the one
 * before it having returned to the main menu (screen 2). choose and leaveGame move between the
 * menus and the game. Several tests set fields of k directly to force an event quickly, then await
 * its effect. wonScore carries the winning score from job06 to job14.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * One test a job of JOBS.md, in its order, on one running MIDlet: each job starts and ends on the
 * main menu, and Exit comes last.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest
{
    /**
     * Shared by all tests. Because launch runs once, the menu labels, the kept high score and the
     * sound setting carry over from one test to the next.
     */
    static Kismat k;
    /**
     * Set by job06 and read by job14, so job14 fails unless job06 ran first and won with a score
     * above zero.
     */
    static int wonScore;

    @BeforeClass
    public static void launch() throws Exception
    {
        k = Phone.start();
    }

    /**
     * Presses DOWN until k.no equals item, then FIRE. Because the menu wraps (job02 shows 8 going
     * to 1), any of the 8 items is reached within 8 presses. The bound also turns a screen without
     * a menu, where k.no never changes, into a failure instead of an endless loop.
     */
    static void choose(int item) throws Exception
    {
        for (int i = 0; k.no != item; i++)
        {
            assertTrue("no menu on screen " + k.screen, i < 8);
            Phone.press(Phone.DOWN);
        }
        Phone.press(Phone.FIRE);
    }

    static void inGame() throws Exception
    {
        // The game counts as running only when all three agree: screen 10, the game canvas current
        // on the display, and gamePaint at 2. Checking the screen alone could return before
        // gamePaint reaches 2.
        Phone.await(() -> k.screen == 10 && k.display.getCurrent() == k.gameCanvas && k.gamePaint == 2);
    }

    /** Leaves the game through the in-game menu's Main Menu. */
    static void leaveGame() throws Exception
    {
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> k.screen == 9);
        choose(3);
        Phone.await(() -> k.screen == 2);
    }

    @Test
    public void job01StartShowsLoadingSplashAndTitle() throws Exception
    {
        // On screen 0, waits for cnt to reach 3 and expects a black pixel. It then waits for
        // screen 1 and its first sound.
        Phone.await(() -> k.screen == 0 && k.cnt >= 3);
        assertEquals(0, Phone.pixel(40, 195));
        Phone.await(() -> k.screen == 1);
        assertTrue(Phone.playing(k.snd[0]));
        // ticks(2) lets the title repaint before its background colour is read.
        Phone.ticks(2);
        assertEquals(0x402060, Phone.pixel(10, 10));
        // Waits for the tick where intcnt % 5 == 1. ticks(0), a 100 ms sleep, then lets that frame
        // paint before the pixel is sampled.
        Phone.await(() -> k.intcnt % 5 == 1);
        Phone.ticks(0);
        assertEquals(0x30c030, Phone.pixel(50, 170));
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.screen == 2);
    }

    @Test
    public void job02MainMenuMarkMovesAndWraps() throws Exception
    {
        // The mark starts on item 1 after job01, so each DOWN must raise k.no by exactly one, up
        // to 8.
        for (int i = 2; i <= 8; i++)
        {
            Phone.press(Phone.DOWN);
            assertEquals(i, k.no);
        }
        Phone.ticks(1);
        // drawMenu puts the mark's vertical centre at y + (no - 1) * 15 + 6. With the menu at y =
        // 70 and item 8, that is row 70 + 105 + 6 = 181, where the mark colour 0xffcc00 is
        // expected.
        assertEquals(0xffcc00, Phone.pixel(62, 70 + 7 * 15 + 6));
        // One more DOWN wraps 8 to 1, and UP from 1 wraps back to 8.
        Phone.press(Phone.DOWN);
        assertEquals(1, k.no);
        Phone.press(Phone.UP);
        assertEquals(8, k.no);
        Phone.press(Phone.UP);
        assertEquals(7, k.no);
        Phone.ticks(1);
        assertEquals(0xffcc00, Phone.pixel(62, 70 + 6 * 15 + 6));
    }

    @Test
    public void job03StoryTypesPagesThenFireStartsTheGame() throws Exception
    {
        choose(1);
        // DOWN is pressed only once cntri is past 7 and dpt is false. inc must then be 2, and the
        // second page is awaited past 14 in the same way.
        Phone.await(() -> k.screen == 8 && k.cntri > 7 && !k.dpt);
        Phone.press(Phone.DOWN);
        assertEquals(2, k.inc);
        Phone.await(() -> k.cntri > 14 && !k.dpt);
        Phone.press(Phone.FIRE);
        inGame();
        assertEquals(1, k.game);
        leaveGame();
        // Once a game has been entered and left, the first main-menu label becomes Continue2play.
        assertEquals("Continue2play", k.menu[0]);
    }

    @Test
    public void job04PlayALevel() throws Exception
    {
        choose(1);
        inGame();
        int bg = k.bgx1;
        Phone.hold(Phone.RIGHT, 300);
        // Holding RIGHT for 300 ms must move bgx1.
        assertNotEquals(bg, k.bgx1);
        assertEquals(0xff0000, Phone.pixel(10, 8));
        // Forces events instead of waiting for them: hc at 299 with mcntr[0][2] at 50 is expected
        // to make genf[0] become 1.
        k.mcntr[0][2] = 50;
        k.hc = 299;
        Phone.await(() -> k.genf[0] == 1);
        // With plxy[0][0] at 40, UP is pressed on every poll until genf[0] returns to 0.
        // mcntr[0][2] must then have risen by at least 30 from the 50 set above.
        k.plxy[0][0] = 40;
        Phone.await(() -> {
            Phone.press(Phone.UP);
            return k.genf[0] == 0;
        });
        assertTrue(k.mcntr[0][2] >= 80);
        int score = k.score;
        // After plxy[0][2] is set to 110 and mcntr[2][2] to 20, FIRE is pressed until the score
        // rises, and it must rise by exactly one.
        k.plxy[0][2] = 110;
        k.mcntr[2][2] = 20;
        Phone.await(() -> {
            Phone.press(Phone.FIRE);
            return k.score > score;
        });
        assertEquals(score + 1, k.score);
        // pcntr at 8 is expected to raise genf[1]. UP with plxy[0][0] at 70 must then set gtype[0]
        // to 1, after which a FIRE press must set flag[0][7].
        k.pcntr = 8;
        Phone.await(() -> k.genf[1] == 1);
        k.plxy[0][0] = 70;
        Phone.await(() -> {
            Phone.press(Phone.UP);
            return k.gtype[0] == 1;
        });
        Phone.ticks(12);
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.flag[0][7] == 1);
        leaveGame();
    }

    @Test
    public void job05TenKillsCompleteALevel() throws Exception
    {
        choose(1);
        inGame();
        int score = k.score;
        // pcntr at 10 completes the level at once: lch becomes true, the level becomes 2 and 10 is
        // added to the score.
        k.pcntr = 10;
        Phone.await(() -> k.lch);
        assertEquals(2, k.level);
        assertEquals(score + 10, k.score);
        Phone.ticks(2);
        // KEY0 ends the level-complete state. At level 2, gtype[0] and gtype[2] are both 1.
        Phone.press(Phone.KEY0);
        Phone.await(() -> !k.lch);
        assertEquals(1, k.gtype[0]);
        assertEquals(1, k.gtype[2]);
        k.pcntr = 10;
        Phone.await(() -> k.lch);
        Phone.ticks(2);
        Phone.press(Phone.KEY0);
        // After the second completion, level 3 must bring vil with crno at 1.
        Phone.await(() -> k.vil && k.crno == 1);
        assertEquals(3, k.level);
        leaveGame();
    }

    @Test
    public void job06ShootingTheVillainWinsAndKeepsTheHighScore() throws Exception
    {
        choose(1);
        inGame();
        // On each poll, unless flag[0][7] is already 1, this steps from plxy[0][0] toward
        // plxy[0][1], sets dcntr, resets lcntr to 0 and mcntr[0][2] to 100 (away from the losing
        // values that job07 uses), and fires. The loop ends when gmover is set, which must come
        // with gwin.
        Phone.await(() -> {
            if (k.flag[0][7] != 1)
            {
                Phone.press(k.plxy[0][1] < k.plxy[0][0] ? Phone.LEFT : Phone.RIGHT);
                k.dcntr = 14;
                k.mcntr[0][2] = 100;
                k.lcntr = 0;
                Phone.press(Phone.FIRE);
            }
            return k.gmover;
        });
        assertTrue(k.gwin);
        Phone.ticks(2);
        assertEquals(10, k.screen);
        assertEquals(0x3060c0, Phone.pixel(10, 10));
        // HighScoreDisplayDB must already return the winning score.
        wonScore = k.score;
        assertEquals(wonScore, k.HighScoreDisplayDB());
        Phone.press(Phone.FIRE);
        // After a finished game, the first label reads Play again instead of Continue2play.
        Phone.await(() -> k.screen == 2 && "Play again".equals(k.menu[0]));
    }

    @Test
    public void job07LosingByTimeThenByLives() throws Exception
    {
        choose(1);
        inGame();
        // tmr at 1795 leaves only a few ticks before the time limit, which must end the game with
        // tmovr set.
        k.tmr = 1795;
        Phone.await(() -> k.gmover);
        assertTrue(k.tmovr);
        Phone.ticks(1);
        assertEquals(0x602020, Phone.pixel(10, 10));
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.screen == 2);
        choose(1);
        inGame();
        // lcntr at 2 with mcntr[0][2] at 0 costs the last life: the game is over with neither gwin
        // nor tmovr.
        k.lcntr = 2;
        k.mcntr[0][2] = 0;
        Phone.await(() -> k.gmover);
        assertFalse(k.gwin);
        assertFalse(k.tmovr);
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.screen == 2);
    }

    @Test
    public void job08PauseStopsTheGame() throws Exception
    {
        choose(1);
        inGame();
        // RIGHT_SOFT toggles checkPause. While paused, holding RIGHT leaves bgx1 unchanged and the
        // pixel at column 150, mid-height, is black.
        Phone.press(Phone.RIGHT_SOFT);
        assertTrue(k.checkPause);
        int bg = k.bgx1;
        Phone.hold(Phone.RIGHT, 300);
        assertEquals(bg, k.bgx1);
        assertEquals(0, Phone.pixel(150, k.h / 2));
        Phone.press(Phone.RIGHT_SOFT);
        assertFalse(k.checkPause);
        Phone.ticks(1);
        assertNotEquals(0, Phone.pixel(150, k.h / 2));
        // Showing another Displayable must pause the game by itself. Returning to the canvas
        // leaves it paused until RIGHT_SOFT is pressed.
        k.display.setCurrent(new Form("other"));
        Phone.await(() -> k.checkPause);
        k.display.setCurrent(k.gameCanvas);
        Phone.await(() -> k.gameCanvas.isShown());
        Phone.press(Phone.RIGHT_SOFT);
        Phone.await(() -> !k.checkPause);
        // the phone pauses the MIDlet and resumes it: the game goes on at one tick per 90 ms
        MIDletBridge.getMIDletAccess().pauseApp();
        MIDletBridge.getMIDletAccess().startApp();
        // 900 ms is 10 ticks at 90 ms. Allowing at most 11 tmr steps gives one tick of slack, and
        // a larger count would mean ticks ran faster than one per 90 ms.
        int tmr = k.tmr;
        Thread.sleep(900);
        assertEquals(10, k.screen);
        assertTrue(k.tmr - tmr <= 11);
        leaveGame();
    }

    @Test
    public void job09InGameMenu() throws Exception
    {
        choose(1);
        inGame();
        // Waits for tmr to pass 20 so the two in-game menu choices can be told apart. Item 1 keeps
        // tmr at or above the saved value, while item 2 restarts the game with a lower tmr.
        Phone.await(() -> k.tmr > 20);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> k.screen == 9);
        int tmr = k.tmr;
        choose(1);
        inGame();
        assertTrue(k.tmr >= tmr);
        Phone.press(Phone.LEFT_SOFT);
        Phone.await(() -> k.screen == 9);
        choose(2);
        inGame();
        assertTrue(k.tmr < tmr);
        leaveGame();
        assertEquals("Continue2play", k.menu[0]);
        // FIRE picks the main menu's first entry, Continue2play, which relies on the mark sitting
        // on item 1.
        Phone.press(Phone.FIRE);
        inGame();
        leaveGame();
    }

    /** Opens a text page, pages down to its last page and back, and returns. */
    static void pageThrough(int item, int screen, int pages) throws Exception
    {
        choose(item);
        Phone.await(() -> k.screen == screen);
        // Presses DOWN once more than there are pages, so inc must stop at the last page. y1 then
        // equals 70 - (pages - 1) * 98, one 98-pixel band per page; for example, 3 pages give 70 -
        // 196 = -126.
        for (int page = 2; page <= pages + 1; page++)
        {
            Phone.press(Phone.DOWN);
            assertEquals(Math.min(page, pages), k.inc);
        }
        assertEquals(70 - (pages - 1) * 98, k.y1);
        // UP steps back one page, then FIRE returns to the main menu.
        Phone.press(Phone.UP);
        assertEquals(pages - 1, k.inc);
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.screen == 2);
    }

    @Test
    public void job10Game2play() throws Exception
    {
        pageThrough(2, 3, 3);
    }

    @Test
    public void job11How2play() throws Exception
    {
        pageThrough(3, 4, 2);
    }

    @Test
    public void job12CastScrollsHoldsAndComesRound() throws Exception
    {
        choose(4);
        Phone.await(() -> k.screen == 12);
        // On screen 12, a falling yc shows the credits scrolling up. KEY0 freezes yc for three
        // ticks, and a second KEY0 releases it.
        int yc = k.yc;
        Phone.await(() -> k.yc < yc);
        Phone.press(Phone.KEY0);
        int held = k.yc;
        Phone.ticks(3);
        assertEquals(held, k.yc);
        Phone.press(Phone.KEY0);
        // yc at -25 places the list near the top. Awaiting yc above 100 checks that the list comes
        // round from below instead of scrolling away.
        k.yc = -25;
        Phone.await(() -> k.yc > 100);
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.screen == 2);
    }

    @Test
    public void job13SoundOffPlaysNothing() throws Exception
    {
        choose(5);
        Phone.await(() -> "Sound (off)".equals(k.menu[4]));
        // The sound is stopped first so that playing reflects only the next call. While sound is
        // off, playsnd must leave it stopped; after FIRE toggles the setting back on, playsnd must
        // start it.
        k.snd[3].stop();
        k.playsnd(3, 100);
        assertFalse(Phone.playing(k.snd[3]));
        Phone.press(Phone.FIRE);
        Phone.await(() -> "Sound (on)".equals(k.menu[4]));
        k.playsnd(3, 100);
        assertTrue(Phone.playing(k.snd[3]));
    }

    @Test
    public void job14TopScoreShowsTheKeptScore() throws Exception
    {
        choose(6);
        Phone.await(() -> k.screen == 5);
        // Relies on job06 having stored a winning score above zero.
        assertTrue(wonScore > 0);
        assertEquals(wonScore, k.HighScoreDisplayDB());
        Phone.press(Phone.FIRE);
        Phone.await(() -> k.screen == 2);
    }

    @Test
    public void job15About() throws Exception
    {
        pageThrough(7, 6, 2);
    }

    @Test
    public void job16ExitEndsTheMIDlet() throws Exception
    {
        // Exit must replace k as the current MIDlet.
        assertSame(k, MIDletBridge.getCurrentMIDlet());
        choose(8);
        Phone.await(() -> MIDletBridge.getCurrentMIDlet() != k);
        assertNotSame(k, MIDletBridge.getCurrentMIDlet());
        // no tick runs after Exit: a fire press on the title would otherwise open the menu
        k.screen = 1;
        k.phase = 5;
        k.fire = 1;
        Phone.ticks(2);
        assertEquals(1, k.screen);
    }
}
