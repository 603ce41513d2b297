/*
 * Static helpers that assign a presenter, an ad manager and an analytics object straight into
 * fields of a GameFragment, so those fields cannot be private and each call replaces the previous
 * value.
 */
package fr.melteza.rockpaperscissors.game;

import fr.melteza.rockpaperscissors.ads.AdManager;
import fr.melteza.rockpaperscissors.utils.Analytics;

/**
 * Game fragment injector
 */

public final class GameFragmentInjector {
	public static void injectPresenter(GameFragment instance,
	                                   GamePresenter gamePresenter) {
		instance.presenter = gamePresenter;
	}

	public static void injectAdManager(GameFragment instance, AdManager adManager) {
		instance.adManager = adManager;
	}

	public static void injectAnalytics(GameFragment instance, Analytics analytics) {
		instance.myAnalytics = analytics;
	}
}
