/*
 * A pickup that takes one of two kinds at random on each placement, each kind with its own sprite.
 * Touching it raises the player's height by 10 or 20, then the level frees its grid cell and
 * returns it to its pool. It paints through a wrapping frame animation.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class EasyScreen extends Component {

    private int kind;
    private FrameAnimation animation;

    EasyScreen() {
        setKind(1);
        animation = new FrameAnimation(0, 4, FrameAnimation.FLAG_WRAP, 5, 1, GameResources.getInstance().getSprite(GameResources.SPRITE_9));
    }

    final void place(GameContext level, int x, int y, int col, int row) {
        super.place(level, x, y, col, row);
        setKind(RandomUtil.randomInRange(1, 2));
        // Points the animation at the sprite setKind just chose, so it draws the current kind.
        animation.sprite = this.sprite;
    }

    private void setKind(int kind) {
        switch (kind) {
            case 1:
                sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_9);
                break;
            case 2:
                sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_14);
                break;
            default:
                break;
        }
        this.kind = kind;
    }

    final void applyTo(Player player) {
        switch (kind) {
            case 1:
                player.height += 10.0f;
                break;
            case 2:
                player.height += 20.0f;
                break;
        }
        // Clearing the cell means later collision passes no longer find this pickup, so it applies
        // only once.
        level.releaseEntity(col, row);
    }

    public final void paint(Graphics g) {
        animation.advance();
        animation.draw(g, x, y);
    }
}
