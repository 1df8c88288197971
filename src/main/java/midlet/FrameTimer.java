/*
 * Drives the game loop as a TimerTask that schedules itself on its own Timer at the
 * Globals.frameDelay period when constructed. Each tick asks the GameScreen to update and draw one
 * frame, then logs how much of the period the render left over.
 */
package midlet;

import java.util.Timer;
import java.util.TimerTask;
import unnamed.Globals;

final class FrameTimer
    extends TimerTask
{
    Timer timer;
    private final GameScreen screen;
    private int period;
    private int elapsed;
    private int frames;

    FrameTimer(GameScreen screen)
    {
        this.screen = screen;
        period = Globals.frameDelay;
        this.elapsed = 0;
        this.frames = 0;
        this.timer = new Timer();
        timer.schedule(this, period, period);
    }
    private long sleepTime;

    public final void run()
    {
        elapsed += period;
        // This check resets the screen's frameCount once per second of scheduled time: with a 50
        // ms period, elapsed reaches 1000 on the twentieth tick.
        if (elapsed >= 1000)
        {
            screen.frameCount = 0;
            elapsed = 0;
        }

        ++frames;
        long start = System.currentTimeMillis();
        screen.renderFrame();
        long end = System.currentTimeMillis();
        sleepTime = period - (end - start);
        System.err.println("sleep time: " + sleepTime);

    }
}
