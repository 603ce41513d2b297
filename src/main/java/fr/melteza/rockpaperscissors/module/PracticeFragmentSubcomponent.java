/*
 * Unscoped Dagger subcomponent with no modules of its own that injects a PracticeFragment, its
 * nested factory building the injector for each instance.
 */
package fr.melteza.rockpaperscissors.module;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import fr.melteza.rockpaperscissors.solo.PracticeFragment;

/**
 * Subcomponent for the practice fragment.
 */
@Subcomponent
public interface PracticeFragmentSubcomponent extends AndroidInjector<PracticeFragment> {
	@Subcomponent.Factory
	interface Builder extends AndroidInjector.Factory<PracticeFragment> {
	}
}
