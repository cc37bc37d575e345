/*
 * Sets the outColorSpace field of the given BitmapFactory.Options in place; passing null options
 * throws NullPointerException.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

public abstract class BitmapOptionsHelper
{
	public static void setOutColorSpace( BitmapFactory.Options options, ColorSpace colorSpace )
	{
		options.outColorSpace = colorSpace;
	}
}
