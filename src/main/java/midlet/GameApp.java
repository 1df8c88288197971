package midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import unnamed.GameManager;
import unnamed.Globals;

/** The main MIDlet application class. */
public class GameApp
    extends MIDlet
{
    private GameManager game;
    private FrameTimer frameTimer;

    public GameManager getGame()
    {
        return game;
    }

    /** Returns a <code>Display</code> instance of this MIDlet */
    public Display getDisplay()
    {
        return Display.getDisplay(this);
    }

    /** Starts the MIDlet */
    public void startApp()
    {
        try
        {
            // Set before anything else so code reached from the splash and game setup can find the
            // running MIDlet through Globals.
            Globals.midletApp = this;
            Display.getDisplay(this);
            SplashCanvas splash = new SplashCanvas(null, "spacewarplogo7.gif");
            Globals.setDisplayable(splash);
            game = new GameManager();
            game.init();

            // Blocks startApp until the splash is done; the game manager is already initialised by
            // now, so loading overlaps the logo display.
            try
            {
                // show the logo for three seconds or until a key is pressed
                while (splash.elapsed < 3000 && !splash.skipRequested)
                {
                    Thread.sleep(250L);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            // The logo timer must be stopped before switching screens, otherwise it keeps
            // repainting the splash canvas behind the game.
            splash.logoTimer.cancel();
            splash.logoTimer.timer.cancel();
            splash.logoTimer = null;
            System.gc();
            GameScreen screen = new GameScreen(this);
            Globals.setDisplayable(screen);
            // The frame timer schedules itself in its constructor; it is kept to be stopped when
            // the MIDlet pauses or ends, and startApp makes a new one on resume.
            frameTimer = new FrameTimer(screen);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        System.err.println("started.........");

    }

    public void pauseApp()
    {
        if (frameTimer != null)
        {
            frameTimer.timer.cancel();
        }
    }

    public void destroyApp(boolean unconditional)
    {
        if (frameTimer != null)
        {
            frameTimer.timer.cancel();
        }
    }
}
