/*
 * Runs one level: the road scrolls at the player's energy, and entities from three pools sit in a
 * ring of grid rows that move down by the same amount. Each update moves the player and every
 * entity. Whenever gridPos passes the difficulty's row step, it refills the next ring row with
 * obstacles, pickups and side grain. It then tests the player's box against the lane entities of
 * the rows it spans. paint draws road, entities, player, score, energy bar and any end message,
 * whose countdown finishes the level. Globals.game.selectedIndex sets the difficulty, both at
 * construction, where it sizes the grid, and on every update.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import midlet.GameScreen;

/**
 * Game controller.
 */
public final class GameContext implements CommandListener, Screen {

    /** Distance of the player from the bottom of the screen. */
    private static int GROUND_OFFSET = 70;
    /** Player movement lanes count. */
    private static int LANE_COUNT = 6;
    /** Initial lane capacity. */
    private static int LANE_SIZE = 16;
    /** Player X-coordinate. */
    private int playerX;
    /** Player Y-coordinate. */
    private int currentPlayerY;
    /**
     * Current player instance.
     */
    Player player;
    private int screenWidth;
    private int screenHeight;
    private int messageTimer;
    private String message;
    private Command quitCommand;
    private Command restartCommand;
    private Vector[] lanes;
    private boolean won = false;

    private boolean firstFrame;

    private TextBlock textView;

    private boolean paused;

    private int scrollOffset;

    private int visibleRows;

    private SpriteSheet roadTile;

    private SpriteSheet leftTile;
    private SpriteSheet gridTile;
    private SpriteSheet rightTile;
    private HardScreenFactory enemySpawner;
    private StageOne grainSpawner;
    private EasyScreenFactory wormSpawner;

    private int scrollDistance;

    private static int[][] DIFFICULTY_RANGES = {{450, 800}, {500, 750}, {650, 850}};
    private static int[] ROW_SCROLL_STEPS = {100, 80, 60};

    private Component[][] grid;

    private int gridPos;

    private int[] lanePositions;

    private int gridRow;

    GameContext() {
        roadTile = GameResources.getInstance().getSprite(GameResources.SPRITE_16);
        // One extra row covers the partly shown tile while scrolling, e.g. height 320 with
        // 32-pixel tiles gives 11 rows.
        visibleRows = Globals.screenHeight / roadTile.frameHeight + 1;
        // Drawing starts one tile above the screen; update keeps this offset between -frameHeight
        // and 0.
        scrollOffset = -roadTile.frameHeight;

        leftTile = GameResources.getInstance().getSprite(GameResources.SPRITE_1);
        gridTile = GameResources.getInstance().getSprite(GameResources.SPRITE_2);
        rightTile = GameResources.getInstance().getSprite(GameResources.SPRITE_3);

        // Each pool holds 35 entities made up front; acquire returns null once a pool is empty.
        enemySpawner = new HardScreenFactory(35);
        grainSpawner = new StageOne(35);
        wormSpawner = new EasyScreenFactory(35);

        scrollDistance = 0;

        System.gc();
        textView = new TextBlock();

        paused = false;
        messageTimer = -1;

        new Placeholder();

        lanes = new Vector[LANE_COUNT];
        for (int i = 0; i < LANE_COUNT; i++)
            lanes[i] = new Vector(LANE_SIZE);

        screenWidth = Globals.currentDisplayable.getWidth();
        screenHeight = Globals.currentDisplayable.getHeight();

        playerX = screenWidth / 2;

        // The player stands GROUND_OFFSET pixels above the bottom and stays centred horizontally.
        currentPlayerY = screenHeight - GROUND_OFFSET;

        player = new Player();
        player.init(this, playerX, currentPlayerY, 0, 0);

        quitCommand = new Command("quit", Command.OK, 2);
        restartCommand = new Command("restart", Command.CANCEL, 2);

        // Enough rows of one scroll step to span the clip height plus two, e.g. clip height 300 at
        // step 100 gives 5 rows. Columns 1 to 3 are lanes; columns 0 and 4 hold side grain.
        grid = new Component[2 + Globals.clipHeight / ROW_SCROLL_STEPS[Globals.game.selectedIndex]][5];
        // Holds the x of grid columns 1 to 3, so it is indexed by column minus one.
        lanePositions = new int[3];
        lanePositions[0] = Globals.boardLeft;
        lanePositions[1] = Globals.boardCenter;
        lanePositions[2] = Globals.boardRight;

        firstFrame = true;
    }

