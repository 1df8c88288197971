/*
 * Shows one difficulty's high-score table as three TextBlock columns, for rank, date and score,
 * that scroll together. A ScoreStore holds the rows under a per-difficulty record store name.
 * refreshRows rebuilds all three texts from the store; insertScore adds a score, saves it and
 * highlights its row. show reloads the store and installs the clear and exit commands; hide
 * removes them and drops the loaded records, so the store must be loaded again before the next
 * insert, as GameManager.finishLevel does.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import midlet.GameScreen;

public final class ScoreScreen implements CommandListener, Screen{

	private static int step = 10;
	private Command clearCommand;
	private Command exitCommand;
	private TextBlock rankText, dateText, scoreText;
	private String title;
	private Image background;
	ScoreStore store;

	private int selectedRow;
	private int dateX, dateColumnWidth, rankWidth, scoreX, scoreWidth, headerHeight;
	/**
	 * The template is 27 characters long. It sets the date column's measured width and the length
	 * each date line is padded to.
	 */
	private static String dateTemplate = "00/00/0000 00:00     000000";

	/**
	 * High Score display constructor<br>
	 * Loads score data records and initializes GUI components
	 * 
	 * @param backgroundImage Background image of the screen
	 * @param storeName Name of the record store holding the scores
	 * @param title Title shown above the table
	 */
	ScoreScreen(Image backgroundImage, String storeName, String title){
		this.title = title;
		background = backgroundImage;
		store = new ScoreStore(storeName);
		// Loading here gives refreshRows rows to show as soon as the screen is built.
		store.load();
		
		rankText = new TextBlock();
		dateText = new TextBlock();
		scoreText = new TextBlock();
		scoreText.setShowScrollbar(true);
		scoreText.setScrollbarGap(10);
		dateText.setShowScrollbar(false);
		rankText.setShowScrollbar(false);

		selectedRow = -1;

		char[] dateTemplateChars = dateTemplate.toCharArray();
		dateColumnWidth = Font.getDefaultFont().charsWidth(dateTemplateChars, 0, dateTemplateChars.length);
		// The date column is centred on the screen.
		dateX = (Globals.screenWidth - dateColumnWidth) / 2;

		headerHeight = 30;

		String biggestScore = "0000000000";

		char[] biggestScoreChars = biggestScore.toCharArray();
		scoreWidth = Font.getDefaultFont().charsWidth(biggestScoreChars, 0, biggestScoreChars.length);
		// The score column's right end lines up with the date column's right end, so scores fall
		// in the padded tail of each date line.
		scoreX = dateX + dateColumnWidth - scoreWidth;

		clearCommand = new Command("clear all", Command.CANCEL, 1);
		exitCommand = new Command("exit", Command.OK, 2);

		String biggestRank = "000000";

		char[] biggestRankChars = biggestRank.toCharArray();
		// Ranks are drawn in a strip rankWidth wide, just left of dateX.
		rankWidth = Font.getDefaultFont().charsWidth(biggestRankChars, 0, biggestRankChars.length);


		refreshRows();
	}

	public final void show(){
		GameScreen scr_game = (GameScreen)Globals.currentDisplayable;
		scr_game.addCommand(clearCommand);
		scr_game.addCommand(exitCommand);
		scr_game.setCommandListener(this);
		store.load();
	}

	public final void hide(){
		GameScreen scr_game = (GameScreen)Globals.currentDisplayable;
		scr_game.removeCommand(clearCommand);
		scr_game.removeCommand(exitCommand);
		store.releaseRecords();
	}

	/**
	 * Pads values below 10 with a leading zero, so 7 becomes "07"; values of 10 and above, such as
	 * a four-digit year, pass through unchanged.
	 */
	private static String twoDigits(int i){
		if(i < 10){
			return "0" + i;
		}
		else{
			return i + "";
		}
	}

	private void refreshRows(){
		
		String dateRow, scoreRow;
		int maxCount = dateTemplate.length();
		
		dateRow = "";
		for(int i = 0; i < store.size(); ++i){
			long time = store.getTime(i);
			Calendar cal = Calendar.getInstance();
			Date d = new Date(time);
			cal.setTimeZone(TimeZone.getDefault());
			cal.setTime(d);
			
			String line = "";
			
			// Calendar.MONTH counts from 0, hence the +1. The result is 16 characters long and is
			// padded with spaces to 27.
			line += twoDigits(cal.get(Calendar.DATE)) + "/"
			+ twoDigits(cal.get(Calendar.MONTH) + 1) + "/"
			+ twoDigits(cal.get(Calendar.YEAR)) + " "
			+ twoDigits(cal.get(Calendar.HOUR_OF_DAY)) + ":"
			+ twoDigits(cal.get(Calendar.MINUTE));

			while (line.length() < maxCount ) line += " ";
			// One line per record keeps the date rows aligned with the score and rank rows.
			dateRow += line + "\n";
		}

		dateText.setText(dateRow, Font.getDefaultFont(), 
				1, Globals.screenWidth, Globals.screenHeight - headerHeight - 30,
				Globals.screenWidth, Globals.screenHeight);

		scoreRow = "";
		for(int i = 0; i < store.size(); ++i){
			int score = store.getScore(i);
			scoreRow += (score + "") + "\n";
		}
		scoreText.setText(scoreRow, Font.getDefaultFont(), 
						  2, scoreWidth, Globals.screenHeight - headerHeight - 30,
						  Globals.screenWidth, Globals.screenHeight);


		String rankRow = ""; 
		
		for(int i = 0; i < store.size(); ++i) {
			// Ranks read "1.", "2." and so on, one per record.
			rankRow = rankRow + (i+1) + ".\n";
		}

		rankText.setText(rankRow, Font.getDefaultFont(), 
				2, rankWidth, Globals.screenHeight - headerHeight - 30,
				Globals.screenWidth, Globals.screenHeight);
	}

	public final void update(){
	}

	/**
	 * Insert new score
	 * 
	 * @param score New score to be inserted
	 * @return Whether value got inserted somewhere to the store
	 */
	final boolean insertScore(int score){
		// The highlight is cleared first, so a score that misses the table leaves no row
		// highlighted.
		selectedRow = -1;
		int insertPosition = store.insertScore(score);
		if(insertPosition < 0){
			return false;
		}

		// The score and date columns scroll to bring the new row into view.
		scoreText.scrollToLine(insertPosition);
		dateText.scrollToLine(insertPosition);
		selectedRow = insertPosition;

		// save rewrites the whole store before the columns are rebuilt from the updated list.
		store.save();
		refreshRows();
		return true;
	}

	public final void keyPressed(int key){
		if(key == Canvas.DOWN){
			// All three columns scroll by the same 10 pixels to stay aligned.
			rankText.scrollBy(step);
			dateText.scrollBy(step);
			scoreText.scrollBy(step);
		}
		else if(key == Canvas.UP){
			rankText.scrollBy(-step);
			dateText.scrollBy(-step);
			scoreText.scrollBy(-step);
		}
	}

	public final void paint(Graphics g){
		int extra_w = background.getWidth() - Globals.screenWidth;
		int extra_h = background.getHeight() - Globals.screenHeight;

		g.drawImage(background, -extra_w/2, -extra_h, Graphics.TOP | Graphics.LEFT);

		if(selectedRow >= 0){
			// The highlight is clipped to the table area, and its y follows the score column's
			// scroll. For row 2 with a 16 pixel font and scroll 0, y is 30 + 32 = 62.
			g.setClip(0, headerHeight, Globals.screenWidth, Globals.screenHeight - headerHeight - 30);

			g.setColor(0xbbbbbb);
			int h = Font.getDefaultFont().getHeight();
			g.fillRect(dateX - 10, headerHeight + selectedRow*h - scoreText.getScroll(), dateColumnWidth + 10, h);
			// The full-screen clip is restored before the title and columns are drawn.
			g.setClip(0, 0, Globals.screenWidth, Globals.screenHeight);
		}

		g.setColor(0x05c4fb);
		g.drawString(title, Globals.screenWidth/2, 10, Graphics.HCENTER | Graphics.TOP);

		g.setColor(Globals.colorGreen);
		rankText.paint(g, dateX - rankWidth, headerHeight);

		g.setColor(0xffc66b);
		dateText.paint(g, dateX, headerHeight);

		g.setColor(Globals.colorGreen);
		scoreText.paint(g, scoreX, headerHeight);

	}

	public final void commandAction(Command c, Displayable d){
		if(c == clearCommand){
			store.clear();
			refreshRows();
		}
		else{
			// Exit sets currentScreen directly and removes the commands itself, without switchTo,
			// so hide is not called and the loaded records stay.
			Globals.game.currentScreen = Globals.game.mainMenu;
			d.removeCommand(clearCommand);
			d.removeCommand(exitCommand);
		}
		// Either command clears the row highlight.
		selectedRow = -1;
	}

}
