package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Steps a frame index through a sprite sheet with optional wrap or bounce, advancing once every
 * delay+1 calls.
 */
public final class FrameAnimation
{
    static int FLAG_WRAP = 1;
    static int FLAG_BOUNCE = 1 << 1;
    private static int FLAG_REVERSED = 1 << 2;
    SpriteSheet sprite;
    private int start;
    int delay;
    private int length;
    private int flags;
    int position;
    private int step;
    private int ticksLeft;

    /**
     * The step argument is ignored; the step is always 1.
     */
    FrameAnimation(int start, int length, int flags, int delay, int step, SpriteSheet sprite)
    {
        this.start = start;
        this.length = length;
        this.delay = delay;
        this.flags = flags;
        this.sprite = sprite;

        position = start;
        this.step = 1;

        ticksLeft = delay;
    }

    /**
     * Position is absolute, stored as start plus an offset within 0 to length-1.
     */
    final void advance()
    {
        if (ticksLeft > 0)
        {
            --ticksLeft;
            return;
        }

        // With delay 0 this stays at 0 and the tick check keeps failing, so the frame advances on
        // every call.
        ticksLeft = delay;

        // calculate the new position
        int pos = position - start + ((flags & FLAG_REVERSED) != 0 ? -step : step);

        // handle the case of a wrap-around
        if (pos < 0)
        {
            // all frames done.  if the wrap is specified, wrap around to the back
            if ((flags & FLAG_WRAP) != 0)
            {
                // Wrapping backwards lands on the last frame, e.g. start 4 and length 5 give 8.
                position = start + length - step;
            } else if ((flags & FLAG_BOUNCE) != 0)
            {
                // do a bounce in the opposite direction; turn around
                flags &= ~FLAG_REVERSED;
                pos = start + step;

                // Guards a one-frame animation, where bouncing would leave the range.
                if (pos >= start + length)
                {
                    position = start;
                } else
                {
                    position = pos;
                }
            } else
            {
                // no looping - reset to the start
                position = start;
            }
        } // handle the case of an out of range value
        else if (pos >= length)
        {
            if ((flags & FLAG_WRAP) != 0)
            {
                position = start;
            } else if ((flags & FLAG_BOUNCE) != 0)
            {
                // bounce in the opposite direction; change direction
                flags |= FLAG_REVERSED;
                // new position
                pos = start + length - 2 * step;
                // A one-frame animation has no frame to turn back to and stays on start.
                if (pos < start)
                {
                    position = start;
                } else
                {
                    position = pos;
                }
            } else
            {
                position = start;
            }
        } else
        {
            position = start + pos;
        }
    }

    public final void setDelay(int delay)
    {
        this.delay = delay;
    }

    final void draw(Graphics g, int x, int y)
    {
        sprite.setFrame(position);
        sprite.draw(g, x, y);
    }
}
