package com.dorsalia.ffmpeg;

/**
 * Java entry point to the native "videokit" library. It has a private constructor and a single
 * lazily created instance.
 */
public final class Videokit
{
	static
	{
		// Runs once at class initialisation. If the library cannot be loaded, the first use of
		// this class throws.
		System.loadLibrary("videokit");
	}

	private Videokit()
	{
	}
	
	private native boolean run(String[] args);

	/**
	 * Prepends the program name to args. For example, {"-i", "a.mp4"} reaches the native side as
	 * {"ffmpeg", "-i", "a.mp4"}. An empty args array gives {"ffmpeg"}.
	 */
	public boolean process(String[] args)
	{
		// the native side expects the program name as the first argument
		String[] xmgr = new String[args.length + 1];
		xmgr[0] = "ffmpeg";
		System.arraycopy(args, 0, xmgr, 1, args.length);
		return run(xmgr);
	}

	private static Videokit _instance;
	public static Videokit getInstance()
	{
		if(_instance == null)
			_instance = new Videokit();
		return _instance;
	}
}
