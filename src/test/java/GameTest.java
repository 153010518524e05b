/*
 * Drives the game as the canvas's own loop does, one step and then one paint per frame, on a
 * headless MicroEmulator device set up once for the class. Each test begins from a fresh game
 * carried through the pause before level 1. It then presses keys through the canvas's key handlers
 * or sets actor fields directly, runs bounded numbers of frames, and checks states, positions,
 * health, score and sound players.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game as its canvas drives it: a step, then a drawing, on an emulated device.
 */
public class GameTest
{
	/**
	 * One canvas and one offscreen Graphics serve every test; the game itself lives in static
	 * fields, which newGame resets.
	 */
	private static GameCanvas canvas;
	private static Graphics g;

	@BeforeClass
	public static void device() throws Exception
	{
		// Reflection reaches the Headless field named emulator, so that the default device can be
		// initialised before any canvas exists.
		org.microemu.app.Headless headless = new org.microemu.app.Headless();
		Field emulator = org.microemu.app.Headless.class.getDeclaredField("emulator");
		emulator.setAccessible(true);
		((org.microemu.app.Common) emulator.get(headless)).initParams(new java.util.ArrayList(),
				new org.microemu.app.util.DeviceEntry("Default device", null,
						"org/microemu/device/default/device.xml", true, false),
				org.microemu.device.j2se.J2SEDevice.class);
		// There is no MIDlet, so no display to vibrate.
		DragonSlayerJR.vibrationEnabled = false;
		// The constructor reads the screen size, loads the sprites and calls GameState.setup, so
		// the device must be ready first.
		canvas = new GameCanvas();
		g = Image.createImage(GameCanvas.width, GameCanvas.height).getGraphics();
	}

	@Before
	public void newGame()
	{
		Actor.shootChance = Integer.MAX_VALUE; // the dragon fires only when a test makes it
		Actor.hitCount = 0;
		Actor.eggHit = false;
		GameState.setup();
		// setup sets LevelState.tick to 1, so each test starts in the pause and must first play
		// through it into level 1.
		untilPlaying();
	}

	private static void frames(int n)
	{
		for(int i = 0; i < n; i++)
		{
			canvas.step();
			canvas.paint(g);
		}
	}

	private static void untilPlaying()
	{
		// The pause takes 50 frames: tick climbs from 1 to 51, which passes 50, and startLevel
		// follows with tick back at 0. The bound of 100 makes a stuck pause fail the assert
		// instead of looping.
		for(int i = 0; i < 100 && LevelState.tick > 0; i++)
			frames(1);
		assertEquals(0, LevelState.tick);
	}

	private static void untilPlayerState(int state)
	{
		for(int i = 0; i < 100 && GameState.player.state != state; i++)
			frames(1);
		assertEquals(state, GameState.player.state);
	}

	private static void press(int action)
	{
		// keyPressed sets the action's bit in both held and pressed; the next step consumes
		// pressed.
		canvas.keyPressed(canvas.getKeyCode(action));
	}

	private static void release(int action)
	{
		canvas.keyReleased(canvas.getKeyCode(action));
	}

	@Test
	public void everySpriteLoads() throws Exception
	{
		int sprites = 0;
		// getFields lists only public fields, and get(null) needs each Sprite field to be static.
		for(Field field : Actor.class.getFields())
		{
			if(field.getType() == Sprite.class)
			{
				assertNotNull(field.getName(), field.get(null));
				sprites++;
			}
		}
		assertEquals(30, sprites);
	}

	@Test
	public void spritesCollideWhenVisibleFramesOverlap()
	{
		Sprite a = new Sprite(ResourceLoader.instance().loadSpriteData("egg.s"));
		Sprite b = new Sprite(ResourceLoader.instance().loadSpriteData("egg.s"));
		// b's corner lies one pixel inside a's far corner, so the frames overlap by one pixel each
		// way.
		b.setPosition((a.width() - 1) * Actor.scale, (a.height() - 1) * Actor.scale);
		assertTrue(a.collidesWith(b));
		// Edges that only touch do not collide, because the bounds test uses strict less-than.
		b.setPosition(a.width() * Actor.scale, 0);
		assertFalse(a.collidesWith(b));
		b.setPosition(0, 0);
		b.visible = false;
		assertFalse(a.collidesWith(b));
		assertFalse(a.collidesWith(null));
	}

