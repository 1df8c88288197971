package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import midlet.GameScreen;
import midlet.SplashCanvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Test helper: starts midlet.GameApp once per test JVM the way the game starts, through
 * MicroEmulator's Headless launcher, and drives it with keys and soft-key commands.
 */
final class Game {
    /**
     * The one GameManager every test in this JVM shares, so a test must leave the game on the menu
     * for the next one.
     */
    static GameManager game;
    static boolean sawSplash;
    /**
     * Concurrent because the test thread scripts rolls while the game's frame thread polls them.
     */
    private static final ConcurrentLinkedQueue<Integer> rolls = new ConcurrentLinkedQueue<Integer>();

    /**
     * Only the first call launches the MIDlet; later calls return the same manager, and
     * synchronized keeps two callers from both launching.
     */
    static synchronized GameManager start() throws Exception {
        if (game == null) {
            // Ends the splash with a key the menu ignores, once the splash is on the display.
            Thread skipper = new Thread() {
                public void run() {
                    try {
                        waitFor("the splash", () -> MIDletBridge.getCurrentMIDlet() != null
                            && display() != null && display().getCurrent() instanceof SplashCanvas);
                        sawSplash = true;
                        press(Canvas.KEY_NUM0);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            };
            // Started before the launch so it is already watching when the splash appears; the
            // join below waits until its key has been handled or it has failed.
            skipper.start();
            Headless.main(new String[] {"--usesystemclassloader", "--rms", "memory", "midlet.GameApp"});
            skipper.join();
            // Display.setCurrent is not synchronous: keys go to the splash until the canvas shows.
            waitFor("the game canvas", () -> display().getCurrent() instanceof GameScreen);
            // Read only once the game canvas is current.
            game = Globals.game;
            // Rolls not scripted by a test come out as 1000: no obstacle, worm or grain.
            Field f = RandomUtil.class.getDeclaredField("random");
            f.setAccessible(true);
            f.set(null, new Random() {
                public int nextInt() {
                    Integer v = rolls.poll();
                    return v == null ? 1000 : v;
                }
            });
        }
        return game;
    }

    /** The next rolls RandomUtil makes, in order, in place of any left from before. */
    static void script(int... values) {
        // Cleared first, so rolls a previous test left unused never come before these.
        rolls.clear();
        for (int v : values) {
            rolls.add(v);
        }
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses a key and waits until MicroEmulator's event thread has handled it. */
    static void press(int keyCode) throws InterruptedException {
        DisplayAccess d = display();
        d.keyPressed(keyCode);
        // callSerially queues the latch behind the key event, so its countdown means the key has
        // been handled; 20 seconds bound the wait.
        CountDownLatch handled = new CountDownLatch(1);
        d.getDisplay().callSerially(handled::countDown);
        assertTrue("the event thread to handle key " + keyCode, handled.await(20, TimeUnit.SECONDS));
    }

    /** Presses the device key that carries a game action such as Canvas.UP. */
    static void action(int gameAction) throws InterruptedException {
        // Needs a Canvas as the current displayable; any other screen fails with a
        // ClassCastException.
        press(((Canvas) display().getCurrent()).getKeyCode(gameAction));
    }

    static Set<String> set(String... labels) {
        return new HashSet<String>(Arrays.asList(labels));
    }

    static Set<String> commands() {
        Set<String> labels = new HashSet<String>();
        Vector uis = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < uis.size(); i++) {
            labels.add(((CommandUI) uis.elementAt(i)).getCommand().getLabel());
        }
        return labels;
    }

    /** Presses the soft key that carries the command with this label. */
    static void command(String label) {
        Vector uis = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < uis.size(); i++) {
            Command c = ((CommandUI) uis.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) {
                // Sends the command straight to the current displayable, as a soft key press
                // would.
                display().commandAction(c, display().getCurrent());
                return;
            }
        }
        // Lists the labels that were there, to show what the screen offered instead.
        throw new AssertionError("no command " + label + " in " + commands());
    }

    /**
     * Waits until a screen is the game's current one and the frame that may have switched to it is
     * done, then checks the commands its soft keys carry.
     */
    static void shows(Object screen, String... labels) throws InterruptedException {
        waitFor("the screen " + screen, () -> game.currentScreen == screen);
        int tick = Globals.tickCount;
        // Two ticks, not one: a frame already running when the tick was read may have begun before
        // the switch. With tick 7, this waits for 9.
        waitFor("a frame", () -> Globals.tickCount > tick + 1);
        assertEquals(set(labels), commands());
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // A 20 second deadline polled every 10 ms; a timeout fails the test naming what it waited
        // for.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Reads a private field of the game's own objects. */
    static Object get(Object owner, String field) {
        try {
            // getDeclaredField sees only the runtime class's own fields, not inherited ones; a
            // missing field fails as an AssertionError.
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int selectedGroup() {
        return (Integer) get(game.mainMenu, "selectedGroup");
    }

    /** Moves the menu with the down and right keys to a group and the item in it. */
    static void menuTo(int groupIndex, int item) throws InterruptedException {
        // At most 5 downs and 3 rights, so a wrong index ends in the asserts below instead of
        // looping forever.
        for (int i = 0; i < 5 && selectedGroup() != groupIndex; i++) {
            action(Canvas.DOWN);
        }
        MenuGroup group = ((MenuGroup[]) get(game.mainMenu, "menuGroups"))[groupIndex];
        for (int i = 0; i < 3 && group.selectedIndex != item; i++) {
            action(Canvas.RIGHT);
        }
        assertEquals(groupIndex, selectedGroup());
        assertEquals(item, group.selectedIndex);
    }

    /** Starts a new level from the menu at a difficulty (0 easy, 1 medium, 2 hard). */
    static GameContext play(int difficulty) throws InterruptedException {
        menuTo(0, difficulty);
        GameContext before = game.mainScreen;
        action(Canvas.FIRE);
        // A new GameContext must be made for each start.
        assertTrue(game.mainScreen != before);
        shows(game.mainScreen, "quit", "restart");
        return game.mainScreen;
    }

    /**
     * Empties the energy bar (a loss) or fills it (a win) in the running level, and waits for its
     * end message.
     */
    static void end(GameContext level, boolean win) throws InterruptedException {
        waitFor("the end message", () -> {
            // Set on every poll because the level's own frames change the height between polls;
            // 250 fills the bar, -1 empties it.
            level.player.height = win ? 250 : -1;
            return (Integer) get(level, "messageTimer") > 0;
        });
    }

    static ScoreScreen table(int difficulty) {
        // One table per difficulty, indexed 0 to 2.
        return ((ScoreScreen[]) get(game, "scoreScreens"))[difficulty];
    }
}
