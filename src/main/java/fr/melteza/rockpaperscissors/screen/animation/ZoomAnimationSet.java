/*
 * Moves a view over 800 ms from its screen position to a spot near the display centre, with no
 * fade. It scales the view to 2x in the first 400 ms and by 0.5x in the last 400 ms about the same
 * pivot, so it ends at its original size, and fill-after keeps it there.
 */
package fr.melteza.rockpaperscissors.screen.animation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Zoom animation
 */

public class ZoomAnimationSet extends AnimationSet {

	private int bottomOffset;

	public ZoomAnimationSet(Activity activity, View root, View view) {
		super(true);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		bottomOffset = displayMetrics.heightPixels - root.getMeasuredHeight();

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		int xDest = displayMetrics.widthPixels / 2;
		// Subtracting half the width puts the left edge so that the unscaled view ends centred
		// horizontally on the display.
		xDest -= view.getMeasuredWidth() / 2;
		int yDest = displayMetrics.heightPixels / 2 - bottomOffset;
		// Example: a 1080x1920 screen, a 1800 px root and a 200 px view at (100, 1500) give
		// bottomOffset 120, xDest 440 and yDest 960 - 120 + 100 = 940, so the translation is (340,
		// -560).
		yDest += view.getMeasuredHeight() / 2;

		TranslateAnimation translateAnimation =
				new TranslateAnimation(0, xDest - location[0], 0, yDest - location[1]);
		translateAnimation.setDuration(800);

		ScaleAnimation scaleAnimationZoom =
				new ScaleAnimation(
						1.0f,
						2.0f,
						1.0f,
						2.0f,
						Animation.ABSOLUTE,
						xDest - location[0] + view.getMeasuredWidth() / 2,
						Animation.ABSOLUTE,
						yDest - location[1] + view.getMeasuredHeight() / 2);
		scaleAnimationZoom.setDuration(400);

		ScaleAnimation scaleAnimationDezoom =
				new ScaleAnimation(
						1.0f,
						0.5f,
						1.0f,
						0.5f,
						Animation.ABSOLUTE,
						xDest - location[0] + view.getMeasuredWidth() / 2,
						Animation.ABSOLUTE,
						yDest - location[1] + view.getMeasuredHeight() / 2);
		scaleAnimationDezoom.setDuration(400);
		scaleAnimationDezoom.setStartOffset(400);

		setFillAfter(true);
		addAnimation(translateAnimation);
		addAnimation(scaleAnimationZoom);
		addAnimation(scaleAnimationDezoom);
	}
}