	@Test
	public void aStepMovesEveryKindOfActor()
	{
		GameState.dragon.setDragonState(12); // shooting: a fireball and its smoke on an odd tick
		GameState.aimMarker.velX = 100;
		frames(1);
		Actor[] actors = GameState.actors;
		int[] kinds = new int[actors.length], x = new int[actors.length], y = new int[actors.length];
		for(int i = 0; i < actors.length; i++)
		{
			kinds[i] = actors[i].state;
			x[i] = actors[i].x;
			y[i] = actors[i].y;
		}
		int dragonY = GameState.dragon.y, aimMarkerX = GameState.aimMarker.x;
		frames(1);
		boolean[] moved = new boolean[50];
		for(int i = 0; i < actors.length; i++)
			moved[kinds[i]] |= actors[i].x != x[i] || actors[i].y != y[i];
		// States 30 to 32 are the clouds in slots 0 to 2, and 3 is the chickens.
		int[] everyKind = { 2, 3, 30, 31, 32, 33 };
		for(int i = 0; i < everyKind.length; i++)
			assertTrue("state " + everyKind[i], moved[everyKind[i]]);
		assertTrue(GameState.dragon.y != dragonY);
		assertTrue(GameState.aimMarker.x != aimMarkerX);
	}

	@Test
	public void theFallenDragonSplashesAndTheNextLevelStartsWithABonusFromLevel2()
	{
		for(int level = 1; level <= 2; level++)
		{
			GameState.dragon.health = 0;
			frames(1);
			assertEquals(13, GameState.dragon.state);
			// Bounded wait for the splash to start the next level's pause.
			for(int i = 0; i < 200 && LevelState.tick == 0; i++)
				frames(1);
			assertEquals(43, GameState.effects[0].state);
			// Level 1 gives no bonus. On level 2 the score is 2000 minus the ticks the level
			// lasted: for example, 150 ticks gives 1850.
			assertEquals(level == 1 ? 0 : 2000 - GameState.tick, GameState.score);
			untilPlaying();
			assertEquals(level + 1, GameState.level);
			assertEquals(10, GameState.dragon.state);
			assertTrue(GameState.dragon.health > 0 && Actor.dragonHoverSprite.visible);
		}
	}

	@Test
	public void theDragonHoversThenTurnsAndFliesOffWhenHitOften()
	{
		frames(60);
		assertEquals(10, GameState.dragon.state);
		Actor.hitCount = 21;
		for(int i = 0; i < 20 && GameState.dragon.state != 11; i++)
			frames(1);
		assertEquals(11, GameState.dragon.state);
	}

	@Test
	public void thePlayerAtHealth0DiesAndStaysDead()
	{
		// State 23 has no case in the canvas's key switch, so the keys pressed next are ignored.
		GameState.player.health = 0;
		frames(1);
		assertEquals(23, GameState.player.state);
		press(Canvas.RIGHT);
		press(Canvas.FIRE);
		frames(20);
		release(Canvas.RIGHT);
		assertEquals(23, GameState.player.state);
	}

	@Test
	public void keysWalkAimAndTurnBackToIdle()
	{
		int x = GameState.player.x;
		press(Canvas.RIGHT);
		untilPlayerState(21);
		frames(5);
		assertTrue(GameState.player.x > x);
		press(Canvas.GAME_A);
		untilPlayerState(20);
		int aimMarkerX = GameState.aimMarker.x;
		frames(2); // RIGHT, still held, moves the aim marker
		assertTrue(GameState.aimMarker.x > aimMarkerX);
		press(Canvas.GAME_A);
		untilPlayerState(21);
		release(Canvas.RIGHT);
		// The walk turns back to idle only once velX reaches 0.
		untilPlayerState(24);
	}

	@Test
	public void anEggThrownAtTheMarkerOnTheDragonHitsIt()
	{
		press(Canvas.RIGHT);
		untilPlayerState(21);
		press(Canvas.GAME_A);
		release(Canvas.RIGHT);
		untilPlayerState(20);
		Actor dragon = GameState.dragon, aimMarker = GameState.aimMarker;
		// The dragon under the aim marker, the marker's centre near its top.
		dragon.x = (aimMarker.x / 19 + Actor.cameraX / 16 - 18) * 18;
		dragon.y = (aimMarker.y / 20 - 2) * 24;
		frames(1);
		press(Canvas.FIRE);
		// The egg moves 18 times, plus the frame that throws it.
		frames(19);
		assertEquals(70, dragon.health);
		// Level 1 gives 199 + 4 = 203.
		assertEquals(199 + 4 * GameState.level, GameState.score);
		assertEquals(41, GameState.effects[0].state);
	}

	@Test
	public void aGrabNextToAChickenScores78()
	{
		GameState.player.blinking = false;
		// startLevel refills the free slots from index 3 on, so slot 3 holds the first chicken.
		Actor chicken = GameState.actors[3];
		assertEquals(3, chicken.state);
		chicken.x = GameState.player.x;
		chicken.velX = 0;
		// From idle, FIRE starts the grab, state 26.
		press(Canvas.FIRE);
		for(int i = 0; i < 20 && chicken.state == 3; i++)
			frames(1);
		assertEquals(78, GameState.score);
	}

	@Test
	public void everySoundEffectStartsItsPlayer()
	{
		for(int id = 1; id <= 5; id++)
		{
			SoundEffects.play(id, false);
			// Every id needs its Player created on this device, or getState has no player to call.
			assertEquals(Player.STARTED, SoundEffects.players[id].getState());
		}
	}
}
