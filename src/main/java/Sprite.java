import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One sprite: frameCount() frames of one size, side by side in one image. Positions are in
 * Actor.scale units, so paint draws at x / scale, y / scale pixels. A sprite is shared by every
 * actor that draws it.
 */
public final class Sprite
{
	public int frame;
	public boolean mirrored;
	public boolean visible = true;
	private final Image image;
	private final int frameCount;
	private final int width;
	private final int height;
	private int x;
	private int y;

	/**
	 * The data is the frame count, the frame width and the frame height, one byte each, then a
	 * PNG of the frames side by side.
	 */
	public Sprite(byte[] data)
	{
		// The bytes are signed, so count, width and height can each be at most 127.
		frameCount = data[0];
		width = data[1];
		height = data[2];
		// The PNG starts after the three header bytes.
		image = Image.createImage(data, 3, data.length - 3);
	}

	/**
	 * Starts the animation at its first frame; Actor steps the frames itself.
	 */
	public void start()
	{
		frame = 0;
	}

	public int frameCount()
	{
		return frameCount;
	}

	public int width()
	{
		return width;
	}

	public int height()
	{
		return height;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void paint(Graphics g)
	{
		if(visible)
			g.drawRegion(image, frame * width, 0, width, height,
					mirrored ? javax.microedition.lcdui.game.Sprite.TRANS_MIRROR : javax.microedition.lcdui.game.Sprite.TRANS_NONE,
					x / Actor.scale, y / Actor.scale, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * True when the current frames overlap where both sprites were last positioned. A hidden
	 * sprite, or no sprite at all, never collides.
	 */
	public boolean collidesWith(Sprite other)
	{
		// Width and height are pixels, so they are scaled to compare with positions. The strict
		// comparisons mean sprites that only touch at an edge do not collide.
		return other != null && visible && other.visible
				&& x < other.x + other.width * Actor.scale && other.x < x + width * Actor.scale
				&& y < other.y + other.height * Actor.scale && other.y < y + height * Actor.scale;
	}
}
