/*
 * Starts the game: the first startApp fetches the display and builds the canvas once, and each
 * start shows it, clears the pause flag and starts a fresh game thread.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that starts the game.
 */
public final class DragonSlayerJR extends MIDlet
{
	public static boolean soundEnabled = true;
	public static boolean vibrationEnabled = true;
	private static Display display;
	private GameCanvas canvas;

	public static void vibrate(int ms)
	{
		// The display is set only by startApp, so this needs the MIDlet started first.
		display.vibrate(ms);
	}

	protected void startApp()
	{
		if(canvas == null)
		{
			display = Display.getDisplay(this);
			canvas = new GameCanvas();
		}
		display.setCurrent(canvas);
		GameCanvas.paused = false;
		canvas.start();
	}

	protected void pauseApp()
	{
		GameCanvas.paused = true;
		canvas.stop();
	}

	protected void destroyApp(boolean unconditional)
	{
		canvas.stop();
	}
}
