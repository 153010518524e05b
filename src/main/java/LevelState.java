import javax.microedition.lcdui.Graphics;

/**
 * The pause before each level: it shows the level's number while the chickens, clouds and smoke
 * go on moving, then starts that level. tick is 0 while a level is played.
 */
public final class LevelState
{
	public static int tick;

	public static void step()
	{
		tick++;
		for(int i = 0; i < GameState.actors.length; i++)
			GameState.actors[i].update();
		// tick starts at 1, so the level starts after 50 steps, 2.5 seconds.
		if(tick > 50)
		{
			tick = 0;
			GameState.startLevel();
		}
	}

	public static void render(Graphics g)
	{
		g.setColor(0x000000);
		// level is raised only when the pause ends, so the number shown is the coming one.
		g.drawString("Level " + (GameState.level + 1), GameCanvas.width / 2, GameCanvas.height / 2, Graphics.TOP | Graphics.HCENTER);
	}
}
