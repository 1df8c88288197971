/*
 * Shows a three-page story over a shared background, with one portrait image and one scrollable
 * text block per page. show resets to page 0 and attaches the exit and next soft commands.
 * commandAction steps between pages and swaps the commands, so page 0 offers exit and next, page 1
 * back and next, and page 2 back and close. hide removes all four commands. Every page's portrait
 * and text block is built in the constructor. The same GameScreen must be the current displayable
 * for show, hide and commandAction.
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

public final class StoryScreen
    implements CommandListener, Screen
{
    private static int SCROLL_STEP = 10;
    private static int TEXT_OFFSET_Y = 50;
    private Command exitCommand;
    private Command backCommand;
    /**
     * closeCommand has the same "exit" label as exitCommand but type OK, and it takes
     * nextCommand's place on the last page.
     */
    private Command closeCommand;
    private Command nextCommand;
    private Image background;
    private int textX;
    private int pageIndex;
    /**
     * Page texts. Their index matches portraits and textBoxes, and pageIndex runs from 0 to 2.
     */
    private String[] storyPages =
    {
        "That is our hero: T-Rex.\nScratching ground, searching for worms\n" +
            "was a very interesting and distracting\ntask. He walked further and further...\n",
            "...still closer and closer to the danger.\n",
            "That is Snowlake.\nHe loves chickens,\ndon't let him show that.\n" +
            "So help T-Rex escape, he will be\nvery gratefull and admire you!"
    };

    StoryScreen(Image background)
    {
        this.background = background;
        this.textX = 20;
        this.pageIndex = 0;

        // The first failed load stops the remaining loads and leaves those slots null. The text
        // setup below reads each portrait's height.
        portraits = new Image[3];
        try
        {
            portraits[0] = Image.createImage(Globals.imagePath + "chicken1.png");
            portraits[1] = Image.createImage(Globals.imagePath + "chicken2.png");
            portraits[2] = Image.createImage(Globals.imagePath + "dog1.png");
        } catch (IOException ex)
        {
            System.err.println("err: " + ex);
        }

        textBoxes = new TextBlock[3];
        // Each text block gets the height left below its portrait and margins. A 208 px clip with
        // a 60 px portrait gives 208 - (50 + 60 + 20) = 78.
        for (int i = 0; i < textBoxes.length; i++)
        {
            textBoxes[i] = new TextBlock();
            // 3: text block alignment flags
            textBoxes[i].setText(storyPages[i], Font.getDefaultFont(),
                3, Globals.clipWidth - 40,
                Globals.clipHeight - (TEXT_OFFSET_Y + portraits[i].getHeight() + 20),
                Globals.clipWidth, Globals.clipHeight);
        }

        this.exitCommand = new Command("exit", Command.EXIT, 2);
        this.closeCommand = new Command("exit", Command.OK, 2);
        this.backCommand = new Command("back", Command.EXIT, 2);
        this.nextCommand = new Command("next", Command.OK, 2);
    }
    private TextBlock[] textBoxes;
    private Image[] portraits;

    public final void show()
    {
        // The screen always reopens on page 0, which matches the exit and next commands added
        // below.
        pageIndex = 0;

        GameScreen canvas = (GameScreen) Globals.currentDisplayable;
        canvas.addCommand(exitCommand);
        canvas.addCommand(nextCommand);
        canvas.setCommandListener(this);                
    }

    public final void hide()
    {
        GameScreen canvas = (GameScreen) Globals.currentDisplayable;
        canvas.removeCommand(exitCommand);
        // All four commands are removed, because which ones are attached depends on the page
        // shown.
        canvas.removeCommand(closeCommand);
        canvas.removeCommand(backCommand);
        canvas.removeCommand(nextCommand);
    }

    public final void update()
    {
    }

    public final void keyPressed(int keyCode)
    {
        if (keyCode == Canvas.DOWN)
        {
            // Only the current page's text scrolls, and each page's block keeps its own scroll
            // position.
            textBoxes[pageIndex].scrollBy(SCROLL_STEP);
        } else if (keyCode == Canvas.UP)
        {
            textBoxes[pageIndex].scrollBy(-SCROLL_STEP);
        }
    }

    public final void paint(Graphics gc)
    {

        // draw the background
        int imageWidth = background.getWidth() - Globals.screenWidth;
        int imageHeight = background.getHeight() - Globals.screenHeight;
        gc.drawImage(background, -imageWidth / 2, -imageHeight,
            Graphics.LEFT | Graphics.TOP);

        gc.setColor(Globals.colorGreen);

        // The text begins 10 px below the portrait, whose top is at TEXT_OFFSET_Y.
        int y = TEXT_OFFSET_Y;

        y += portraits[pageIndex].getHeight() + 10;

        // The portrait is centred horizontally with the same overflow trick used for the
        // background.
        imageWidth = portraits[pageIndex].getWidth() - Globals.screenWidth;
        gc.drawImage(portraits[pageIndex], -imageWidth / 2, TEXT_OFFSET_Y,
            Graphics.LEFT | Graphics.TOP);

        textBoxes[pageIndex].paint(gc, Globals.clipX + textX, y);

    }

    public final void commandAction(Command c, Displayable d)
    {
        GameScreen canvas = (GameScreen) Globals.currentDisplayable;
        if (c == nextCommand)
        {
            // Going next from page 1 reaches the last page, so next is swapped for close there.
            if (pageIndex == 1)
            {
                canvas.removeCommand(nextCommand);
                canvas.addCommand(closeCommand);
            } else
            {
                // Leaving page 0 swaps exit for back, so page 1 shows back and next.
                if (pageIndex == 0)
                {
                    canvas.removeCommand(exitCommand);
                    canvas.addCommand(backCommand);
                }
            }
            pageIndex++;
        } else
        {
            if (c == backCommand)
            {
                if (pageIndex == 1)
                {
                    canvas.removeCommand(backCommand);
                    canvas.addCommand(exitCommand);
                } else
                {
                    // Going back from the last page restores next in place of close.
                    if (pageIndex == 2)
                    {
                                canvas.removeCommand(closeCommand);
                                canvas.addCommand(nextCommand);                        
                    }
                }
                pageIndex--;
            } else
            {
                // Both exitCommand and closeCommand end up here and return to the main menu.
                Globals.game.showMainMenu();                    
            }
        }
    }
}
