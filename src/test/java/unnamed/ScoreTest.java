/*
 * Tests what follows the end of a level: the score table, the game-over screen or the bonus
 * screen, plus the ScoreStore rules behind the tables. Game.end finishes a level by forcing the
 * energy bar empty or full. New ScoreStore instances are loaded by name to see what was saved,
 * separately from the tables the game holds in memory. Tests that return to the menu check that it
 * still answers keys.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.Game.action;
import static unnamed.Game.command;
import static unnamed.Game.get;
import static unnamed.Game.shows;
import static unnamed.Game.table;
import static unnamed.Game.waitFor;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

/** The end of a level, the score tables, the bonus and game-over screens. */
public class ScoreTest {
    private GameManager game;

    @Before
    public void start() throws Exception {
        game = Game.start();
    }

    private static ScoreStore saved(String name) {
        // A fresh store loaded by name shows what was saved, not what the game's table holds in
        // memory.
        ScoreStore store = new ScoreStore(name);
        store.load();
        return store;
    }

    private void backToMenu() throws Exception {
        command("exit");
        menuAnswersKeys();
    }

    private void menuAnswersKeys() throws Exception {
        assertSame(game.mainMenu, game.currentScreen);
        int groupIndex = Game.selectedGroup();
        action(Canvas.DOWN);
        // DOWN moves to the next of the five groups and wraps, so group 4 goes to 0.
        assertEquals((groupIndex + 1) % 5, Game.selectedGroup());
    }

    @Test
    public void lossThatMadeTheTableOpensItWithTheNewRowSaved() throws Exception {
        // With the easy store empty, any score enters its table at row 0.
        saved("score_e").clear();
        GameContext level = Game.play(0);
        Game.end(level, false);
        ScoreScreen table = table(0);
        // A loss that ranks goes straight to the table, with the new row selected.
        shows(table, "clear all", "exit");
        int score = level.player.score;
        assertEquals(0, get(table, "selectedRow"));
        assertEquals(score, table.store.getScore(0));
        assertEquals(1, saved("score_e").size());
        assertEquals(score, saved("score_e").getScore(0));
        backToMenu();
    }

    @Test
    public void lossOffTheTableOpensTheGameOverScreenWhoseCommandsLeadOn() throws Exception {
        ScoreStore full = saved("score_n");
        full.clear();
        // Ten scores from 1000000 up fill the medium table, and the level's score does not rank.
        for (int i = 0; i < 10; i++) {
            full.insertScore(1000000 + i);
        }
        full.save();
        GameContext level = Game.play(1);
        Game.end(level, false);
        assertEquals("Game Over", get(level, "message"));
        // A key press ends the message and opens the game-over screen.
        Game.press(Canvas.KEY_NUM5);
        Screen gameOver = (Screen) get(game, "gameOverScreen");
        shows(gameOver, "score", "menu");
        command("menu");
        assertSame(game.mainMenu, game.currentScreen);

        Game.end(Game.play(1), false);
        shows(gameOver, "score", "menu");
        command("score");
        assertSame(table(1), game.currentScreen);
        // The table still has ten rows with 1000000 last, so the lost level's score was not added.
        assertEquals(10, saved("score_n").size());
        assertEquals(1000000, saved("score_n").getScore(9));
        backToMenu();
    }

    @Test
    public void winOpensTheBonusScreenAndTheJumpKeyAfterItLeavesTheGameAnswering() throws Exception {
        GameContext level = Game.play(2);
        Game.end(level, true);
        assertEquals("You Win!", get(level, "message"));
        // After the slide the energy is 0; 2 ends the message and reaches the landed player.
        waitFor("the slide to end", () -> level.player.state == 6);
        Game.press(Canvas.KEY_NUM2);
        Screen bonus = (Screen) get(game, "bonusScreen");
        shows(bonus, "score", "menu");
        command("menu");
        menuAnswersKeys();

        GameContext second = Game.play(2);
        Game.end(second, true);
        shows(bonus, "score", "menu");
        command("score");
        ScoreScreen table = table(2);
        assertSame(table, game.currentScreen);
        // The won level scored at least 10000, and its row is the one the table selects.
        assertTrue(second.player.score >= 10000);
        assertEquals(second.player.score, table.store.getScore((Integer) get(table, "selectedRow")));
        backToMenu();
    }

    @Test
    public void tableFromTheMenuScrollsClearsItsStoreAndExits() throws Exception {
        ScoreScreen table = table(0);
        // Loading first starts the easy table from its saved rows, and the ten inserts then fill
        // it.
        table.store.load();
        for (int i = 0; i < 10; i++) {
            table.insertScore(100 + i);
        }
        Game.menuTo(2, 0);
        action(Canvas.FIRE);
        shows(table, "clear all", "exit");
        assertEquals(10, table.store.size());
        TextBlock scores = (TextBlock) get(table, "scoreText");
        TextBlock dates = (TextBlock) get(table, "dateText");
        action(Canvas.DOWN);
        // The score and date columns scroll together, by 10 for each key.
        assertEquals(10, scores.getScroll());
        assertEquals(10, dates.getScroll());
        action(Canvas.UP);
        assertEquals(0, scores.getScroll());
        command("clear all");
        assertEquals(0, table.store.size());
        // Clearing also empties the saved easy store, which shows that table 0 keeps its rows
        // under score_e.
        assertEquals(0, saved("score_e").size());
        backToMenu();
    }

    @Test
    public void storeKeepsTenScoresDescendingWithAnEqualScoreAboveTheOlder() {
        ScoreStore store = saved("rules");
        // insertScore returns the row the score went into, or -1 when the score was not kept.
        assertEquals(0, store.insertScore(50));
        assertEquals(1, store.insertScore(30));
        // An equal score goes above the older one; the times show row 0 is the newer.
        assertEquals(0, store.insertScore(50));
        assertTrue(store.getTime(0) >= store.getTime(1));
        for (int i = 0; i < 7; i++) {
            store.insertScore(40);
        }
        assertEquals(10, store.size());
        // The rows are now 50, 50, seven of 40 and 30: 20 is below them all and is refused, while
        // 60 takes row 0 and pushes 30 off, leaving 40 last.
        assertEquals(-1, store.insertScore(20));
        assertEquals(0, store.insertScore(60));
        assertEquals(10, store.size());
        assertEquals(40, store.getScore(9));
        store.save();
        // The reload must give back every score and time in the same order.
        ScoreStore reloaded = saved("rules");
        assertEquals(10, reloaded.size());
        for (int i = 0; i < 10; i++) {
            assertEquals(store.getScore(i), reloaded.getScore(i));
            assertEquals(store.getTime(i), reloaded.getTime(i));
        }
    }
}