    /**
     * Updates all game entities.
     */
    public final void update() {
        if (firstFrame) {
            firstFrame = false;
        }

        player.update();

        // The compound assignment truncates the float product to int.
        scrollOffset += player.energy * 0.9f;
        if (scrollOffset > 0) {
            // Wraps back by whole tiles, e.g. tile 32 and offset 5 give 1 row and offset -27.
            int rows = scrollOffset / roadTile.frameHeight + 1;
            scrollOffset -= rows * roadTile.frameHeight;
        }

        if (scrollDistance > Globals.screenHeight / 2) {
            scrollDistance -= Globals.screenHeight / 2;
        }

        // Energy is truncated to whole pixels. Entities and gridPos all move by that amount, so
        // gridPos measures the scroll since the last refill.
        int tempoOffset = (int) player.energy;
        for (int i = 0; i < grid.length; i++) {
            for (int j = 0; j < 5; j++) {
                if (grid[i][j] != null) {
                    grid[i][j].y += tempoOffset;
                }
            }
        }
        gridPos += tempoOffset;

        // A full row has scrolled in: recycle the oldest row and fill it with new entities.
        if (gridPos > ROW_SCROLL_STEPS[Globals.game.selectedIndex]) {
            // Keeps the remainder so the next refill stays in step with the scroll.
            gridPos -= ROW_SCROLL_STEPS[Globals.game.selectedIndex];
            // Steps the ring index back by one with wraparound, e.g. with 5 rows gridRow 0 becomes
            // 4; the row after it in the ring is the one just below.
            gridRow += grid.length - 1;
            gridRow %= grid.length;

            int rr = gridRow;
            Component[] cur = grid[rr];
            Component[] next = grid[(rr + 1) % grid.length];
            int col;
            for (col = 0; col < cur.length; col++) {
                if (cur[col] != null) {
                    // Old entities go back to their own pool before the slot is refilled.
                    cur[col].pool.release(cur[col]);
                    cur[col] = null;
                }
            }

            System.err.println("init road row " + rr + ",grid pos " + gridPos);

            int difficulty = Globals.game.selectedIndex;
            col = 1;

            int centerPos = (Globals.screenWidth - Globals.cellSize) / 2;

            // The new row sits one step above the scrolled position, e.g. gridPos 5 at step 100
            // gives y -95, just above the top.
            int cy = gridPos - ROW_SCROLL_STEPS[difficulty];

            // For each lane, a roll below the first threshold gives an obstacle; a roll below the
            // second gives a pickup; otherwise the lane stays empty. On difficulty 0, a roll of
            // 300 gives an obstacle, 600 a pickup and 900 nothing. An obstacle is skipped if the
            // row below already has a HardScreen in that lane, which leaves that cell empty.
            while (col <= 3) {
                int rand = RandomUtil.randomInRange(0, 1000);
                System.err.println("init road " + rand + "," + DIFFICULTY_RANGES[difficulty][0] + "" + DIFFICULTY_RANGES[difficulty][1]);
                if (rand < DIFFICULTY_RANGES[difficulty][0]) {
                    if (next[col] == null || !(next[col] instanceof HardScreen)) {
                        cur[col] = enemySpawner.acquire();
                    }
                } else {
                    if (rand < DIFFICULTY_RANGES[difficulty][1]) {
                        cur[col] = wormSpawner.acquire();
                    } else {
                        cur[col] = null;
                    }
                }

                if (cur[col] != null) {
                    cur[col].place(this, lanePositions[col - 1], cy, col, rr);
                }

                System.err.println("init road epos " + lanePositions[col - 1] + "," + cy);

                col++;
            }

            // Each side gets grain with a 500 in 1000 chance. It is placed outside the lanes, up
            // to 40 pixels lower. If the pool is empty, the slot stays null.
            if (RandomUtil.randomInRange(0, 1000) < 500) {
                Component c = grainSpawner.acquire();
                if (c != null) {
                    c.place(this, centerPos - 58, cy + RandomUtil.randomInRange(0, 40), 0, rr);
                }
                cur[0] = c;
            }
            if (RandomUtil.randomInRange(0, 1000) < 500) {
                Component c = grainSpawner.acquire();
                if (c != null) {
                    c.place(this, centerPos + Globals.cellSize + 54, cy + RandomUtil.randomInRange(0, 40), cur.length - 1, rr);
                }
                cur[cur.length - 1] = c;
            }
        }

        scrollDistance += (int) player.energy;

        // The player's box includes its draw offsets.
        int p1x = player.x + player.offsetX;
        int p1y = player.y + player.offsetY;

        int p2x = p1x + player.width();
        int p2y = p1y + player.height();

        int firstRow, lastRow, r;

        // firstRow and lastRow are the rows holding the player's top and bottom edges. They are
        // wrapped by the modulo below.
        firstRow = 1 + gridRow + (p1y - gridPos) / ROW_SCROLL_STEPS[Globals.game.selectedIndex];
        // E.g. gridRow 2, gridPos 30, step 100 and top edge 250 give 1 + 2 + 2 = 5, which becomes
        // ring row 0 with 5 rows.
        lastRow = 1 + gridRow + (p2y - gridPos) / ROW_SCROLL_STEPS[Globals.game.selectedIndex];

        System.err.println("f: " + firstRow + "last : " + lastRow);

        // Check collisions with the entities of the rows the player overlaps.
        for (int i = firstRow; i <= lastRow; i++) {
            r = i % grid.length;
            // Only lane columns are checked, so side grain never collides.
            for (int j = 1; j < grid[r].length - 1; j++) {
                if (grid[r][j] != null) {

                    int e1x = grid[r][j].x + grid[r][j].offsetX;
                    int e1y = grid[r][j].y + grid[r][j].offsetY;

                    System.err.println("ex: " + e1x + "ey : " + e1y);

                    int e2y = e1y + grid[r][j].height();
                    int e2x = e1x + grid[r][j].width();

                    // Inclusive overlap on both axes, so boxes that only touch edges still count.
                    if ((e2y >= p1y && p2y >= e1y) && (e2x >= p1x && p2x >= e1x)) {
                        // applyTo may release the entity and null this cell, which the null check
                        // handles on later passes.
                        grid[r][j].applyTo(player);
                    }
                }
            }
        }
    }

