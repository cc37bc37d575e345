/*
 * Static entry points to remote configuration values, each forwarding its arguments unchanged to
 * RemoteConfigStore or RemoteConfigDefaults. The ranged getters pass min and max on, so range
 * handling happens in the store.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class RemoteConfigKt
{
	/**
	 * The version comes from RemoteConfigDefaults, the same source that getString uses.
	 */
	public static final int getConfigVersion()
	{
		return RemoteConfigDefaults.getDefaultVersion();
	}

	public static final long getLongInRange( @NonNull String key,
											 long defaultValue,
											 long min,
											 long max )
	{
		return RemoteConfigStore.getLongInRange( key, defaultValue, min, max );
	}

	public static final int getIntInRange( @NonNull String key,
										   int defaultValue,
										   int min,
										   int max )
	{
		return RemoteConfigStore.getIntInRange( key, defaultValue, min, max );
	}

	public static final boolean getBoolean( @NonNull String key,
											boolean defaultValue )
	{
		return RemoteConfigStore.getBoolean( key, defaultValue );
	}

	/**
	 * Unlike getStringOrDefault, this reads from RemoteConfigDefaults rather than
	 * RemoteConfigStore.
	 */
	public static final String getString( @NonNull String key )
	{
		return RemoteConfigDefaults.getDefaultString( key );
	}

	public static final String getStringOrDefault( @NonNull String key,
												   String defaultValue )
	{
		return RemoteConfigStore.getString( key, defaultValue );
	}

	/**
	 * mask and marker are forwarded untouched, so their meaning is set entirely by
	 * RemoteConfigStore.
	 */
	public static int getIntInRange$default( String key,
											 int defaultValue,
											 int min,
											 int max,
											 int mask,
											 Object marker )
	{
		return RemoteConfigStore.getIntInRange$default( key, defaultValue, min, max, mask, marker );
	}

	public static long getLongInRange$default( String key,
											   long defaultValue,
											   long min,
											   long max,
											   int mask,
											   Object marker )
	{
		return RemoteConfigStore.getLongInRange$default( key, defaultValue, min, max, mask, marker );
	}
}
