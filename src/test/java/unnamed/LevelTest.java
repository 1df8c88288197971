/*
 * Tests play levels in two ways. Some drive the shared MIDlet from Game.start with keys and
 * soft-key commands, then wait on state that its frame timer changes. Others build their own
 * GameContext and step its frames with update, so no timing is involved. Game.script sets the next
 * random rolls so obstacles and worms appear where a test needs them. The entity pool,
 * FrameAnimation and SpriteSheet are checked directly, without a level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static unnamed.Game.command;
import static unnamed.Game.commands;
import static unnamed.Game.get;
import static unnamed.Game.press;
import static unnamed.Game.script;
import static unnamed.Game.waitFor;
import static unnamed.Game.set;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Playing a level, its quit and restart commands, and the rules they rest on. */
public class LevelTest {
    private GameManager game;

    /**
     * The MIDlet is started once per JVM and shared, so a test that starts a level quits it again;
     * level() asserts that no level is current.
     */
    @Before
    public void start() throws Exception {
        game = Game.start();
    }

    @Test
    public void levelScrollsScoresMovesJumpsAndAnObstacleKills() throws Exception {
        Player p = Game.play(0).player;
        // play(0) picks the first menu item, so selectedIndex holds the difficulty the level runs
        // at.
        assertEquals(0, game.selectedIndex);
        waitFor("the score to count", () -> p.score > 0);
        press(Canvas.KEY_NUM1);
        // Key 1 moves one lane left and key 3 one lane right; state 0 with x at a lane's position
        // minus 16 means the move has finished.
        waitFor("the left lane", () -> p.state == 0 && p.x == Globals.boardLeft - 16);
        press(Canvas.KEY_NUM3);
        waitFor("the centre lane", () -> p.state == 0 && p.x == Globals.boardCenter - 16);
        press(Canvas.KEY_NUM3);
        waitFor("the right lane", () -> p.state == 0 && p.x == Globals.boardRight - 16);
        press(Canvas.KEY_NUM2);
        // Key 2 starts a jump, which is state 3 until it returns to 0 without further keys.
        waitFor("the jump", () -> p.state == 3);
        waitFor("the jump to end", () -> p.state == 0);
        // Rolls of 0 put obstacles in the lanes of the rows to come, whichever roll the row being
        // filled has reached.
        int[] zeros = new int[30];
        script(zeros);
        waitFor("the obstacle to kill", () -> p.state == 4);
        // The bar still holds energy, so state 4 comes from the obstacle and not from an empty
        // bar.
        assertTrue("not the empty bar", p.height > 0);
        command("quit");
    }

    @Test
    public void quitReturnsToTheMenuAndRestartStartsAgainAtTheSameDifficulty() throws Exception {
        GameContext first = Game.play(2);
        command("restart");
        // Restart builds a new GameContext, makes it both mainScreen and the current screen, and
        // keeps difficulty 2.
        assertTrue(game.currentScreen instanceof GameContext);
        assertTrue(game.currentScreen != first);
        assertSame(game.mainScreen, game.currentScreen);
        assertEquals(2, game.selectedIndex);
        assertEquals(set("quit", "restart"), commands());
        command("quit");
        assertSame(game.mainMenu, game.currentScreen);
        // The menu carries no soft-key commands.
        assertTrue(commands().isEmpty());
    }

    /** A level the frame timer does not run: the test runs its frames itself. */
    private GameContext level() {
        assertFalse(game.currentScreen instanceof GameContext);
        // Sets easy in selectedIndex before the constructor runs, whatever an earlier test chose.
        game.selectedIndex = 0;
        return new GameContext();
    }

    private static void run(GameContext level, String what, BooleanSupplier done) {
        // Checks done before each frame, so a condition already true passes with no frame run;
        // after 400 frames without it the test fails.
        for (int i = 0; i < 400; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            level.update();
        }
        fail("no " + what);
    }

    @Test
    public void obstacleKillsUnlessJumping() {
        GameContext level = level();
        Player p = level.player;
        // The jump is started before HardScreen is applied, and the assertion pins the player in
        // state 3 when the scripted obstacles begin.
        level.keyPressed(Canvas.KEY_NUM2);
        new HardScreen().applyTo(p);
        assertEquals(3, p.state);
        script(0, 0, 0, 0, 0, 0);
        run(level, "death", () -> p.state == 4);
    }

