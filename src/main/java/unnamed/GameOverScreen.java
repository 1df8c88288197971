/*
 * Shows the fail message over the background after a lost level, with two commands: "score" opens
 * the score table for the current difficulty and "menu" returns to the main menu. show adds both
 * commands to the current displayable, which must be a GameScreen, and registers this screen as
 * their listener; hide removes them.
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

public final class GameOverScreen implements CommandListener, Screen {

	/**
	 * Each key press calls scrollBy twice, so one press moves the text 20 pixels.
	 */
	private static int step = 10;
	private Command scoreCommand;
	private Command menuCommand;

	GameOverScreen(Image backgroundImage){
		failMessage = "You failed";
		background = backgroundImage;
		marginX = 20;
		marginY = 20;

		textBlock = new TextBlock();

		scoreCommand = new Command("score", Command.EXIT, 2);
		menuCommand = new Command("menu", Command.OK, 2);
	}

                public final void show(){
		GameScreen scr_game = (GameScreen)Globals.currentDisplayable;
		scr_game.addCommand(menuCommand);
		scr_game.addCommand(scoreCommand);
		scr_game.setCommandListener(this);

		// The text width is the clip width minus both margins; with clip width 252 and margin 20
		// that is 212.
		textBlock.setText(failMessage, Font.getDefaultFont(), 3, 
				Globals.clipWidth - marginX * 2, Globals.clipHeight - marginY - 20,
				Globals.clipWidth, Globals.clipHeight);
	}

	public final void hide(){
		GameScreen scr_game = (GameScreen)Globals.currentDisplayable;
		scr_game.removeCommand(menuCommand);
		scr_game.removeCommand(scoreCommand);
	}

	public final void update(){
	}

	public final void keyPressed(int key){
		if(key == Canvas.DOWN){
	 		textBlock.scrollBy(step);
	 		textBlock.scrollBy(step);
	 	}
	 	else if(key == Canvas.UP){
	 		textBlock.scrollBy(-step);
	 		textBlock.scrollBy(-step);
	 	}
	}

                public final void paint(Graphics g){
		int extra_w = background.getWidth() - Globals.screenWidth;
		int extra_h = background.getHeight() - Globals.screenHeight;

		// The background is centred horizontally, and its bottom edge meets the screen's bottom
		// edge. For an image 300 wide on a 240 wide screen, extra_w is 60, so it is drawn at x
		// -30.
		g.drawImage(background, -extra_w/2, -extra_h, Graphics.TOP | Graphics.LEFT);

		g.setColor(Globals.colorGreen);
		// The message starts 15 pixels above the screen's vertical middle.
		textBlock.paint(g, marginX, Globals.screenHeight/2 - 15);
	}

	public final void commandAction(Command c, Displayable d){
		if(c == scoreCommand){
			Globals.game.showScore(Globals.game.selectedIndex);
		}
		else{
			Globals.game.showMainMenu();
		}
	}

	private TextBlock textBlock;
	private String failMessage;
	private Image background;
	private int marginX, marginY;
}
