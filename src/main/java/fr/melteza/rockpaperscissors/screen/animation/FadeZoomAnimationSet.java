/*
 * Moves a view over 800 ms from its screen position toward the display centre while fading it in.
 * A 2x scale over the first 400 ms and a 0.5x scale over the last 400 ms compose back to the
 * starting size, and fill-after keeps the end state. Both views must already be measured, because
 * every offset uses measured sizes.
 */
package fr.melteza.rockpaperscissors.screen.animation;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Fade zoom animation
 */

public class FadeZoomAnimationSet extends AnimationSet {

	/**
	 * Display height minus the root's measured height, which is the height the root does not
	 * cover; it is subtracted from the target y.
	 */
	private int bottomOffset;

	public FadeZoomAnimationSet(Activity activity, View root, View view) {
		super(true);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		bottomOffset = displayMetrics.heightPixels - root.getMeasuredHeight();

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		int xDest = displayMetrics.widthPixels / 2;
		xDest += view.getMeasuredWidth() / 2;
		int yDest = displayMetrics.heightPixels / 2 - bottomOffset;
		// Example: a 1080x1920 screen, a 1800 px root and a 200 px view at (100, 1500) give
		// bottomOffset 120, xDest 540 + 100 = 640 and yDest 960 - 120 + 100 - 50 = 890, so the
		// move is (540, -610).
		yDest += view.getMeasuredHeight() / 2 - 50;

		TranslateAnimation translateAnimation =
				new TranslateAnimation(0, xDest - location[0], 0, yDest - location[1]);
		translateAnimation.setDuration(800);

		AlphaAnimation alphaAnimation =
				new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(800);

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
		addAnimation(alphaAnimation);
		addAnimation(translateAnimation);
		addAnimation(scaleAnimationZoom);
		addAnimation(scaleAnimationDezoom);
	}
}
