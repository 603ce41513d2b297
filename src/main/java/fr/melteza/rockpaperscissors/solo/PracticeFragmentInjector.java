/*
 * Static helpers that set a PracticeFragment's presenter, ad manager and analytics fields by
 * direct assignment, so those fields cannot be private and each call replaces the previous value.
 */
package fr.melteza.rockpaperscissors.solo;

import fr.melteza.rockpaperscissors.ads.AdManager;
import fr.melteza.rockpaperscissors.utils.Analytics;

/**
 * The practice fragment injector
 */

public final class PracticeFragmentInjector {
	public static void injectPresenter(PracticeFragment instance,
	                                   PracticePresenter practicePresenter) {
		instance.presenter = practicePresenter;
	}

	public static void injectAdManager(PracticeFragment instance, AdManager adManager) {
		instance.adManager = adManager;
	}

	public static void injectAnalytics(PracticeFragment instance, Analytics analytics) {
		instance.myAnalytics = analytics;
	}
}
