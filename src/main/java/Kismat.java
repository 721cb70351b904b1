/*
 * Runs a side-scrolling street-fight game as a MIDlet built on two full-screen canvases that share
 * all of their state through the MIDlet's fields. A timer started in startApp fires every 90 ms:
 * on screen 10 it advances the game canvas through scroll, and on any other screen it advances the
 * menu canvas through scroll1, and both normally end with a repaint request. The menu canvas loads
 * images in stages, wraps the help texts into pages, walks the menus and, on screen 10, hands the
 * display to the game canvas. In the game, key handlers only set flags; scroll moves jumps,
 * projectiles, timers, respawns, lives and the view pan once per tick, while paint moves walkers,
 * applies pickups and hits, steers enemies and draws. The best score is kept as one two-byte
 * record in a record store and is written at game over when it beats the stored one.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.DataInputStream;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Kismat extends MIDlet
{
    Display display;
    Intro intro;
    GameCanvas gameCanvas;
    /**
     * Scheduled in startApp with a 90 ms period. Scheduling the same TimerTask twice would throw
     * IllegalStateException, and the early return in startApp on resume keeps that call from
     * running again.
     */
    FieldMover mover = new FieldMover(this);
    /**
     * Its background thread calls mover.run, so scroll and scroll1 run apart from the thread that
     * calls paint and the key handlers; destroyApp cancels it before the MIDlet exits.
     */
    Timer timer = new Timer();
    /**
     * Counts game-canvas paints, capped at 2, and is set back to 0 when play is entered on screen
     * 10 or left with the left soft key. scroll pauses the game only when the canvas is not shown
     * and this count has reached 2, so no auto-pause can happen before two paints have followed
     * entry.
     */
    public int gamePaint;
    /**
     * When true, game paint draws only the PAUSED bar, movebg does nothing, unsran returns 0 and
     * the direction and fire keys are ignored; the right soft key flips it either way, and scroll
     * sets it when the canvas is hidden.
     */
    public boolean checkPause;

    /**
     * Shared read buffer for every sound: loadSound reads at most these 200 bytes from a resource
     * in one read call and copies the count actually read into an array of its own.
     */
    byte sndbuf[] = new byte[200];
    /**
     * Loaded by intsnd from sndnm in the same order; playsnd is given index 0 on the splash, 1 on
     * hits, 2 at game over and 3 on pickups.
     */
    Sound snd[] = new Sound[4];
    String sndnm[] = {"/intro.ott", "/fire.ott", "/over.ott", "/collect.ott"};
    /**
     * Indexed in step with imggname. Slots 3 and 7 are made in startApp for the loading and splash
     * screens, slots 0 to 6 when the loading count reaches 20, and slots 0, 3, 4 and 7 are set
     * back to null on the title and menu screens once they are no longer drawn.
     */
    public Image imgg[] = new Image[8];

    String imggname[] = {"/intro.png", "/menu.gif", "/bullet.gif", "/loading.gif", "/joystick.png", "/gameover1.png", "/gameover2.png", "/intro2.gif"};
    /**
     * Menu-canvas paint counter; on the loading screen it paces the staged image loads and the
     * progress bar.
     */
    int cnt;
    /**
     * Among these: fire is 1 after a menu fire press until scroll1 acts on it; no is the 1-based
     * menu item under the cursor; w and h are the game canvas size; start, endp, x1, y1, chr, lpp,
     * lnshft and init hold the text-page layout; inc is the current page counted from 1; cntri and
     * cntrj are the line and character the typewriter has reached; yc is the top of the scrolling
     * cast list.
     */
    int selx, sely, selno, up, down, right, left, fire, w, h, intcnt, scr, x, y, start, endp, x1, y1, wrapPos, chr, lpp, inc, init, cntri, cntrj, lnshft, yc;
    /**
     * 0 means sound on: playsnd plays only while it is 0, and menu item 5 flips it between 0 and
     * 1.
     */
    byte sound = 0;
    /**
     * screen picks what the menu canvas paints and, at 10, sends timer ticks to the game canvas;
     * game is set to 1 by an unpaused game paint; gameend 1 makes screen 10 call initpara before
     * play; phase 5 lets a fire press leave the title; fs is the line height of the text pages;
     * cnr is the pan direction, 6 or 4, while the view re-centres, and 0 otherwise.
     */
    byte screen, count, phase, game, no, xy, gameend, fs, gmov, flev, pgm, cnr;
    /**
     * kpr is flipped by key 0 on the menu canvas and halts the cast scroll and movetext case 1;
     * scrl selects auto-scrolling text and is set false by inittext; pgw selects whole-page text;
     * dpt is true while drawchrtext is still typing, and the typewriter page keys wait until it
     * clears.
     */
    boolean kpr, scrl, pgw, chk, dpt, prs;
    /**
     * Length of each text and its page count, filled by inittext for entries 0 to 2 as pg[i] =
     * len[i] / (chr * lpp) + 1: 300 characters at 20 per line and 7 lines per page give 300 / 140
     * + 1 = 3 pages.
     */
    int len[] = {1, 1, 1, 1, 1, 1};
    int pg[] = {1, 1, 1, 1};
    /**
     * Source texts 0 to 2; frmarr wraps them into game2play, how2play and about, which screens 3,
     * 4 and 6 display.
     */
    public String texts[] = {"Tony’s (Bobby Deol) true love Sapna (Priyanka Chopra), doesn’t know that he is responsible for her father being in jail. The only way to get her out of her misery is by freeing her father. Help Tony reach the evil Raj Mallya (Kabir Bedi) and make him confess his crime, thus freeing Sapna’s father. Hurry, Sapna is waiting!",
            "RIGHT: Move right                  LEFT: Move left               UP: Jump up             DOWN: Duck            FIRE: Kick or shoot             KEY 0: Get off the roof of a car. Hurry, you only get 180 seconds to complete each level.", "For any enquiries, send an email to info@ studio.example  ©2004 Sample Films Co. All Rights Reserved. Game technology and Game development ©Sample Studio Co. All Rights Reserved. Visit us at www. studio. example"};
    /**
     * Entry i is chosen when the cursor value no equals i + 1; scroll1 rewrites entry 0 for the
     * play state and entry 4 for the sound setting on every menu tick.
     */
    public String menu[] = {"Start2play", "Game2play", "How2play", "The Cast", "Sound (on)", "Top Score", "About", "Exit"};
    public String submenu[] = {"Practice Mode", "Play Mode", "Load Game", "Main Menu"};
    /**
     * In-game menu on screen 9: no 1 resumes, 2 starts over through gameend and initpara, 3
     * returns to the main menu.
     */
    public String Exmenu[] = {"Continue2play", "New Game", "Main Menu"};
    /**
     * Typed out on screen 8 with entry 0 as the heading; with the trailing empty entries, the
     * typewriter, which reaches line inc * lpp and at most 3 * 7 = 21 there, stays inside the
     * array.
     */
    public String story[] = {"        Your Mission:", "Tony, you must head", "towards Raj Mallya to", "make him confess his", "crime. You have to ", "fight his goons first.", "Beat 10 goons in each", "level to enter the ", "next level. Collect", "better weapons to", "fight them. Payal has ", "left hearts for you", "along the way. Collect", "them for extra life.", "Hurry, her father is ", "wasting away in jail", "and only you can set", "him free.", "", "", "", "", ""};
    /**
     * Scrolled upward on screen 12 starting from yc.
     */
    public String cast[] = {"Starring", "Bobby Deol ", "Priyanka Chopra", "Kabir Bedi ", "Mohan Joshi", "Raj Babbar", "Ashish Vidyarathi "};
    /**
     * Wrapped pages: slot 0 holds the heading set by inittext and frmarr fills lines from slot 1,
     * so the array sizes cap the texts at 18, 10 and 13 lines.
     */
    public String game2play[] = new String[19];
    public String how2play[] = new String[11];
    public String about[] = new String[14];
    public String store;
    /**
     * Name of the record store that holds the single best-score record.
     */
    static final String DBNAME = "TRIAL";
    public boolean highscorecheck = true;
    public boolean highscoretext = false;
    /**
     * A score is stored as its quotient and remainder by this divisor, one byte each: 130 becomes
     * 5 and 5 and is read back as 5 * 25 + 5 = 130.
     */
    static final int SCORE_DIV = 25;
    /**
     * score gains one per enemy the player beats plus 10 per level passed and is displayed times
     * 10; health and life are set only by restartGame.
     */
    public int score, level, health, life;
    /**
     * rantem holds the last value unsran returned, which unsran compares against to avoid
     * repeating itself.
     */
    int diff, imno, rantem, cloind, iran, xc;
    /**
     * post[c][slot] is the animation frame imgcnt derives from the raw tick count cntr[c][slot];
     * slot 0 drives the walk cycle and slot 1 the kick.
     */
    int post[][] = new int[4][4];
    int cntr[][] = new int[4][5];
    /**
     * Per-character counters: [0] kick timer, [1] shot timer, [2] health out of 100; initpara
     * fills each row as 0, 0, 100, 15.
     */
    int mcntr[][] = new int[4][4];
    /**
     * Feet line each character lands on after a jump: 170 for the street, 135 or 120 on a car.
     */
    int chky[] = new int[4];
    /**
     * Enemy entry x positions, one row per level (row level - 1); an even column enters walking
     * left and an odd column walking right.
     */
    int vps[][] = new int[3][4];
    /**
     * Loaded from imgbn in order; the code draws 0 as the tiled background, 1 at the top, 2 to 4
     * as cars, 5 as the railing, 6 and 9 as projectiles of types 3 and 4, 10 as the heart pickup,
     * 11 and 12 as weapon pickups and 13 beside the clock.
     */
    Image imgb[] = new Image[15];
    String imgbn[] = {"/bg.gif", "/sky.gif", "/car1.gif", "/car2.gif", "/car3.gif", "/railing.gif", "/fire.gif", "/spark.gif", "/explosion.gif", "/rocket.gif", "/heart.gif", "/gun2.gif", "/gun1.gif", "/time.png", "/triangle.gif"};
    /**
     * Sprite rows: 0 from bobn, 1 from rmn, 2 from gonn with only nine frames. Frames 0 to 2 walk,
     * 3 ducks, 4 stands, 5 and 6 kick, 7 and 8 shoot, and gn + 2 gives 9 or 10 for a shot in the
     * air, which paint uses only for characters 0 and 1.
     */
    Image[][] bob = new Image[3][11];
    String[] bobn = {"/bobby1.gif", "/bobby2.gif", "/bobby3.gif", "/bobbyduckd.gif", "/bobbystand.gif", "/bobbykick1.gif", "/bobbykick2.gif", "/bobbyshoot1.gif", "/bobbyshoot2.gif", "/bobbyflyshoot1.gif", "/bobbyflyshoot2.gif"};
    String gonn[] = {"/goon1.gif", "/goon2.gif", "/goon3.gif", "/duck.gif", "/goonstand.gif", "/goonkick1.gif", "/goonkick2.gif", "/goonshoot1.gif", "/goonflyshoot.gif"};
    String rmn[] = {"/rm1.gif", "/rm2.gif", "/rm3.gif", "/rmduck.gif", "/rmstand.gif", "/rmkick1.gif", "/rmkick2.gif", "/rmshoot1.gif", "/rmshoot2.gif", "/rmflyshoot1.gif", "/rmflyshoot2.gif"};
    /**
     * bgx1 and bgx2 place two background copies bgw wide; sp is the scroll step, 10 normally and
     * 16 during a jump with direction; plim is the sprite row drawn; crno is the highest character
     * index processed; pcntr counts enemies beaten this level against nplp; lcntr counts lives
     * lost; bcntr times the blink; dlev and flev set enemy ducking and firing rates; gsp is the
     * speed of characters not yet in view; tmr counts game ticks; gmx is the game-over ticker x.
     */
    int bgx1, bgx2, bgw, sp, plim, crno, hc, gc, pcntr, tcntr, dcntr, lcntr, bcntr, dlev, gsp, nplp, tmr, gmx;
    /**
     * vil marks the villain phase of level 3; gpr is set while an enemy is engaged and stops the
     * background scrolling; gwin and tmovr choose the game-over text; lch holds the level-complete
     * screen until key 0; frp is a fire press waiting for the next tick; gmover ends play.
     */
    boolean vil, gpr, gwin, lch, tmovr, msuc, frp, gmover;
    /**
     * Cleared on some blink ticks so paint skips drawing that character.
     */
    boolean blfl[] = new boolean[3];
    /**
     * kt is the index of the character the keys control and stays 0; gtmp is the weapon type of
     * the next pickup; vtmp the chosen spawn column; ktmp and dtmp are how many pixels the player
     * and enemy health bars fall short of full; flcnt counts ticks up to 1000.
     */
    int kt = 0, gtmp, vtmp, ktmp, dtmp, flcnt;
    /**
     * Per car: [0] x, [1] y, [2] 1 while within the drawn range.
     */
    int crps[][] = new int[3][3];
    int plxy[][] = new int[2][4]; // [0] = x, [1] = y of each character
    /**
     * Slots as used:
     * 0 walking direction (0 when standing), 1 facing, 2 pose (2 jump, 8 duck), 3 kick (5),
     * 4 rising part of a jump, 5 in the air, 6 shooting pose, 7 projectile in flight, 8 walked
     * into view, 9 in play (0 until a defeated character respawns), 10 landing height taken from
     * the car roofs, 11 (player only) all movement frozen while blinking or panning.
     */
    byte flag[][] = new byte[4][12]; // per-character state; direction values: 6 = right, 4 = left
    /**
     * gn is the shooting frame, 7 for weapon types up to 2 and 8 above; blp is each character's
     * projectile position; gtype its weapon, 0 for kicks only and 1 to 4 for projectile kinds;
     * sprp follows blp.
     */
    int gn[] = new int[4], blp[][] = new int[4][2], gtype[] = new int[4], sprp[][] = new int[4][2];
    /**
     * x offset, indexed by kick frame, subtracted when a kick is drawn mirrored: frame 1 is drawn
     * 10 px further left.
     */
    int seq[] = new int[2];
    /**
     * genf[0] is 1 while a heart is out and genf[1] or genf[2] while a weapon is out; hgps holds
     * the heart position in row 0 and the weapon position in row 1.
     */
    int genf[] = new int[3], hgps[][] = new int[2][2];
    /**
     * Direction of each projectile, 6 or 4, fixed when it is fired so a later turn of its owner
     * does not steer it.
     */
    int blf[] = new int[3];

    /**
     * Both canvases are built here, and GameCanvas records the screen size into w and h, so the
     * size is known before startApp runs and before initpara copies w into gmx.
     */
    public Kismat()
    {
        super();

        intro = new Intro(this);
        gameCanvas = new GameCanvas(this);
        display = Display.getDisplay(this);
    }

    public void PlayAgain()
    {
        score = 0;
    }

    /**
     * Called when fire is pressed after game over: with gameend at 1 the menu offers Play again,
     * and screen 10 then rebuilds the game with initpara.
     */
    public void End()
    {
        gameend = 1;
        screen = 2;
        display.setCurrent(intro);
    }

    /**
     * Reads two characters per byte, high nibble first, after upper-casing: "1f" gives 1 * 16 + 15
     * = 31. An odd trailing character is ignored, since the loop runs length / 2 times.
     */
    public static byte[] hexToBytes(String hex)
    {
        int temp1, temp2, position = 0, bytePos = 0;
        hex = hex.toUpperCase();
        final byte[] bytes = new byte[hex.length() / 2];
        int iterations = (hex.length() / 2);


        while (iterations > 0)
        {
            if ((hex.charAt(position)) >= '0' && (hex.charAt(position)) <= '9')
            {
                temp1 = (hex.charAt(position)) - '0';

            } else
            {
                temp1 = (hex.charAt(position)) - 'A' + 10;
            }

            temp2 = temp1 * 16;


            if ((hex.charAt(position + 1)) >= '0' && (hex.charAt(position + 1)) <= '9')
            {
                temp2 += (hex.charAt(position + 1)) - '0';

            } else
            {
                temp2 += (hex.charAt(position + 1)) - 'A' + 10;
            }

            bytes[bytePos] = (byte) temp2;

            bytePos++;

            position += 2;
            iterations--;
        }

        return bytes;
    }

    /**
     * Builds a tone-format Sound from a resource; any exception, including a missing resource, is
     * printed and yields null, which playsnd's catch then absorbs when that sound is used.
     */
    public static Sound loadSound(MIDlet midlet, String s, byte[] buf)
    {
        try
        {
            DataInputStream dataInputStream = new DataInputStream(midlet.getClass().getResourceAsStream(s));
            // The new array is sized by what one read call returned, so only those bytes of the
            // resource are kept.
            byte[] abyte = new byte[dataInputStream.read(buf)];
            System.arraycopy(buf, 0, abyte, 0, abyte.length);

            Sound sndIn = new Sound(abyte, Sound.FORMAT_TONE);
            dataInputStream.close();
            return sndIn;

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the stored best score with scor; record store errors are swallowed.
     */
    public void HighScore(int scor)
    {

        RecordStore rs = null;
        try
        {
            // Opening with create first makes sure the store exists before the delete; the fresh
            // store then gives the one record id 1, the id HighScoreDisplayDB reads.
            rs = RecordStore.openRecordStore(DBNAME, true);
            rs.closeRecordStore();
            rs = null;
            RecordStore.deleteRecordStore(DBNAME);
            rs = RecordStore.openRecordStore(DBNAME, true);
            byte[] recData = new byte[2];
            recData[0] = (byte) (scor / SCORE_DIV);
            recData[1] = (byte) (scor % SCORE_DIV);
            rs.addRecord(recData, 0, recData.length);
            rs.closeRecordStore();
            rs = null;
        } catch (RecordStoreException e)
        {
        }
    }

    /**
     * Returns the stored best score, or 0 when the store has no record 1 yet or cannot be opened.
     */
    public int HighScoreDisplayDB()
    {

        RecordStore rs = null;
        int sc = 0;
        try
        {
            rs = RecordStore.openRecordStore(DBNAME, true);
            try
            {
                byte[] ContHS = rs.getRecord(1);
                // Decodes the two bytes written by HighScore: 4 and 20 give 4 * 25 + 20 = 120.
                sc = ContHS[0] * SCORE_DIV + ContHS[1];
            } catch (InvalidRecordIDException e)
            {
                rs.closeRecordStore();
                rs = null;
                return sc;
            }
            rs.closeRecordStore();
            rs = null;
        } catch (RecordStoreException e)
        {
            return 0;
        }
        return sc;
    }

    /**
     * Only the loading and splash images are created here. The rest load in stages from
     * Intro.paint so the loading screen can draw first. The timer task then runs every 90 ms.
     * startApp is called again when the platform resumes the MIDlet after pauseApp; something
     * is shown by then, and the game carries on where it was.
     */
    public void startApp()
    {
        if (display.getCurrent() != null)
        {
            return;
        }
        try
        {
            imgg[3] = Image.createImage(imggname[3]);
            imgg[7] = Image.createImage(imggname[7]);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            System.out.println("Unable to create " + imggname[3]);
        }
        // Puts the menu cursor on the first item (no 1, selection y 70) and sound on before the
        // loading screen starts.
        screen = 0;
        cnt = 0;
        up = down = fire = sound = 0;
        selx = 0;
        sely = 70;
        selno = 1;
        no = 1;
        timer.schedule(mover, 0, 90);
        display.setCurrent(intro);
    }

    public void pauseApp()
    {
    }

    /**
     * Stops the timer so no more ticks reach either canvas; the exit screen calls it before
     * notifyDestroyed.
     */
    public void destroyApp(boolean unconditional)
    {
        timer.cancel();
    }

    /**
     * Creates simg[st..end] inclusive from the matching paths; a failed load is printed and leaves
     * that slot as it was, so the staged loader's null checks try it again.
     */
    public void crtimg(int st, int end, Graphics g, Image[] simg, String[] path)
    {
        for (int i = st; i <= end; i++)
        {
            try
            {
                simg[i] = Image.createImage(path[i]);
            } catch (Exception ex)
            {
                ex.printStackTrace();
                System.out.println("Unable to create " + path[i]);
            }
        }

    }

    /**
     * Drops the references in simg[st..end] inclusive.
     */
    public void nullimg(int st, int end, Image[] simg)
    {
        for (int i = st; i <= end; i++)
        {
            if (simg[i] != null)
            {
                simg[i] = null;
            }
        }
    }

    /**
     * Copies each image's width and height into a[0][i] and a[1][i]; every slot must hold an image
     * and a must have at least simg.length columns.
     */
    public void getwh(Image[] simg, int a[][])
    {
        for (int i = 0; i < simg.length; i++)
        {
            a[0][i] = simg[i].getWidth();
            a[1][i] = simg[i].getHeight();

        }
    }

    /**
     * Puts the game back to the start of level 1: flags, health, positions, timers, cars, pickups
     * and weapons. It reads the width of imgb[0], so the background must already be loaded; the
     * loading screen calls it at count 20, after the count-18 image stage, and screen 10 calls it
     * again when gameend is 1.
     */
    public void initpara()
    {
        highscorecheck = true;
        highscoretext = false;
        int i, j;
        plim = 0;
        crno = 0;
        for (i = 0; i <= 3; i++)
        {
            // Each row ends all zero except slot 1 (facing, 6) and slot 9 (in play, 1); the fixed
            // slots are written on every pass, so the result does not depend on where they fall in
            // the loop.
            for (j = 0; j <= flag[i].length - 1; j++)
            {
                flag[i][j] = 0;
                flag[i][1] = 6;
                flag[i][9] = 1;
                flag[i][10] = 0;
            }
            // Each row ends as 0, 0, 100, 15: full health in slot 2.
            for (j = 0; j <= mcntr[i].length - 1; j++)
            {
                mcntr[i][j] = 0;
                mcntr[i][2] = 100;
                mcntr[i][3] = 15;
            }
        }
        // The second background copy starts where the first ends, so the two tile across the
        // screen.
        bgw = imgb[0].getWidth();
        bgx1 = 0;
        bgx2 = bgw;
        sp = 10;
        vil = gpr = lch = prs = frp = false;
        blfl[0] = blfl[1] = blfl[2] = true;
        gmover = false;
        tmovr = false;
        vil = false;
        gtmp = 0;
        dlev = 5;
        flev = 15;
        score = 0;
        gsp = 10;
        level = 1;
        nplp = 10;
        // The game-over ticker starts at the right edge.
        gmx = w;
        pgm = 0;

        // Feet lines are y values because sprites are drawn with a BOTTOM anchor; 170 is the
        // street.
        plxy[0][0] = 40;
        plxy[1][0] = 170;


        flag[0][1] = 6;

        // Character 1 starts at x 10 walking right and character 2 at 350 walking left.
        plxy[0][1] = 10;
        plxy[1][1] = 170;
        flag[1][0] = 6;
        flag[1][1] = 6;

        plxy[0][2] = 350;
        plxy[1][2] = 170;
        flag[2][0] = 4;
        flag[2][1] = 4;

        plxy[0][3] = -18;
        plxy[1][3] = 170;
        flag[1][0] = 6;
        flag[1][1] = 6;

        seq[0] = 0;
        seq[1] = 10;

        pcntr = 0;
        tcntr = 0;
        lcntr = 0;
        dcntr = 0;

        bcntr = 0;
        gc = 0;
        hc = 0;
        ktmp = 100;
        dtmp = 100;
        tmr = 0;
        genf[0] = 0;
        genf[1] = 0;
        genf[2] = 0;
        // Heart and weapon pickups both start at 30, 80 but are shown only once genf is set.
        hgps[0][0] = 30;
        hgps[0][1] = 80;
        hgps[1][0] = 30;
        hgps[1][1] = 80;
        // Row 0 serves level 1: columns 0 and 2 enter from the right (650, 700) walking left,
        // columns 1 and 3 from the left (-120, -100) walking right.
        vps[0][0] = 650;
        vps[0][1] = -120;
        vps[0][2] = 700;
        vps[0][3] = -100;
        vps[1][0] = 450;
        vps[1][1] = -100;
        vps[1][2] = 400;
        vps[1][3] = -80;
        vps[2][0] = 350;
        vps[2][1] = -70;
        vps[2][2] = 300;
        vps[2][3] = -80;

        // Each projectile rests 40 px right of and 45 px above its owner's feet until fired.
        for (i = 0; i <= 3; i++)
        {
            blp[i][0] = plxy[0][i] + 40;
            blp[i][1] = plxy[1][i] - 45;
            sprp[i][0] = blp[i][0] + 6;
            sprp[i][1] = blp[i][1];

            // Standing-shot frame, and no weapon.
            gn[i] = 7;
            gtype[i] = 0;
        }

        gtype[0] = 0;
        flag[0][3] = 0;
        flag[0][6] = 0;

        // Cars start at x 350, 2 and 550 on y 120, hidden until scroll finds them in range.
        crps[0][0] = 350;
        crps[1][0] = 120;
        crps[2][0] = 0;

        crps[0][1] = 2;
        crps[1][1] = 120;
        crps[2][1] = 0;

        crps[0][2] = 550;
        crps[1][2] = 120;
        crps[2][2] = 0;

        chky[0] = 170;
        chky[1] = 170;
        chky[2] = 170;
        chky[3] = 170;
        blf[0] = 6;
        blf[1] = 4;
        blf[2] = 4;
    }

    /**
     * Zeroes the frame indices and raw animation counters of every character.
     */
    public void mvinit()
    {
        int i, j;
        for (i = 0; i <= 3; i++)
        {
            for (j = 0; j <= post[i].length - 1; j++)
            {
                post[i][j] = 0;
            }
            for (j = 0; j <= cntr[i].length - 1; j++)
            {
                cntr[i][j] = 0;
            }
        }

    }

    /**
     * Sets the player and character 2 up for a new level: player health 100 and no shot in flight;
     * character 2 back in play with health 100 at an entry point chosen from the player's side. It
     * also zeroes the pickup timers and the shot count and, up to level 2, keeps the villain phase
     * off.
     */
    public void initchar()
    {
        flag[0][9] = 1;
        flag[0][8] = 0;
        flag[0][7] = 0;
        flag[0][6] = 0;
        mcntr[0][2] = 100;
        plxy[1][2] = 170;

        // A player at x 120 or more gets column 1, otherwise column 0: at level 1 a player at 130
        // brings the enemy in from -120 walking right, and a player at 40 brings it from 650
        // walking left.
        if (plxy[0][0] >= 120)
        {
            vtmp = 1;
        } else
        {
            vtmp = 0;
        }

        plxy[0][2] = vps[level - 1][vtmp];
        if (vtmp == 0 || vtmp == 2)
        {
            flag[2][0] = 4;
        } else if (vtmp == 1 || vtmp == 3)
        {
            flag[2][0] = 6;
        }

        // Characters not yet in view now approach at 4 px per frame instead of 10.
        gsp = 4;
        flag[2][9] = 1;
        flag[2][8] = 0;
        mcntr[2][2] = 100;
        gpr = false;
        if (level <= 2)
        {
            vil = false;
        }

        blf[0] = 6;
        blf[1] = 4;
        blf[2] = 4;

        dcntr = 0;

        gc = 0;
        hc = 0;
    }

    /**
     * Scrolls the scene by sp: swit 1 moves it left, 2 moves it right, and nothing moves while
     * paused.
     */
    public void movebg(int swit, int sp, int bgw)
    {
        int q;

        if (!checkPause)
        {
            switch (swit)
            {
                case 1:
                    bgx1 -= sp;
                    bgx2 -= sp;
                    // Cars and both pickups move with the background so they keep their place in
                    // the scene.
                    for (q = 0; q <= 2; q++)
                    {
                        crps[0][q] -= sp;

                    }
                    for (q = 0; q <= 1; q++)
                    {
                        hgps[q][0] -= sp;

                    }

                    // A copy that has slid fully off one side jumps to the far side of the other:
                    // with bgw 176, bgx1 at -180 and bgx2 at -4, bgx1 becomes 172.
                    if (bgx1 <= -bgw)
                    {
                        bgx1 = bgx2 + bgw;
                    }

                    if (bgx2 <= -bgw)
                    {
                        bgx2 = bgx1 + bgw;
                    }
                    break;

                case 2:
                    bgx1 += sp;
                    bgx2 += sp;
                    for (q = 0; q <= 2; q++)
                    {
                        crps[0][q] += sp;
                    }
                    for (q = 0; q <= 1; q++)
                    {
                        hgps[q][0] += sp;

                    }

                    if (bgx1 >= bgw)
                    {
                        bgx1 = bgx2 - bgw;
                    }

                    if (bgx2 >= bgw)
                    {
                        bgx2 = bgx1 - bgw;
                    }
                    break;

            }
        }
    }

    /**
     * Worked cases: walking uses imgcnt(3, 1, ...), so counts 0, 1, 2 give frames 0, 1, 2 and the
     * count resets at 3; kicking uses imgcnt(2, 2, ...), so counts 0 to 3 give frames 0, 0, 1, 1.
     */
    public void imgcnt(int mcd, int acc, int arrno, int aio)
    {
        // Advances the animation counter; the frame index is counter / acc and wraps after mcd frames
        if (cntr[aio][arrno] == mcd * acc)
        {
            cntr[aio][arrno] = 0;
        }

        post[aio][arrno] = cntr[aio][arrno] / acc;
        cntr[aio][arrno]++;


    }

    /**
     * Sets the text-page layout and wraps the three texts into game2play, how2play and about.
     * The text area starts at y 60 with lines 14 px apart (fs), 20 characters per line (chr) and 7
     * lines per page (lpp), giving a page height endp of 7 * 14 = 98.
     */
    public void inittext()
    {
        scrl = false;
        pgw = true;
        dpt = false;
        // scrl was cleared just above, so this takes the else branch and pages start at y 70.
        if (scrl)
        {
            init = h - 30;
        } else
        {
            init = 70;
        }
        x = 70;
        y = 70;
        start = 60;
        yc = h - 30;
        x1 = 60;
        y1 = init;
        fs = 14;
        chr = 20;
        lpp = 7;
        endp = lpp * fs;
        inc = 1;
        cntri = 1;
        cntrj = 1;
        lnshft = lpp;
        for (int i = 0; i <= 2; i++)
        {
            len[i] = texts[i].length();

            pg[i] = len[i] / (chr * (lpp)) + 1;
        }
        game2play[0] = "Game2play";
        how2play[0] = "How2play";
        about[0] = "About";
        for (int i = 0; i <= 2; i++)
        {
            // frmarr writes lines from slot 1 on, so the headings set just above stay in slot 0.
            frmarr(texts[i], i, chr);
        }
    }

    /**
     * Returns a pseudo-random value bounded by end, raised above st when st is positive and moved
     * away from the previous result, or 0 while paused. Worked cases: unsran(0, 4) gives 0 to 3,
     * matching the four columns of vps; unsran(1, 5) gives 1 to 4, matching the four projectile
     * types.
     */
    public int unsran(int st, int end)
    {
        Random r = new Random();
        int num = 0;
        int rh = 0;
        if (!checkPause)
        {
            // nextInt can be negative, so the remainder lies between -(end - 1) and end - 1 before
            // the sign is dropped.
            num = r.nextInt() % end;
            if (num < 0)
            {
                num = -num;
            }


            rh = (end - num) / 2;


            // A value at or below st is replaced by st plus a smaller random step: with st 1 and
            // end 5, a draw of 0 or 1 becomes 1 or 2.
            if (st > 0 && num <= st)
            {
                num = st + unsran(0, rh);
            }

            // A repeat of the last result is pushed up by rh, half the gap to end: drawing 1 again
            // under unsran(0, 4) returns 1 + (4 - 1) / 2 = 2.
            if (num == rantem)
            {
                if (num < end)
                {
                    num = num + rh;
                } else if (num >= end)
                {
                    num = num - rh;
                }
            }
            rantem = num;
            return num;
        } else
        {
            return 0;
        }
    }

    /**
     * Loads sounds 0 to b inclusive; the loading screen passes 3 for all four.
     */
    public void intsnd(int b)
    {
        for (int i = 0; i <= b; i++)
        {
            snd[i] = loadSound(this, sndnm[i], sndbuf);
        }
    }

    /**
     * Stops sounds 0 to 2 first, so a new effect cuts off any of them still playing, then plays
     * sound b once at gain ngain. Nothing happens while sound is 1, and any failure, such as a
     * sound that failed to load, is ignored.
     */
    public void playsnd(int b, int ngain)
    {
        if (sound == 0)
        {
            try
            {
                for (int i = 0; i <= 2; i++)
                {
                    snd[i].stop();
                }
                snd[b].setGain(ngain);
                snd[b].play(1);

            } catch (Exception e)
            {
            }
        }
    }

    /**
     * Moves the text block by shft: case 1 steps the auto-scroll unless kpr holds it, case 2 jumps
     * by a page.
     */
    public void movetext(int s, int shft)
    {
        switch (s)
        {
            case 1:
                if (!kpr)
                {
                    y1 = y1 + shft;
                    if (screen != 6)
                    {
                        // When the bottom of the text reaches just below the heading, the block
                        // restarts at the bottom: len 300 with chr 20 gives 15 lines of 14 px, so
                        // y1 + 210 + 10 equals 60 + 14 + 5 = 79 at y1 = -141, and y1 jumps to h -
                        // 10. The test is exact equality, so it depends on steps of 1.
                        if (y1 + ((len[screen - 3] / chr) * fs) + 10 == start + fs + 5)
                        {
                            y1 = h - 10;
                        }
                    } else
                    {
                        if (y1 + ((len[2] / chr) * fs) + 10 == start + fs + 5)
                        {
                            y1 = h - 10;
                        }
                    }
                }
                break;

            // The page keys pass -(lnshft * fs) or +(lnshft * fs): with 7 lines of 14 px a page
            // moves 98 px.
            case 2:
                y1 = y1 + shft;
                break;

        }
    }

    /**
     * Reveals a page through a growing clip: each call widens the clip on line cntri by one
     * fs-wide cell until chr cells, then moves to the next line; after lpp lines the whole text
     * area is clipped in.
     */
    public void shwchr(Graphics g)
    {
        if (cntri <= lpp)
        {
            if (cntrj <= chr)
            {
                cntrj++;
                g.setClip(x1, start + (fs) * cntri, ((fs) * cntrj), fs);
            } else
            {
                cntri++;
                cntrj = 1;
            }
        } else
        {
            g.setClip(0, start + fs - 2, w, endp);
        }

    }

    /**
     * Draws the heading arr[0], then types page inc: lines (inc - 1) * lpp + 1 to inc * lpp, the
     * current line growing by nchar characters per call while finished lines are redrawn whole.
     * dpt stays true while a line is being typed.
     */
    public void drawchrtext(Graphics g, String arr[], int nchar, int num)
    {
        g.setColor(1, 126, 32);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        g.drawString(arr[0], w / 2, start, Graphics.TOP | Graphics.HCENTER);
        g.setClip(0, start + fs + 10, w, endp - 5 + 20);

        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        try
        {
            // Typewriter effect: reveal the current line nchar characters per frame
            if (cntri <= inc * lpp)
            {
                if (cntrj <= arr[cntri].length())
                {
                    g.drawString(arr[cntri].substring(0, cntrj), x1, y1 + ((cntri - ((inc - 1) * lpp)) * fs), Graphics.TOP | Graphics.LEFT);
                    cntrj += nchar;
                    dpt = true;
                } else
                {
                    cntri++;
                    cntrj = 1;
                }
            } else
            {
                dpt = false;
            }

            // Lines before cntri on this page are complete and drawn whole; any exception, such as
            // a line the wrapping left null, ends this frame's text quietly.
            for (int i = 1 + ((inc - 1) * lpp); i < cntri; i++)
            {
                g.drawString(arr[i], x1, y1 + ((i - ((inc - 1) * lpp)) * fs), Graphics.TOP | Graphics.LEFT);
            }

        } catch (Exception e)
        {
        }
    }

    /**
     * Shows Down while more pages follow and up once past the first, for a text of pg[num] pages:
     * with 3 pages, page 1 shows Down, page 2 both and page 3 up. Nothing is drawn in auto-scroll
     * mode.
     */
    public void drtrng(Graphics g, int num)
    {
        if (!scrl)
        {
            g.setColor(255, 0, 0);
            if ((inc) < pg[num] && inc >= 1)
            {
                g.drawString("Down", w / 2 + 20, 180, Graphics.TOP | Graphics.HCENTER);
            }

            if (inc <= pg[num] && inc >= 2)
            {
                g.drawString("up", w / 2 + 20, start + 13, Graphics.TOP | Graphics.HCENTER);

            }

        }
    }

    /**
     * Parses a saved game of the form level@score*life:health: "2@130*1:80" sets level 2, score
     * 130, life 1 and health 80. Fields are read left to right, so a malformed string leaves the
     * earlier ones set and prints the error.
     */
    void restartGame(String temp)
    {
        try
        {
            level = Short.parseShort(temp.substring(0, temp.indexOf('@')));
            score = Integer.parseInt(temp.substring(temp.indexOf('@') + 1, temp.indexOf('*')));
            life = Short.parseShort(temp.substring(temp.indexOf('*') + 1, temp.indexOf(':')));
            health = Short.parseShort(temp.substring(temp.indexOf(':') + 1, temp.length()));
        } catch (Exception e)
        {
            System.out.println("Here is an exception in reading Game settings" + e);
        }

    }

    /**
     * Adjusts the text layout to two screen sizes and rewraps the texts: at 128 by 128, lines hold
     * 30 characters from y 40; at 176 by 208, the inittext layout is used with 30 characters per
     * line from x 5. Other sizes leave the layout unchanged.
     */
    public void dtcphn()
    {
        if (w == 95 && h == 65)
        {
            System.out.println("30");
        }
        if (w == 128 && h == 128)
        {
            System.out.println("40");
            x = 20;
            y = 30;
            start = 40;
            endp = h - start;
            x1 = 5;
            y1 = h;
            fs = 12;
            chr = 30;
            for (int i = 0; i <= 2; i++)
            {
                len[i] = texts[i].length();
                frmarr(texts[i], i, chr);
            }
        }
        if (w == 176 && h == 208)
        {

            scrl = false;
            pgw = true;
            dpt = false;
            if (scrl)
            {
                init = h - 30;
            } else
            {
                init = 70;
            }
            x = 50;
            y = 70;
            start = 60;


            x1 = 5;
            y1 = init;
            fs = 14;
            chr = 30;

            lpp = 7;
            endp = lpp * fs;
            inc = 1;
            cntri = 1;
            cntrj = 1;
            lnshft = lpp;
            System.out.println("in");
            for (int i = 0; i <= 2; i++)
            {
                len[i] = texts[i].length();

                // With 30 characters per line a page holds 210, so 300 characters fit on 300 / 210
                // + 1 = 2 pages.
                pg[i] = len[i] / (chr * (lpp)) + 1;
                System.out.println("Chrts" + len[i] + "Lines" + len[i] / chr + "Pages" + pg[i]);
                frmarr(texts[i], i, chr);
            }
            System.out.println(endp);
        }

    }

    // Word-wraps s into lines of at most cn characters and stores them in the text array for num
    public void frmarr(String s, int num, int cn)
    {
        if (this.wrapPos <= 0)
        {
            this.wrapPos = cn;
        }
        // The length-based line count is replaced for texts 0 to 2 by the number of slots after
        // the heading, so wrapping stops when the array is full and any text beyond that is
        // dropped.
        int nLen = len[num] / cn;
        if (num == 0)
        {
            nLen = game2play.length - 1;
        }

        if (num == 1)
        {
            nLen = how2play.length - 1;
        }

        if (num == 2)
        {
            nLen = about.length - 1;
        }
        for (int q = 1; q <= nLen; q++)
        {
            // A rest that fits within cn + 1 characters becomes the last line and ends the wrap.
            if (s.length() <= cn + 1)
            {
                if (num == 0)
                {
                    game2play[q] = s.trim();
                    break;
                } else if (num == 1)
                {
                    how2play[q] = s.trim();
                    break;
                } else if (num == 2)
                {
                    about[q] = s.trim();
                    break;
                }
            }

            wrapPos = cn;
            // Worked case with cn 20 on "aaaa bbbb cccc dddd eeee ffff": sub is the first 21
            // characters, index 20 is 'e', the scan stops at the space at 19, the line is "aaaa
            // bbbb cccc dddd", and the rest becomes "eeee ffff ", which fits and is stored as the
            // next line.
            String sub = s.substring(0, cn + 1);
            while ((sub.charAt(wrapPos)) != ' ')
            {
                wrapPos--;
                if (wrapPos < 0)
                {
                    wrapPos = q * cn;
                    break;
                }
            }

            // The rest starts at the break, is trimmed, and gets one trailing space back.
            s = s.substring(wrapPos, s.length()).trim();
            s = s.concat(" ");
            switch (num)
            {
                case 0:
                    game2play[q] = sub.substring(0, wrapPos + 1);
                    game2play[q] = game2play[q].trim();
                    break;

                case 1:
                    how2play[q] = sub.substring(0, wrapPos + 1);
                    how2play[q] = how2play[q].trim();
                    break;
                case 2:
                    about[q] = sub.substring(0, wrapPos + 1);
                    about[q] = about[q].trim();
                    break;
            }
        }
    }

    /**
     * Timer task that sends each 90 ms tick to whichever canvas screen selects.
     */
    static class FieldMover extends TimerTask
    {
        private final Kismat outer;

        FieldMover(Kismat outer)
        {
            this.outer = outer;
        }

        /**
         * Runs on the timer thread; scroll1 always, and scroll unless it returns early, ends with
         * repaint, so the matching paint follows on the UI thread.
         */
        public void run()
        {
            if (outer.screen == 10)
            {

                outer.gameCanvas.scroll();

            } else
            {
                outer.intro.scroll1();
            }
        }
    }

    /**
     * Full-screen canvas for play: keys set flags, scroll advances the world per tick, and paint
     * draws it while applying hits and pickups.
     */
    public static class GameCanvas extends FullCanvas
    {
        private final Kismat outer;

        public GameCanvas(Kismat outer)
        {
            this.outer = outer;
            outer.highscorecheck = true;
            outer.highscoretext = false;


            // The canvas size, read once at construction, serves both canvases for layout.
            outer.w = getWidth();
            outer.h = getHeight();
        }

        /**
         * Besides drawing, paint applies pickups, kick and bullet hits and enemy decisions. Those
         * advance once per painted frame, while movement, timers, respawns and lives advance once
         * per timer tick in scroll. Both change the same game state from different threads, so
         * they are synchronized and never run at once.
         */
        public synchronized void paint(Graphics g)
        {

            // A paused frame draws only the bar; paint updates nothing in the scene.
            if (outer.checkPause)
            {
                g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                g.setColor(0, 0, 0);
                g.fillRect(0, outer.h / 2 - 7, outer.w, 16);
                g.setColor(255, 255, 255);
                g.drawString("PAUSED", outer.w / 2, outer.h / 2 - 5, Graphics.TOP | Graphics.HCENTER);
            } else
            {
                // Marks a game as started: from now on the left soft key leads to the in-game menu
                // and the main menu offers to continue.
                outer.game = 1;
                // Used for every left-facing sprite, drawn mirrored with FLIP_HORIZONTAL.
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);

                if (!outer.gmover)
                {
                    g.setColor(0, 0, 0);
                    g.drawString(" " + outer.mcntr[2][2] + " " + outer.dtmp, 10, 10, Graphics.TOP | Graphics.LEFT);
                    try
                    {
                        g.setColor(0x99, 0x99, 0x99);
                        // Grey fill, the top image, then the two background copies at y 40.
                        g.fillRect(0, 0, outer.w, outer.h);
                        g.drawImage(outer.imgb[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(outer.imgb[0], outer.bgx1, 40, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(outer.imgb[0], outer.bgx2, 40, Graphics.TOP | Graphics.LEFT);
                        // Railing every 30 px from each background copy: 21 pieces cover 630 px
                        // past each copy's x.
                        for (int k = 0; k <= 20; k++)
                        {
                            g.drawImage(outer.imgb[5], outer.bgx1 + k * 30, 120, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(outer.imgb[5], outer.bgx2 + k * 30, 120, Graphics.TOP | Graphics.LEFT);
                        }

                        // Kerb of alternating black and white 18 px blocks at y 175, just below
                        // the street feet line of 170.
                        for (int k = 0; k <= 20; k++)
                        {
                            if (k % 2 == 0)
                            {
                                g.setColor(0, 0, 0);
                            } else
                            {
                                g.setColor(255, 255, 255);
                            }
                            g.fillRect(outer.bgx1 + k * 18, 175, 18, 10);
                            g.fillRect(outer.bgx2 + k * 18, 175, 18, 10);
                        }

                        // Only cars that scroll has marked as in range are drawn.
                        for (int k = 0; k <= 2; k++)
                        {

                            if (outer.crps[2][k] == 1)
                            {
                                g.drawImage(outer.imgb[2 + k], outer.crps[0][k], outer.crps[1][k], Graphics.TOP | Graphics.LEFT);
                            }

                        }
                        // While lch is set, the level-complete screen below replaces play.
                        if (!outer.lch)
                        {
                            if (!outer.vil)
                            {
                                // weapon pickups
                                for (int gef = 1; gef <= 2; gef++)
                                {
                                    if (outer.genf[gef] == 1)
                                    {
                                        g.drawImage(outer.imgb[10 + gef], outer.hgps[1][0], outer.hgps[1][1], Graphics.TOP | Graphics.LEFT);
                                    }
                                    // A weapon pickup is taken when Menu.chkimg returns true for
                                    // it and the player's standing frame placed 45 px above the
                                    // feet; the player then carries weapon type gtmp.
                                    if (outer.genf[gef] == 1 && Menu.chkimg(g, outer.imgb[10 + gef], outer.bob[0][4], outer.hgps[1][0], outer.hgps[1][1], outer.plxy[0][0], outer.plxy[1][0] - 45, 100, 100, 100, 100))
                                    {
                                        outer.playsnd(3, 100);
                                        outer.genf[gef] = 0;
                                        // Types up to 2 use shooting frame 7, higher types frame
                                        // 8.
                                        outer.gtype[0] = outer.gtmp;
                                        if (outer.gtmp <= 2)
                                        {
                                            outer.gn[0] = 7;
                                        } else
                                        {
                                            outer.gn[0] = 8;
                                        }
                                    }
                                }


                                // heart pickup
                                if (outer.genf[0] == 1)
                                {
                                    g.drawImage(outer.imgb[10], outer.hgps[0][0], outer.hgps[0][1], Graphics.TOP | Graphics.LEFT);
                                }

                                // The heart is taken the same way and heals 40, capped at 100:
                                // health 75 becomes 115 and then 100.
                                if (outer.genf[0] == 1 && Menu.chkimg(g, outer.bob[0][0], outer.imgb[10], outer.plxy[0][0], outer.plxy[1][0] - 45, outer.hgps[0][0], outer.hgps[0][1], 100, 100, 100, 100))
                                {
                                    outer.playsnd(3, 100);
                                    outer.genf[0] = 0;
                                    outer.mcntr[0][2] += 40;
                                    if (outer.mcntr[0][2] >= 100)
                                    {
                                        outer.mcntr[0][2] = 100;
                                    }
                                    if (outer.mcntr[0][0] >= 100 && outer.flag[0][3] == 5)
                                    {
                                        outer.mcntr[0][0] = 0;
                                    }
                                }
                            }

                            // Characters 0 to crno are moved, checked and drawn in index order.
                            for (int k = 0; k <= outer.crno; k++)
                            {
                                if (outer.flag[k][9] == 1)
                                {
                                    // The sprite row follows the character index, clamped to 2.
                                    outer.plim = k;
                                    if (k > 2)
                                    {
                                        outer.plim = 2;
                                    }
                                    // Character 1 takes part only in the villain phase.
                                    if (!outer.vil && k == 1)
                                    {
                                        continue;
                                    }
                                    // In the villain phase crno drops to 1, so character 2 is no
                                    // longer processed.
                                    if (outer.vil)
                                    {
                                        outer.crno = 1;
                                    }
                                    if (outer.flag[0][11] != 1)
                                    {
                                        // While no enemy is engaged outside the villain phase, a
                                        // walking player scrolls the scene by sp instead of
                                        // moving, so the player keeps its screen x.
                                        if (k == 0 && (!outer.vil && !outer.gpr))
                                        {
                                            if (outer.flag[k][0] == 6)
                                            {
                                                outer.movebg(1, outer.sp, outer.bgw);
                                            } else if (outer.flag[k][0] == 4)
                                            {
                                                outer.movebg(2, outer.sp, outer.bgw);
                                            }
                                        } else
                                        {
                                            // Other characters, and the player once an enemy is
                                            // engaged, walk 12 px per frame once in view and gsp
                                            // px before that: an enemy entering from -120 at gsp 4
                                            // needs 32 frames to reach x 8, inside the in-view
                                            // band.
                                            if (outer.flag[k][0] == 6)
                                            {
                                                if (outer.flag[k][8] == 1)
                                                {
                                                    outer.plxy[0][k] += 12;
                                                } else
                                                {
                                                    outer.plxy[0][k] += outer.gsp;
                                                }
                                            }
                                            if (outer.flag[k][0] == 4)
                                            {
                                                if (outer.flag[k][8] == 1)
                                                {
                                                    outer.plxy[0][k] -= 12;
                                                } else
                                                {
                                                    outer.plxy[0][k] -= outer.gsp;
                                                }
                                            }
                                        }
                                    }

                                    // standing on a car roof
                                    if (outer.flag[k][10] == 1)
                                    {
                                        // Roof handling for a character whose landing height comes
                                        // from the cars. Cars are tried in index order: a visible
                                        // car that Menu.chkimg does not match sends the character
                                        // back to the street at 170 unless it is mid-jump, and
                                        // resets sp.
                                        for (int n = 0; n <= 2; n++)
                                        {
                                            if (outer.crps[2][n] == 1)
                                            {
                                                if (!Menu.chkimg(g, outer.imgb[n + 2], outer.bob[k][4], outer.crps[0][n], outer.crps[1][n], outer.plxy[0][k], outer.plxy[1][k] - 20, 100, 100, 100, 100))
                                                {
                                                    g.setColor(0, 0, 0);
                                                    outer.chky[k] = 170;
                                                    if (outer.flag[k][2] != 2 && outer.flag[k][5] != 1)
                                                    {
                                                        outer.plxy[1][k] = 170;
                                                    }
                                                    outer.flag[k][10] = 0;
                                                    outer.sp = 10;
                                                    break;
                                                } else
                                                {
                                                    g.setColor(0, 0, 0);
                                                    // A matched car sets the feet line by the offset
                                                    // from the car's x: up to 25 gives 135, 25 to 65
                                                    // gives 120, then up to 82 gives 135 again; a
                                                    // character at 150 on a car at 100 has offset 50 and
                                                    // stands at 120. A jump in progress keeps its y and
                                                    // lands on chky later.
                                                    if (outer.plxy[0][k] - outer.crps[0][n] <= 25)
                                                    {
                                                        outer.chky[k] = 135;
                                                        if (outer.flag[k][2] != 2 && outer.flag[k][5] != 1)
                                                        {
                                                            outer.plxy[1][k] = 135;
                                                        }
                                                        break;
                                                    } else if (outer.plxy[0][k] - outer.crps[0][n] >= 25 && outer.plxy[0][k] - outer.crps[0][n] <= 65)
                                                    {
                                                        outer.chky[k] = 120;
                                                        if (outer.flag[k][2] != 2 && outer.flag[k][5] != 1)
                                                        {
                                                            outer.plxy[1][k] = 120;
                                                        }
                                                        break;
                                                    } else if (outer.plxy[0][k] - outer.crps[0][n] >= 65 && (outer.plxy[0][k] - outer.crps[0][n] + 5) <= 87)
                                                    {
                                                        outer.chky[k] = 135;
                                                        if (outer.flag[k][2] != 2 && outer.flag[k][5] != 1)
                                                        {
                                                            outer.plxy[1][k] = 135;
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // kick hits
                                    if (outer.mcntr[k][0] == 0 && outer.flag[k][3] == 5 && outer.flag[0][11] != 1)
                                    {
                                        for (int z = 0; z <= outer.crno; z++)
                                        {


                                            if (outer.vil || z != 1)

                                            {
                                                // The target must be in view and at most 37 px in
                                                // front of the kicker: a kicker at 100 facing left
                                                // hits a target between 63 and 100.
                                                if (z != k && outer.flag[z][8] == 1 && ((outer.plxy[0][k] >= outer.plxy[0][z] && outer.plxy[0][k] <= (outer.plxy[0][z] + 37)
                                                        && outer.flag[k][1] == 4)
                                                        || (outer.plxy[0][k] <= outer.plxy[0][z] && outer.plxy[0][k] >= (outer.plxy[0][z] - 37)
                                                        && outer.flag[k][1] == 6)))
                                                {
                                                    if (outer.flag[k][1] == 4)
                                                    {
                                                        outer.plxy[0][z] -= 20;
                                                    } else if (outer.flag[k][1] == 6)
                                                    {
                                                        outer.plxy[0][z] += 30;
                                                    }
                                                    // A kick pushes the target 20 px left or 30 px right
                                                    // and takes 20 health, so five kicks empty a full
                                                    // bar.
                                                    outer.mcntr[z][2] -= 20;

                                                    outer.plxy[1][0] = 170;

                                                    // Any hit drops every character off car roofs and
                                                    // out of jumps, back to the street.
                                                    for (int alp = 0; alp <= 2; alp++)
                                                    {

                                                        if (outer.flag[alp][10] == 1)
                                                        {
                                                            outer.flag[alp][10] = 0;
                                                            outer.plxy[1][alp] = 170;
                                                        }
                                                        if (outer.flag[alp][5] == 1)
                                                        {
                                                            outer.flag[alp][4] = 0;
                                                            outer.flag[alp][2] = 0;
                                                            outer.flag[alp][5] = 0;
                                                            outer.plxy[1][alp] = 170;
                                                        }
                                                    }
                                                    // Character 2 at zero health leaves play, to be
                                                    // respawned by scroll, and counts towards the level;
                                                    // the score rises only for the player's hits.
                                                    if (z == 2)
                                                    {
                                                        if (outer.mcntr[z][2] <= 0)
                                                        {
                                                            if (z != 0)
                                                            {
                                                                outer.flag[z][9] = 0;
                                                            }
                                                            outer.pcntr++;
                                                            if (k == 0)
                                                            {
                                                                outer.score++;
                                                            }
                                                        }
                                                    } else
                                                    {
                                                        if (outer.mcntr[z][2] <= 0)
                                                        {
                                                            // Beating the villain ends the game as a win and
                                                            // leaves paint at once, so the rest of this frame is
                                                            // not drawn.
                                                            if (z == 1)
                                                            {
                                                                if (z != 0)
                                                                {
                                                                    outer.flag[z][9] = 0;
                                                                }
                                                                outer.gmover = true;
                                                                outer.vil = false;
                                                                outer.gwin = true;
                                                                return;
                                                            }
                                                        }
                                                    }
                                                    outer.playsnd(1, 150);
                                                }
                                            }
                                        }
                                    }
                                    // bullet hits
                                    if (outer.flag[k][7] == 1 && outer.flag[0][11] != 1)
                                    {
                                        for (int lnc = 0; lnc <= outer.crno; lnc++)
                                        {
                                            // The box spans 26 px either side of the target's x
                                            // and 37 to 60 px above its feet: a shot fired from
                                            // the street travels at 170 - 45 = 125, inside 110 to
                                            // 133 for a target on the street, while one fired from
                                            // a roof at 120 travels at 75 and passes over.
                                            if ((outer.vil || lnc != 1) && lnc != k && outer.flag[lnc][2] != 8 && outer.flag[lnc][8] == 1 && ((outer.blp[k][0] >= outer.plxy[0][lnc] && outer.blp[k][0] <= (outer.plxy[0][lnc] + 26)
                                                    && outer.blp[k][1] >= (outer.plxy[1][lnc] - 60) && outer.blp[k][1] <= (outer.plxy[1][lnc] - 37)
                                                ) || (outer.blp[k][0] <= outer.plxy[0][lnc] && outer.blp[k][0] >= (outer.plxy[0][lnc] - 26)
                                                    && outer.blp[k][1] >= (outer.plxy[1][lnc] - 60) && outer.blp[k][1] <= (outer.plxy[1][lnc] - 37)
                                                )))
                                            {

                                                outer.playsnd(1, 100);
                                                outer.flag[k][7] = 0;
                                                // Type 1 takes 50 health, so two hits beat a full
                                                // bar; every other type empties it at once.
                                                if (outer.gtype[k] == 1)
                                                {
                                                    outer.mcntr[lnc][2] -= 50;
                                                } else
                                                {
                                                    outer.mcntr[lnc][2] = 0;
                                                }
                                                outer.plxy[1][0] = 170;

                                                for (int alp = 0; alp <= 2; alp++)
                                                {
                                                    if (outer.flag[alp][10] == 1)
                                                    {
                                                        outer.flag[alp][10] = 0;
                                                        outer.plxy[1][alp] = 170;
                                                    }
                                                    if (outer.flag[alp][5] == 1)
                                                    {
                                                        outer.flag[alp][4] = 0;
                                                        outer.flag[alp][2] = 0;
                                                        outer.flag[alp][5] = 0;
                                                        outer.plxy[1][alp] = 170;
                                                    }
                                                }
                                                if (lnc == 2)
                                                {
                                                    if (outer.mcntr[lnc][2] <= 0)
                                                    {
                                                        if (lnc != 0)
                                                        {
                                                            outer.flag[lnc][9] = 0;
                                                        }
                                                        outer.pcntr++;
                                                        if (k == 0)
                                                        {
                                                            outer.score++;
                                                        }
                                                    }
                                                } else
                                                {
                                                    if (outer.mcntr[lnc][2] <= 0)
                                                    {
                                                        if (lnc == 1)
                                                        {
                                                            if (lnc != 0)
                                                            {
                                                                outer.flag[lnc][9] = 0;
                                                            }
                                                            // A bullet that defeats the villain ends the game
                                                            // as a win, as a kick does.
                                                            outer.gmover = true;
                                                            outer.vil = false;
                                                            outer.gwin = true;
                                                            return;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // enemy behaviour
                                    if ((k != 0) && outer.flag[k][9] == 1 && outer.flag[k][8] == 1 && outer.flag[0][11] != 1)
                                    {
                                        // An engaged enemy stops the background scrolling, so from
                                        // here the player walks across the screen.
                                        outer.gpr = true;
                                        g.setColor(0, 0, 0);
                                        // The enemy turns toward the player: while the player
                                        // walks it takes that heading as its walking direction,
                                        // otherwise it only changes its facing here.
                                        if (outer.plxy[0][k] >= outer.plxy[0][0])
                                        {

                                            if (outer.flag[0][0] == 4 || outer.flag[0][0] == 6)
                                            {
                                                outer.flag[k][6] = 0;
                                                outer.flag[k][0] = 4;
                                            } else
                                            {
                                                outer.flag[k][1] = 4;
                                            }
                                        } else if (outer.plxy[0][k] <= outer.plxy[0][0])
                                        {
                                            outer.flag[k][6] = 0;
                                            if (outer.flag[0][0] == 4 || outer.flag[0][0] == 6)
                                            {
                                                outer.flag[k][6] = 0;
                                                outer.flag[k][0] = 6;
                                            } else
                                            {
                                                outer.flag[k][1] = 6;
                                            }
                                        }
                                        // An enemy jumps to follow a player whose landing height
                                        // comes from the cars, and stays on the street otherwise.
                                        if (outer.flag[0][10] == 1)
                                        {
                                            outer.flag[k][2] = 2;
                                            outer.flag[k][10] = 1;
                                        } else
                                        {
                                            outer.plxy[1][k] = 170;
                                            outer.chky[k] = 170;
                                            outer.flag[k][10] = 0;
                                        }

                                        // The enemy ducks under the player's shot when the two
                                        // face opposite ways, the player is armed and the shot
                                        // count dcntr is not a multiple of dlev: with dlev 3 it
                                        // ducks shots 1 and 2 and takes shot 3.
                                        if ((outer.flag[0][7] == 1 && outer.flag[0][1] == 4 && outer.flag[k][1] == 6 && (outer.dcntr % outer.dlev) != 0 && outer.gtype[0] > 0) || (outer.flag[0][7] == 1 && outer.flag[0][1] == 6 && outer.flag[k][1] == 4 && (outer.dcntr % outer.dlev) != 0 && outer.gtype[0] > 0))
                                        {
                                            outer.flag[k][2] = 8;
                                        } else
                                        {
                                            outer.flag[k][2] = 0;
                                        }

                                        if (outer.flag[k][2] != 8)
                                        {

                                            // From level 2 on, an enemy 30 to 65 px from the
                                            // player with no shot of its own in flight stops and
                                            // readies a shot at its muzzle, 40 px right of its x
                                            // when facing right or 30 px left of it when facing
                                            // left.
                                            if ((outer.plxy[0][k] <= (outer.plxy[0][0] + 65) && (outer.plxy[0][k] >= (outer.plxy[0][0] + 30)) && outer.flag[k][7] != 1 && (outer.level > 1))
                                                    || (outer.plxy[0][k] >= (outer.plxy[0][0] - 65) && (outer.plxy[0][k] <= (outer.plxy[0][0] - 30)) && outer.flag[k][7] != 1 && (outer.level > 1)))
                                            {
                                                outer.flag[k][0] = 0;
                                                outer.flag[k][3] = 0;
                                                outer.mcntr[k][3] = 5;
                                                outer.mcntr[0][3] = 5;
                                                if (outer.flag[k][1] == 6)
                                                {
                                                    outer.blf[k] = 6;
                                                    outer.blp[k][0] = outer.plxy[0][k] + 40;
                                                    outer.blp[k][1] = outer.plxy[1][k] - 45;
                                                    outer.sprp[k][0] = outer.plxy[0][k] + 40;
                                                } else if (outer.flag[k][1] == 4)
                                                {
                                                    outer.blf[k] = 4;
                                                    outer.blp[k][0] = outer.plxy[0][k] - 30;
                                                    outer.blp[k][1] = outer.plxy[1][k] - 45;
                                                    outer.sprp[k][0] = outer.plxy[0][k] - 30;
                                                }
                                                // Shots are paced by counter [1]: it climbs by 1 per
                                                // frame in range and fires once it reaches flev, so
                                                // with flev 10 the enemy fires on the 11th frame and
                                                // every 11 frames after.
                                                if ((outer.mcntr[k][1] >= outer.flev))
                                                {
                                                    outer.flag[k][6] = 1;
                                                    outer.flag[k][7] = 1;
                                                    outer.mcntr[k][1] = 0;
                                                } else
                                                {
                                                    outer.mcntr[k][1]++;
                                                }
                                            } else if ((outer.plxy[0][k] <= (outer.plxy[0][0] + 30) && outer.plxy[0][k] >= (outer.plxy[0][0] + 24))
                                                    || (outer.plxy[0][k] >= (outer.plxy[0][0] - 30) && outer.plxy[0][k] <= (outer.plxy[0][0] - 24)))
                                            {
                                                // At 24 to 30 px the enemy stands and kicks: counter
                                                // [0] counts to 30, then the kick starts and the
                                                // counter restarts; from count 4 the kick pose is
                                                // cleared, so each kick shows for four frames.
                                                outer.flag[k][0] = 0;
                                                if (outer.mcntr[k][0] >= 30)
                                                {
                                                    outer.flag[k][3] = 5;
                                                    outer.mcntr[k][0] = 0;
                                                    outer.flag[k][6] = 0;
                                                } else
                                                {
                                                    outer.mcntr[k][0]++;
                                                    if (outer.mcntr[k][0] >= 4)
                                                    {
                                                        outer.flag[k][3] = 0;
                                                    }
                                                    outer.flag[k][6] = 0;
                                                }

                                            } else if ((outer.plxy[0][k] <= (outer.plxy[0][0] + 24) && outer.plxy[0][k] >= outer.plxy[0][0])
                                                    || (outer.plxy[0][k] >= (outer.plxy[0][0] - 24) && outer.plxy[0][k] <= outer.plxy[0][0]))
                                            {
                                                // Closer than 24 px counts as contact: everyone
                                                // drops from roofs and jumps, the player loses 5
                                                // health, and both stop and are pushed apart.
                                                for (int alp = 0; alp <= 2; alp++)
                                                {
                                                    if (outer.flag[alp][10] == 1)
                                                    {
                                                        outer.flag[alp][10] = 0;
                                                        outer.plxy[1][alp] = 170;
                                                    }
                                                    if (outer.flag[alp][5] == 1)
                                                    {
                                                        outer.flag[alp][4] = 0;
                                                        outer.flag[alp][2] = 0;
                                                        outer.flag[alp][5] = 0;
                                                        outer.plxy[1][alp] = 170;
                                                    }
                                                }
                                                outer.mcntr[0][2] -= 5;
                                                outer.playsnd(1, 150);
                                                // Pushed apart by facing: an enemy at 80 facing
                                                // right against a player at 90 ends at 65, and the
                                                // player at 95 facing left.
                                                if (outer.flag[k][1] == 6)
                                                {
                                                    outer.plxy[0][0] += 5;
                                                    outer.plxy[0][k] -= 15;
                                                    outer.flag[0][1] = 4;
                                                    outer.flag[k][0] = 0;
                                                    outer.flag[0][0] = 0;
                                                    outer.flag[k][6] = 0;
                                                }
                                                if (outer.flag[k][1] == 4)
                                                {
                                                    outer.plxy[0][0] -= 5;
                                                    outer.plxy[0][k] += 15;
                                                    outer.flag[0][1] = 6;
                                                    outer.flag[0][0] = 0;
                                                    outer.flag[k][6] = 0;
                                                }
                                            } else if ((outer.flag[k][1] == 4) && (outer.flag[k][6] != 1))
                                            {
                                                // Out of every range the enemy walks the way it
                                                // faces, unless it is holding a shot.
                                                outer.flag[k][0] = 4;
                                            } else if ((outer.flag[k][1] == 6) && (outer.flag[k][6] != 1))
                                            {
                                                outer.flag[k][0] = 6;
                                            }

                                        }
                                    }

                                    // Drawing is skipped on hidden blink frames. A standing
                                    // character is drawn by priority duck, kick, jump, shot,
                                    // stand; a walking one cycles frames 0 to 2, or holds frame 0
                                    // in the air.
                                    if (outer.blfl[k])
                                    {
                                        if (outer.flag[k][0] != 6 && outer.flag[k][0] != 4)
                                        {
                                            if (outer.flag[k][2] == 8)
                                            {
                                                if (outer.flag[k][1] == 6)
                                                {
                                                    g.drawImage(outer.bob[outer.plim][3], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                } else if (outer.flag[k][1] == 4)
                                                {
                                                    dg.drawImage(outer.bob[outer.plim][3], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                }
                                            } else if (outer.flag[k][3] == 5)
                                            {
                                                // Kick frames 5 and 6 alternate every two painted
                                                // frames.
                                                outer.imgcnt(2, 2, 1, k);
                                                if (outer.flag[k][1] == 6)
                                                {
                                                    g.drawImage(outer.bob[outer.plim][(outer.post[k][1]) + 5], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                } else if (outer.flag[k][1] == 4)
                                                {
                                                    // Mirrored kicks shift left by seq: 0 px for the
                                                    // first frame, 10 px for the second.
                                                    dg.drawImage(outer.bob[outer.plim][outer.post[k][1] + 5], outer.plxy[0][k] - outer.seq[outer.post[k][1]], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                }
                                            } else if (outer.flag[k][2] == 2)
                                            {
                                                // The airborne shooting frame gn + 2 exists only in
                                                // sprite rows 0 and 1, hence the k <= 1 test;
                                                // character 2 jumps with frame 0.
                                                if (outer.flag[k][6] == 1 && k <= 1)
                                                {
                                                    if (outer.flag[k][1] == 6)
                                                    {
                                                        g.drawImage(outer.bob[outer.plim][(outer.gn[k]) + 2], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                    } else if (outer.flag[k][1] == 4)
                                                    {
                                                        // Mirrored shooting frames are drawn 17 px further
                                                        // left.
                                                        dg.drawImage(outer.bob[outer.plim][(outer.gn[k]) + 2], outer.plxy[0][k] - 17, outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                    }
                                                } else
                                                {
                                                    if (outer.flag[k][1] == 6)
                                                    {
                                                        g.drawImage(outer.bob[outer.plim][0], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                    } else if (outer.flag[k][1] == 4)
                                                    {
                                                        dg.drawImage(outer.bob[outer.plim][0], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                    }
                                                }
                                            } else
                                            {
                                                if (outer.flag[k][6] == 1)
                                                {
                                                    if (outer.flag[k][1] == 6)
                                                    {
                                                        g.drawImage(outer.bob[outer.plim][outer.gn[k]], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                    } else if (outer.flag[k][1] == 4)
                                                    {
                                                        dg.drawImage(outer.bob[outer.plim][outer.gn[k]], outer.plxy[0][k] - 17, outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                    }
                                                } else
                                                {
                                                    if (outer.flag[k][1] == 6)
                                                    {
                                                        g.drawImage(outer.bob[outer.plim][4], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                    } else if (outer.flag[k][1] == 4)
                                                    {
                                                        dg.drawImage(outer.bob[outer.plim][4], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                    }
                                                }
                                            }
                                        } else
                                        {
                                            if (outer.flag[k][5] != 1)
                                            {
                                                outer.imgcnt(3, 1, 0, k);
                                                if (outer.flag[k][0] == 6)
                                                {
                                                    g.drawImage(outer.bob[outer.plim][outer.post[k][0]], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                } else if (outer.flag[k][0] == 4)
                                                {
                                                    dg.drawImage(outer.bob[outer.plim][outer.post[k][0]], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);

                                                }
                                            } else
                                            {
                                                if (outer.flag[k][0] == 6)
                                                {
                                                    g.drawImage(outer.bob[outer.plim][0], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT);
                                                } else if (outer.flag[k][0] == 4)
                                                {
                                                    dg.drawImage(outer.bob[outer.plim][0], outer.plxy[0][k], outer.plxy[1][k], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                }
                                            }
                                        }
                                    }

                                    // projectile
                                    if (outer.flag[k][7] == 1)
                                    {
                                        // Projectile look by weapon type: 1 a red 7 by 2 bar, 2 a
                                        // black 3 px dot, 3 and 4 images mirrored when the shooter
                                        // faces left. Type 0 draws nothing.
                                        switch (outer.gtype[k])
                                        {
                                            case 1:
                                                g.setColor(255, 0, 0);
                                                g.fillRect(outer.blp[k][0], outer.blp[k][1] - 2, 7, 2);
                                                break;
                                            case 2:
                                                g.setColor(0, 0, 0);
                                                g.fillArc(outer.blp[k][0], outer.blp[k][1], 3, 3, 0, 360);
                                                break;
                                            case 3:
                                                if (outer.flag[k][1] == 6)
                                                {
                                                    g.drawImage(outer.imgb[6], outer.blp[k][0], outer.blp[k][1], Graphics.BOTTOM | Graphics.LEFT);
                                                } else if (outer.flag[k][1] == 4)
                                                {
                                                    dg.drawImage(outer.imgb[6], outer.blp[k][0], outer.blp[k][1], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                }
                                                break;
                                            case 4:
                                                if (outer.flag[k][1] == 6)
                                                {
                                                    g.drawImage(outer.imgb[9], outer.blp[k][0], outer.blp[k][1], Graphics.BOTTOM | Graphics.LEFT);
                                                } else if (outer.flag[k][1] == 4)
                                                {
                                                    dg.drawImage(outer.imgb[9], outer.blp[k][0], outer.blp[k][1], Graphics.BOTTOM | Graphics.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                                                }
                                                break;
                                        }
                                    }

                                    // The bottom bar and score are drawn inside the character
                                    // loop, so each pass paints over the last; the score shows
                                    // times 10.
                                    g.setColor(0, 0, 0);
                                    g.fillRect(0, 188, outer.w, 18);
                                    g.setColor(255, 255, 255);
                                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                                    g.drawString("Scr : " + outer.score * 10, 126, 190, Graphics.TOP | Graphics.LEFT);
                                    // Player bar shortfall: health 60 leaves (100 - 60) / 2 = 20
                                    // px unfilled.
                                    outer.ktmp = (100 - outer.mcntr[0][2]) / 2;
                                    // enemy health bar
                                    if (k != 0 && outer.flag[k][8] == 1)
                                    {
                                        // Enemy bar for each enemy in view, the later index drawn
                                        // last: on a 176 px screen it fills 176 / 2 - 12 = 76 px
                                        // at full health and 26 px at none.
                                        outer.dtmp = (100 - outer.mcntr[k][2]) / 2;
                                        g.setColor(255, 255, 0);
                                        g.drawRect(3, 191, (outer.w / 2) - 3, 12);
                                        g.setColor(0, 0, 255);
                                        g.drawRect(6, 191, (outer.w / 2) - 9, 12);
                                        g.setColor(255, 255, 255);
                                        g.setColor(0, 255, 0);
                                        g.fillRect(7, 192, (outer.w / 2) - 12 - outer.dtmp, 10);
                                        g.setColor(255, 0, 0);
                                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                                        g.drawString("BADDY", 17, 193, Graphics.TOP | Graphics.LEFT);
                                    }
                                }
                            }
                            // player health bar, lives and timer
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, outer.w, 20);
                            g.setColor(255, 255, 0);
                            g.drawRect(3, 3, (outer.w / 2) - 3, 12);
                            g.setColor(0, 0, 255);
                            g.drawRect(6, 3, (outer.w / 2) - 9, 12);
                            g.setColor(255, 0, 0);
                            // Player bar: w / 2 - 12 px less the shortfall ktmp.
                            g.fillRect(7, 4, (outer.w / 2) - 12 - outer.ktmp, 10);
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
                            g.drawString("KISMAT", 17, 4, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(outer.imgb[13], 130, 3, Graphics.TOP | Graphics.LEFT);
                            // Lives left are 3 - lcntr; the clock shows tmr / 10, reaching 180 at
                            // the 1800-tick limit.
                            g.drawString(" X " + (3 - outer.lcntr) + "                  " + outer.tmr / 10, 60, 3, Graphics.TOP | Graphics.LEFT);
                        } else if (outer.level <= 3)
                        {
                            // Level-complete screen, shown until key 0 clears lch; level has
                            // already been raised, so level 2 reports level 1 complete.
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 0, outer.w, outer.h);
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
                            g.drawString("LEVEL " + (outer.level - 1) + " COMPLETE", outer.w / 2, 20, Graphics.TOP | Graphics.HCENTER);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                            g.drawString("LEVEL BONUS: 100", outer.w / 2, 48, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("TOTAL SCORE: " + outer.score * 10, outer.w / 2, 64, Graphics.TOP | Graphics.HCENTER);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            if (outer.level == 2)
                            {
                                g.drawString("Nice job Tony! ", outer.w / 2, 88, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("Now watch out for ", outer.w / 2, 102, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("the baddies with guns.", outer.w / 2, 116, Graphics.TOP | Graphics.HCENTER);
                            } else if (outer.level == 3)
                            {
                                g.drawString("You killed his men Tony,", outer.w / 2, 88, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("now to face evil", outer.w / 2, 102, Graphics.TOP | Graphics.HCENTER);
                                g.drawString("Raj Mallya...", outer.w / 2, 116, Graphics.TOP | Graphics.HCENTER);
                            }
                            g.setColor(0, 0, 0);
                            g.fillRect(0, 185, outer.w, 40);
                            g.setColor(255, 255, 255);
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                            g.drawString("Press 0 to continue", outer.w / 2, 188, Graphics.TOP | Graphics.HCENTER);
                        } else
                        {
                            // Past level 3 only the mission text is drawn, SUCCESS blinking off
                            // when flcnt is a multiple of 3.
                            g.setColor(255, 0, 0);
                            g.drawString("MISSION: ", 5, 48, Graphics.TOP | Graphics.LEFT);
                            if (outer.flcnt % 3 != 0)
                            {
                                g.drawString("SUCCESS: ", 95, 48, Graphics.TOP | Graphics.HCENTER);
                            }
                            g.drawString("Press 0 to continue", outer.w / 2, 94, Graphics.TOP | Graphics.HCENTER);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else
                {
                    // Game over: a win draws imgg[5] with a scrolling ticker, a loss draws imgg[6]
                    // with the score and notes when time ran out.
                    g.setColor(0xb2, 0xbb, 0xef);
                    g.fillRect(0, 0, outer.w, outer.h);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // scrolling ticker position
                    outer.gmx -= 5;
                    // The ticker moves 5 px per frame and restarts at the right edge after passing
                    // -960.
                    if (outer.gmx <= -960)
                    {
                        outer.gmx = outer.w;
                    }
                    if (outer.gwin)
                    {
                        g.setColor(0xb2, 0xbb, 0xef);
                        g.fillRect(0, 0, outer.w, outer.h);
                        g.setColor(255, 255, 255);
                        g.drawImage(outer.imgg[5], 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.drawString("MISSION:  ", 5, outer.h - 39, Graphics.TOP | Graphics.LEFT);
                        // SUCCESS is hidden on frames where gmx is a multiple of 3, giving a
                        // blink.
                        if (outer.gmx % 3 != 0)
                        {
                            g.drawString("SUCCESS ", 53, outer.h - 39, Graphics.TOP | Graphics.LEFT);
                        }
                        g.setColor(0xff, 0, 0);
                        g.drawString("Congratulations Tony! Raj Mallya confessed his crime and thus, Sapna’s father was freed from jail. She is forever grateful to you. This isn’t the end; it’s just the beginning..", outer.gmx, outer.h - 26, Graphics.TOP | Graphics.LEFT);
                        g.drawString("SCORE: " + outer.score * 10, outer.w / 2, outer.h - 10, Graphics.TOP | Graphics.HCENTER);
                    } else
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, outer.w, outer.h);
                        g.setColor(255, 255, 0);
                        g.drawRect(20, 40, 83, 60);
                        g.setColor(0xff, 0, 0);
                        g.drawImage(outer.imgg[6], 0, 0, Graphics.TOP | Graphics.LEFT);
                        if (outer.tmovr)
                        {
                            g.drawString("Out of time!", outer.w / 2, outer.h - 28, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("SCORE: " + outer.score * 10, outer.w / 2, outer.h - 10, Graphics.TOP | Graphics.HCENTER);
                        } else
                        {
                            g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                            g.drawString("SCORE: " + outer.score * 10, outer.w / 2, outer.h - 14, Graphics.TOP | Graphics.HCENTER);
                        }
                    }

                    g.setColor(0xff, 0, 0);
                    outer.phase = 4;
                    // The game-over sound and best-score save happen once per game, as
                    // highscorecheck is cleared here and set again only by initpara or the
                    // constructor.
                    if (outer.highscorecheck)
                    {
                        outer.playsnd(2, 100);

                        if (outer.score > outer.HighScoreDisplayDB())
                        {
                            outer.HighScore(outer.score);
                        }
                        outer.highscorecheck = false;
                    }

                }
                // Counts paints toward the auto-pause test in scroll, stopping at 2.
                outer.gamePaint++;

                if (outer.gamePaint >= 2)
                {
                    outer.gamePaint = 2;
                }
            }

        }

        /**
         * Input only sets flags; scroll and paint act on them.
         */
        public void keyPressed(int keyCode)
        {
            switch (getGameAction(keyCode))
            {
                // A jump starts only from the ground and outside a freeze: pose 2 and rising are
                // set, and the landing height will come from the cars. Every direction key also
                // cancels the shooting and kicking poses.
                case UP: // jump
                    if (!outer.checkPause)
                    {
                        if (outer.flag[outer.kt][5] != 1 && outer.flag[0][11] != 1)
                        {
                            outer.flag[outer.kt][2] = 2;
                            outer.flag[outer.kt][4] = 1;
                            outer.flag[outer.kt][10] = 1;
                        }
                        outer.flag[outer.kt][6] = 0;
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                // Left and right set the walking direction only; the facing follows on release.
                case LEFT:
                    if (!outer.checkPause)
                    {
                        if (outer.flag[0][11] != 1)
                        {
                            outer.flag[outer.kt][0] = 4;
                        }
                        outer.flag[outer.kt][6] = 0;
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                case RIGHT:
                    if (!outer.checkPause)
                    {
                        if (outer.flag[0][11] != 1)
                        {
                            outer.flag[outer.kt][0] = 6;
                        }
                        outer.flag[outer.kt][6] = 0;
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                // Ducking is refused in the air; releasing the key stands the character up.
                case DOWN: // duck
                    if (!outer.checkPause)
                    {
                        if (outer.flag[outer.kt][5] != 1 && outer.flag[0][11] != 1)
                        {
                            outer.flag[outer.kt][2] = 8;
                        }
                        outer.flag[outer.kt][6] = 0;
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                // During play fire only queues frp for the next tick of scroll; after game over it
                // returns to the main menu through End.
                case FIRE:
                    if (!outer.checkPause)
                    {
                        if (!outer.gmover)
                        {
                            if (!outer.frp)
                            {
                                outer.frp = true;
                            }
                            outer.flag[outer.kt][3] = 0;
                        } else
                        {
                            outer.gmover = false;
                            outer.End();
                        }
                    }
                    break;

                default:
                    // The left soft key leaves the game: to the in-game menu (screen 9) while a
                    // game is in progress, otherwise to the main menu.
                    if (keyCode == KEY_SOFTKEY1 && !outer.checkPause)
                    {
                        outer.gamePaint = 0;
                        if (outer.game == 1)
                        {
                            outer.screen = 9;
                        } else
                        {
                            outer.screen = 2;
                        }
                        outer.no = 1;
                        outer.display.setCurrent(outer.intro);
                    }
                    // The right soft key toggles pause without testing checkPause, so it also
                    // resumes; the repaint shows the change at once.
                    if (keyCode == KEY_SOFTKEY2)
                    {
                        outer.checkPause = !outer.checkPause;
                        repaint();
                    }
                    // Key 0 drops the player from a car roof to the ground, or dismisses the
                    // level-complete screen by clearing lch.
                    if (keyCode == KEY_NUM0 && !outer.checkPause)
                    {
                        if (!outer.lch && outer.flag[0][11] != 1)
                        {
                            outer.flag[outer.kt][6] = 0;
                            outer.chky[outer.kt] = 170;
                            outer.plxy[1][outer.kt] = 170;
                            outer.flag[outer.kt][10] = 0;
                        } else
                        {
                            outer.lch = false;
                        }
                    }
                    break;
            }
        }

        /**
         * Releasing left or right stops the walk unless airborne, where the direction is kept
         * until landing, and turns the character to face that way.
         */
        public void keyReleased(int keyCode)
        {
            switch (getGameAction(keyCode))
            {
                case LEFT:
                    if (!outer.checkPause)
                    {
                        if (outer.flag[outer.kt][5] != 1)
                        {
                            outer.flag[outer.kt][0] = 0;
                        }
                        outer.flag[outer.kt][1] = 4;
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                case RIGHT:
                    if (!outer.checkPause)
                    {
                        if (outer.flag[outer.kt][5] != 1)
                        {
                            outer.flag[outer.kt][0] = 0;
                        }
                        outer.flag[outer.kt][1] = 6;
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                case DOWN:
                    if (!outer.checkPause)
                    {
                        if (outer.flag[outer.kt][5] != 1)
                        {
                            outer.flag[outer.kt][2] = 0;
                        }
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                // Releasing fire ends the kick pose.
                case FIRE:
                    if (!outer.checkPause)
                    {
                        if (!outer.frp)
                        {
                            outer.flag[outer.kt][3] = 0;
                        }
                        outer.flag[outer.kt][3] = 0;
                    }
                    break;

                default:
                    break;
            }
        }

        /**
         * Advances play by one tick on the timer thread: pending fire, level change or timers,
         * pickup spawning, jumps, projectiles, edge turns, respawns, cars, lives and view panning,
         * then a repaint. Several checks return before the repaint when the game ends or character
         * 2's health runs out.
         */
        public synchronized void scroll()
        {
            // A game canvas that has painted twice and is no longer shown pauses the game;
            // resuming needs the right soft key.
            if (!outer.gameCanvas.isShown() && outer.gamePaint == 2)
            {
                outer.checkPause = true;
            } else
            {
                if (!outer.gmover)
                {
                    try
                    {
                        // handle a pending fire press: kick when unarmed, otherwise shoot
                        if (outer.frp)
                        {
                            // A fire press stops walking and cancels the shot pose before acting.
                            outer.flag[0][6] = 0;
                            outer.flag[0][0] = 0;
                            outer.frp = false;
                            // Unarmed, fire starts a kick unless airborne or already kicking, with
                            // the kick counter at 0 so paint applies its hit.
                            if (outer.gtype[0] == 0 && outer.flag[0][11] != 1)
                            {
                                if (outer.flag[0][5] != 1 && outer.flag[0][3] != 5)
                                {
                                    outer.flag[0][3] = 5;
                                }
                                outer.mcntr[0][0] = 0;
                            } else
                            {
                                outer.sprp[0][1] = outer.blp[0][1];
                                // Armed, fire shoots only when the player has no shot in flight;
                                // dcntr counts shots for the enemy ducking rule, and the shot
                                // starts 30 px ahead of the player and 45 px above the feet.
                                if (outer.flag[0][7] != 1 && outer.flag[0][11] != 1)
                                {
                                    outer.flag[0][6] = 1;
                                    outer.flag[0][7] = 1;
                                    outer.dcntr++;
                                    if (outer.flag[0][1] == 4)
                                    {
                                        outer.blf[0] = 4;
                                        outer.blp[0][0] = outer.plxy[0][0] - 30;
                                        outer.blp[0][1] = outer.plxy[1][0] - 45;
                                        outer.sprp[0][0] = outer.plxy[0][0] - 30;
                                    } else if (outer.flag[outer.kt][1] == 6)
                                    {
                                        outer.blf[0] = 6;
                                        outer.blp[0][0] = outer.plxy[0][0] + 30;
                                        outer.blp[0][1] = outer.plxy[1][0] - 45;
                                        outer.sprp[0][0] = outer.plxy[0][0] + 30;
                                    }
                                }
                            }
                        }
                        // flcnt wraps at 1000 and drives the SUCCESS blink.
                        outer.flcnt++;
                        if (outer.flcnt >= 1000)
                        {
                            outer.flcnt = 0;
                        }
                        // While lch is set this runs on every tick, setting the new level's
                        // parameters again each time; play resumes with them once key 0 clears
                        // lch.
                        if (outer.lch)
                        {
                            // level change: set up difficulty for the new level
                            switch (outer.level)
                            {
                                case 1:
                                    for (int i = 0; i <= 3; i++)
                                    {
                                        outer.gtype[i] = 0;
                                    }
                                    outer.pcntr = 0;
                                    outer.dlev = 3;
                                    outer.flev = 20;
                                    outer.tmr = 0;
                                    // Health is zeroed here and initchar, called after, sets it
                                    // back to 100; with the order reversed the player would start
                                    // at 0 health.
                                    outer.mcntr[0][2] = 0;
                                    outer.ktmp = 0;
                                    outer.dtmp = 0;
                                    outer.initchar();
                                    break;

                                case 2:
                                    for (int i = 0; i <= 3; i++)
                                    {
                                        outer.mcntr[i][2] = 100;
                                    }
                                    for (int i = 0; i <= 3; i++)
                                    {
                                        outer.gtype[i] = 1;
                                    }
                                    outer.pcntr = 0;
                                    // Level 2: every character, the player included, gets weapon
                                    // type 1; enemies duck two shots in three and fire every 11
                                    // frames in range.
                                    outer.dlev = 3;
                                    outer.flev = 10;
                                    outer.tmr = 0;
                                    outer.mcntr[0][2] = 0;
                                    outer.ktmp = 0;
                                    outer.dtmp = 0;
                                    outer.initchar();
                                    break;

                                case 3:
                                    for (int i = 0; i <= 3; i++)
                                    {
                                        outer.mcntr[i][2] = 100;
                                    }
                                    for (int i = 0; i <= 3; i++)
                                    {
                                        outer.gtype[i] = 2;
                                    }
                                    outer.pcntr = 0;
                                    // Level 3: weapon type 2 for all, ducking unless the shot
                                    // count is a multiple of 7, and a shot every 6 frames in
                                    // range.
                                    outer.dlev = 7;
                                    outer.flev = 5;
                                    outer.tmr = 0;
                                    outer.mcntr[0][2] = 0;
                                    outer.ktmp = 0;
                                    outer.dtmp = 0;
                                    outer.initchar();
                                    break;

                                default:
                                    break;
                            }
                        } else
                        {
                            // Each tick is 90 ms, so 1800 ticks make 162 seconds; reaching it ends
                            // the game as a loss marked out of time.
                            outer.tmr++;
                            if (outer.tmr >= 1800)
                            {
                                outer.gmover = true;
                                outer.gwin = false;
                                outer.tmovr = true;
                                return;
                            }
                            // Level 3 switches to the villain phase and takes character 2 out, and
                            // the defeat count no longer raises the level.
                            if (outer.level == 3)
                            {
                                outer.vil = true;
                                outer.flag[2][9] = 0;
                                outer.flag[2][8] = 0;
                            } else if (outer.pcntr >= outer.nplp)
                            {
                                // Ten enemies beaten (nplp) raise the level, add 10 to the score
                                // and bring up the level-complete screen.
                                outer.lch = true;
                                outer.initchar();
                                outer.level++;
                                outer.score += 10;
                            }
                            // Only the player and the villain are processed in the villain phase.
                            if (outer.vil && outer.level == 3)
                            {
                                outer.crno = 1;
                                outer.dlev = 15;
                            } else
                            {
                                outer.crno = 2;
                            }
                            // Villain health at or below 0 is a win.
                            if (outer.mcntr[1][2] <= 0)
                            {
                                outer.gmover = true;
                                outer.vil = false;
                                outer.gwin = true;
                                return;
                            }
                            // dcntr is used only through its remainder by dlev, so it restarts
                            // past 100.
                            if (outer.dcntr > 100)
                            {
                                outer.dcntr = 0;
                            }
                            if (outer.mcntr[0][0] >= 100 && outer.flag[0][3] == 5)
                            {
                                outer.mcntr[0][0] = 0;
                            }
                            if (!outer.vil && outer.level == 3)
                            {
                                for (int i = 1; i <= 2; i++)
                                {
                                    if (outer.genf[i] != 1)
                                    {
                                        outer.gc++;
                                    }
                                    if (outer.gc >= 200)
                                    {
                                        if (outer.level == 3)
                                        {
                                            outer.gtmp = outer.unsran(1, 5);
                                        } else if (outer.level == 2)
                                        {
                                            outer.gtmp = outer.unsran(1, 3);
                                        }
                                        outer.gc = 0;
                                        if (outer.gtmp <= 2)
                                        {
                                            outer.genf[1] = 1;
                                        } else
                                        {
                                            outer.genf[2] = 1;
                                        }
                                        i = 2;
                                        outer.hgps[1][0] = 80;
                                        outer.hgps[1][1] = 80;
                                    }
                                }
                            }
                            // Level 1 offers a type 1 weapon once more than 7 enemies are beaten
                            // and the player is still unarmed; level 2 offers type 2 after 500
                            // ticks, 45 seconds, to a player holding type 1. Either appears at 80,
                            // 80.
                            if (outer.genf[1] != 1 && outer.level == 1 && outer.gtype[0] == 0 && outer.pcntr > 7)
                            {
                                outer.gtmp = 1;
                                outer.genf[1] = 1;
                                outer.hgps[1][0] = 80;
                                outer.hgps[1][1] = 80;
                            } else if (outer.genf[1] != 1 && outer.level == 2 && outer.gtype[0] == 1 && outer.tmr > 500)
                            {
                                outer.gtmp = 2;
                                outer.genf[1] = 1;
                                outer.hgps[1][0] = 80;
                                outer.hgps[1][1] = 80;
                            }
                            // A new heart appears after 300 ticks, 27 seconds, counted only while
                            // none is out.
                            if (outer.genf[0] != 1)
                            {
                                outer.hc++;
                            }
                            if (outer.hc >= 300)
                            {
                                outer.hc = 0;
                                outer.genf[0] = 1;
                                outer.hgps[0][0] = 30;
                                outer.hgps[0][1] = 80;
                            }
                            // drop pickups that have scrolled off screen
                            if (outer.hgps[0][0] <= -5 || outer.hgps[0][0] >= outer.w)
                            {
                                outer.genf[0] = 0;
                            }
                            // Pickups that have scrolled out of the screen are withdrawn.
                            if (outer.hgps[1][0] <= -5 || outer.hgps[1][0] >= outer.w)
                            {
                                if (outer.genf[1] == 1)
                                {
                                    outer.genf[1] = 0;
                                }
                                if (outer.genf[2] == 1)
                                {
                                    outer.genf[2] = 0;
                                }
                            }
                            if (outer.mcntr[0][2] >= 100)
                            {
                                outer.mcntr[0][2] = 100;
                            }
                            // Per-character tick for each character in play; character 1 only in
                            // the villain phase.
                            for (int i = 0; i <= outer.crno; i++)
                            {
                                if (outer.flag[i][9] == 1)
                                {
                                    if (!outer.vil && i == 1)
                                    {
                                        continue;
                                    }
                                    // jump arc
                                    if (outer.flag[i][2] == 2)
                                    {
                                        // Jump arc from the street: y goes 158, 146, 134, 122, 110
                                        // while rising, then falls 12 px a tick back to chky,
                                        // snapping to it and clearing the jump on landing, ten
                                        // ticks in all. Rising stops once y drops below 120, since
                                        // the rise needs y at or above 120.
                                        outer.flag[i][5] = 1;
                                        if (outer.plxy[1][i] >= 120 && outer.flag[i][4] == 1)
                                        {
                                            if (outer.flag[i][0] == 6 || outer.flag[i][0] == 4)
                                            {
                                                // A jump with direction scrolls the scene at 16
                                                // instead of 10.
                                                outer.sp = 16;
                                            }
                                            outer.plxy[1][i] -= 12;
                                            if (outer.plxy[1][i] <= 60)
                                            {
                                                outer.flag[i][4] = 0;
                                            }
                                        } else if (outer.plxy[1][i] <= outer.chky[i])
                                        {
                                            if (outer.flag[i][0] == 6 || outer.flag[i][0] == 4)
                                            {
                                                outer.sp = 16;
                                            }
                                            outer.flag[i][4] = 0;
                                            outer.plxy[1][i] += 12;
                                            if (outer.plxy[1][i] >= outer.chky[i])
                                            {
                                                outer.sp = 10;
                                                outer.plxy[1][i] = outer.chky[i];
                                                outer.flag[i][0] = 0;
                                                outer.flag[i][2] = 0;
                                                outer.flag[i][4] = 0;
                                                outer.flag[i][5] = 0;
                                            }
                                        }
                                    }
                                    // move the projectile
                                    if (outer.flag[i][7] == 1)
                                    {
                                        // Projectiles travel 14 px per tick; leaving the screen
                                        // resets one to its muzzle and ends the shot.
                                        if (outer.blf[i] == 6)
                                        {
                                            outer.blp[i][0] += 14;
                                            if (outer.blp[i][0] >= outer.w)
                                            {
                                                outer.blp[i][0] = outer.plxy[0][i] + 40;
                                                outer.blp[i][1] = outer.plxy[1][i] - 45;
                                                outer.sprp[i][0] = outer.plxy[0][i] + 40;
                                                outer.sprp[i][1] = outer.blp[i][1];
                                                // The villain picks a new weapon after each shot
                                                // that leaves the screen: unsran(1, 5) gives type 1
                                                // to 4, with frame 7 for types up to 2 and 8 above.
                                                if (i == 1)
                                                {
                                                    outer.gtype[1] = outer.unsran(1, 5);
                                                    if (outer.gtype[1] <= 2)
                                                    {
                                                        outer.gn[1] = 7;
                                                    } else
                                                    {
                                                        outer.gn[1] = 8;
                                                    }
                                                }
                                                outer.flag[i][7] = 0;
                                            }
                                        } else if (outer.blf[i] == 4)
                                        {
                                            outer.blp[i][0] -= 14;
                                            if (outer.blp[i][0] <= 0)
                                            {
                                                outer.blp[i][0] = outer.plxy[0][i] - 30;
                                                outer.blp[i][1] = outer.plxy[1][i] - 45;
                                                outer.sprp[i][0] = outer.plxy[0][i] - 30;
                                                if (i == 1)
                                                {
                                                    outer.gtype[1] = outer.unsran(1, 5);
                                                    if (outer.gtype[1] <= 2)
                                                    {
                                                        outer.gn[1] = 7;
                                                    } else
                                                    {
                                                        outer.gn[1] = 8;
                                                    }
                                                }
                                                outer.flag[i][7] = 0;
                                            }
                                        }
                                    }
                                    // A character counts as in view once its x is between 5 and w
                                    // - 10; the flag stays set until a respawn or initchar clears
                                    // it.
                                    if (outer.plxy[0][i] >= 5 && outer.plxy[0][i] <= outer.w - 10)
                                    {
                                        outer.flag[i][8] = 1;
                                    }
                                    // bounce back from the screen edges
                                    if (outer.flag[i][8] == 1)
                                    {
                                        // In-view characters bounce 10 px back from either edge
                                        // and turn; for the player this also starts a pan toward
                                        // the centre.
                                        if (outer.plxy[0][i] >= outer.w - 10)
                                        {
                                            outer.flag[i][1] = 4;
                                            outer.flag[i][0] = 4;
                                            outer.plxy[0][i] -= 10;
                                            outer.plxy[1][0] = 170;
                                            if (i == 0)
                                            {
                                                outer.flag[0][11] = 1;
                                                outer.cnr = 6;
                                            }
                                        }
                                        if (outer.plxy[0][i] <= 5)
                                        {
                                            outer.flag[i][1] = 6;
                                            outer.flag[i][0] = 6;
                                            outer.plxy[0][i] += 10;
                                            outer.plxy[1][0] = 170;
                                            if (i == 0)
                                            {
                                                outer.flag[0][11] = 1;
                                                outer.cnr = 4;
                                            }
                                        }
                                    }
                                }
                                // respawn defeated characters
                                if (outer.flag[i][9] != 1)
                                {
                                    // Characters out of play come back: the villain only in the
                                    // villain phase, at x 10 with health 100 and weapon type 3;
                                    // character 2 at a random column of this level's vps row.
                                    switch (i)
                                    {
                                        case 1:
                                            if (outer.vil)
                                            {
                                                outer.plxy[0][i] = 10;
                                                outer.flag[i][0] = 4;
                                                outer.flag[i][9] = 1;
                                                outer.flag[i][8] = 0;
                                                outer.flag[i][3] = 0;
                                                outer.mcntr[i][2] = 100;
                                                outer.gtype[1] = 3;
                                                outer.gn[1] = 8;
                                                outer.gpr = false;
                                            }
                                            break;

                                        case 2:
                                            // unsran(0, 4) yields 0 to 3, so vtmp picks a column
                                            // of vps; even columns walk left, odd ones right.
                                            outer.vtmp = outer.unsran(0, 4);
                                            outer.plxy[0][i] = outer.vps[outer.level - 1][outer.vtmp];
                                            if (outer.vtmp == 0 || outer.vtmp == 2)
                                            {
                                                outer.flag[i][0] = 4;
                                            } else if (outer.vtmp == 1 || outer.vtmp == 3)
                                            {
                                                outer.flag[i][0] = 6;
                                            }
                                            outer.flag[i][9] = 1;
                                            outer.flag[i][8] = 0;
                                            outer.flag[i][3] = 0;
                                            outer.mcntr[i][2] = 100;
                                            outer.gpr = false;
                                            break;

                                        default:
                                            break;
                                    }
                                }
                            }
                            // recycle cars that have left the screen
                            for (int i = 0; i <= 2; i++)
                            {
                                // Cars more than 100 px off the left are hidden and moved to x
                                // 700; cars from -100 to w + 30 are shown.
                                if (outer.crps[0][i] <= -100)
                                {
                                    outer.crps[2][i] = 0;
                                    outer.crps[1][i] = 120;
                                    outer.crps[0][i] = 700;
                                } else if (outer.crps[0][i] >= -100 && outer.crps[0][i] <= outer.w + 30)
                                {
                                    outer.crps[2][i] = 1;
                                }
                            }
                            // At zero health a life is lost and health refilled, with the player
                            // frozen for the blink; the third loss, with lcntr already at 2, ends
                            // the game.
                            if (outer.mcntr[0][2] <= 0)
                            {
                                if (outer.lcntr >= 2)
                                {
                                    outer.gmover = true;
                                    outer.gwin = false;
                                    return;
                                }
                                outer.lcntr++;
                                outer.flag[0][11] = 1;
                                outer.mcntr[0][2] = 100;
                            }
                            if (outer.mcntr[2][2] <= 0)
                            {
                                outer.lch = true;
                                outer.level++;
                                return;
                            }
                            // With no pan running, a player past x 150 or below 30 starts one,
                            // after everyone is put back on the street.
                            if (outer.cnr == 0)
                            {
                                if (outer.plxy[0][0] >= 150)
                                {
                                    for (int i = 0; i <= 2; i++)
                                    {
                                        outer.flag[i][2] = 0;
                                        outer.flag[i][3] = 0;
                                        outer.flag[i][10] = 0;
                                        outer.plxy[1][i] = 170;
                                    }
                                    outer.cnr = 6;
                                    outer.flag[0][11] = 1;
                                } else if (outer.plxy[0][0] <= 30)
                                {
                                    for (int i = 0; i <= 2; i++)
                                    {
                                        outer.flag[i][2] = 0;
                                        outer.flag[i][3] = 0;
                                        outer.flag[i][10] = 0;
                                        outer.plxy[1][i] = 170;
                                    }
                                    outer.cnr = 4;
                                    outer.flag[0][11] = 1;
                                }
                            }
                            // A freeze with no pan direction is the blink after a lost life:
                            // everyone stands on the street, shots end, and for 15 ticks the
                            // player is hidden on ticks 3, 6, 9 and 12; then each character
                            // resumes walking the way it faces.
                            if (outer.flag[0][11] == 1 && outer.cnr != 6 && outer.cnr != 4)
                            {
                                // blink the player after losing a life
                                for (int i = 0; i <= 2; i++)
                                {
                                    outer.flag[i][0] = 0;
                                    outer.flag[i][2] = 0;
                                    outer.flag[i][3] = 0;
                                    outer.flag[i][6] = 0;
                                    outer.flag[i][7] = 0;
                                    outer.flag[i][10] = 0;
                                    outer.plxy[1][i] = 170;
                                }
                                outer.bcntr++;
                                if (outer.bcntr >= 15)
                                {
                                    outer.bcntr = 0;
                                    outer.flag[0][11] = 0;
                                    outer.blfl[0] = true;
                                    for (int i = 0; i <= 2; i++)
                                    {
                                        if (outer.flag[i][1] == 4)
                                        {
                                            outer.flag[i][0] = 4;
                                        } else if (outer.flag[i][1] == 6)
                                        {
                                            outer.flag[i][0] = 6;
                                        }
                                        outer.flag[i][2] = 0;
                                        outer.flag[i][3] = 0;
                                    }
                                } else if (outer.bcntr % 3 == 0)
                                {
                                    outer.blfl[0] = false;
                                } else
                                {
                                    outer.blfl[0] = true;
                                }
                            } else if (outer.flag[0][11] == 1)
                            {
                                // pan the view back until the player is near the centre
                                for (int i = 0; i <= 2; i++)
                                {
                                    outer.flag[i][0] = 0;
                                    outer.flag[i][2] = 0;
                                    outer.flag[i][3] = 0;
                                    outer.flag[i][10] = 0;
                                    outer.plxy[1][i] = 170;
                                }
                                // The pan moves characters 12 px a tick and the background 16 px
                                // the same way until the player is between 80 and 100: from 150
                                // that takes five ticks, ending at 90.
                                if (outer.cnr == 6)
                                {
                                    for (int i = 0; i <= 2; i++)
                                    {
                                        if (outer.flag[i][9] == 1)
                                        {
                                            outer.plxy[0][i] -= 12;
                                        }
                                    }
                                    outer.movebg(1, 16, outer.bgw);
                                } else if (outer.cnr == 4)
                                {
                                    for (int i = 0; i <= 2; i++)
                                    {
                                        if (outer.flag[i][9] == 1)
                                        {
                                            outer.plxy[0][i] += 12;
                                        }
                                    }
                                    outer.movebg(2, 16, outer.bgw);
                                }
                                if (outer.plxy[0][0] <= 100 && outer.plxy[0][0] >= 80)
                                {
                                    outer.cnr = 0;
                                    outer.flag[0][11] = 0;
                                }
                            }
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                // Requests the next game paint on every tick that did not return early.
                repaint();
            }
        }
    }

    /**
     * Full-screen canvas for loading, title, menus, text pages, cast, top score and the hand-off
     * to play; screen selects what paint draws, and scroll1 acts on fire presses.
     */
    public static class Intro extends FullCanvas
    {
        private final Kismat outer;

        public Intro(Kismat outer)
        {
            this.outer = outer;
        }

        /**
         * Draws the current screen; cnt counts every call.
         */
        public void paint(Graphics g)
        {
            DirectUtils.getDirectGraphics(g);
            outer.cnt++;
            switch (outer.screen)
            {


                case 0:
                    // loading screen: images are created in steps
                    if (outer.cnt <= 20)
                    {
                        // The loading image is drawn up to count 20, with a progress bar growing 5
                        // px per paint: 100 px at count 20.
                        g.drawImage(outer.imgg[3], 0, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    g.setColor(0, 0, 0);
                    g.fillRect(39, 192, (outer.cnt * 5), 8);
                    // Images load in stages at counts 5, 10, 15 and 18; each stage tests its last
                    // slot for null, so it runs once, and again on later paints if that slot
                    // failed to load.
                    if ((outer.cnt >= 5) && outer.bob[0][10] == null)
                    {
                        outer.crtimg(0, 10, g, outer.bob[0], outer.bobn);
                    }
                    if ((outer.cnt >= 10) && outer.bob[1][10] == null)
                    {
                        outer.crtimg(0, 10, g, outer.bob[1], outer.rmn);
                    }
                    if ((outer.cnt >= 15) && outer.bob[2][8] == null)
                    {
                        outer.crtimg(0, 8, g, outer.bob[2], outer.gonn);
                    }
                    if ((outer.cnt >= 18) && outer.imgb[13] == null)
                    {
                        outer.crtimg(0, 14, g, outer.imgb, outer.imgbn);
                    }

                    // At count 20 the menu images load, then initpara, which needs the background
                    // from the count-18 stage, then the wrapped texts and the four sounds.
                    if (outer.cnt == 20)
                    {
                        if (outer.imgg[5] == null)
                        {
                            outer.crtimg(0, 6, g, outer.imgg, outer.imggname);
                        }
                        outer.initpara();
                        outer.inittext();
                        outer.intsnd(3);
                    }
                    if (outer.cnt > 20)
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, outer.w, outer.h);
                        g.drawImage(outer.imgg[7], outer.w / 2, outer.h / 2, Graphics.VCENTER | Graphics.HCENTER);
                        // The splash stays until count 50, then the intro sound plays and the
                        // title screen opens.
                        if (outer.cnt >= 50)
                        {
                            outer.playsnd(0, 50);
                            outer.screen = 1;
                            outer.count = 0;
                            outer.phase = 5;
                        }
                    }

                    break;

                case 1:
                    // Title screen: the joystick image is hidden on counts 5 and 10 of each
                    // 11-paint cycle, and phase 5 lets fire reach the main menu.
                    outer.intcnt++;
                    g.drawImage(outer.imgg[0], 0, 0, Graphics.TOP | Graphics.LEFT);
                    // The loading and splash images are no longer drawn and are released.
                    outer.imgg[3] = null;
                    outer.imgg[7] = null;
                    if (outer.intcnt % 5 != 0)
                    {
                        g.drawImage(outer.imgg[4], 40, 157, Graphics.TOP | Graphics.LEFT);
                    }
                    if (outer.intcnt > 10)
                    {
                        outer.intcnt = 0;
                    }
                    outer.phase = 5;
                    break;

                case 2:

                    outer.xy = 0;
                    // Title images are released once the menu shows.
                    outer.imgg[0] = null;
                    outer.imgg[4] = null;
                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, outer.w, outer.h);
                    Menu.drawMenu(g, outer.menu, outer.x, outer.y, outer.no, outer.imgg[2]);
                    break;

                case 3:

                    // Text screens 3, 4 and 6 run in page mode, since pgw is set, drawing from y1;
                    // the page keys move y1 by a page.
                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xffcc00);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    outer.drtrng(g, 0);
                    if (!outer.scrl && outer.pgw)
                    {
                        Menu.drawscrltext(g, outer.game2play, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.x1, outer.y1);
                    } else if (!outer.scrl && !outer.pgw)
                    {
                        outer.drawchrtext(g, outer.game2play, 3, 0);
                    } else if (outer.scrl)
                    {
                        Menu.drawscrltext(g, outer.game2play, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.x1, outer.y1);
                    }

                    break;

                case 4:
                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xffcc00);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    outer.drtrng(g, 1);
                    if (!outer.scrl && outer.pgw)
                    {
                        Menu.drawscrltext(g, outer.how2play, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.x1, outer.y1);
                    } else if (!outer.scrl && !outer.pgw)
                    {
                        outer.drawchrtext(g, outer.how2play, 3, 1);
                    } else if (outer.scrl)
                    {
                        Menu.drawscrltext(g, outer.how2play, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.x1, outer.y1);
                    }
                    break;

                case 5:

                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(1, 126, 32);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    // The stored best score is read from the record store on every paint of this
                    // screen and shown times 10.
                    g.drawString("Your Score:", getWidth() / 2 + 20, 80, Graphics.TOP | Graphics.HCENTER);
                    g.drawString(" " + outer.HighScoreDisplayDB() * 10 + " Points", getWidth() / 2 + 18, 95, Graphics.TOP | Graphics.HCENTER);
                    break;

                case 6:
                    g.setColor(0, 0, 0);
                    g.fillRect(0, 0, outer.w, outer.h);
                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0xffcc00);
                    outer.drtrng(g, 2);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    if (!outer.scrl && outer.pgw)
                    {
                        Menu.drawscrltext(g, outer.about, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.x1, outer.y1);
                    } else if (!outer.scrl && !outer.pgw)
                    {
                        outer.drawchrtext(g, outer.about, 3, 2);
                    } else if (outer.scrl)
                    {
                        Menu.drawscrltext(g, outer.about, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.x1, outer.y1);
                    }
                    break;

                case 7:
                    // Exit: stops the timer and tells the platform the MIDlet is done.
                    outer.destroyApp(false);
                    outer.notifyDestroyed();
                    break;

                case 8:
                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 0, 0);
                    // The story offers Down while fewer than 3 pages have been shown.
                    if (outer.inc >= 1 && outer.inc < 3)
                    {
                        g.drawString("Down", outer.w / 2 + 20, 180, Graphics.TOP | Graphics.HCENTER);
                    }

                    g.setClip(0, 0, outer.w, outer.h);
                    g.setColor(1, 126, 32);
                    outer.drawchrtext(g, outer.story, 3, 2);
                    break;

                case 9:

                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setClip(0, 0, outer.w, outer.h);
                    Menu.drawMenu(g, outer.Exmenu, outer.x, outer.y, outer.no, outer.imgg[2]);
                    break;

                case 10:
                    // Hand-off to play: a new game is rebuilt first when gameend is 1, gamePaint
                    // restarts the auto-pause count, and the display switches to the game canvas
                    // while screen stays 10 so timer ticks go to it.
                    outer.gamePaint = 0;
                    if (outer.gameend == 1)
                    {
                        outer.initpara();
                        outer.gameend = 0;
                    }
                    outer.display.setCurrent(outer.gameCanvas);
                    break;
                case 11:
                    // Game-over screen drawn by the menu canvas, with the ticker wrapping at -520;
                    // the best score is saved once per game, as on the game canvas.
                    g.setColor(0xb2, 0xbb, 0xef);
                    g.fillRect(0, 0, outer.w, outer.h);
                    g.setColor(255, 255, 255);
                    g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                    outer.gmx -= 5;
                    if (outer.gmx <= -520)
                    {
                        outer.gmx = outer.w;
                    }
                    if (outer.gwin)
                    {
                        g.setColor(0xb2, 0xbb, 0xef);
                        g.fillRect(0, 0, outer.w, outer.h);
                        g.setColor(255, 255, 0);
                        g.drawImage(outer.imgg[5], 0, 0, Graphics.TOP | Graphics.LEFT);
                        g.drawString("MISSION: ", 40, outer.h - 39, Graphics.TOP | Graphics.LEFT);
                        if (outer.gmx % 3 != 0)
                        {
                            g.drawString("SUCCESS: ", 120, outer.h - 39, Graphics.TOP | Graphics.HCENTER);
                        }
                        g.setColor(0xff, 0, 0);
                        g.drawString("Congratulations Tony! Raj Mallya confessed his crime and thus, Sapna’s father was freed from jail. She is forever grateful to you. This isn’t the end; it’s just the beginning..", outer.gmx, outer.h - 26, Graphics.TOP | Graphics.LEFT);
                        g.drawString("SCORE: " + outer.score * 10, outer.w / 2, outer.h - 10, Graphics.TOP | Graphics.HCENTER);
                    } else
                    {
                        g.setColor(0, 0, 0);
                        g.fillRect(0, 0, outer.w, outer.h);
                        g.setColor(255, 255, 0);
                        g.drawRect(20, 40, 83, 60);
                        g.setColor(0xff, 0, 0);
                        g.drawImage(outer.imgg[6], 0, 0, Graphics.TOP | Graphics.LEFT);
                        if (outer.tmovr)
                        {
                            g.drawString("Out of time.", outer.w / 2, outer.h - 28, Graphics.TOP | Graphics.HCENTER);
                            g.drawString("SCORE: " + outer.score * 10, outer.w / 2, outer.h - 10, Graphics.TOP | Graphics.HCENTER);
                        }
                        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        g.drawString("SCORE: " + outer.score * 10, outer.w / 2, outer.h - 14, Graphics.TOP | Graphics.HCENTER);
                    }

                    g.setColor(0xff, 0, 0);
                    outer.phase = 4;
                    if (outer.highscorecheck)
                    {
                        if (outer.score > outer.HighScoreDisplayDB())
                        {
                            outer.HighScore(outer.score);
                        }
                        outer.highscorecheck = false;
                    }
                    break;
                case 12:
                    g.drawImage(outer.imgg[1], 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(255, 0, 0);
                    g.setClip(0, 0, outer.w, outer.h);
                    g.setColor(1, 126, 32);
                    // Cast list drawn from yc, which scroll1 lowers by 1 per tick.
                    Menu.drawscrlmtext(g, outer.cast, outer.w, outer.h, outer.start, outer.endp, outer.fs, outer.w / 2 + 20, outer.yc);
                    break;

                default:
                    break;

            }


        }


        /**
         * Menu logic per timer tick: acts on at most one fire press through the first matching
         * branch, clearing fire so each press counts once, then refreshes the menu labels and
         * steps the scrolling texts. Entering or leaving a text screen resets the page state to
         * the first page.
         */
        public void scroll1()
        {
            // A fire press on the title (phase 5) goes to the main menu and clears phase, so this
            // branch catches no later presses.
            if ((outer.fire == 1 && outer.phase == 5))
            {
                outer.screen = 2;
                outer.phase = 0;
                outer.fire = 0;
            } else if (outer.screen == 11 && outer.fire == 1)
            {
                outer.screen = 2;
                outer.fire = 0;
                outer.no = 1;
            } else if (outer.screen == 9 && outer.fire == 1)
            {
                // In-game menu: 1 continues the current game, 2 starts afresh through gameend, 3
                // returns to the main menu.
                switch (outer.no)
                {
                    case 1:
                        outer.screen = 10;
                        outer.fire = 0;
                        outer.no = 1;
                        outer.game = 1;
                        outer.gameend = 0;
                        break;

                    case 2:
                        outer.screen = 10;
                        outer.fire = 0;
                        outer.gameend = 1;
                        break;

                    case 3:
                        outer.screen = 2;
                        outer.fire = 0;
                        outer.no = 1;
                        outer.game = 1;
                        outer.gameend = 0;
                        break;
                }
            } else if ((outer.fire == 1 && outer.screen == 2 && outer.no == 1) && outer.game == 0)
            {
                // The first start from the main menu goes through the story screen; game is never
                // set back to 0, so later starts go straight to play.
                outer.screen = 8;
                outer.fire = 0;
                outer.no = 1;

                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 8 && outer.game == 0)
            {
                outer.screen = 10;
                outer.fire = 0;
                outer.no = 1;

                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 1)
            {
                // With a game already started, item 1 goes straight to screen 10, which resumes it
                // or, after End, rebuilds it.
                outer.screen = 10;
                outer.fire = 0;
                outer.no = 1;

                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 2)
            {
                outer.screen = 3;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 3 && outer.no == 2)
            {
                outer.screen = 2;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 3)
            {
                outer.screen = 4;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 4 && outer.no == 3)
            {
                outer.screen = 2;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 5 && outer.sound == 0)
            {
                // Item 5 toggles sound; playsnd checks the flag before each effect.
                outer.sound = 1;
                outer.fire = 0;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 5 && outer.sound == 1)
            {
                outer.sound = 0;
                outer.fire = 0;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 6)
            {
                outer.screen = 5;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 5 && outer.no == 6)
            {
                outer.screen = 2;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 7)
            {
                outer.screen = 6;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 6 && outer.no == 7)
            {
                outer.screen = 2;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 4)
            {
                outer.screen = 12;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 12 && outer.no == 4)
            {
                outer.screen = 2;
                outer.fire = 0;
                outer.y1 = outer.init;
                outer.inc = 1;
                outer.cntri = 1;
                outer.cntrj = 1;
                outer.yc = outer.h - 30;
            } else if (outer.fire == 1 && outer.screen == 2 && outer.no == 8)
            {
                // Item 8 leads to the exit screen, whose paint ends the MIDlet.
                outer.screen = 7;
            }
            // Labels follow the state every tick: Continue2play during a game, Play again after
            // End, Start2play before any game.
            if (outer.sound == 0)
            {
                outer.menu[4] = "Sound (on)";
            } else
            {
                outer.menu[4] = "Sound (off)";
            }
            if ((outer.gameend == 0 && outer.game == 1))
            {
                outer.menu[0] = "Continue2play";
            } else if ((outer.gameend == 1 && outer.game == 1))
            {
                outer.menu[0] = "Play again";
            } else
            {
                outer.menu[0] = "Start2play";
            }
            // Auto-scrolling text moves 1 px per tick on screens 3 to 6.
            if (outer.scrl && (outer.screen > 2 && outer.screen < 7))
            {
                outer.movetext(1, -1);
            }
            // The cast rises 1 px per tick unless key 0 has paused it, restarting at h - 30 once
            // yc reaches -30.
            if (outer.screen == 12)
            {
                if (!outer.kpr)
                {
                    outer.yc--;
                    if (outer.yc == -30)
                    {
                        outer.yc = outer.h - 30;
                    }
                }
            }
            repaint();
        }


        /**
         * Menu keys: Down and Up move the cursor or turn pages, fire and the left soft key queue a
         * fire press for scroll1, and key 0 toggles the cast pause.
         */
        public void keyPressed(int keyCode)
        {
            switch (getGameAction(keyCode))
            {

                case DOWN:
                    if (outer.screen == 2 || (outer.screen == 8) || outer.screen == 9)
                    {
                        // selno and sely track a selection bar limited to 7 steps of 15 px, while
                        // no is the item scroll1 acts on.
                        if (outer.selno <= 6)
                        {
                            outer.selno++;
                            outer.sely = outer.sely + 15;
                        }
                        outer.no++;
                        // no wraps from past the last item back to 1: after 8 on the main menu,
                        // after 3 on the story and in-game menus.
                        if (outer.screen == 2 && outer.no > 8)
                        {
                            outer.fire = 0;
                            outer.sely = 70;
                            outer.selno = 1;
                            outer.no = 1;
                        } else if (outer.screen == 8 && outer.no > 3)
                        {
                            outer.fire = 0;
                            outer.sely = 70;
                            outer.selno = 1;
                            outer.no = 1;
                        } else if (outer.screen == 9 && outer.no > 3)
                        {
                            outer.fire = 0;
                            outer.sely = 70;
                            outer.selno = 1;
                            outer.no = 1;
                        }


                        // On the story screen Down also turns to the next page, up to page 3, once
                        // the current page has finished typing; typing resumes from the first line
                        // of the new page.
                        if (outer.screen == 8 && !outer.dpt)
                        {
                            if (outer.inc < 3)
                            {
                                outer.inc++;
                                outer.cntri = (outer.inc - 1) * outer.lpp;
                                outer.cntrj = 1;
                                outer.y1 = 70;
                                outer.cntri++;
                            }
                        }
                    }
                    // On text screens Down turns forward while pages remain: in page mode the
                    // block moves up one page, in typewriter mode the next page starts typing once
                    // the current one is done.
                    if (outer.screen > 2 && outer.screen < 7)
                    {
                        if (outer.screen != 6)
                        {
                            if (!outer.scrl)
                            {
                                if (outer.inc < outer.pg[outer.screen - 3])
                                {
                                    if (outer.pgw)
                                    {
                                        outer.movetext(2, -(outer.lnshft * outer.fs));
                                        outer.inc++;
                                    } else
                                    {
                                        if (!outer.dpt)
                                        {
                                            outer.inc++;
                                            outer.cntri = (outer.inc - 1) * outer.lpp;
                                            outer.cntrj = 1;
                                            outer.y1 = 70;
                                            outer.cntri++;
                                            outer.pgm = 0;
                                        }
                                    }

                                }
                            }
                        } else if (outer.screen == 6)
                        {
                            if (!outer.scrl)
                            {
                                if (outer.inc < outer.pg[2])
                                {
                                    if (outer.pgw)
                                    {
                                        outer.movetext(2, -(outer.lnshft * outer.fs));
                                        outer.inc++;
                                    } else
                                    {
                                        if (!outer.dpt)
                                        {
                                            outer.inc++;
                                            outer.cntri = (outer.inc - 1) * outer.lpp;
                                            outer.cntrj = 1;
                                            outer.y1 = 70;
                                            outer.cntri++;
                                            outer.pgm++;
                                        }
                                    }

                                }
                            }
                        }
                    }
                    break;

                case UP:
                    if (outer.screen == 2 || outer.screen == 8 || outer.screen == 9)
                    {
                        if (outer.selno > 1)
                        {
                            outer.selno--;
                            outer.sely = outer.sely - 15;
                        }
                        if (outer.selno <= 1)
                        {
                            outer.selno = 1;
                        }
                        // no wraps from below 1 to the last item: 8 on the main menu, 3 on the
                        // story and in-game menus.
                        outer.no--;
                        if (outer.screen == 2 && outer.no < 1)
                        {
                            outer.fire = 0;
                            outer.sely = 160;
                            outer.selno = 8;
                            outer.no = 8;
                        } else if (outer.screen == 8 && outer.no < 1)
                        {
                            outer.fire = 0;
                            outer.sely = 160;
                            outer.selno = 7;
                            outer.no = 3;
                        } else if (outer.screen == 9 && outer.no < 1)
                        {
                            outer.fire = 0;
                            outer.sely = 160;
                            outer.selno = 7;
                            outer.no = 3;
                        }


                        // On the story screen Up returns to page 1 once typing is done.
                        if (outer.screen == 8 && !outer.dpt)
                        {
                            outer.inc = 1;
                            outer.cntri = 1;
                            outer.cntrj = 1;
                        }
                    }
                    if (outer.screen > 2 && outer.screen < 7)
                    {
                        if (outer.screen != 6)
                        {

                            // Up turns back one page in page mode; in typewriter mode it restarts
                            // from page 1 once typing is done.
                            if (!outer.scrl && outer.inc > 1)
                            {
                                if (outer.pgw)
                                {
                                    outer.movetext(2, outer.lnshft * outer.fs);
                                    outer.inc--;
                                } else
                                {
                                    if (!outer.dpt)
                                    {
                                        outer.inc = 1;
                                        outer.cntri = 1;
                                        outer.cntrj = 1;
                                    }
                                }
                            }
                        } else
                        {
                            if (!outer.scrl && outer.inc > 1)
                            {
                                if (outer.pgw)
                                {
                                    outer.movetext(2, outer.lnshft * outer.fs);
                                    outer.inc--;
                                } else
                                {
                                    if (!outer.dpt)
                                    {
                                        outer.inc = 1;
                                        outer.cntri = 1;
                                        outer.cntrj = 1;
                                    }
                                }
                            }
                        }
                    }
                    break;

                // A fire press is queued only if none is waiting.
                case FIRE:
                    if (outer.fire == 0)
                    {
                        outer.fire = 1;
                    }
                    break;

                default:
                    // The left soft key acts like fire in the menus.
                    if (keyCode == KEY_SOFTKEY1)
                    {
                        if (outer.fire == 0)
                        {
                            outer.fire = 1;
                        }
                    }
                    // key 0 toggles the cast scrolling pause
                    if (keyCode == KEY_NUM0)
                    {

                        if (outer.kpr)
                        {
                            outer.kpr = false;
                        } else
                        {
                            outer.kpr = true;
                        }

                    }

                    break;
            }
        }

    }

}
