/*
 * Video surface that can measure itself at a multiple of the size its parent offers.
 */
package de.zenrotec.dreamplayer.vlc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ScaledVideoView extends SurfaceView {

	public double scaleFactor = 1.0;
	public double scaleWidth = 1.0;
	public double scaleHeight = 1.0;

	public ScaledVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// A factor of exactly 1.0 keeps normal measuring. Otherwise the spec sizes are multiplied
		// and truncated whatever their mode, so a 1920x1080 offer at 0.5 measures 960x540.
		if (scaleFactor == 1.0)
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		else {
			int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
			int measuredheight = MeasureSpec.getSize(heightMeasureSpec);
			int width = (int) (measuredWidth * scaleWidth);
			int height = (int) (measuredheight * scaleHeight);
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * Applies the same factor to both axes; it takes effect at the next measure pass.
	 */
	public void setScaleFactor(final double scaleFactor) {
		this.scaleFactor = scaleFactor;
		this.scaleWidth = scaleFactor;
		this.scaleHeight = scaleFactor;
	}
}
