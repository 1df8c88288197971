package unnamed;

import static unnamed.Game.waitFor;

import javax.microedition.lcdui.Canvas;

import midlet.GameApp;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** In a test JVM of its own: Quit ends the MIDlet the other tests would share. */
public class QuitTest {
    @Test
    public void quitEndsTheMidlet() throws Exception {
        // Ending the MIDlet leaves the shared game unusable, which is why this test needs its own
        // JVM.
        Game.start();
        // Group 4, item 0 is the item that ends the MIDlet.
        Game.menuTo(4, 0);
        // Not Game.action: the ended MIDlet's event thread stops and never answers its barrier.
        Canvas canvas = (Canvas) Game.display().getCurrent();
        Game.display().keyPressed(canvas.getKeyCode(Canvas.FIRE));
        waitFor("the MIDlet to end", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameApp));
    }
}
