package midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas that drives one game frame per timer tick and forwards key presses to the
 * game manager.
 */
public final class GameScreen
    extends GameCanvas
{
    private GameApp app;

    /**
     * Renders a single frame of the animation, then flushes the graphics to
     * the screen.
     */
    final void renderFrame()
    {
        // update the game logic first, then get a fresh graphics context and
        // render the game onto the screen
        app.getGame().update();
        // getGraphics is called each frame so painting always targets the canvas off-screen buffer
        // before it is flushed.
        Graphics gc = this.getGraphics();
        app.getGame().paint(gc);
        this.flushGraphics();
    }
    int frameCount = 0;

    /** Called when user presses a key */
    public final void keyPressed(int keyCode)
    {
        super.keyPressed(keyCode);
        // Negative codes are device-specific keys; they are mapped to game actions so onKey sees
        // values such as Canvas.UP.
        if (keyCode < 0)
            keyCode = getGameAction(keyCode);
        app.getGame().onKey(keyCode);
    }

    GameScreen(GameApp app)
    {
        super(false);
        this.app = app;
    }
}
