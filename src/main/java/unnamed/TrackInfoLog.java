/*
 * Keeps per-day marker files under apmps/TrackInfo/<day>/ in the app's base directory.
 * writeTrackInfo stores the current time in a file named by the app id, at most once every 30
 * seconds. readTrackInfo reads a file back for a given time and name, and pruneOldTrackFiles keeps
 * the last five day folders. The day is counted in whole days: 172800500 ms minus its remainder
 * 500 is 172800000, and dividing by 86400000 gives day 2.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public abstract class TrackInfoLog
{
	public static String readTrackInfo( long currentTimeMillis, String filename )
	{
		try
		{
			final Context context = AppInfo.getContext();
			final File rootDir = PathUtils.getBaseDir( context );
			final long day = ( currentTimeMillis - ( currentTimeMillis % 86400000L ) ) / 86400000L;
			final File trackingPathSubdir = new File( rootDir, "apmps/TrackInfo/" + day + "/" + filename );

			return FileUtils.readText( trackingPathSubdir, "\n" );
		}
		catch ( Throwable t )
		{
			// Any failure, a missing file included, returns null in place of content.
			return null;
		}
	}

	public static void pruneOldTrackFiles()
	{
		final Context context = AppInfo.getContext();
		final File rootDir = PathUtils.getBaseDir( context );
		final File trackingPathDir = new File( rootDir, "apmps/TrackInfo/" );
		final String[] days = trackingPathDir.list();

		if ( days == null )
		{
			return;
		}

		if ( days.length > 5 )
		{
			// We have too many days.
			Arrays.sort( days );

			// Day folder names are sorted as strings, and the first ones in that order are
			// deleted; with 7 folders, deleteNum is 2.
			final int deleteNum = days.length - 5;

			for ( int i = 0; i < deleteNum; i++ )
			{
				final String day = days[i];
				final File subDay = new File( trackingPathDir, day );

				FileUtils.delete( subDay );
			}
		}
	}

	public static long lastWriteMillis = -30000L;
	@Nullable
	public static File trackFile;

	public static void writeTrackInfo( long nowMillis )
	{
		// Check if we need to write, return early.
		if ( nowMillis - lastWriteMillis < 30000L )
		{
			return;
		}

		// Reset the last write.
		lastWriteMillis = nowMillis;

		// The timestamp is stored before the write is tried, so a failed write is not retried for
		// another 30 seconds.
		try
		{
			// The path is kept while the day stays the same, and rebuilt when the day changes.
			final long currentTimeMillis = System.currentTimeMillis();
			final long day = ( currentTimeMillis - ( currentTimeMillis % 86400000L ) ) / 86400000L;
			if ( trackFile == null || !String.valueOf( day ).equals( trackFile.getParentFile().getName() ) )
			{
				// Build the track file.
				final Context context = AppInfo.getContext();
				final File rootDir = PathUtils.getBaseDir( context );
				final File trackingPathSubdir = new File( rootDir, "apmps/TrackInfo/" + day + "/" + AppInfo.getAppId() );

				trackFile = trackingPathSubdir;
			}

			FileUtils.write( trackFile, String.valueOf( System.currentTimeMillis() ), false );
		}
		catch ( IOException e )
		{
			// Ignore.
		}
	}
}
