package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {

	static private int flagWholeRow = 1;
	static private int flagTiled = 2;
	private int originX;
	private int originY;
	int frameWidth;
	int frameHeight;
	private int frameCount;
	private Image image;
	private int drawX;
	private int drawY;
	private int offsetX;
	private int offsetY;
	private int flags;
	private int columns;

	SpriteSheet (int frameCount, Image image, int startX, int startY, int frameWidth, int frameHeight)
		throws GameException
	{
		this.originX = startX;
		this.originY = startY;
		
		this.frameCount = frameCount;
		this.offsetX = 0;
		this.offsetY = 0;
		this.drawX = this.originX;
		this.drawY = this.originY;
		this.flags = 0;
		this.columns = 1;
		
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;	
		
		// if the frameWidth is equal to the image width, each frame covers a whole row
		// and the frames are stacked in one column; set wholeRow flag
		if (this.frameWidth == this.image.getWidth())
		{
			// Whole-row sheets keep columns at 1, so setFrame steps only down the image.
			this.flags |= flagWholeRow;
			return;
		}
		
		// if this frame row extends off the bounds of the image, the frames wrap onto following rows
		if (startX + (frameWidth * frameCount) > this.image.getWidth())
		{
			// wrapped frames must start at the left edge and fill the image width exactly
			if (this.originX > 0 || this.image.getWidth() % this.frameWidth != 0)
				throw new GameException("row must fully cover image width");

			// This works only because originX is 0 and the width divides exactly, as checked
			// above.
			this.columns = this.image.getWidth() / this.frameWidth;
		}
		else
		{
			this.columns = this.frameCount;
		}
		
		this.flags |= flagTiled;
	}
	
	final void setFrame(int frame)
	{
		// range check
		if (frame >= frameCount) frame = frameCount-1;
		if (frame < 0) frame = 0;
		
		// set new draw values
		this.drawX = this.originX + ((frame % columns) * frameWidth);
		this.drawY = this.originY + ((frame / columns) * frameHeight);
	}
	
	final void centerOffsets()
	{
		this.offsetX = this.frameWidth / 2;
		this.offsetY = this.frameHeight / 2;
	}
	
	/**
	 * Draws the whole sheet clipped to one frame, so only the current frame shows; the clip is
	 * then reset to the Globals rectangle, not to whatever clip the caller had.
	 */
	final void draw(Graphics g, int dx, int dy)
	{
		// apply offset
		dx -= this.offsetX;
		dy -= this.offsetY;

		// shift the sheet so the current frame lands at the clip area
		int imageX = dx - this.drawX;
		int imageY = dy - this.drawY;
		
		g.setClip(dx, dy, this.frameWidth, this.frameHeight);
		// imageX and imageY place the sheet's top-left corner.
		g.drawImage(this.image, imageX, imageY, Graphics.TOP | Graphics.LEFT);
		// restore the full clip
		g.setClip(Globals.clipX, Globals.clipY, Globals.clipWidth, Globals.clipHeight);
	}
	
}
