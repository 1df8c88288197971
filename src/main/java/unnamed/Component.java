/*
 * Base for objects placed on the game grid: place records the owning level, grid cell and pixel
 * position. The hit size is the sprite frame size unless an override is nonzero. Subclasses supply
 * paint and applyTo, which do nothing here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Component {

    Component() {
        widthOverride = 0;
        offsetY = 0;
        offsetX = 0;
    }

    public void update() {

    }

    public void paint(Graphics g) {

    }

    void applyTo(Player player) {

    }

    int x;
    int y;
    int col;
    int row;
    GameContext level;
    /**
     * Set by ScreenFactory to the pool that created this object, so it can be released back to
     * that pool.
     */
    ScreenFactory pool = null;
    SpriteSheet sprite;
    int widthOverride;
    int heightOverride = 0;

    int offsetX;
    int offsetY;

    final int width() {
        if (widthOverride == 0) {
            return sprite.frameWidth;
        }
        return widthOverride;
    }

    final int height() {
        if (heightOverride == 0) {
            return sprite.frameHeight;
        }
        return heightOverride;
    }

    void place(GameContext level, int x, int y, int col, int row) {
        this.level = level;
        this.col = col;
        this.row = row;
        this.x = x;
        this.y = y;
    }

}
