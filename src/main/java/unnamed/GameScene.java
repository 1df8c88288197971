/*
 * A grid object whose sprite is chosen on each placement. Kind 3 picks its sprite by which half of
 * the screen x lies in. Every chosen sprite is re-centred with centerOffsets. paint draws the
 * sprite at x, y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameScene extends Component {

    GameScene() {
        // At construction x is still 0, so kind 3 compares 0 with half the screen width.
        setSprite(3);
    }

    private void setSprite(int kind) {
        switch (kind) {
            case 1:
                sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_7);
                break;
            case 2:
                sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_8);
                break;
            case 3:
                if (x < Globals.screenWidth / 2) {
                    sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_12);
                } else {
                    sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_13);
                }
                break;
            default:
                break;
        }
        sprite.centerOffsets();
    }

    final void place(GameContext level, int x, int y, int col, int row) {
        super.place(level, x, y, col, row);
        int type = 3;
        // E.g. r = 250 fails r < 100 but passes r < 400, giving type 2; r of 400 or more keeps
        // type 3.
        int r = RandomUtil.randomInRange(0, 1000);
        if (r < 100) {
            type = 1;
        } else if (r < 400) {
            type = 2;
        }
        setSprite(type);
    }

    public final void paint(Graphics g) {
        sprite.draw(g, x, y);
    }

}
