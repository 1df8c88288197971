package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text view component.
 */
public final class TextBlock {
    /** Font used for text. */
    private Font font;
    /** Each line has start(x), length(y) and x offset(z) stored. */
    private Vector lines;
    /** Text width. */
    private int width;
    /** Text height. */
    private int height;
    /** Characters of this text. */
    private char[] text;
    /** Scroll offset. */
    private int scroll = 0;
    /** Clip rect width. */
    private int clipWidth;
    /** Clip rect height. */
    private int clipHeight;
    /** Height of block with text. */
    private int contentHeight;

    private boolean showScrollbar;
    private int scrollbarGap;

    /**
     * Creates new text view.
     */
    public TextBlock() {
        lines = new Vector();
        showScrollbar = true;
        scrollbarGap = 5;
    }

    /**
     * Sets the text of this object.
     * @param text text
     * @param font font
     * @param alignment alignment: 1 or 4 left, 3 centered, otherwise right
     * @param width width
     * @param height height
     * @param clipWidth width of clip rect
     * @param clipHeight height of clip rect
     */
    public final void setText(String text, Font font, int alignment, int width, int height, int clipWidth, int clipHeight) {
        lines = new Vector();
        this.font = font;

        this.clipWidth = clipWidth;
        this.clipHeight = clipHeight;
        this.width = width;
        this.height = height;

        // A private character array in which every character at or below space becomes a space.
        this.text = text.toCharArray();

        int wordWidth = 0;
        int wordChars = 0;
        int lineBegin = 0;
        int wordStart = 0;
        int lineChars = 0;
        int lineWidth = 0;

        // Greedy word wrap. Once width is reached, the line ends at its last complete word and
        // scanning restarts at wordStart.
        for (int i = 0; i < this.text.length; i++) {
            boolean flush = false;
            if (this.text[i] <= ' ') {
                if (this.text[i] == '\n') {
                    flush = true;
                }
                this.text[i] = ' ';
                if (i > 0 && this.text[i - 1] > ' ') {
                    lineWidth = wordWidth;
                    lineChars = wordChars;
                }

                wordStart = i + 1;
            } else if (i == this.text.length - 1 && wordWidth + this.font.charWidth(this.text[i]) < width) {
                lineWidth = wordWidth + this.font.charWidth(this.text[i]);
                lineChars = wordChars + 1;
            } else if ((i == 0) || (this.text[(i - 1)] <= ' ')) {
                wordStart = i;
            }
            wordWidth += this.font.charWidth(this.text[i]);
            wordChars++;

            if ((wordWidth >= width) || (flush) || (i >= this.text.length - 1)) {
                if ((wordWidth >= width) && (lineChars == 0)) {
                    // No whole word fits: the word is cut before the character that overflows.
                    lineChars = (wordChars > 1) ? wordChars - 1 : 1;
                    lineWidth = (wordChars > 1) ? wordWidth - this.font.charWidth(this.text[i]) : wordWidth;
                    wordStart = lineBegin + lineChars;
                }
                Vec3 line = new Vec3();
                // Offset from the left edge. With width 200 and line width 150, centered gives 25
                // and right-aligned gives 50.
                if ((alignment == 1) || (alignment == 4)) {
                    line.z = 0;
                } else if (alignment == 3) {
                    line.z = ((width - lineWidth) / 2);
                } else {
                    line.z = (width - lineWidth);
                }
                line.x = lineBegin;
                line.y = lineChars;
                this.lines.addElement(line);
                // Wrapping ends once a stored line reaches the final character.
                if (lineBegin + lineChars >= this.text.length) {
                    break;
                }

                // Continue with the next line from the start of the last word.
                wordWidth = 0;
                wordChars = 0;
                lineChars = 0;
                lineWidth = 0;
                lineBegin = wordStart;
                i = wordStart - 1;
            }
        }
        // One font height per line.
        contentHeight = font.getHeight() * this.lines.size();
    }

    public final void setScrollbarGap(int gap) {
        scrollbarGap = gap;
    }

    public final void setShowScrollbar(boolean flag) {
        showScrollbar = flag;
    }

    /**
     * Scrolls the text.
     * @param p pixels to scroll by
     */
    public final void scrollBy(int p) {
        // Clamps scroll to [0, contentHeight - height]. The upper clamp comes first, so short
        // content settles at 0.
        scroll += p;
        if (scroll + height > contentHeight) {
            scroll = contentHeight - height;
        }
        if (scroll < 0) {
            scroll = 0;
        }
    }

    /**
     * Scrolls this text to show specified line.
     * @param y line number
     */
    public final void scrollToLine(int y) {
        // Converts to a delta, so scroll ends at y font heights, subject to the same clamp.
        scrollBy(font.getHeight() * y - scroll);
    }

    /**
     * Gets current scroll offset.
     * @return scroll offset
     */
    public final int getScroll() {
        return scroll;
    }

    /**
     * Draws this text.
     * @param g Graphics context
     * @param clipX left bound
     * @param clipY top bound
     */
    public final void paint(Graphics g, int clipX, int clipY) {
        int py = clipY - scroll;
        // Drawing is clipped to the block. Afterwards the clip is set to the full clipWidth by
        // clipHeight rect, not restored.
        g.clipRect(clipX, clipY, width, height);
        for(int i = 0; i < lines.size(); i++) {
            Vec3 line = (Vec3) lines.elementAt(i);
            g.drawChars(text, line.x, line.y, clipX + line.z, py, Graphics.TOP | Graphics.LEFT);

            py += font.getHeight();
        }

        g.setClip(0, 0, clipWidth, clipHeight);

        if (showScrollbar) {
            // The thumb is height² / contentHeight long. With height 100 and content 400 it is 25
            // pixels, offset by the scrolled share.
            if(contentHeight >= height) {
                float sizeRatio = (float)height / contentHeight;
                int length = (int)(sizeRatio * height);
                float start = (float)scroll / contentHeight;
                int offset = (int)(start * height);
                int left = clipX + width + scrollbarGap;
                g.setColor(0xFFAAAAAA);
                g.drawRect(left, clipY, 4, height);
                g.setColor(0xFF00FF00);
                g.fillRect(left, clipY + offset, 4, length);
            }
        }
    }
}
