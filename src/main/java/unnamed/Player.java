/*
 * The player's avatar, as a state machine indexed by state: 0 idle, 1 moving left, 2 moving right,
 * 3 bounce, 4 dying, 5 landing slide and 6 after the slide. Each state also selects its animation.
 * Each update, height drops by gravity: falling below 0 kills the player, and reaching 200 lands
 * it and starts a slide that drains energy to 0. Energy refills while the player is idle or
 * moving, is capped at maxEnergy, and sets the animation speed and bounce timing. The GameContext
 * passed to init receives gameOver and onWin.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Player extends Component {

	float energy;
	int state;
	int score;
	private float gravity;
	private float refillRate;
	private float maxEnergy;
	private float drainStep;
	private int dirStep;
	/**
	 * Score grows by scoreStep every scoreInterval ticks, so 10 points per 10 ticks.
	 */
	private static int scoreInterval = 10;
	private static int scoreStep = 10;
	float height;
	private boolean dying;	
	private boolean dead;
	private boolean landed;
	private int leftX;
	private int centerX;
	private int rightX;
	private int drawOffset;
	private static boolean animating = true;
	/**
	 * Subtracting halfSize from a lane's centre gives the sprite's left x.
	 */
	private static int halfSize = 16;
	private int facing;
	private int targetX;
	private int targetSide;
	private int frames;

	private FrameAnimation[] animations;
	
	/**
	 * Needs the lane positions computed in GameManager.init. selectedIndex sets maxEnergy to 8 for
	 * easy and medium and 9 for hard.
	 */
	final void init(GameContext level, int x, int y, int col, int row){
		super.place(level, x, y, col, row);

		height = 70.0f;
		gravity = 0.2f;
		refillRate = 0.01f;

		if(Globals.game.selectedIndex == 0){
			maxEnergy = 8;
		}
		else if(Globals.game.selectedIndex == 1){
			maxEnergy = 8.0f;
		}
		else{
			maxEnergy = 9.0f;
		}

		leftX = Globals.boardLeft;
		centerX = Globals.boardCenter;
		rightX = Globals.boardRight;
		state = 0;
		// facing 2 is the centre lane; on a 240 wide screen x becomes 120 - 16 = 104.
		facing = 2;
		if(facing == 1){
			this.x = leftX - halfSize;
		}
		else if(facing == 2){
			this.x = centerX - halfSize;
		}
		else{
			this.x = rightX - halfSize;
		}
		animating = true;
		energy = 3.0f;
		dying = false;
		dead = false;

		sprite = GameResources.getInstance().getSprite(GameResources.SPRITE_0);

	
		// Indexes 0 to 2 share one animation, so idle and moving look alike.
		animations = new FrameAnimation[7];
		animations[0] = new FrameAnimation(0, 5, FrameAnimation.FLAG_BOUNCE, 1, 1, sprite);
		animations[1] = animations[0];
		animations[2] = animations[0];
		SpriteSheet spark = GameResources.getInstance().getSprite(GameResources.SPRITE_10);
		animations[4] = new FrameAnimation(0, 1, FrameAnimation.FLAG_BOUNCE, 1, 1, spark);
		SpriteSheet brush = GameResources.getInstance().getSprite(GameResources.SPRITE_11);
		animations[3] = new FrameAnimation(0, 3, FrameAnimation.FLAG_BOUNCE, 5, 1, brush);
		animations[5] = new FrameAnimation(0, 3, FrameAnimation.FLAG_BOUNCE, 1, 1, brush);
		animations[6] = new FrameAnimation(2, 1, 0, 5, 1, sprite);
		this.row = 5;
		this.col = 5;
		widthOverride = 18;
		heightOverride = 18;
		score = 0;
	}

	public final void update(){
		super.update();

                if (state == 0 || state == 1 || state == 2){
                        // Lower energy gives a longer delay: full energy gives 3.01, which
                        // truncates to 3; energy 4 of 8 gives 4.51, which is 4; energy 0 gives 6.
                        animations[state].setDelay((int)(3.01f + 3.0f * (1.0f - energy/maxEnergy)));
                }

		drawOffset = 0;

		if(animating && Globals.tickCount % scoreInterval == 0 && !dead){
			score += scoreStep;
		}
		
		if(!dead && !landed){
			// At 0.2 per tick, a height of 70 that nothing raises drops below 0 after about 350
			// ticks.
			height -= gravity;
			if(height < 0){
				die();
			}
		}
		
		// Dying drains 0.3 per tick. Once energy is at or below 0, gameOver is called only once,
		// because dying is cleared.
		if(state == 4){
			if(energy > 0){
				energy -= 0.3f;
			}
			else if(dying){
				System.err.println("dead");
				dying = false;
				level.gameOver();
				energy = 0.0f;
			}
		}
		
		else if(state == 1){
			// Moves 10 pixels per tick and snaps to the target. From 104 to 72 the x values are
			// 94, 84, 74 and 64, which snaps to 72, so the move takes 4 ticks.
			x -= 10;
			if (x <= targetX) {
				state = 0;
				facing = targetSide;
				x = targetX;
			}
			if(!dead && !landed){
				energy += refillRate;
			}
		}
		else if(state == 2){
			x += 10;
			if (x >= targetX) {
				state = 0;
				facing = targetSide;
				x = targetX;
			}
			if(!dead && !landed){
				energy += refillRate;
			}
		}
		else if(state == 3){
			// The bounce lasts the frames count that startBounce set, then returns to idle.
			frames--;
			if(frames == 0){
				state = 0;
			}
		}
		else if(state == 5){
			// drainStep was set to energy/frames, so energy reaches about 0 by the last slide
			// tick, where it is forced to exactly 0.
			x += dirStep;
			energy -= drainStep;
			frames--;
			if(frames == 0){
				energy = 0;
				state = 6;
			}
		}
		else {
			if(!dead && !landed){
				energy += refillRate;
			}
		}
		// The cap applies after every branch, including refills while moving.
		if(energy > maxEnergy){
			energy = maxEnergy;
		}
		
		animations[state].advance();

		// The slide heads right to screenWidth - 48 when the player is on the right half, or left
		// to x 16 otherwise, at 2 pixels per tick. On a 240 wide screen at x 136, frames is (192 -
		// 136) / 2 = 28 and the animation delay is 7. Since landed stays true, onWin runs once.
		if(height >= 200 && !landed){
			height = 200;
			landed = true;
			state = 5;
			
			int w;
			
			if(x >= Globals.screenWidth/2){
				w = Globals.screenWidth - 48;
				frames = (w - x)/2;
				dirStep = 2;
			}
			else{
				dirStep = -2;
				frames = (x - 16)/2;
			}
			// Near an edge, or right of the slide's end, the slide takes one frame; frames/4 for
			// the delay can be 0.
			if(frames < 1){
				frames = 1;
			}

			System.err.println("fn " + frames);
			drainStep = energy/frames;
			animations[state].delay = frames / 4;
			level.onWin(this);
		}
	}

	public final void paint(Graphics g){
		if(state == 0){
			// In idle, animation positions 0 and 4 shift the drawing 1 pixel right or left to make
			// a bob.
			if(animations[state].position == 0){
				drawOffset = 1;
			}
			else if(animations[state].position == 4){
				drawOffset = -1;
			}
			else{
				drawOffset = 0;
			}
		}

		if (state != -4) {
			// The arrow sprite is drawn first, so the state animation appears on top of it.
			SpriteSheet arrow = GameResources.getInstance().getSprite(GameResources.SPRITE_15);
			arrow.draw(g, x + drawOffset, y);
		}

		animations[state].draw(g, x + drawOffset, y);
	}

	/**
	 * Only starts from idle. From the centre lane the target is the left lane; from the right lane
	 * it is the centre.
	 */
	final void moveLeft(){
		if(state != 0){
			return;
		}
		else{
			state = 1;
			if(facing == 2){
				setTargetSide(1);
			}
			else if(facing == 3){
				setTargetSide(2);
			}
		}
	}

	/**
	 * Only starts from idle. From the centre lane the target is the right lane; from the left lane
	 * it is the centre.
	 */
	final void moveRight(){
		if(state != 0){
			return;
		}
		else{
			state = 2;
			if(facing == 2){
				setTargetSide(3);
			}
			else if(facing == 1){
				setTargetSide(2);
			}
		}
	}

	final void startBounce(){
		// A landed player has nothing to jump; its slide drains energy to 0, which this division
		// could not take.
		if(state != 4 && state != 3 && !landed){
                          // With energy 7, 70/7/5 is 2, giving delay 3 and 15 bounce frames.
                          int delay = 1 + ((70 / (int)energy) / 5);
                          animations[3].delay = delay;
                          System.err.println("anim period: " + delay);
			state = 3;
			// update counts frames down in state 3, so the bounce lasts five animation periods.
			frames = delay * 5;
		}
	}

	/**
	 * side 1 is the left lane, 2 the centre, and any other value the right lane.
	 */
	private void setTargetSide(int side){
		targetSide = side;
		if(side == 1){
			targetX = Globals.boardLeft - halfSize;
		}
		else if(side == 2){
			targetX = Globals.boardCenter - halfSize;
		}
		else{
			targetX = Globals.boardRight - halfSize;
		}
	}

	/**
	 * Runs only once and never after landing; update then drains energy in state 4 before calling
	 * gameOver.
	 */
	final void die(){
		if(dead || landed){
			return;
		}
		state = 4;
		dead = true;
		dying = true;
	}
}
