/*
 * An obstacle with a fixed 20 by 20 hit box. place shifts it 10 pixels left and picks one of two
 * sprites at random. paint draws 6 pixels up and left of x, y. Contact kills the player unless its
 * state is 3 or 4.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class HardScreen extends Component {

    HardScreen() {
        heightOverride = 20;
        widthOverride = 20;
        setSprite(2);
    }

    final void place(GameContext level, int x, int y, int col, int row) {
        super.place(level, x - 10, y, col, row);
        setSprite(RandomUtil.randomInRange(1, 2));
    }

    private void setSprite(int kind) {
        switch (kind) {
            case 1:
                sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_5);
                break;
            case 2:
                sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_4);
                break;
            default:
                break;
        }
    }

    public final void paint(Graphics g) {
        sprite.draw(g, x - 6, y - 6);
    }

    final void applyTo(Player player) {
        if (player.state != 3 && player.state != 4) {
            player.die();
        }
    }
}