    @Test
    public void wormRaisesTheBarByItsKindOnce() {
        GameContext level = level();
        Player p = level.player;
        // A worm of kind 1 in the player's lane, then one of kind 2 in the next row.
        script(1000, 450, 0, 1000, 1000, 1000, 1000, 450, 1);
        List<Integer> gains = new ArrayList<Integer>();
        // One-element arrays let the lambda keep values from one frame to the next.
        float[] last = {p.height};
        int[] frames = {0};
        // Both rows reach and pass the player within 300 frames; a worm left in its cell would
        // count again.
        run(level, "300 frames", () -> {
            if (p.height > last[0]) {
                // Adding 0.2 before rounding lets a gain a little under a whole number still count
                // as it; 9.7 becomes 9.9 and rounds to 10.
                gains.add(Math.round(p.height - last[0] + 0.2f));
            }
            last[0] = p.height;
            return ++frames[0] == 300;
        });
        // Kind 1 raises the bar by 10 and kind 2 by 20, each counted once.
        assertEquals(Arrays.asList(10, 20), gains);
    }

    @Test
    public void landingAtTheScreenEdgeEndsTheSlideWithTheBarDrained() {
        GameContext level = level();
        Player p = level.player;
        // The left lane of a 128 pixel wide screen, where the slide to the edge has no length.
        p.x = 16;
        // 250 is the full bar that Game.end also sets for a win.
        p.height = 250;
        run(level, "end of the slide", () -> p.state == 6);
        // The energy must be exactly 0, since the delta is 0.
        assertEquals(0, p.energy, 0);
    }

    @Test
    public void poolHandsOutItsEntitiesUntilEmptyAndTakesReleasedOnesBack() {
        ScreenFactory pool = new HardScreenFactory(35);
        Component[] taken = new Component[35];
        for (int i = 0; i < taken.length; i++) {
            taken[i] = pool.acquire();
            assertTrue(taken[i] instanceof HardScreen);
            assertSame(pool, taken[i].pool);
        }
        // All 35 entities are out, so the pool has nothing left to hand out.
        assertNull(pool.acquire());
        pool.release(taken[3]);
        // A released entity is the next one handed out, and only it.
        assertSame(taken[3], pool.acquire());
        assertNull(pool.acquire());
    }

    private static int[] positions(FrameAnimation a, int count) {
        // The position is read after each advance, so the first entry is already one step past the
        // start.
        int[] seen = new int[count];
        for (int i = 0; i < count; i++) {
            a.advance();
            seen[i] = a.position;
        }
        return seen;
    }

    @Test
    public void frameAnimationWrapsAndBounces() {
        FrameAnimation wrap = new FrameAnimation(2, 3, FrameAnimation.FLAG_WRAP, 0, 1, null);
        // Frames 2 to 4: wrap returns from 4 to 2, while bounce turns at 4 and again at 2.
        assertEquals("[3, 4, 2, 3]", Arrays.toString(positions(wrap, 4)));
        FrameAnimation bounce = new FrameAnimation(2, 3, FrameAnimation.FLAG_BOUNCE, 0, 1, null);
        assertEquals("[3, 4, 3, 2, 3, 4]", Arrays.toString(positions(bounce, 6)));
        // Delay 2 advances every third call, the first cycle and the ones after alike.
        FrameAnimation slow = new FrameAnimation(0, 3, FrameAnimation.FLAG_WRAP, 2, 1, null);
        assertEquals("[0, 0, 1, 1, 1, 2, 2]", Arrays.toString(positions(slow, 7)));
    }

    @Test
    public void spriteSheetWrapsFramesOntoRowsAndRejectsARowOffTheImage() throws Exception {
        Image image = Image.createImage(64, 64);
        // A 64 pixel image holds two 32 pixel frames per row, so frame 3 lies in the second column
        // of the second row, at (32, 32).
        SpriteSheet sheet = new SpriteSheet(4, image, 0, 0, 32, 32);
        sheet.setFrame(3);
        assertEquals(32, get(sheet, "drawX"));
        assertEquals(32, get(sheet, "drawY"));
        sheet.setFrame(9);
        // Frames past either end do not move drawing off the image: 9 stays on the second row and
        // -1 on the first.
        assertEquals(32, get(sheet, "drawY"));
        sheet.setFrame(-1);
        assertEquals(0, get(sheet, "drawY"));
        try {
            new SpriteSheet(4, image, 32, 0, 32, 32);
            fail("a row off the image must throw");
        } catch (GameException expected) {
            assertNotNull(expected.getMessage());
        }
    }
}