    public final void keyPressed(int key) {
        // While an end message is showing, any key ends the level at once.
        if (messageTimer > 0) {
            Globals.game.finishLevel(won);
        }

        if (key == Canvas.KEY_NUM1) {
            player.moveLeft();
        } else if (key == Canvas.KEY_NUM2) {
            player.startBounce();
        } else if (key == Canvas.KEY_NUM3) {
            player.moveRight();
        }
    }

    /**
     * Takes the column before the row, matching the order in which entities pass their cell.
     */
    final void releaseEntity(int j, int r) {
        Component c = grid[r][j];
        c.pool.release(c);
        grid[r][j] = null;
    }

    final void gameOver() {
        won = false;
        message = "Game Over";
        // paint shows the message for this many frames, then finishes the level.
        messageTimer = 100;
    }

    final void onWin(Player player) {
        // A win adds a fixed 10000 to the score.
        player.score += 10000;

        won = true;
        message = "You Win!";
        messageTimer = 100;
    }

    /**
     * Draws the level.
     * @param g Graphics context
     */
    public final void paint(Graphics g) {
        try {
            int baseY = scrollOffset;

            // leftEdge is the left side of the centred cell; the border tiles sit on either side
            // of it.
            int leftEdge = Globals.screenWidth / 2 - Globals.cellSize / 2;
            int rightEdge = leftEdge + Globals.cellSize + leftTile.frameWidth;

            // (n - 1) / w + 1 rounds the tile count up, so the road reaches the clip edge.
            int leftTiles = 1 + (leftEdge - Globals.clipX - leftTile.frameWidth - 1) / gridTile.frameWidth;
            int rightTiles = 1 + (Globals.clipRight - rightEdge - 1) / gridTile.frameWidth;
            int gridTiles = (Globals.cellSize + gridTile.frameWidth - 1) / gridTile.frameWidth;
            int posY;
            int posX;

            for (int row = 0; row < visibleRows; row++) {
                posY = baseY + row * roadTile.frameHeight;
                for (int col = 0; col < leftTiles; col++) {
                    posX = Globals.clipX + col * roadTile.frameWidth;
                    roadTile.draw(g, posX, posY);
                }

                for (int col = 0; col < rightTiles; col++) {
                    posX = rightEdge + col * roadTile.frameWidth;
                    roadTile.draw(g, posX, posY);
                }

                leftTile.draw(g, leftEdge - leftTile.frameWidth, posY);

                for (int col = 0; col < gridTiles; col++) {
                    posX = leftEdge + col * gridTile.frameWidth;
                    gridTile.draw(g, posX, posY);
                }

                rightTile.draw(g, leftEdge + Globals.cellSize, posY);
            }

            // Entities are drawn after the road and before the player, so the player appears on
            // top.
            for (int i = 0; i < grid.length; i++) {
                for (int j = 0; j < 5; j++) {
                    if (grid[i][j] != null) {
                        grid[i][j].paint(g);
                    }
                }
            }

            player.paint(g);

            g.setColor(Globals.colorHighlight);
            int ty = screenHeight - 15 - Font.getDefaultFont().getHeight() / 2;

            final String scoreTemplate = "score: 00000";
            // The score's anchor x is the width of a five-digit template in from the right clip
            // edge.
            int tx = Globals.clipRight - Font.getDefaultFont().charsWidth(scoreTemplate.toCharArray(), 0, scoreTemplate.length());
            g.drawString("score: " + player.score, tx, ty, Graphics.TOP | Graphics.HCENTER);

            // Reuses the edge variables for the energy bar. Its fill is 40 pixels scaled by height
            // out of 200, e.g. height 100 fills 20.
            leftEdge = Globals.clipX + 20;
            rightEdge = Globals.clipBottom - 15;
            rightTiles = (int)(40 * (player.height / 200.0f));

            g.drawRect(leftEdge, rightEdge, 40, 5);
            g.fillRect(leftEdge, rightEdge, rightTiles, 5);

            if (messageTimer > 0) {
                g.drawString(message, Globals.screenWidth / 2, Globals.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
                // At count 1 the level ends, and the decrement then stops the message.
                if (messageTimer == 1) {
                    Globals.game.finishLevel(won);
                }
                messageTimer--;
            }
        } catch (Exception e) {
            System.err.println("level rend except");
            e.printStackTrace();
        }
    }

    /**
     * Shows current screen.
     */
    public final void show() {
        GameScreen s = (GameScreen) Globals.currentDisplayable;

        s.addCommand(quitCommand);
        s.addCommand(restartCommand);
        s.setCommandListener(this);
    }

    public final void hide() {
        GameScreen s = (GameScreen) Globals.currentDisplayable;

        s.removeCommand(quitCommand);
        s.removeCommand(restartCommand);
    }

    public final void commandAction(Command command, Displayable displayable) {
        // Commands are told apart by label. Any other command rebuilds the level at the same
        // difficulty after freeing images.
        if (command.getLabel().equals("quit")) {
            Globals.game.showMainMenu();
        } else {
            GameManager game = Globals.game;

            GameResources.getInstance().clearImages();
            System.gc();

            game.mainScreen = new GameContext();
            game.showMain();
        }
    }
}
