import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the game's resources from the jar.
 */
public final class ResourceLoader
{
	private static final ResourceLoader instance = new ResourceLoader();

	public static ResourceLoader instance()
	{
		return instance;
	}

	/**
	 * This returns the bytes of the resource /name, the data that Sprite's constructor takes.
	 */
	public byte[] loadSpriteData(String name)
	{
		InputStream in = getClass().getResourceAsStream("/" + name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		try
		{
			// read returns -1 at the end of the stream, which ends the loop.
			for(int n = in.read(buffer); n > 0; n = in.read(buffer))
				out.write(buffer, 0, n);
			in.close();
		} catch(IOException e)
		{
			// Rethrown unchecked with the resource name, so callers need no IOException handling.
			throw new RuntimeException(name + ": " + e);
		}
		return out.toByteArray();
	}
}
