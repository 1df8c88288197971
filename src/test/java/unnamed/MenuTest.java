/*
 * Tests the start-up path and the screens reached from the main menu on the shared MIDlet. These
 * cover the splash and game canvas, menu movement over five groups with wrapping, and the story
 * and help screens with their commands and scrolling. The menu's colour pulse and TextBlock's line
 * breaking are checked on objects built directly. Each screen test ends back on the menu, where
 * the next test's navigation expects to begin.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.action;
import static unnamed.Game.command;
import static unnamed.Game.commands;
import static unnamed.Game.get;
import static unnamed.Game.selectedGroup;
import static unnamed.Game.set;
import static unnamed.Game.shows;
import static unnamed.Game.waitFor;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import midlet.GameScreen;

import org.junit.Before;
import org.junit.Test;

/** The start, the main menu, the story and the help page. */
public class MenuTest {
    private GameManager game;

    @Before
    public void start() throws Exception {
        game = Game.start();
    }

    @Test
    public void startShowsTheSplashThenTheMenuOnTheGameCanvasAndRendersFrames() throws Exception {
        // Game's skipper thread sets sawSplash only after the splash canvas was current.
        assertTrue(Game.sawSplash);
        assertTrue(Game.display().getCurrent() instanceof GameScreen);
        assertSame(game.mainMenu, game.currentScreen);
        int ticks = Globals.tickCount;
        // More than three ticks shows the frame loop keeps running, not just that one frame was
        // drawn.
        waitFor("frames", () -> Globals.tickCount > ticks + 3);
    }

    private void move(int gameAction, int groupIndex, int item) throws Exception {
        MenuGroup group = ((MenuGroup[]) get(game.mainMenu, "menuGroups"))[groupIndex];
        action(gameAction);
        assertEquals(groupIndex, selectedGroup());
        assertEquals(item, group.selectedIndex);
    }

    @Test
    public void menuKeysMoveBetweenGroupsWrapAndFireTheItem() throws Exception {
        Game.menuTo(0, 1);
        // From group 0, UP wraps to group 4, the last of five; DOWN from 4 wraps back to 0 with
        // item 1 still selected.
        move(Canvas.UP, 4, 0);
        move(Canvas.UP, 3, 0);
        move(Canvas.DOWN, 4, 0);
        move(Canvas.DOWN, 0, 1);
        // RIGHT past item 2 wraps to 0 and LEFT from 0 wraps to 2, so group 0 holds three items.
        move(Canvas.RIGHT, 0, 2);
        move(Canvas.RIGHT, 0, 0);
        move(Canvas.LEFT, 0, 2);
        move(Canvas.LEFT, 0, 1);
        action(Canvas.FIRE);
        shows(game.mainScreen, "quit", "restart");
        // Firing item 1 of group 0 starts a level at difficulty 1.
        assertEquals(1, game.selectedIndex);
        command("quit");
    }

    @Test
    public void selectedColourPulsesDarkerButNeverBelowZero() throws Exception {
        // The selected colour has no green, so any darkening would push its green part below 0.
        MenuScreen red = new MenuScreen((MenuGroup[]) get(game.mainMenu, "menuGroups"), 0, 0xff0000,
            0xe1e1e1, null, null, null);
        red.paint(Image.createImage(176, 176).getGraphics());
        assertEquals(0, get(red, "pulseG"));
    }

    @Test
    public void storyPagesThroughSwapsItsCommandsAndScrolls() throws Exception {
        Game.menuTo(1, 0);
        action(Canvas.FIRE);
        shows(game.aboutScreen, "exit", "next");
        TextBlock first = ((TextBlock[]) get(game.aboutScreen, "textBoxes"))[0];
        action(Canvas.DOWN);
        // Each key scrolls the story text by 10, and UP comes back to 0.
        assertEquals(10, first.getScroll());
        action(Canvas.UP);
        assertEquals(0, first.getScroll());
        command("next");
        // The story has three pages: the middle one swaps exit for back, and the last, index 2,
        // swaps next for exit.
        assertEquals(set("back", "next"), commands());
        command("next");
        assertEquals(2, get(game.aboutScreen, "pageIndex"));
        assertEquals(set("back", "exit"), commands());
        command("back");
        assertEquals(set("back", "next"), commands());
        command("back");
        assertEquals(set("exit", "next"), commands());
        command("exit");
        assertSame(game.mainMenu, game.currentScreen);
        assertTrue(commands().isEmpty());
    }

    @Test
    public void helpScrollsAndExitsToTheMenu() throws Exception {
        Game.menuTo(3, 0);
        action(Canvas.FIRE);
        shows(game.helpScreen, "exit");
        TextBlock text = (TextBlock) get(game.helpScreen, "textView");
        action(Canvas.DOWN);
        // The help text scrolls by 20 for each key, twice the story's step.
        assertEquals(20, text.getScroll());
        action(Canvas.UP);
        assertEquals(0, text.getScroll());
        command("exit");
        assertSame(game.mainMenu, game.currentScreen);
        assertTrue(commands().isEmpty());
    }

    /**
     * The timeout makes a line breaker that never advances fail instead of hanging the run.
     */
    @Test(timeout = 20000)
    public void aWordWiderThanTheTextIsCutWhereItOverflows() throws Exception {
        Font font = Font.getDefaultFont();
        String word = "WWWWWWWWWWWW";
        // A line is narrower than width only if it holds five W or fewer, so the twelve-letter
        // word has to be cut.
        int width = font.stringWidth("WWWWW") + 1;
        TextBlock text = new TextBlock();
        text.setText(word, font, 1, width, 100, 176, 176);
        int chars = 0;
        // Each line is a start index in x and a length in y; the lines must follow on without gaps
        // and cover the whole word.
        for (Object o : (Vector<?>) get(text, "lines")) {
            Vec3 line = (Vec3) o;
            assertEquals(chars, line.x);
            assertTrue(font.substringWidth(word, line.x, line.y) < width);
            chars += line.y;
        }
        assertEquals(word.length(), chars);
    }
}
