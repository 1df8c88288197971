/*
 * Static state shared across the game: screen size, board lane positions, the clip rectangle, the
 * tick counter and references to the game manager and MIDlet. setDisplayable makes a displayable
 * current and derives every clip value from its size.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

import midlet.GameApp;

public final class Globals {
	public static int cellSize = 80;
	public static int colorGreen = 0x00ff00;
	static int boardLeft;
	static int boardCenter;
	static int boardRight;
	private static int rowHeight = 36;
	public static int clipX = 0;
	public static int clipY = 0;
	public static int clipWidth = 0;
	public static int clipHeight = 0;
	public static int clipRight = 0;
	public static int clipBottom = 0;
	public static GameManager game = null;
	public static GameApp midletApp = null;
	public static int frameDelay = 30;
	public static String imagePath = "/img/";
	public static int colorHighlight = 0x00ff00;
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * GameManager.update increments this only while no flash is showing; Player uses it to time
	 * score gains.
	 */
	public static int tickCount = 0;
	public static Displayable currentDisplayable = null;

	public static void setDisplayable(Displayable d){
		currentDisplayable = d;
		// midletApp must be set before the first call, because the display is taken from it.
		midletApp.getDisplay().setCurrent(d);

		Globals.screenWidth = d.getWidth();
		Globals.screenHeight = d.getHeight();
		
		// centre a 252x380 play area, cut down to the screen size
		Globals.clipX = (screenWidth - 252) / 2;
		// On a 240 by 320 screen, clipX is -6 and clipY is -30; both clamp to 0, and the size is
		// cut to 240 by 320.
		Globals.clipY = (screenHeight - 380) / 2;
		Globals.clipWidth = 252;
		Globals.clipHeight = 380;
		if (Globals.clipX < 0){
			Globals.clipX = 0;
		}
		if (Globals.clipY < 0){
			Globals.clipY = 0;
		}
		if (Globals.clipWidth > screenWidth){
			Globals.clipWidth = screenWidth;
		}
		if (Globals.clipHeight > screenHeight){
			Globals.clipHeight = screenHeight;
		}
		// clipRight and clipBottom are the first column and row past the clip rectangle.
		Globals.clipRight = Globals.clipX + Globals.clipWidth;
		Globals.clipBottom = Globals.clipY + Globals.clipHeight;
		
		System.err.println("clip gl: " + Globals.clipX + "," 
				+ Globals.clipY + "," 
				+ Globals.clipWidth + "," 
				+ Globals.clipHeight + ",");
		
	}
}
