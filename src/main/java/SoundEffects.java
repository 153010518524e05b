import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * The sound effects: 1 an egg hits the dragon, 2 a chicken is grabbed or grilled, 3 the dragon
 * fires, 4 and 5 a fireball hits the player. Each has one Player, made once from /sound<id>.mid.
 * Where the device cannot play sound the effect stays silent.
 */
public final class SoundEffects
{
	/**
	 * Six slots so ids 1 to 5 index directly; slot 0 is never filled.
	 */
	static final Player[] players = new Player[6];

	static
	{
		// A file that cannot be read or a format the device cannot play leaves the slot null, and
		// play then does nothing.
		for(int id = 1; id < players.length; id++)
		{
			try
			{
				players[id] = Manager.createPlayer(SoundEffects.class.getResourceAsStream("/sound" + id + ".mid"), "audio/midi");
			} catch(IOException e)
			{
			} catch(MediaException e)
			{
			}
		}
	}

	public static void play(int id, boolean loop)
	{
		if(players[id] == null)
			return;
		try
		{
			if(loop)
				players[id].setLoopCount(-1);
			players[id].start();
		} catch(MediaException e)
		{
		}
	}
}
