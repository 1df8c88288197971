/*
 * Per-frame update and paint, key input, and show and hide callbacks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Screen {
    public void update();

    public void keyPressed(int key);

    public void paint(Graphics g);

    public void show();

    public void hide();
}
