/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class RoundOutlineProvider extends ViewOutlineProvider
{
	public final float radius;

	public RoundOutlineProvider( float radius )
	{
		this.radius = radius;
	}

	@Override
	public final void getOutline( View view, Outline outline )
	{
		int width = view.getWidth();
		float height = ( float ) view.getHeight();
		float radius = this.radius;
		// The height grows by the radius, which pushes the bottom corners past the view: width
		// 200, height 100 and radius 16 give 0,0 to 200,116.
		outline.setRoundRect( 0, 0, width, ( int ) ( height + radius ), radius );
	}
}
