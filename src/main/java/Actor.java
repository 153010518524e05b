/*
 * Runs every game object as a pooled Actor whose integer state picks its behaviour: 0 marks a free
 * slot, and the other codes cover the aim marker, fireballs, chickens, the dragon, the player,
 * clouds and short effects. Each tick update() advances an actor by its state, and render(g) draws
 * it through static sprites shared by all actors, turning world units into screen pixels with
 * scale and the camera. The aim-marker and player states write cameraX and cameraY, and
 * updateCamera() derives screenX and screenY from them. Collisions are tested between the shared
 * sprites, so update places sprites just before several tests. The spawn helpers claim slots whose
 * state is 0 in GameState.actors or GameState.effects, and resetMotion() hands them back.
 * loadSprites() has to run before any update or render, because it sets scale, worldHeight and
 * every sprite field.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Actor
{
	//State & Type
	/* Aim - 1
	 * Fireball - 2
	 * Chicken - 3
	 * Dragon - 10 to 14
	 * Player - 20 to 26
	 * Clouds - 30 to 32
	 * Smoke - 33
	 * Egg - 40
	 * Egg splash - 41
	 * Stars - 42
	 * Splash - 43
	 * Feathers - 44
	 */

	// Misc
	private static Random random = new Random();
	/**
	 * Static and shared by all actors: set when the grab animation (state 26) reaches its last
	 * frame, and cleared when a chicken is collected or the reversed grab passes frame 0. While it
	 * is set, each chicken's update tests itself against the player.
	 */
	public static boolean grabbing = false;
    /**
     * Direction of the grab animation: false plays it forward toward the held pose, true plays it
     * backward to walking.
     */
    public static boolean grabHeld = false;
    /**
     * Mirrors the drawn sprite; a chicken sets it from the sign of velX when it turns around.
     */
    public boolean facingLeft = false;
    /**
     * While set, blink() toggles blinkHidden on even ticks, and render skips the whole player
     * drawing, shadow included, whenever blinkHidden is true.
     */
    public boolean blinking = false;
    public boolean blinkHidden = false;
    /**
     * Static; chooses the grass shadow sprite for every chicken in render.
     */
    public static boolean inGrass = false;
    /**
     * A chicken hit by a fireball becomes caught: it falls, is drawn grilled, and when the player
     * collects it, it restores health instead of scoring as a live catch.
     */
    public boolean caught = false;
    /**
     * Lets the falling dragon make its splash, hide its sprites and vibrate only once, on the
     * first time it passes y 6500.
     */
    public static boolean dragonFirstFall = true;
	/**
	 * Static direction flag for the idle ping-pong animation in state 24, so it is shared by every
	 * actor in that state.
	 */
	private static boolean reversing = false;
	public int blinkTicks = 0;
	/**
	 * Read by the shooting state 22 to choose the state it returns to: phase 20 leads to 21 and
	 * phase 21 leads to 20.
	 */
	public static int phase = 0;
    /**
     * Chicken movement mode flags, set at random in state 3; both can be set at once, which makes
     * the chicken land and then clear both.
     */
    private boolean diving = false;
    private boolean climbing = false;
    
    // Scaling
    public static int scale;
	/**
	 * World units per axis: loadSprites sets it to 1024*1024/256 = 4096, the same span that x is
	 * clamped to.
	 */
	public static int worldHeight;
	/**
	 * Ground line for chickens; above it (smaller y) a chicken counts as flying and uses the fly
	 * sprite.
	 */
	public static int groundY;
	/**
	 * Camera offset written by the player states, and by the aim marker while the player aims.
	 * Render subtracts cameraX * 16 from screen x.
	 */
	public static int cameraX;
	public static int cameraY;
	/**
	 * Derived from the camera in updateCamera(); the aim, dragon and cloud drawings subtract
	 * screenX.
	 */
	public static int screenX;
	public static int screenY;
	/**
	 * Screen size in world units: 4096 * width / 256, so a 240-pixel-wide canvas gives 3840, which
	 * leaves 4096 - 3840 = 256 units of horizontal scroll.
	 */
	public static int scrollRatioX;
	public static int scrollRatioY;

	//Game Values
	public static int eggDamage = 30;
	/**
	 * Counts pickups that pushed the player's health over 100; past 9 it stays at 9 and each
	 * further overflow scores 500.
	 */
	public static int fullHealthCount = 3;
    /**
     * Behaviour code dispatched by update, render, currentSprite and collides; 0 means the slot is
     * free for a spawn helper.
     */
    public int state;
    public int health;
    public int x;
    public int y;
    public int velX;
    public int velY;
    public int targetX;
    public int targetY;
    /**
     * Per-state counter: a fireball counts down from 24, an egg counts down until its flight ends,
     * smoke counts up to 80, and a positive value on the hovering dragon counts up.
     */
    public int timer;
    /**
     * Health the player loses when a fireball lands on them.
     */
    public static int hitDamage = 5;
    /**
     * The hovering dragon starts shooting when random.nextInt() % shootChance equals 2. The
     * remainder lies in -49..49 for 50, so this happens on about one tick in 100.
     */
    public static int shootChance = 50;
    /**
     * Destination of the dragon's flight in state 11, picked in 0..4095 for x and 0..2047 for y.
     */
    public int wanderX;
    public int wanderY;
    /**
     * Static knock-back flag shared by the dragon states 10 and 11 and checked by render, which
     * draws the fall sprite while it is set.
     */
    public static boolean eggHit = false;
    /**
     * Reused counter: the eggHit knock-back ticks, the shooting ticks in state 12, the stars frame
     * once the player has died, and a marker set to 1 when the dragon splashes.
     */
    public int subFrame;

    // Sprite
    public int frame;
	/**
	 * State the dragon turn (14) started from: 10 plays the turn forward into flying, 11 plays it
	 * backward into hovering.
	 */
	private int dragonTurnFrom = 0;
	/**
	 * Static pair read by the player turn state 25; only five from/to combinations are handled
	 * there.
	 */
	public static int turnFrom;
	public static int turnTo;
	/**
	 * Three saved positions per actor, each seeded with the fireball's start point when it is
	 * spawned.
	 */
	private int[][] trail = new int[3][2];

    // Sprites
    public static Sprite 
    	aimSprite,
    	fireballBigSprite,
    	fireballMediumSprite,
    	fireballSmallSprite,
    	fireballMicroSprite,
    	eggSprite, 
    	eggSplashSprite, 
    	chickenEatSprite, 
    	chickenFlySprite, 
    	chickenShadowSprite, 
    	chickenShadowGrassSprite, 
    	dragonHoverSprite, 
    	dragonFlySprite, 
    	dragonFallSprite, 
    	dragonTurnSprite,
    	playerAimSprite, 
    	playerWalkSprite, 
    	playerDieSprite, 
    	playerIdleSprite, 
    	playerTurnSprite, 
    	playerGrabSprite, 
    	playerShadowSprite, 
    	cloud01Sprite, 
    	cloud02Sprite, 
    	cloud03Sprite, 
    	smokeSprite, 
    	starsSprite, 
    	feathersSprite,
    	splashSprite,
    	grilledChickenSprite;
    
    /**
     * Static count of ticks on which the aim marker overlapped the dragon; above 20 it sends the
     * hovering dragon to a new spot. Shooting ends by setting it to 50 to force that move, and
     * each completed turn clears it.
     */
    public static int hitCount;
    
    /**
     * Player and dragon render read these copies, not state, to choose a sprite; the two setters
     * keep them equal to state.
     */
    public int playerState;
    public int dragonState;
    
	/**
	 * Sets the scale values from GameCanvas.width and height, so the canvas size must be known
	 * first, then loads each sprite file; start() is called only on the walk, turn, grab, chicken
	 * and dragon sprites.
	 */
	public static void loadSprites()
    {
		// Setup scaling
		scale = 256;
		// With scale 256: 1048576 / 256 = 4096.
		worldHeight = (1024*1024) / scale; 
		// Example: width 240 gives 4096 * 240 / 256 = 3840; height 320 gives 5120.
		scrollRatioX = 4096*GameCanvas.width /scale;
		scrollRatioY = 4096*GameCanvas.height /scale;
				
    	playerAimSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_aim.s"));
        playerWalkSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_walk.s"));
        playerWalkSprite.start();
        playerDieSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_die.s"));
        playerShadowSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_shadow.s"));
        playerIdleSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_idle.s"));
        playerTurnSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_turn.s"));
        playerTurnSprite.start();
        playerGrabSprite = new Sprite(ResourceLoader.instance().loadSpriteData("player_grabchicken.s"));
        playerGrabSprite.start();
        aimSprite = new Sprite(ResourceLoader.instance().loadSpriteData("aim.s"));
        starsSprite = new Sprite(ResourceLoader.instance().loadSpriteData("stars.s"));
        feathersSprite = new Sprite(ResourceLoader.instance().loadSpriteData("feathers.s"));
        fireballBigSprite = new Sprite(ResourceLoader.instance().loadSpriteData("fireball_big.s"));
        fireballMediumSprite = new Sprite(ResourceLoader.instance().loadSpriteData("fireball_medium.s"));
        fireballSmallSprite = new Sprite(ResourceLoader.instance().loadSpriteData("fireball_small.s"));
        fireballMicroSprite = new Sprite(ResourceLoader.instance().loadSpriteData("fireball_micro.s"));
        eggSprite = new Sprite(ResourceLoader.instance().loadSpriteData("egg.s"));
        eggSplashSprite = new Sprite(ResourceLoader.instance().loadSpriteData("egg_splash.s"));
        chickenEatSprite = new Sprite(ResourceLoader.instance().loadSpriteData("chicken_eat.s"));
        chickenEatSprite.start();
        chickenFlySprite = new Sprite(ResourceLoader.instance().loadSpriteData("chicken_fly.s"));
        chickenFlySprite.start();
        chickenShadowSprite = new Sprite(ResourceLoader.instance().loadSpriteData("chicken_shadow.s"));
    	chickenShadowGrassSprite = new Sprite(ResourceLoader.instance().loadSpriteData("chickenshadowgrass.s"));
        grilledChickenSprite = new Sprite(ResourceLoader.instance().loadSpriteData("grilledchicken.s"));
        dragonHoverSprite = new Sprite(ResourceLoader.instance().loadSpriteData("dragon_hover.s"));
        dragonHoverSprite.start();
        dragonFlySprite = new Sprite(ResourceLoader.instance().loadSpriteData("dragon_fly.s"));
        dragonFlySprite.start();
        dragonFallSprite = new Sprite(ResourceLoader.instance().loadSpriteData("dragon_fall.s"));
        dragonFallSprite.start();
        dragonTurnSprite = new Sprite(ResourceLoader.instance().loadSpriteData("dragon_turn.s"));
        dragonTurnSprite.start();
        cloud01Sprite = new Sprite(ResourceLoader.instance().loadSpriteData("cloud01.s"));
        cloud02Sprite = new Sprite(ResourceLoader.instance().loadSpriteData("cloud02.s"));
        cloud03Sprite = new Sprite(ResourceLoader.instance().loadSpriteData("cloud03.s"));
        smokeSprite = new Sprite(ResourceLoader.instance().loadSpriteData("smoke.s"));
        splashSprite = new Sprite(ResourceLoader.instance().loadSpriteData("splash.s"));
    }

	/**
	 * A new actor starts at the origin with state 0, so spawn helpers treat it as free.
	 */
	public Actor()
	{
			x = 0;
			y = 0;
    }

    /**
     * Setting state to 0 gives the slot back to the spawn helpers; frame and subFrame are cleared
     * so the next user starts its animation at 0.
     */
    public final void resetMotion()
    {
            this.subFrame = 0;
            this.frame = 0;
            this.state = 0;
    }

    /**
     * Resets the frame of GameState.player, not necessarily this actor, so it is meant to be
     * called on the player; playerState and state stay equal so update and render agree.
     */
    public final void setPlayerState(int playerState)
    {
            GameState.player.frame = 0;
            this.playerState = playerState;
            state = this.playerState;
            
    }
	/**
	 * Same pattern for the dragon: the frame of GameState.dragon restarts, and dragonState, which
	 * render reads, is kept equal to state.
	 */
	public final void setDragonState(int dragonState) {
			GameState.dragon.frame = 0;
			this.dragonState = dragonState;
			state = this.dragonState;
	}
    /**
     * Runs only on even ticks. Each run toggles blinkHidden and counts blinkTicks; the
     * post-increment check first succeeds when blinkTicks is 41, so the blink lasts 42 toggles,
     * about 84 ticks, and ends visible.
     */
    private void blink()
    {
        if(GameState.tick % 2 == 0)
            if(blinking)
            {
                if(blinkHidden)
                    blinkHidden = false;
                else
                    blinkHidden = true;
                if(blinkTicks++ > 20 * 2)
                {
                    blinkTicks = 0;

                    blinking = false;
                    blinkHidden = false;
                }
            }
    }

    /**
     * Advances one actor by one tick according to state. Several branches free the slot with
     * resetMotion() and return; free slots (state 0) do nothing.
     */
    public final void update()
    {
        if(state == 0)
                return;
        switch(state)
        {
	        case 1: // 1 = Aim
	        {
	                // Moves the aim marker, then applies friction as friction/256. For example,
	                // friction 230 turns velX 100 into 89. Speeds under 16 are set to zero so the
	                // marker stops instead of creeping.
	                x += velX;
	                y += velY;
	                velX = (velX * GameState.friction) >> 8;
	                velY = (velY * GameState.friction) >> 8;
	                if(Math.abs(velX) < 16)
	                        velX = 0;
	                if(Math.abs(velY) < 16)
	                        velY = 0;
	                // Keeps the marker inside the world: x in 0..4096 and y in 0..worldHeight.
	                if(x < 0)
	                {
	                        x = 0;
	                        velX = 0;
	                } else
	                if(x > 4096)
	                {
	                        x = 4096;
	                        velX = 0;
	                }
	                if(y < 0)
	                {
	                        y = 0;
	                        velY = 0;
	                } else
	                if(y > worldHeight)
	                {
	                        y = worldHeight;
	                        velY = 0;
	                }
	                // Out of a 4096-wide world only 4096 - scrollRatioX can scroll, and >> 12
	                // divides by 4096.
	                int scrollRangeX = 4096 - scrollRatioX;
					int scrollRangeY = 4096 - scrollRatioY;
					// The aim marker drives the camera only while the player is in the aiming
					// state 20.
					if(GameState.player.playerState == 20)
					{
						// Example with a scroll range of 256: x 2048 gives 2048 * 256 >> 12 = 128.
						cameraX = (x * scrollRangeX) >> 12;
						cameraY = (y * scrollRangeY) / worldHeight;
					}
	                // Each tick the marker overlaps the dragon adds one hit; the hovering dragon
	                // relocates once the count passes 20.
	                if(collides(GameState.dragon))
	                {
	                        hitCount++;
	                        return;
	                }
	                break;
	        }
	
	        // The fireball moves on the straight course set by spawnFireball and cycles through as
	        // many frames as the medium sprite has.
	        case 2: // 2 = Projectile Fireball
	        		timer--;
	        		x += velX;
	                y += velY;
	
	                frame++;
					if(frame > fireballMediumSprite.frameCount() - 1) frame = 0;
					// Only in the last ticks of its flight, timer below 4, can a fireball grill
					// chickens.
					if(timer < 4){
						
						int screenRenderX;
						int screenRenderY;
						for(int i = 0; i < GameState.actors.length; i++)
						{
							
							if(GameState.actors[i].state == 3) { //3 = Chicken
								// Puts both sprites at their drawn screen positions, the chicken
								// with the same 1500 offset render uses, because collides()
								// compares the shared sprites.
								screenRenderX = (GameState.actors[i].x * scale / 18) - cameraX * 16;
								screenRenderY = ((GameState.actors[i].y + 1500) * scale / 24);
								chickenEatSprite.setPosition(screenRenderX, screenRenderY);
								screenRenderX = (x * scale / 18) - cameraX * 16;
								screenRenderY = (y * scale / 24);
								fireballBigSprite.setPosition(screenRenderX,screenRenderY);
								
			                    // A chicken is caught at most once; a later fireball does not play
			                    // the sound again.
			                    if(collides(GameState.actors[i]) && !GameState.actors[i].caught)
			                    {
			                    		GameState.actors[i].caught = true;
			                            if(DragonSlayerJR.soundEnabled){
			                            	SoundEffects.play(2, false);
			                            }
			                    }
							}
						}
	                }
	                // When the flight ends the fireball is tested once against the player: a hit
	                // costs hitDamage health, puts smoke near the impact, plays one of two sounds
	                // chosen by the tick, and vibrates. The slot is freed whether or not it hit.
	                if(timer < 0)
	                {
	                    if(collides(GameState.player) && !GameCanvas.paused)
	                    {
	                    		GameState.player.health -= hitDamage;
	                    		spawnSmoke(x + 300, y + 100);
		                    	if(GameState.tick % 3 == 1){
		                    		if(DragonSlayerJR.soundEnabled){
		                    			SoundEffects.play(4, false);
		                    		}
		                    	} else{
		                    		if(DragonSlayerJR.soundEnabled){
		                    			SoundEffects.play(5, false);
		                    		}
		                    	}
		                    	if(DragonSlayerJR.vibrationEnabled){
		                    		DragonSlayerJR.vibrate(300);
		                    	}
	                    }
	                    resetMotion();
	                } 
	                break;
	
			// Chicken
	        case 3:
	                // About one tick in 15 the chicken changes course: case 0 reverses direction
	                // and clears both modes, case 1 starts a dive, case 2 starts a climb.
	                int shouldSwing = Math.abs(random.nextInt());
	                if(shouldSwing % 15 == 4){
	                	int swingDirection = Math.abs(random.nextInt()) % 3;
	                	switch(swingDirection){
	                		case 0:
	                			velX = velX * -1;
	                			if(velX < 0){
	                				facingLeft = true;
	                			} else {
	                				facingLeft = false;
	                			}
	                			diving = false;
	                			climbing = false;
	                		break;
	                		case 1:
	                			diving = true;
	                		break;
	                		case 2: 
	                			climbing = true;
	                		break;
	                	}
	                }
	                // A caught chicken falls faster by 48 each tick; once below the ground it is
	                // held at groundY + 85.
	                if(caught){
	                	velY += 4*12;
	                	y += velY;
	                	if(y > groundY){
	                		y = groundY + 85;
	                	}
	                }else if(!diving && !climbing){//flap around
	                	if(y < groundY){
	                		// ~velY equals -velY - 1, so a velY of -10 moves the chicken 9 toward
	                		// the ground; it is then clamped onto groundY.
	                		y += ~velY;
	                		if(y > groundY){
	                			y = groundY;
	                		}
	                		// While airborne the frame is set here and then lowered once below, so
	                		// it ends at frameCount - 3; on the ground it steps down one per tick
	                		// to 0.
	                		frame = chickenEatSprite.frameCount() - 2; //this will have it keep flapping if mid-air, and stop once grounded.
	                	}
	                	if(frame != 0){
	                		frame--;
	                	}
	                	x += velX;
	                }else if(diving && !climbing){
	                	if(y < groundY){
	                		y += ~velY;
	                		if(y > groundY){
	                			y = groundY;
	                		}
	                		frame = chickenEatSprite.frameCount() - 2; //this will have it keep flapping if mid-air, and stop once grounded.
	                	} else {
		                	if(GameState.tick % 2 == 1 || LevelState.tick % 2 == 1){
			                	frame++;
								if(frame > chickenEatSprite.frameCount() - 1) frame = chickenEatSprite.frameCount() - 2;
		                	}
	                	}
	                }else if(!diving  && climbing){ 
	                	if(GameState.tick % 2 == 1 || LevelState.tick % 2 == 1){
		                	frame++;
							if(frame > chickenEatSprite.frameCount() - 1) frame = chickenEatSprite.frameCount() - 2;
	                	}
	                	x += velX;
	                	y += velY;
	                	if(y < (groundY - groundY / 4)){
	                		climbing = false;
	                	}
	                }else if(diving  && climbing){ 
	                	if(y < groundY){
	                		y += ~velY;
	                		if(y > groundY){
	                			y = groundY;
	                		}
	                		frame = chickenEatSprite.frameCount() - 2; //this will have it keep flapping if mid-air, and stop once grounded.
	                	} else {
	                		diving = false;
	                		climbing = false;
	                	}
	                }
	                
					if(x < 0)
						x = 0;
					else if(x > 4096)
						x = 4096;
	
					// Places the sprite that collides() will use for this chicken (fly when
					// airborne, eat on the ground) at its drawn position before testing it against
					// the player.
					if(grabbing)
					{
						int screenRenderX = (x * scale / 18) - cameraX * 16;
						int screenRenderY = ((y + 1500) * scale / 24);
						if(y < groundY){
							chickenFlySprite.setPosition(screenRenderX, screenRenderY);
							chickenFlySprite.mirrored = facingLeft;
						} else {
							chickenEatSprite.setPosition(screenRenderX, screenRenderY);
							chickenEatSprite.mirrored = facingLeft;
						}
							
						if(collides(GameState.player))
						{
							// Spread is drawn again for each feather, so feather n lands at x + (n
							// - 1) * spread, from x - spread for the first to x + 3 * spread for
							// the fifth. Grilled chickens make no feathers.
							for(int fluff =0; fluff < 5; fluff++){ //make feathers explode
								// Java's % can be negative, so spread is in -99..99 and the
								// feathers spread to both sides of the chicken.
								int spread = random.nextInt() % 100;
								if(!caught){
									spawnFeather(x - spread + (fluff * spread), y);
									GameState.hintShown = false;
									GameState.pauseSpawns = true;
								}
							}
							// A grilled chicken restores 18 health and scores 167; health above
							// 100 is cut back to 100 and counted in fullHealthCount.
							if(caught){
								GameState.player.health+=18;
								GameState.score += 167;
								if(GameState.player.health > 100)
								{
									GameState.player.health = 100;
									fullHealthCount++;
									if(fullHealthCount > 9)
									{
										fullHealthCount = 9;
										GameState.score += 500;
									}
								}
							} else {
								// A live catch scores 78 and flashes the combo. The first one
								// while stage is 0 moves to stage 1 with a bonus timer of 10 and
								// undoes the spawn pause set by the feather loop.
								GameState.score += 78;
								GameState.comboFlash = 6;
								if(GameState.stage == 0){
									GameState.bonusTimer = 10;
									GameState.stage = 1;
									GameState.hintShown = false;
									GameState.pauseSpawns = false;
									GameState.bonusLocked = false;
								}
								if(DragonSlayerJR.soundEnabled){
									SoundEffects.play(2, false);
								}
							}
	                        if(DragonSlayerJR.vibrationEnabled){
	                        	DragonSlayerJR.vibrate(175);
	                        }
	                        // Either kind of catch takes a life and frees the chicken's slot.
	                        // Clearing grabbing stops later chickens in the same pass from being
	                        // collected by the same grab.
	                        GameState.lives--;
	                        resetMotion();
	                        grabbing = false;
							return;
						}
					}
	                break;

	        // Dragon hovering
	        case 10:
	                // Faces the player, with a 200-unit bias toward the player's left.
	                if(x > GameState.player.x - 200)
	                        facingLeft = true;
	                else
	                        facingLeft = false;
	                // A timer of zero or less starts a turn toward a fresh wander target at once;
	                // a positive timer only keeps counting up.
	                if(timer > 0)
	                {
	                        timer++;
	                } else {
	                    	state = 14;
                            dragonTurnFrom = 10;
                        	dragonState = state;
                        	frame = 0;
						    wanderX = Math.abs(random.nextInt()) % 4096;
						    wanderY = Math.abs(random.nextInt()) % 2048;
						    velY = 30;
						    velX = 30;
	                }
	                // Starts the same turn when enough aim hits have built up or the dragon has
	                // left the range 0..worldHeight/2.
	                if(hitCount > 20 || y > worldHeight/2 || y < 0) //check if dragon has been hit and if so make the dragon fly to a different location
	                {
	                    state = 14;
                        dragonTurnFrom = 10;
                    	dragonState = state;
                    	frame = 0;
					    wanderX = Math.abs(random.nextInt()) % 4096;
					    wanderY = Math.abs(random.nextInt()) % 2048;
					    velY = 30;
					    velX = 30;
	                }
	                // On a shot the dragon enters state 12, and one fireball leaves at once.
	                if(random.nextInt() % shootChance == 2)
	                {
	                        state = 12;
                        	dragonState = state;
	                        spawnFireball();
	                        if(DragonSlayerJR.soundEnabled){
	                        	SoundEffects.play(3, false);
	                        }
	                }
	                // Bobbing: a pull of 8 per tick, while two specific hover frames give a lift
	                // of 64. velY is kept within about -38..35 before it moves the dragon.
	                velY += 8;
	                if(GameState.tick % 2 == 1) {
	                        frame++;
	                        if(frame > dragonHoverSprite.frameCount() - 1) frame = 0;
	                        if(frame == dragonHoverSprite.frameCount() - 3 || frame == dragonHoverSprite.frameCount() - 2) velY -= 64;
	                        velY -= 1;
	                }
	                if(velY < -40) velY = -38;
	                if(velY > 35) velY = 35;
	                
	                y += velY;
	                
	                // eggHit is raised by an egg hit and lasts 5 update ticks through subFrame.
	                // During that time the dragon drops 160 per tick and, in render, is drawn with
	                // the fall sprite's first frame.
	                if(eggHit){
	            		if(subFrame++ >= 4){
	            			eggHit = false;
	            			subFrame = 0;
	            		} else {
	            			dragonHoverSprite.frame = 3;
	            			y += 80 * 2;
	            		}
	                }
	                break;

	        // Dragon flying to a random spot
	        case 11:
				// Below mid-height the flying dragon is steered upward.
				if(y > worldHeight/2)
					velY -= 5;
                // The dragon counts as arrived when it is within 40 units of wanderX on either
                // side. It then turns back to hovering, with dragonTurnFrom 11 so that the turn
                // animation plays in reverse.
                if(x-40 < wanderX && x+40 > wanderX) {
                	state = 14;
                    dragonTurnFrom = 11;
                	dragonState = state;
                	timer = Math.abs(random.nextInt()) % 100;
                	frame = dragonTurnSprite.frameCount() - 2;
                }
                // The cap is applied before the increment, so the speed reaches at most 61. velX
                // is used as a speed here, and the direction comes from comparing x with wanderX.
                if(velX > 60){
                	velX = 60;
                }
                if(wanderX < x){
                	velX++;
                	facingLeft = true;
					x -= velX;
                } else if(wanderX > x){
                	velX++;
                	facingLeft = false;
					x += velX;
                }
				// Vertical travel is a fixed 25 toward wanderY; at or above the top (y 0 or less)
				// the dragon is pushed back down.
				if(wanderY > y){
					y += 25;
				} else if(wanderY < y){
					if(y > 0){
						y -= 25;
					} else {
						y += 25;
					}
				}
			
                
                // Same bobbing as hovering but with a lift of 48.
                velY += 8;
                if(GameState.tick % 2 == 1) {
                        frame++;
                        if(frame > dragonHoverSprite.frameCount() - 1) frame = 0;
                        if(frame == dragonHoverSprite.frameCount() - 3 || frame == dragonHoverSprite.frameCount() - 2) velY -= 48;
                        velY -= 1;
                }
                if(velY < -40) velY = -38;
                if(velY > 35) velY = 35;
                
                if(eggHit){
            		if(subFrame++ >= 4){
            			eggHit = false;
            			subFrame = 0;
            		} else {
            			dragonHoverSprite.frame = 3;
            			y += 80 * 2;
            		}
                }
                y += velY;
                
                
                break;

	        // Dragon shooting fireballs
	        case 12:
	                // Counts shooting ticks in subFrame. When the count reaches 8 the dragon goes
	                // back to hovering with hitCount 50, which is above 20, so the next hover tick
	                // starts a move. Until then a fireball leaves on each odd tick.
	                if(subFrame++ == 8)
	                {
                        state = 10;
                        dragonState = state;
                        hitCount = 50;
                        frame = 0;
                		subFrame = 0;
	                } else if(GameState.tick % 2 == 1) {
		                    spawnFireball();
		                    if(DragonSlayerJR.soundEnabled){
		                    	SoundEffects.play(3, false);
		                    }
	                }
	                // The dragon rises 3 units per tick while shooting.
	                y -= 3;
	                if(x > GameState.player.x - 200)
	                {
                        facingLeft = true;
	                } else
	                {
                        facingLeft = false;
	                }
	                break;
	
	        case 13: // Dragon falling
	                // The fall animation stops on its last frame while gravity adds 24 per tick.
	                if(GameState.tick % 2 == 1) {
	                        frame++;
	                        if(frame > dragonFallSprite.frameCount() - 1)frame = dragonFallSprite.frameCount() - 1;
	                }
	                velY+= 24;
	                y += velY;
	                if(dragonFirstFall){
		                // Past y 6500 the first fall puts a splash at the dragon's x, hides all
		                // dragon sprites and vibrates once.
		                if(y > 6500){
		                		subFrame = 1;
								spawnSplash(x);
								setDragonVisible(false);
			                	dragonFirstFall = false;
								if(DragonSlayerJR.vibrationEnabled){
									DragonSlayerJR.vibrate(200);
								}
		                }
	                }
	                break;
	                
	        case 14: //Turn Dragon
	    
	                // The turn advances one frame on each even tick.
	                if(GameState.tick % 2 == 0) {
	                	// A turn from flying (11, arrival) plays the frames backward to hover. One
	                	// from hovering plays them forward and switches to flying after the last.
	                	if(dragonTurnFrom == 11){
	                		frame--;
	                		if(frame < 0) {
	                			state = 10;
	                        	dragonState = state;
	                        	hitCount = 0;
	                        	frame = 0;
	                		}
	                	} else {
		                    frame++;
		                    if(frame > dragonTurnSprite.frameCount() - 1) {
		                    	state = 11;
		                    	dragonState = state;
		                    	hitCount = 0;
		                    	frame = 0;
		                    }
	                	}
	                }
	                // Only a turn from hovering (10) keeps the dragon facing the player; on
	                // arrival it keeps the facing it flew with.
	                if(x > GameState.player.x - 200 && dragonTurnFrom == 10)
	                {
                        facingLeft = true;
	                } else if (dragonTurnFrom == 10){
                        facingLeft = false;
	                }
	                break;
	
	        case 20: // 20 = Player aiming
	        {
	                blink();
	                // With scale 256 the value is 512, so aimMarker.x is split into 8 bands, each
	                // picking one aim frame from the last. A value exactly on a band edge matches
	                // no branch and keeps the previous frame.
	                int aimScaler = ((256 * (scale >> 4)) / 8);
	                // A lower aimMarker.x picks a later frame: x 600 is in the second band and
	                // gives frameCount - 2; anything below 512 gives the last frame.
	                if(GameState.aimMarker.x < aimScaler)
	                { 	frame = playerAimSprite.frameCount() - 1;
	                } else if(GameState.aimMarker.x < aimScaler * 2 && GameState.aimMarker.x > aimScaler){
	                	frame = playerAimSprite.frameCount() - 2;
	                } else if(GameState.aimMarker.x < aimScaler * 3 && GameState.aimMarker.x > aimScaler * 2){
	                	frame = playerAimSprite.frameCount() - 3;
	                } else if(GameState.aimMarker.x < aimScaler * 4 && GameState.aimMarker.x > aimScaler * 3){
	                	frame = playerAimSprite.frameCount() - 4;
	                } else if(GameState.aimMarker.x < aimScaler * 5 && GameState.aimMarker.x > aimScaler * 4){
	                	frame = playerAimSprite.frameCount() - 5;
	                } else if(GameState.aimMarker.x < aimScaler * 6 && GameState.aimMarker.x > aimScaler * 5){
	                	frame = playerAimSprite.frameCount() - 6;
	                } else if(GameState.aimMarker.x < aimScaler * 7 && GameState.aimMarker.x > aimScaler * 6){
	                	frame = playerAimSprite.frameCount() - 7;
	                } else if(GameState.aimMarker.x > aimScaler * 7){
	                		frame = playerAimSprite.frameCount() - 8;
	                }
	                break;
	        }

	        case 21: // 21 = Player walking
	        {
	                blink();
	                // Walking moves by velocity, picks the facing from the sign of velX, and
	                // advances the walk frame on odd ticks.
	                x += velX;
	                y += velY;
                    int scrollRangeX = 4096 - scrollRatioX;
	                int scrollRangeY = 4096 - scrollRatioY;
	                if(velX < 0)
	                {
	                        // The right shift rounds toward minus infinity, so -1 times any
	                        // friction from 1 to 256 shifts back to -1 and would never reach zero;
	                        // it is cleared here. A velX of 1 neither animates nor changes facing.
	                        if(velX == -1)
	                                velX = 0;
	                        facingLeft = true;
	                        if(GameState.tick % 2 == 1)
	                        {
								frame++;
								if(frame > playerWalkSprite.frameCount() - 1) frame = 0;
	                        }
	                } else if(velX > 1)
	                {
	                        if(GameState.tick % 2 == 1)
	                        {
								frame++;
								if(frame > playerWalkSprite.frameCount() - 1) frame = 0;
	                        }
	                        facingLeft = false;
	                }
	                // Clamps the player to 0..4096 on x; y is not clamped here.
	                if(x < 0)
	                {
	                        x = 0;
	                        velX = 0;
	                } else
	                if(x > 4096)
	                {
	                        x = 4096;
	                        velX = 0;
	                }
	                velX = (velX * GameState.friction) >> 8;
	                velY = (velY * GameState.friction) >> 8;
	                // The camera follows the player, with 50 taken off the vertical offset.
	                cameraX = (x * scrollRangeX) >> 12;
	                cameraY = ((y * scrollRangeY) / worldHeight) - 50; //50 is to do some offsetting if needed
	                break;
	        }
	
	         case 22: // 22 = Player shooting
	        	 	
                blink();
	        	 
                 // The shooting pose lasts until a tick divisible by 7, then returns to the state
                 // held in phase. Until then each tick pushes the aim marker 500 down in phase 20,
                 // or 100 up otherwise.
                 if(GameState.tick % 7 == 0){
                	 
                	 if(phase == 20){
						state = 21;
                	 }
                	 if(phase == 21){
						state = 20;
                	 }
                	 // Resets the player's frame and keeps playerState in step; the return skips
                	 // the rest of the tick.
                	 setPlayerState(state);
					 return;
                 } else {
                 	if(phase == 20){
                 		GameState.aimMarker.velY += 500;
                 	} else {
                 		GameState.aimMarker.velY -= 100;
                 	}
                 }
                 break;
	                
	         case 23: // 23 = Player dying
	         {
			    // On odd ticks the dying animation advances; on every eighth tick it also puts
			    // smoke near the player.
			    if(GameState.tick % 2 == 1)
			    {
					if(GameState.tick % 8 == 1) {
		        		spawnSmoke(x + 300,y + 1000);
			    	}
			        frame++;
			        // The die animation stops on its last frame, and subFrame then cycles the
			        // stars frames that render draws over the player.
			        if(frame > playerDieSprite.frameCount() - 1){
			        	frame = playerDieSprite.frameCount() - 1;
			        	subFrame++;
			        	if(subFrame > starsSprite.frameCount() - 1) subFrame = 0;
			        }
			    }

                int scrollRangeX = 4096 - scrollRatioX;
                int scrollRangeY = 4096 - scrollRatioY;
                cameraX = (x * scrollRangeX) >> 12;
                cameraY = ((y * scrollRangeY) / worldHeight) - 50; //50 is to do some offsetting if needed
			    break;
	         }
			    
	         case 24: // 24 = Player Idle / Standing still
	         {
	        	 // Ping-pongs the idle animation on odd ticks. When the top is reached both blocks
	        	 // run in the same tick, so the frame goes from frameCount - 1 straight to
	        	 // frameCount - 2, and each end frame is shown once per cycle.
	        	 if(!reversing && GameState.tick % 2 == 1)
	        	 {
					frame++;
					if(frame > playerIdleSprite.frameCount() - 1){
						frame = playerIdleSprite.frameCount() - 1;
						reversing = true;
					}
	        	 }
	        	 if(reversing && GameState.tick % 2 == 1)
	        	 {
					frame--;
					if(frame < 0){
						frame = 0;
						reversing = false;
					}
	        	 }
	        	 
                 int scrollRangeX = 4096 - scrollRatioX;
                 int scrollRangeY = 4096 - scrollRatioY;
                 cameraX = (x * scrollRangeX) >> 12;
                 cameraY = ((y * scrollRangeY) / worldHeight) - 50; //50 is to do some offsetting if needed
			    break;
	         }
		    
			case 25: // 25 = Player Turn
				// turnFrom / turnTo hold the state we were last in and the state we are turning the player to
				if(turnFrom == 24 && turnTo == 21 ){
		        	 if(GameState.tick % 2 == 1){
				        frame++;
				        if(frame >= playerTurnSprite.frameCount() / 2){
				        	setPlayerState(21);
				        	return;
				        }
		        	 }
				    break;
				}
				// From walking to aiming, the whole turn plays forward.
				if(turnFrom == 21 && turnTo == 20 ){
		        	 if(GameState.tick % 2 == 1){
				        frame++;
				        if(frame > playerTurnSprite.frameCount() - 1){
				        	setPlayerState(20);
				        	return;
				        }
		        	 }
				    break;
				}
				// Both turns back to idle play the frames backward until frame goes below 0.
				if(turnFrom == 21 && turnTo == 24 ){
		        	 if(GameState.tick % 2 == 1){
				        frame--;
				        if(frame < 0){
				        	setPlayerState(24);
				        	return;
				        }
		        	 }
				    break;
				}
				if(turnFrom == 20 && turnTo == 24 ){
		        	 if(GameState.tick % 2 == 1){
				        frame--;
				        if(frame < 0){
				        	setPlayerState(24);
				        	return;
				        }
		        	 }
				    break;
				}
				// Aiming to walking plays backward and stops at half the frames or below.
				if(turnFrom == 20 && turnTo == 21 ){
		        	 if(GameState.tick % 2 == 1){
				        frame--;
				        if(frame <= playerTurnSprite.frameCount() / 2){
				        	setPlayerState(21);
				        	return;
				        }
		        	 }
				    break;
				}
				// Any other pair prints a message and leaves the player in state 25.
				System.out.println("NOGET GIK HELT GALT I PLAYER TURN!!");
				break;
				
	                
	         case 26: // Player Grab anim
	         {
	                blink();
	
                 // On odd ticks the grab plays forward to its last frame, where grabbing and
                 // grabHeld are set, and then backward while a chicken can be collected.
                 if(GameState.tick % 2 == 1){
                	 if(grabHeld){
						frame--;
						// When the reversed grab passes frame 0 it ends in walking; the forward
						// block below then runs in the same tick, so walking starts on frame 1.
						if(frame < 0){ 
							grabbing = false;
							grabHeld = false;
							setPlayerState(21);
						}
                	 }
                	 if(!grabHeld){
						frame++;
						if(frame > playerGrabSprite.frameCount() - 1){ 
							frame = playerGrabSprite.frameCount() - 1;
							grabbing = true;
							grabHeld = true;
						}
                	 }
                 }
	             int scrollRangeX = 4096 - scrollRatioX;
	             int scrollRangeY = 4096 - scrollRatioY;
                 cameraX = (x * scrollRangeX) >> 12;
                 cameraY = ((y * scrollRangeY) / worldHeight) - 50;
	             break;
	         }
	
	        case 30:
	        case 31:
	        case 32:
                // Clouds drift right at their own speed.
                x += velX;
                // Wrap the cloud back to the left side once it has drifted off screen
                if (x > 6057){
    				// The wrapped cloud restarts 1364 to 2643 units left of the origin, at y 384
    				// to 1151.
    				x = -1364 - (random.nextInt() & 0x4ff);
    				y = 384 + (random.nextInt() & 0x2ff);
                }
	            break;
	            
	        case 33: // Smoke
	            // Smoke wobbles left or right at random each tick while rising by velY (-35 from
	            // spawnSmoke).
	            if(Math.abs(random.nextInt()) % 2 == 0)
	            		x += velX;
	            else
	                    x -= velX;
	            y += velY;
	            // Smoke lives 80 ticks and then frees its slot.
	            if(timer < 20 * 4){
	                timer++;
	            } else {
	            	resetMotion();
	        	    return;
	            }
	            // The smoke frame advances on every eighth tick and holds on the last frame.
	            if(LevelState.tick % 8 == 1 || GameState.tick % 8 == 1){
	        	    frame++;
	        	    if(frame > smokeSprite.frameCount() - 1){
	        		    frame = smokeSprite.frameCount() - 1;
	        	    	return;
	        	    }
	            }
	            break;
	                
	        case 40: // 40 = Egg
                // The extra pull is local and applies only on the tick when timer is 18 and the
                // throw is steep (velY below -77), adding 5 to that tick's velY change.
                int hardThrowPull = 0;
                if(timer == 18 && velY < -77){
                	hardThrowPull = 5;
                }
	            timer--;
	            
	            // When the flight ends the egg is tested once against the dragon: a hit does
	            // eggDamage, starts the eggHit knock-back and scores more at higher levels. The
	            // egg slot is freed either way.
	            if(timer < 0)
	            {
	                // Places the egg sprite as render draws it, so collides() tests the egg where
	                // it is shown.
	                int screenRenderX = (x * scale / 17) - cameraX * 16;
	                int screenRenderY = (y * scale / 17);
	                eggSprite.setPosition(screenRenderX, screenRenderY);
	
					if(collides(GameState.dragon))
	                {
	                        // The offsets are half the size difference between the splash and the
	                        // egg, which centres the larger splash on the egg.
	                        GameState.spawnSplashAt(x,y,(eggSplashSprite.width() - eggSprite.width())/2,(eggSplashSprite.height() - eggSprite.height())/2);
	                        GameState.dragon.health -= eggDamage;
							eggHit = true;
	                        // Example: at level 3 a hit scores 199 + 12 = 211.
	                        GameState.score += 199 + GameState.level * 4;
	                        if(DragonSlayerJR.soundEnabled){
	                        	SoundEffects.play(1, false);
	                        }
	                        if(DragonSlayerJR.vibrationEnabled){
	                        	DragonSlayerJR.vibrate(200);
	                        }
	                }
	                resetMotion();
	                return;
	            }
	                // Maps timer onto the first three quarters of ArcTable. With a 64-entry table
	                // that is 48 entries, and timer 17 gives 17 * 48 / 18 = 45. A larger timer is
	                // clamped to the last of those entries.
	                int idx = timer * (ArcTable.table.length - ArcTable.table.length/4) / 18;
	                if(idx >= (ArcTable.table.length - ArcTable.table.length/4))
	                        idx = (ArcTable.table.length - ArcTable.table.length/4) - 1;
	                int arc = ArcTable.table[idx];
	                x += velX;
	                y += velY;
                // The table value divided by 30 bends the egg's path by changing velY each tick.
                velY += arc / 30 + hardThrowPull;
	            break;
	            
	        case 41: // 41 = Egg splash
	                
	        	// The egg splash advances on odd ticks and frees its slot after its last frame.
	        	if(GameState.tick % 2 == 1)
	        	{
		            frame++;
		            if(frame > eggSplashSprite.frameCount() - 1){
		                resetMotion();
		                return;
		            }
	        	}
	        	break;
	            
	        case 42: // 42 = Stars
	        	// Stars loop their frames for as long as the slot is in state 42.
	        	if(GameState.tick % 2 == 1)
	        	{
				    frame++;
				    if(frame > starsSprite.frameCount() - 1) frame = 0;
	        	}
			    break;		            
	            
	        case 43: // 43 = Splash
					
				 // The splash stops on its last frame and frees its slot in the same step.
				 if(GameState.tick % 2 == 1)
		     	 {
				    frame++;
			    	if(frame > splashSprite.frameCount() - 1){
			    		frame = splashSprite.frameCount() - 1;
			    		resetMotion();
			    	}
				 }
			    break;
	            
	        case 44: // 44 = Feathers Explosion
				 // Feathers animate on every fourth tick and free their slot after the last frame.
				 if(GameState.tick % 4 == 1)
			     {
				    frame++;
			    	if(frame > feathersSprite.frameCount() - 1){
			    		resetMotion();
			    	}
			     }
				 break;
			    

        }
    }
	
    /**
     * Draws one actor for its state. World positions become pixels by multiplying by scale and
     * dividing by per-kind factors (18 and 24 for most actors) before the camera offset is
     * subtracted. States 0 and 42 draw nothing.
     */
    public final void render(Graphics g)
    {
            
    		switch(state)
    		{
    			default:
            		break;
                case 1: // 1 = Draw Aim
                		// The aim marker is drawn only while the player aims or shoots, and it is
                		// offset by screenX rather than cameraX * 16.
                		if(GameState.player.playerState == 20 || GameState.player.playerState == 22){
		                int screenRenderX = (x * scale / 19);
		                int screenRenderY = (y * scale / 20);
		                aimSprite.setPosition(screenRenderX - screenX, screenRenderY);
		                aimSprite.paint(g);
                		}
                break;
                
                case 2: // 2 = Draw Fireball
		                // The sprite size follows the remaining timer: micro above 20, small from
		                // 13 to 20, medium from 10 to 12, big at 9 or below.
		                if(timer > 20){
			                int screenRenderX = (x * scale / 18) - cameraX * 16;
			                int screenRenderY = (y * scale / 24);
			                fireballMicroSprite.setPosition(screenRenderX, screenRenderY);
			                fireballMicroSprite.frame = frame;
			                fireballMicroSprite.paint(g);
		                	
		                } else  if(12 < timer){
			                int screenRenderX = (x * scale / 18) - cameraX * 16;
			                int screenRenderY = (y * scale / 24);
			                fireballSmallSprite.setPosition(screenRenderX, screenRenderY);
			                fireballSmallSprite.frame = frame;
			                fireballSmallSprite.paint(g);
		                } else if(9 < timer){
			                int screenRenderX = (x * scale / 18) - cameraX * 16;
			                int screenRenderY = (y * scale / 24);
			                fireballMediumSprite.setPosition(screenRenderX, screenRenderY);
			                fireballMediumSprite.frame = frame;
			                fireballMediumSprite.paint(g);
		                } else if(6 < timer){
			                int screenRenderX = (x * scale / 18) - cameraX * 16;
			                int screenRenderY = (y * scale / 24);
			                fireballBigSprite.setPosition(screenRenderX, screenRenderY);
			                fireballBigSprite.frame = frame;
			                fireballBigSprite.paint(g);
			                
		                } else {
			                int screenRenderX = (x * scale / 18) - cameraX * 16;
			                int screenRenderY = (y * scale / 24);
			                fireballBigSprite.setPosition(screenRenderX, screenRenderY);
			                fireballBigSprite.frame = frame;
			                fireballBigSprite.paint(g);
		                }
                break;
                
                case 3: // 3 = Draw Chicken
                		int eatYOffset = 1500;
		                // These two locals are declared in case 3 but are in scope for the whole
		                // switch, so the later cases assign them without declaring them.
		                int screenRenderX = (x * scale / 18) - cameraX * 16;
		                int screenRenderY = ((y + eatYOffset) * scale / 24);
		                
		                // Adding groundY - y cancels y, so the shadow is drawn at (groundY + 1775)
		                // * scale / 24 whatever the chicken's height; only its x follows the
		                // chicken.
		                int centerYOffset = 1775 + (groundY - y); // Drawing shadows that move relative to the chikens vertical position
		                int chickenShadowY = (y + centerYOffset) * scale / 24;
		                if(!inGrass){
			                chickenShadowSprite.setPosition(screenRenderX,chickenShadowY);
			                chickenShadowSprite.paint(g);
		                } else {
			                chickenShadowGrassSprite.setPosition(screenRenderX,chickenShadowY);
			                chickenShadowGrassSprite.paint(g);
		                }
                		// Grilled chickens use a single frame; otherwise the fly or eat sprite is
                		// chosen by height, the same test collides() uses.
                		if(caught){
			                grilledChickenSprite.setPosition(screenRenderX,screenRenderY);
			                grilledChickenSprite.frame = 0;
			                grilledChickenSprite.paint(g);							
                		} else if(y < groundY)//draw flying chicken
		                {
			                chickenFlySprite.setPosition(screenRenderX,screenRenderY);
			                chickenFlySprite.mirrored = facingLeft;
			                chickenFlySprite.frame = frame;
			                chickenFlySprite.paint(g);							
		                } else { //draw eating chicken
			                chickenEatSprite.setPosition(screenRenderX,screenRenderY);
			                chickenEatSprite.mirrored = facingLeft;
			                chickenEatSprite.frame = frame;
			                chickenEatSprite.paint(g);
						}
                break;
				
                case 40: // 40 = Draw Egg
		                screenRenderX = (x * scale / 17) - cameraX * 16;
		                screenRenderY = (y * scale / 17);
		                eggSprite.setPosition(screenRenderX, screenRenderY);
		                eggSprite.frame = 0;
		                eggSprite.paint(g);
                break;

                
                case 41: // 41 = Draw Egg Splash
		                screenRenderX = (x * scale / 17) - cameraX * 16;
		                screenRenderY = (y * scale / 17);
		                eggSplashSprite.setPosition(screenRenderX, screenRenderY);
		                eggSplashSprite.frame = frame;
		                eggSplashSprite.paint(g);
 				break;
 				
                case 10: // 10 = Hovering Dragon
                case 11: // 11 = Dragon flying to a random spot
                case 12: // 12 = Dragon shooting fireballs
                case 13: // 13 = Dragon Falling
                case 14: // 14 = Dragon Turn
		                screenRenderX = (x * scale / 18) - cameraX * 16;
		                screenRenderY = (y * scale / 24);
		                // The dragon's sprite is chosen by dragonState; during the eggHit
		                // knock-back the first fall frame replaces it.
		                if(!eggHit){
			                switch(dragonState){
			                    case 10: // 10 = Hovering Dragon
					                dragonHoverSprite.setPosition(screenRenderX - screenX, screenRenderY);
					                dragonHoverSprite.frame = frame;
					                dragonHoverSprite.mirrored = facingLeft;
					                dragonHoverSprite.paint(g);
			                    break;
			                    
			                    case 11: // 11 = Dragon flying to a random spot
					                dragonFlySprite.setPosition(screenRenderX - screenX, screenRenderY);
					                dragonFlySprite.frame = frame;
					                dragonFlySprite.mirrored = facingLeft;
					                dragonFlySprite.paint(g);
			                    break;
			                    
			                    case 12: // 12 = Dragon shooting fireballs
					                dragonHoverSprite.setPosition(screenRenderX - screenX, screenRenderY);
					                dragonHoverSprite.frame = frame;
					                dragonHoverSprite.mirrored = facingLeft;
					                dragonHoverSprite.paint(g);
			                    break;
			                    
			                    case 13: // 13 = Falling Dragon
					                dragonFallSprite.setPosition(screenRenderX - screenX, screenRenderY);
					                dragonFallSprite.frame = frame;
					                dragonFallSprite.mirrored = facingLeft;
					                dragonFallSprite.paint(g);
			                    break;
			                    
			                    case 14: // 14 = Turn Dragon
					                dragonTurnSprite.setPosition(screenRenderX - screenX, screenRenderY);
					                dragonTurnSprite.frame = frame;
					                dragonTurnSprite.mirrored = facingLeft;
					                dragonTurnSprite.paint(g);
			                    break;
			                }
                		} else {
			                dragonFallSprite.setPosition(screenRenderX - screenX, screenRenderY);
			                dragonFallSprite.frame = 0;
			                dragonFallSprite.mirrored = facingLeft;
			                dragonFallSprite.paint(g);
                		}
                break;
                
                case 20: // 20 = Player aiming
                case 21: // 21 = Player walking
                case 22: // 22 = Player shooting
                case 23: // 23 = Player Dying
				case 24: // 24 = Idle Player State
	                case 25: // 25 = Player Turn
	                case 26: // 26 = Player grab anim
		                screenRenderX = (x * scale / 18) - cameraX * 16;
                		// Lifts every player drawing by a third of the walk sprite's height times
                		// scale. For example, a height of 60 gives 256 * 20 = 5120.
                		int baseYOffset = scale * (playerWalkSprite.height() / 3);
                		int shadowYOffset = 1100;
		                screenRenderY = (y * scale / 24) + baseYOffset;
		                int screenRenderShadowY = ((y + shadowYOffset) * scale / 24) + baseYOffset;
		                // When the player faces left in the walk, turn and grab poses, the shadow
		                // uses this x, 300 world units further right.
		                int screenRenderShadowX = ((x + 300) * scale / 18) - cameraX * 16;
		                
		                // Nothing of the player, shadow included, is drawn on hidden blink ticks.
		                if(!blinkHidden) //blinking makes the player blink
		                switch(playerState){
		                    case 20: // 20 = aim state
		                    case 22: // 22 = Player shoot
			                    playerShadowSprite.setPosition(screenRenderX,screenRenderShadowY);
		                		playerShadowSprite.paint(g);
				                playerAimSprite.setPosition(screenRenderX,screenRenderY);
				                playerAimSprite.frame = frame;
				                playerAimSprite.paint(g);
		                    break;
		                    
		                    case 21: // 21 = walk
			                    if(facingLeft)
				                    playerShadowSprite.setPosition(screenRenderShadowX,screenRenderShadowY);
			                    else
				                    playerShadowSprite.setPosition(screenRenderX,screenRenderShadowY);
	                			playerShadowSprite.paint(g);
				                playerWalkSprite.setPosition(screenRenderX,screenRenderY);
				                playerWalkSprite.frame = frame;
				                playerWalkSprite.mirrored = facingLeft;
				                playerWalkSprite.paint(g);
		                    break;
		                    
		                    case 23: // 23 = death
			                    playerShadowSprite.setPosition(screenRenderX,screenRenderShadowY);
		                		playerShadowSprite.paint(g);
				                playerDieSprite.setPosition(screenRenderX,screenRenderY);
				                playerDieSprite.frame = frame;
				                playerDieSprite.paint(g);
					        	// Stars are drawn only once the die animation rests on its last
					        	// frame, cycling through subFrame.
					        	if(frame == playerDieSprite.frameCount() - 1){
					                starsSprite.setPosition(screenRenderX,screenRenderY);
					                starsSprite.frame = subFrame;
					                starsSprite.paint(g);
					        	}
		                    break;
		                    
		                    case 24: // 24 = idle
			                    playerShadowSprite.setPosition(screenRenderX,screenRenderShadowY);
		                		playerShadowSprite.paint(g);
				                playerIdleSprite.setPosition(screenRenderX,screenRenderY);
				                playerIdleSprite.frame = frame;
				                playerIdleSprite.paint(g);
		                    break;
		                    
		                    case 25: // 25 = turn
				                if(facingLeft)
				                    playerShadowSprite.setPosition(screenRenderShadowX,screenRenderShadowY);
			                    else
				                    playerShadowSprite.setPosition(screenRenderX,screenRenderShadowY);
	                			playerShadowSprite.paint(g);
				                playerTurnSprite.setPosition(screenRenderX,screenRenderY);
				                playerTurnSprite.frame = frame;
				                playerTurnSprite.mirrored = facingLeft;
				                playerTurnSprite.paint(g);
		                    break;
		                    
		                    case 26: // 26 = Player Grab.
				                if(facingLeft)
				                    playerShadowSprite.setPosition(screenRenderShadowX,screenRenderShadowY);
			                    else
				                    playerShadowSprite.setPosition(screenRenderX,screenRenderShadowY);
	                			playerShadowSprite.paint(g);
				                playerGrabSprite.setPosition(screenRenderX,screenRenderY);
				                playerGrabSprite.frame = frame;
				                playerGrabSprite.mirrored = facingLeft;
				                playerGrabSprite.paint(g);
		                    break;
		                }
                break;
		                
			case 30: // 30 = Cloud
	
	                // Clouds use larger divisors (24 and 27) than other actors, which places them
	                // on a smaller grid than the rest of the world.
	                screenRenderX = (x * scale / 24) - cameraX * 16;
	                screenRenderY = (y * scale / 27);
	                cloud01Sprite.setPosition(screenRenderX - screenX,screenRenderY);
	                cloud01Sprite.paint(g);
	            break;
	    
			case 31: // 31 = Cloud 2
	
	                screenRenderX = (x * scale / 24) - cameraX * 16;
	                screenRenderY = (y * scale / 27);
	                cloud02Sprite.setPosition(screenRenderX - screenX,screenRenderY);
	                cloud02Sprite.paint(g);
	            break;
	            
			case 32: // 32 = Cloud 3
	
	                screenRenderX = (x * scale / 24) - cameraX * 16;
	                screenRenderY = (y * scale / 27);
	                cloud03Sprite.setPosition(screenRenderX - screenX,screenRenderY);
	                cloud03Sprite.paint(g);
	            break;
	    		
			case 33: // 33 = Smoke
	
	                screenRenderX = (x * scale / 18) - cameraX * 16;
	                screenRenderY = (y * scale / 24);
	                smokeSprite.setPosition(screenRenderX,screenRenderY);
	                smokeSprite.frame = frame;
	                smokeSprite.paint(g);
	            break;
	    		
			case 43: // 43 = Splash
	
	                screenRenderX = (x * scale / 18) - cameraX * 16;
	                screenRenderY = (y * scale / 24);
	                splashSprite.setPosition(screenRenderX,screenRenderY);
	                splashSprite.frame = frame;
	                splashSprite.paint(g);
	            break;
	    		
			case 44: // 44 = Feathers
	
	                screenRenderX = (x * scale / 18) - cameraX * 16;
	                screenRenderY = (y * scale / 24);
	                feathersSprite.setPosition(screenRenderX,screenRenderY);
	                feathersSprite.frame = frame;
	                feathersSprite.paint(g);
	            break;
	    }
    }
    
    /**
     * Turns the camera into a screen offset: cameraX * 256 >> 12 is cameraX / 16, so 128 gives 8.
     */
    public static void updateCamera()
    {
    	screenX = (cameraX * scale) >> 12;
    	screenY = (cameraY * scale) >> 12;
    }
    
    /**
     * Gives the sprite another actor's collision test should use; smoke, clouds, splashes,
     * feathers, stars and free slots return null. A chicken returns the eat sprite even while
     * flying.
     */
    public final Sprite currentSprite()
    {
        switch(state)
        {
			default: return null;
			case 1: // 1 = Aim
                return aimSprite;
                
			case 2: // 2 = Projectile Fireball
				return fireballBigSprite;
                
			case 3: // 3 = Chicken
				return chickenEatSprite;
				
			case 10: // 10 = Dragon Basic
				return dragonHoverSprite;
	
			case 11: // 11 = Dragon flying to a random spot
				return dragonFlySprite;
	
			case 12: // 12 = Dragon shooting fireballs
				return dragonHoverSprite;
	
			case 13: // 13 = Falling Dragon
				return dragonFallSprite;
	
			case 14: // 14 = Dragon Turn
				return dragonTurnSprite;
	
			case 20: // 20 = Aiming
			case 22: // 22 = Shooting
				return playerAimSprite;
			
			case 21: // 21 = Walking
				return playerWalkSprite;
	
			case 23: // 23 = Death
				return playerDieSprite;
	
			case 24: // 24 = idle
				return playerIdleSprite;
	
			case 25: // 25 = turn
				return playerTurnSprite;
	
			case 26: // 26 = Player Grab.
				return playerGrabSprite;
	
			case 40: // 40 = Egg
				return eggSprite;
	            
        }
    }
    
    /**
     * Tests this actor's sprite for its state against the other actor's currentSprite(); states
     * with no case never collide.
     */
    private boolean collides(Actor actor)
    {
        switch(state)
        {
			default: return false;
			case 1: // 1 = Aim
                return aimSprite.collidesWith(actor.currentSprite());
                
			case 2: // 2 = Projectile Fireball
				return fireballBigSprite.collidesWith(actor.currentSprite());
                
			case 3: // 3 = Chicken
                if(y < groundY)
                {
        			return chickenFlySprite.collidesWith(actor.currentSprite());
                } else
                return chickenEatSprite.collidesWith(actor.currentSprite());
				
			case 10: // 10 = Dragon Hovering
				return dragonHoverSprite.collidesWith(actor.currentSprite());
			case 11: // 11 = Dragon flying to a random spot
				return dragonFlySprite.collidesWith(actor.currentSprite());
			case 12: // 12 = Dragon shooting fireballs
				return dragonHoverSprite.collidesWith(actor.currentSprite());
			case 13: // 13 = Falling Dragon
				return dragonFallSprite.collidesWith(actor.currentSprite());
			case 14: // 14 = Dragon Turn
				return dragonTurnSprite.collidesWith(actor.currentSprite());
			case 20: // 20 = Aiming
			case 22: // 22 = Shooting
				return playerAimSprite.collidesWith(actor.currentSprite());
			case 21: // 21 = Walking
				return playerWalkSprite.collidesWith(actor.currentSprite());
			case 23: // 23 = Death
				return playerDieSprite.collidesWith(actor.currentSprite());
			case 24: // 24 = idle
				return playerIdleSprite.collidesWith(actor.currentSprite());
			case 25: // 25 = turn
				return playerTurnSprite.collidesWith(actor.currentSprite());
			case 26: // 26 = Player Grab.
				return playerGrabSprite.collidesWith(actor.currentSprite());
			case 40: // 40 = Egg
				return eggSprite.collidesWith(actor.currentSprite());
            
        }
    }

    /**
     * Called on the dragon. It takes the highest-indexed free slot, but never slot 0, and does
     * nothing if none is free.
     */
    private void spawnFireball()
    {
        for(int i = GameState.actors.length - 1; i > 0; i--)
        {
            if(GameState.actors[i].state != 0){
                continue;
            } else {
                GameState.actors[i].state = 2;
                if(this.facingLeft)
                {
                	// The muzzle offset depends on which way the dragon faces.
                	GameState.actors[i].x = GameState.dragon.x + 170;
                } else {
                	GameState.actors[i].x = GameState.dragon.x + 330;
                }
                GameState.actors[i].y = GameState.dragon.y + 280;
                for(int t = 0; t < trail.length; t++)
                {
                        GameState.actors[i].trail[t][0] = GameState.actors[i].x;
                        GameState.actors[i].trail[t][1] = GameState.actors[i].y;
                }
                // Aims 300 below the player's y and divides the gap by the 24-tick flight. For
                // example, a gap of 2400 on x gives velX 100. Integer division drops the
                // remainder, so the shot can stop short.
                GameState.actors[i].targetX = GameState.player.x;
                GameState.actors[i].targetY = GameState.player.y + 300;
                GameState.actors[i].timer = 24;
                GameState.actors[i].velX = (GameState.actors[i].targetX - GameState.actors[i].x)/GameState.actors[i].timer;
                GameState.actors[i].velY = (GameState.actors[i].targetY - GameState.actors[i].y)/GameState.actors[i].timer;
                // Smoke marks the muzzle at the spawn point.
                spawnSmoke(GameState.actors[i].x, GameState.actors[i].y);
                break;
            }
        }
    }

    private static void spawnFeather(int dropX, int dropY){
    	// Takes the first free slot; with none free the feather is dropped.
    	for(int i = 0; i < GameState.actors.length; i++)
        {
    		if(GameState.actors[i].state != 0){
                continue;
            } else {
            	GameState.actors[i].state = 44;
            	GameState.actors[i].x = dropX;
            	// The 1500 offset matches the offset the chicken is drawn with, so feathers appear
            	// at the chicken's drawn height.
            	GameState.actors[i].y = dropY + 1500;
            	// Starts on frame 0 or 1, so neighbouring feathers are out of step.
            	GameState.actors[i].frame = Math.abs(random.nextInt() % 2);
            	break;
            }
        }
    }
    
    
    /**
     * Fills the first slot that is null or free with a new Actor; if every slot is busy, no smoke
     * appears.
     */
    private static void spawnSmoke(int dropX, int dropY){//Recycle Smoke after use
        int i = 0;
        while(i < GameState.actors.length)
        { 
            if(GameState.actors[i] != null)
            {
                if(GameState.actors[i].state != 0) {
                	i++;
        			continue;
                }
            }
        	GameState.actors[i] = new Actor();
        	GameState.actors[i].resetMotion();
        	GameState.actors[i].state = 33;
        	GameState.actors[i].x = dropX;
        	GameState.actors[i].y = dropY;
        	// Fixed drift: 21 sideways, flipped at random each tick, and rising 35 per tick.
        	GameState.actors[i].velX = 21;
        	GameState.actors[i].velY = -35;
        	break;
        }
    }
    
    /**
     * Same slot search over GameState.effects; the splash is placed at the fixed height y 6000.
     */
    private static void spawnSplash(int dropX){//Recycle Splashes after use
        int i = 0;
        while(i < GameState.effects.length)
        { 
            if(GameState.effects[i] != null)
            {
                if(GameState.effects[i].state != 0) {
                	i++;
        			continue;
                }
            }
        	GameState.effects[i] = new Actor();
        	GameState.effects[i].resetMotion();
        	GameState.effects[i].state = 43;
        	GameState.effects[i].x = dropX;
        	GameState.effects[i].y = 6000;
        	// From level 2 on, a fast first fall adds 2000 - tick to the score. For example, tick
        	// 1500 adds 500; from tick 2000 on it adds nothing.
        	if(2000 - GameState.tick > 0)
	        	if(GameState.level > 1)
	        		GameState.score += 2000 - GameState.tick;
        	break;
        }
    }
    
    /**
     * Shows or hides all four dragon sprites together, and does nothing before loadSprites has
     * created them.
     */
    public static void setDragonVisible(boolean visible){
    	if(dragonFlySprite != null){
			if(visible){
				dragonHoverSprite.visible = true;
				dragonFlySprite.visible = true;
				dragonFallSprite.visible = true;
				dragonTurnSprite.visible = true;
			} else {
	        	dragonHoverSprite.visible = false;
	        	dragonFlySprite.visible = false;
	        	dragonFallSprite.visible = false;
	        	dragonTurnSprite.visible = false;
			}
    	}
    }
}
