/*
 * Shows a fixed help text over a background image and lets the user scroll it. The text is wrapped
 * once in the constructor. keyPressed scrolls it, and paint draws the image, then the text. show
 * adds an exit command and registers this screen as listener, and hide removes the command. Any
 * command returns to the main menu. update does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.GameScreen;

/**
 * Provides the help page screen.
 */
public final class HighScoreScreen implements CommandListener, Screen {

    private static int SCROLL_STEP = 10;

    /** About help page text. */
    private String helpText = "Control:\n"
                                + "1 - Left\n"
                                + "2 - Jump\n"
                                + "3 - Right\n"
                                + "\n"
                                + "Your task is to collect enough energy to jump over the fence. Omit obstacles,"
                                        + " pick grain and worms (more enegetic and tasty),"
                                        + "don't let the energy  fall to zero. You win when you collect the full bar of energy.\n\n";

    /** Exit command. */
    private Command exitCommand;
    /** Help text block. */
    private TextBlock textView;
    /** Help page background image. */
    private Image background;
    private int marginX;
    private int marginY;

    /**
     * Creates new help page screen.
     * @param background background image.
     */
    HighScoreScreen(Image background) {
        this.background = background;

        marginX = 20;
        marginY = 20;

        textView = new TextBlock();
        // Wraps left-aligned (alignment 1) to the clip width minus both margins. The visible
        // height leaves out the top margin and 20 pixels more.
        textView.setText (
            helpText,
            Font.getDefaultFont(),
            1,
            Globals.clipWidth - 2 * marginX,
            Globals.clipHeight - marginY - 20,
            Globals.clipWidth,
            Globals.clipHeight
        );

        this.exitCommand = new Command("exit", Command.OK, 2);
    }

    /**
     * Shows this screen.
     */
    public final void show() {
        GameScreen s = (GameScreen) Globals.currentDisplayable;
        s.addCommand(exitCommand);
        s.setCommandListener(this);
    }

    public final void hide() {
        GameScreen s = (GameScreen) Globals.currentDisplayable;
        s.removeCommand(exitCommand);
    }

    public final void update() {

    }

    /**
     * Key handler.
     * @param key code
     */
    public final void keyPressed(int key) {
        // Each press scrolls two steps, 20 pixels. scrollBy clamps to the content, so neither end
        // can be passed.
        if (key == Canvas.DOWN) {
            textView.scrollBy(SCROLL_STEP);
            textView.scrollBy(SCROLL_STEP);
        } else if (key == Canvas.UP) {
            textView.scrollBy(-SCROLL_STEP);
            textView.scrollBy(-SCROLL_STEP);
        }
    }

    /**
     * Draws help page.
     * @param g Graphics context
     */
    public final void paint(Graphics g) {

        // Centres the image horizontally and aligns its bottom to the screen. E.g. a 260-wide
        // image on a 240-wide screen has offsetX 20 and is drawn at x -10; all extra height is
        // pushed off the top.
        int offsetX = (background.getWidth() - Globals.screenWidth);
        int offsetY = (background.getHeight() - Globals.screenHeight);
        g.drawImage(background, -offsetX / 2, -offsetY, Graphics.LEFT | Graphics.TOP);

        g.setColor(Globals.colorGreen);

        textView.paint(g, Globals.clipX + marginX, Globals.clipY + marginY);
    }

    public final void commandAction(Command command, Displayable displayable) {
        Globals.game.showMainMenu();
        displayable.removeCommand(exitCommand);
    }
}
