import javax.microedition.lcdui.Graphics;

/**
 * One game: the actors, the score, and the step and drawing of a level being played.
 */
public final class GameState
{
	public static Actor player, dragon, aimMarker;
	// actors holds the three clouds in slots 0 to 2, then chickens, fireballs, smoke, feathers
	// and eggs; effects holds the splashes. Every slot holds an Actor, state 0 when free.
	public static Actor[] actors, effects;
	/**
	 * tick counts the steps of the current level; startLevel sets it back to 0.
	 */
	public static int tick, friction, score, comboFlash, stage, bonusTimer, lives, level;
	public static boolean hintShown, pauseSpawns, bonusLocked;

	/**
	 * Sets up a new game, which starts with the pause before level 1.
	 */
	public static void setup()
	{
		// The slot counts are fixed. When none is free, throwEgg and spawnSplashAt add nothing.
		actors = new Actor[24];
		for(int i = 0; i < actors.length; i++)
			actors[i] = new Actor();
		effects = new Actor[4];
		for(int i = 0; i < effects.length; i++)
			effects[i] = new Actor();
		friction = 230;
		score = 0;
		level = 0;
		Actor.groundY = 2800;
		player = new Actor();
		player.setPlayerState(24);
		player.health = 100;
		player.x = 2048;
		// This puts the player's shadow on the chickens' ground line.
		player.y = Actor.groundY + 336;
		aimMarker = new Actor();
		aimMarker.state = 1;
		aimMarker.x = 2048;
		aimMarker.y = 1024;
		dragon = new Actor();
		for(int i = 0; i < 3; i++)
		{
			// Clouds get states 30 to 32, x 0, 1600 and 3200, y 400, 700 and 1000, and speeds 4, 6
			// and 8.
			actors[i].state = 30 + i;
			actors[i].x = 1600 * i;
			actors[i].y = 400 + 300 * i;
			actors[i].velX = 4 + 2 * i;
		}
		// The game opens in the pause; startLevel after it raises level from 0 to 1.
		LevelState.tick = 1;
	}

	/**
	 * Starts the next level: the dragon is back, hovering, and the chickens are fresh.
	 */
	static void startLevel()
	{
		// Levels count from 1, so the even levels, 2, 4 and on, are in grass.
		level++;
		tick = 0;
		Actor.dragonFirstFall = true;
		Actor.setDragonVisible(true);
		Actor.inGrass = level % 2 == 0;
		player.blinking = true;
		// A new Actor each level, so nothing of the last dragon carries over.
		dragon = new Actor();
		dragon.setDragonState(10);
		dragon.health = 100;
		dragon.x = 2048;
		dragon.y = 1000;
		dragon.timer = 1;
		int chickens = 0;
		for(int i = 0; i < actors.length; i++)
		{
			// Only free slots and chickens are renewed, so clouds and anything else in flight
			// stay. Four chickens go at x 500, 1500, 2500 and 3500, alternately heading right and
			// left; any further chicken slots are left free.
			if(actors[i].state == 0 || actors[i].state == 3)
			{
				actors[i] = new Actor();
				if(chickens < 4)
				{
					actors[i].state = 3;
					actors[i].x = 500 + 1000 * chickens;
					actors[i].y = Actor.groundY;
					actors[i].velX = chickens % 2 == 0 ? 12 : -12;
					actors[i].facingLeft = actors[i].velX < 0;
					actors[i].velY = -16;
					chickens++;
				}
			}
		}
	}

	public static void step()
	{
		tick++;
		player.update();
		aimMarker.update();
		dragon.update();
		for(int i = 0; i < actors.length; i++)
			actors[i].update();
		for(int i = 0; i < effects.length; i++)
			effects[i].update();
		Actor.updateCamera();
		// The state checks make each death start once instead of restarting every step.
		if(dragon.health <= 0 && dragon.state != 13)
			dragon.setDragonState(13);
		if(player.health <= 0 && player.state != 23)
			player.setPlayerState(23);
		// The fallen dragon has splashed: the pause before the next level begins.
		if(!Actor.dragonFirstFall)
			LevelState.tick = 1;
	}

	public static void render(Graphics g)
	{
		g.setColor(0x80c0ff);
		g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
		// With groundY 2800 the grass begins at (2800 + 1775) / 24 = 190 pixels.
		int groundLine = (Actor.groundY + 1775) / 24;
		g.setColor(0x40a040);
		g.fillRect(0, groundLine, GameCanvas.width, GameCanvas.height - groundLine);
		// Drawn back to front: the marker last, on top of everything.
		for(int i = 0; i < actors.length; i++)
			actors[i].render(g);
		dragon.render(g);
		player.render(g);
		for(int i = 0; i < effects.length; i++)
			effects[i].render(g);
		aimMarker.render(g);
		g.setColor(0x000000);
		g.drawString("Score " + score + "  Health " + player.health, 2, 2, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Throws an egg from the player's hand so that, with the arc, it comes down centred where
	 * the aim marker is drawn. The egg maps world to screen by 17, the aim by 19 and 20, and the
	 * player by 18 and 24, so each point is carried over into the egg's units.
	 */
	static void throwEgg()
	{
		for(int i = 0; i < actors.length; i++)
		{
			// The first free slot takes the egg. With none free, nothing is thrown.
			if(actors[i].state == 0)
			{
				Actor egg = actors[i] = new Actor();
				egg.state = 40;
				egg.timer = 18;
				// For example, player.x 2048 becomes 2048 * 17 / 18 = 1934.
				egg.x = player.x * 17 / 18;
				egg.y = player.y * 17 / 24 + 17 * (Actor.playerWalkSprite.height() / 3);
				int targetX = aimMarker.x * 17 / 19 + Actor.cameraX * 17 / 16 + 17 * ((Actor.aimSprite.width() - Actor.eggSprite.width()) / 2);
				int targetY = aimMarker.y * 17 / 20 + 17 * ((Actor.aimSprite.height() - Actor.eggSprite.height()) / 2);
				// The egg moves 18 times. The arc's pull added at timer t moves it on the t moves
				// that follow, and a hard throw's extra pull of 5 on the 17 after the first.
				int arcLength = ArcTable.table.length - ArcTable.table.length / 4;
				int fall = 0;
				for(int t = 17; t > 0; t--)
					fall += t * (ArcTable.table[t * arcLength / 18] / 30);
				// Integer division can leave the egg up to 17 units short of the target after 18
				// moves.
				egg.velX = (targetX - egg.x) / 18;
				egg.velY = (targetY - egg.y - fall) / 18;
				// An upward speed beyond 77 a move is a hard throw, so the aim is worked out again
				// with its extra pull.
				if(egg.velY < -77)
					egg.velY = (targetY - egg.y - fall - 17 * 5) / 18;
				return;
			}
		}
	}

	/**
	 * An egg splash where the egg struck, moved by the pixel offsets that centre the larger
	 * splash on the egg.
	 */
	public static void spawnSplashAt(int x, int y, int offsetX, int offsetY)
	{
		for(int i = 0; i < effects.length; i++)
		{
			if(effects[i].state == 0)
			{
				effects[i] = new Actor();
				effects[i].state = 41;
				// Pixel offsets are scaled by 17 into the egg's units.
				effects[i].x = x - 17 * offsetX;
				effects[i].y = y - 17 * offsetY;
				return;
			}
		}
	}
}
