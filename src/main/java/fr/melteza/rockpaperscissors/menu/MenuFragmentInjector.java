/*
 * Static helpers that assign a presenter and an analytics object directly to MenuFragment fields,
 * where each call overwrites whatever the field held before.
 */
package fr.melteza.rockpaperscissors.menu;

import fr.melteza.rockpaperscissors.utils.Analytics;

/**
 * Menu fragment injector
 */

public final class MenuFragmentInjector {
	public static void injectPresenter(MenuFragment instance,
	                                   MenuPresenter menuPresenter) {
		instance.presenter = menuPresenter;
	}

	public static void injectAnalytics(MenuFragment instance, Analytics analytics) {
		instance.myAnalytics = analytics;
	}
}
