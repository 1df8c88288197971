/*
 * Shows a startup logo centred on a black screen, and records how long it has been shown and
 * whether a key was pressed. Construction loads the image and starts a LogoTimer, which calls
 * paint and advances elapsed. Other code reads elapsed and skipRequested to decide when to leave,
 * and cancels logoTimer.
 */
package midlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import unnamed.Globals;

public final class SplashCanvas
        extends GameCanvas {

    private Image logoImage;
    private Image titleImage;
    LogoTimer logoTimer;
    int elapsed;
    boolean skipRequested;

    final void paint() {
        Graphics gc = getGraphics();
        gc.setColor(0, 0, 0);
        gc.fillRect(0, 0, getWidth(), getHeight());

        if (titleImage != null) {
            gc.drawImage(titleImage, getWidth() / 2, 20, Graphics.HCENTER | Graphics.TOP);
        }
        if (logoImage != null) {
            gc.drawImage(logoImage, getWidth() / 2, getHeight() / 2 - 20, Graphics.HCENTER | Graphics.TOP);
        }

        this.flushGraphics();

    }

    public final void keyPressed(int keyCode)
    {
        super.keyPressed(keyCode);

        skipRequested = true;
    }

    SplashCanvas(String titleName, String imageName)

    {
        super(false);
        
        try {
            // A missing or unreadable image leaves logoImage null, and paint then draws only the
            // black fill.
            logoImage = Image.createImage(Globals.imagePath + imageName);
        } catch (Exception e) {
        }

        logoTimer = new LogoTimer(this);
    }
}
