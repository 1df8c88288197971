/*
 * Coordinates the game's screens. init builds the main menu, three score tables and the fixed
 * screens, and places the three board lanes from the current displayable's width. switchTo hides
 * the outgoing screen before showing the next one, so each screen can add and remove its own
 * commands. update and onKey forward ticks and keys to the current screen; paint draws it and then
 * blacks out everything outside the clip rectangle from Globals. init must run after
 * Globals.setDisplayable, because it reads the displayable and paint reads the clip values that
 * call sets.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameManager {
	
	/**
	 * Hiding first lets the old screen remove its commands before the new one adds its own and
	 * registers as listener; on the first call currentScreen can be null.
	 */
	final void switchTo(Screen s){
		if(currentScreen != null){
			currentScreen.hide();
		}
		
		currentScreen = s;
		s.show();
	}

	final void showMainMenu(){
		// Resetting flashFrames to 0 makes update tick again and paint draw the menu instead of
		// the flash fill.
		flashFrames = 0;
		switchTo(mainMenu);
	}

	final void showMain(){
		switchTo(mainScreen);
	}

	final void showScore(int idx){
		// idx 0, 1 and 2 are the easy, medium and hard tables, in the order init builds them.
		switchTo(scoreScreens[idx]);
	}

	final void finishLevel(boolean won){
		// The table's store is reloaded first, because ScoreScreen.hide drops its loaded records;
		// the insert then works on the freshly loaded list.
		selectedScore = scoreScreens[selectedIndex];
		selectedScore.store.load();
		// insertScore returns true only when the score found a place among the table's 10 rows.
		boolean isNewScore = selectedScore.insertScore(mainScreen.player.score);
		GameResources.getInstance().clearImages();

		mainMenu.init();

                          // A win opens the bonus screen; a loss opens the score table when the
                          // score made the top list, and the game-over screen otherwise.
                          if (won) {
                                        switchTo(bonusScreen);
                          }
		else if (isNewScore) {
			showScore(selectedIndex);
		}
		else{
			switchTo(gameOverScreen);
		}
        }

                public final void init(){
		System.err.println("start");

                          Globals.game = this;

                          // Globals.setDisplayable must have run first: Display.setCurrent is not
                          // synchronous, so the displayable is read from Globals.
                          Displayable d = Globals.currentDisplayable;
                          Globals.screenWidth = d.getWidth();
                          Globals.screenHeight = d.getHeight();

		// The fixed 96 overrides the default cell size of 80 from Globals.
		Globals.cellSize = 96;
		// The board is one cell wide and centred; on a 240 wide screen boardX is 72, giving left
		// 88, centre 120 and right 152.
		int boardX = (Globals.screenWidth - Globals.cellSize) / 2;
		Globals.boardLeft = boardX + 16;
		Globals.boardCenter = boardX + Globals.cellSize / 2;
		Globals.boardRight = boardX + Globals.cellSize - 16;
		
		flashFrames = 0;

		// One callback serves every item, and the ids tell the choices apart: 11 to 13 start a
		// game by difficulty and 41 to 43 open the matching score table.
		menuListener = new MenuCallback(this);
		
		MenuItem[] menu_items_new = new MenuItem[3];
		menu_items_new[0] = new MenuItem("New Game - easy", menuListener, null, 11);
		menu_items_new[1] = new MenuItem("New Game - medium", menuListener, null, 12);
		menu_items_new[2] = new MenuItem("New Game - hard", menuListener, null, 13);
		MenuItem[] menu_items_sound = new MenuItem[2];
		menu_items_sound[0] = new MenuItem("Sound On", menuListener, null, 21);
		menu_items_sound[1] = new MenuItem("Sound Off", menuListener, null, 21);
		MenuItem[] menu_items_story = new MenuItem[1];
		menu_items_story[0] = new MenuItem("Story", menuListener, null, 31);
		MenuItem[] menu_items_score = new MenuItem[3];
		menu_items_score[0] = new MenuItem("Score easy", menuListener, null, 41);
		menu_items_score[1] = new MenuItem("Score medium", menuListener, null, 42);
		menu_items_score[2] = new MenuItem("Score hard", menuListener, null, 43);
		MenuItem[] menu_items_help = new MenuItem[1];
		menu_items_help[0] = new MenuItem("Help", menuListener, null, 51);
		MenuItem[] menu_items_exit = new MenuItem[1];
		menu_items_exit[0] = new MenuItem("Quit", menuListener, null, 61);
		
		MenuGroup[] menuGroups = new MenuGroup[] { 
				new MenuGroup(menu_items_new, 1),
				new MenuGroup(menu_items_story, 0),
				new MenuGroup(menu_items_score, 1), 
				new MenuGroup(menu_items_help, 0),
				new MenuGroup(menu_items_exit, 0),
		};

		mainMenu = new MenuScreen(menuGroups, 0, 0xfffe98, 0xe1e1e1, null, null, null);

		// Each ScoreScreen loads its record store while it is built. Index order must match
		// selectedIndex, which Player.init also reads to pick the maximum energy.
		scoreScreens = new ScoreScreen[3];
		scoreScreens[0] = new ScoreScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4), "score_e", "score easy");
		scoreScreens[1] = new ScoreScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4), "score_n", "score medium");
		scoreScreens[2] = new ScoreScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4), "score_h", "score hard");
		
		
		helpScreen = new HighScoreScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4));
		bonusScreen = new BonusScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4));
		gameOverScreen = new GameOverScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4));
		aboutScreen = new StoryScreen(GameResources.getInstance().getImage(GameResources.IMAGE_4));

		// The menu becomes current without show being called on it.
		currentScreen = mainMenu;
		// selectedIndex 0 selects the easy table and easy settings until it is changed.
		selectedIndex = 0;
	}

	public final void update(){
                          try { 
                                    // While a flash is showing, tickCount and the current screen
                                    // both stay frozen.
                                    if(flashFrames == 0) {
                                            Globals.tickCount++;
                                            if(currentScreen != null){
                                                    currentScreen.update(); 
                                            }
                                    }
                          } catch (Exception ex) {
                                    // exceptions during a tick are ignored
                          }

	}

	public final void onKey(int key){
		if(currentScreen != null){
			currentScreen.keyPressed(key);
		}
	}

	public final void paint(Graphics g){
		// A positive flashFrames counts down once per paint; a negative value keeps the flash on
		// until showMainMenu resets it.
		if(flashFrames != 0){
			g.setColor(0xd08836);
			g.fillRect(Globals.clipX, Globals.clipY, Globals.clipWidth, Globals.clipHeight);
			g.setColor(0x0000ff);
			g.drawString(null, Globals.clipWidth/2, Globals.clipHeight/2, Graphics.HCENTER | Graphics.TOP);
			if(flashFrames > 0){
				flashFrames--;
			}
		}
		else if(currentScreen != null){
			currentScreen.paint(g);
		}

		// The clip is widened to 1500 by 1500 so a screen's own setClip cannot hide the border
		// strips below.
		g.setClip(0, 0, 1500, 1500);
		g.setStrokeStyle(Graphics.SOLID);
	
		// The four strips cover the areas above, left of, right of and below the clip rectangle.
		// On a 300 by 400 screen the clip is 24, 10, 252, 380, so the strips are 24 wide on the
		// left, 10 high on top, and start at x 276 and y 390.
		g.setColor(0x000000);
		g.fillRect(0, 0, 1500, Globals.clipY);
		g.fillRect(0, 0, Globals.clipX, 1500);
		g.fillRect(Globals.clipX + Globals.clipWidth, 0, 1500, 1500);
		g.fillRect(0, Globals.clipY + Globals.clipHeight, 1500, 1500);
	}

	/**
	 * finishLevel reads this context's player score when a level ends.
	 */
	GameContext mainScreen;
	Screen currentScreen;
	StoryScreen aboutScreen;
	MenuScreen mainMenu;
	private MenuCallback menuListener;
	private ScoreScreen[] scoreScreens;
	/**
	 * Holds the table updated by the most recent finishLevel.
	 */
	private ScoreScreen selectedScore;
	int selectedIndex;
	HighScoreScreen helpScreen;
	private BonusScreen bonusScreen;
	private GameOverScreen gameOverScreen;
	/**
	 * Number of paints the flash fill stays on screen; see paint.
	 */
	private int flashFrames;
}
