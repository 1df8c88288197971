/*
 * Displays a bonus screen over the game canvas: a background image, a centred image and a wrapped,
 * scrollable text block. show and hide add and remove two soft commands on the GameScreen, which
 * must be the current displayable when either is called. commandAction then routes through
 * Globals.game to the score view or the main menu. The up and down keys scroll the text.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import midlet.GameScreen;

public final class BonusScreen
    implements CommandListener, Screen
{
    private static int SCROLL_STEP = 10;
    private String bonusText;
    private Command menuCommand;
    private Command scoreCommand;
    private TextBlock textBox;
    private Image background;
    private int textX;
    private int textY;
    private Image chimpImage;

    BonusScreen(Image background)
    {
        try
        {
            chimpImage = Image.createImage(Globals.imagePath + "chimp.png");
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }

        bonusText = "Not bad! Not bad!\nI'm really impressed.\n" +
            "I give you 10000 bonus points!\n" +
            "You needn't thank.";

        this.background = background;
        this.textX = 20;
        this.textY = 20;

        // The text width leaves a 20 px margin on each side of the clip width, and its height
        // leaves the top offset plus another 20 px.
        this.textBox = new TextBlock();
        // 3: text block alignment flags
        textBox.setText(bonusText, Font.getDefaultFont(), 3,
            Globals.clipWidth - 2 * textX,
            Globals.clipHeight - textY - 20,
            Globals.clipWidth, Globals.clipHeight);

        scoreCommand = new Command("score", Command.EXIT, 2);
        menuCommand = new Command("menu", Command.OK, 2);
    }

    public final void show()
    {
        GameScreen curCanvas = (GameScreen) Globals.currentDisplayable;
        curCanvas.addCommand(menuCommand);
        curCanvas.addCommand(scoreCommand);
        curCanvas.setCommandListener(this);
    }

    public final void hide()
    {
        GameScreen curCanvas = (GameScreen) Globals.currentDisplayable;
        curCanvas.removeCommand(menuCommand);
        curCanvas.removeCommand(scoreCommand);                    
    }

    public final void update()
    {
    }

    public final void keyPressed(int keyCode)
    {
        // Each press scrolls twice, so one key moves the text 20 pixels: DOWN moves forward and UP
        // moves back.
        if (keyCode == Canvas.DOWN)
        {
            textBox.scrollBy(SCROLL_STEP);
            textBox.scrollBy(SCROLL_STEP);
        } else if (keyCode == Canvas.UP)
        {
            textBox.scrollBy(-SCROLL_STEP);
            textBox.scrollBy(-SCROLL_STEP);
        }
    }

    public final void paint(Graphics gc)
    {
        // imageWidth and imageHeight are how far the background overflows the screen. Drawing at
        // (-w/2, -h) centres it horizontally and aligns its bottom with the screen's bottom; for
        // example, a 240x400 image on a 176x208 screen is drawn at (-32, -192).
        int imageWidth = background.getWidth() - Globals.screenWidth;
        int imageHeight = background.getHeight() - Globals.screenHeight;
        gc.drawImage(background, -imageWidth / 2, -imageHeight,
            Graphics.LEFT | Graphics.TOP);

        gc.setColor(Globals.colorGreen);

        int y = 50;

        // The text starts 10 px below the image, whose top is drawn at y 50.
        y += chimpImage.getHeight() + 10;

        // Same centring: the x of -(imageW - screenW)/2 equals (screenW - imageW)/2.
        imageWidth = chimpImage.getWidth() - Globals.screenWidth;
        gc.drawImage(chimpImage, -imageWidth / 2, 50,
            Graphics.LEFT | Graphics.TOP);


        textBox.paint(gc, Globals.clipX + textX, y);
    }

    public final void commandAction(Command c, Displayable d)
    {
        // Any command other than score, including menu, returns to the main menu.
        if (c == scoreCommand)
        {
            Globals.game.showScore(Globals.game.selectedIndex);
        } else
        {
            Globals.game.showMainMenu();
        }
    }
}
