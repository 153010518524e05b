import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's screen. It runs the game on its own thread, 20 steps a second, and turns the keys
 * into the player's moves: LEFT/RIGHT walk, GAME_A aims and stops aiming, the arrows move the
 * aim marker, and FIRE throws an egg while aiming and grabs otherwise.
 */
public final class GameCanvas extends Canvas implements Runnable
{
	public static int width;
	public static int height;
	public static boolean paused;
	private Thread thread;
	// One bit per game action: those held down, and those pressed since the last step
	private int held;
	private int pressed;

	public GameCanvas()
	{
		setFullScreenMode(true);
		// Read after full-screen mode is set, so the size covers the whole screen.
		width = getWidth();
		height = getHeight();
		Actor.loadSprites();
		GameState.setup();
	}

	public void start()
	{
		thread = new Thread(this);
		thread.start();
	}

	public void stop()
	{
		// A null thread ends run's loop at its next check. A later start makes a new thread, and
		// the old one exits because it is no longer current.
		thread = null;
	}

	public void run()
	{
		Thread current = Thread.currentThread();
		while(thread == current)
		{
			long start = System.currentTimeMillis();
			if(!paused)
			{
				step();
				repaint();
				serviceRepaints();
			}
			// 50 ms a step gives 20 steps a second. A step that overran still sleeps 1 ms before
			// the next.
			long rest = 50 - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(rest > 0 ? rest : 1);
			} catch(InterruptedException e)
			{
			}
		}
	}

	void step()
	{
		// pressed is not cleared during the pause, so a key pressed then acts on the first step of
		// play.
		if(LevelState.tick > 0)
		{
			LevelState.step();
			return;
		}
		// Each press is taken once, on this step only, while held keeps working for walking and
		// aiming.
		int keys = pressed;
		pressed = 0;
		// -1, 0 or 1. Opposite keys held together cancel to 0.
		int dirX = ((held >> RIGHT) & 1) - ((held >> LEFT) & 1);
		int dirY = ((held >> DOWN) & 1) - ((held >> UP) & 1);
		int turnFrames = Actor.playerTurnSprite.frameCount();
		Actor player = GameState.player;
		switch(player.state)
		{
			case 20: // aiming
				// Only a held direction sets the marker's speed, 128 on that axis.
				if(dirX != 0)
					GameState.aimMarker.velX = dirX * 128;
				if(dirY != 0)
					GameState.aimMarker.velY = dirY * 128;
				if((keys & (1 << FIRE)) != 0)
				{
					player.setPlayerState(22);
					Actor.phase = 20;
					GameState.throwEgg();
				} else if((keys & (1 << GAME_A)) != 0)
					turn(20, dirX != 0 ? 21 : 24, turnFrames - 1);
				break;
			case 21: // walking
				// Without a direction the walk turns to idle only once the player's speed has
				// reached 0.
				if((keys & (1 << FIRE)) != 0)
					player.setPlayerState(26);
				else if((keys & (1 << GAME_A)) != 0)
					turn(21, 20, turnFrames / 2);
				else if(dirX != 0)
					player.velX = dirX * 48;
				else if(player.velX == 0)
					turn(21, 24, turnFrames / 2 - 1);
				break;
			case 24: // idle
				if((keys & (1 << FIRE)) != 0)
					player.setPlayerState(26);
				else if(dirX != 0)
				{
					// Facing is set before the turn so the turn sprite already faces the new way.
					player.facingLeft = dirX < 0;
					turn(24, 21, 0);
				}
				break;
		}
		GameState.step();
	}

	/**
	 * The turn sprite's first half plays idle to walk and its second walk to aim, so each turn
	 * starts at the frame where its half begins.
	 */
	private static void turn(int from, int to, int frame)
	{
		Actor.turnFrom = from;
		Actor.turnTo = to;
		GameState.player.setPlayerState(25);
		GameState.player.frame = frame;
	}

	protected void paint(Graphics g)
	{
		GameState.render(g);
		// Drawn after the game so the level number sits on top.
		if(LevelState.tick > 0)
			LevelState.render(g);
	}

	protected void keyPressed(int keyCode)
	{
		// Game actions are small numbers, so each gets its own bit of the int. A key with no game
		// action gives 0 and sets bit 0, which no move reads.
		int action = getGameAction(keyCode);
		held |= 1 << action;
		pressed |= 1 << action;
	}

	protected void keyReleased(int keyCode)
	{
		// Only held is cleared, so a tap shorter than a step still reaches the next step through
		// pressed.
		held &= ~(1 << getGameAction(keyCode));
	}
}
