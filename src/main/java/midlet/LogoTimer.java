/*
 * Animates the splash screen by scheduling itself every 250 ms on its own Timer. Each tick
 * repaints the SplashCanvas and adds 250 to the elapsed count that the startup loop polls.
 */
package midlet;

import java.util.Timer;
import java.util.TimerTask;

final class LogoTimer
        extends TimerTask {

    Timer timer;
    private final SplashCanvas canvas;

    LogoTimer(SplashCanvas canvas) {
        this.canvas = canvas;
        int period = 250;
        this.timer = new Timer();
        timer.schedule(this, period, period);
    }

    public final void run()
    {
        System.err.println("logo next frame+" + canvas.elapsed);
        canvas.paint();
        canvas.elapsed += 250;
    }
}
