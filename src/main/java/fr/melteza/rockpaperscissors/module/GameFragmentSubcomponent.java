/*
 * Unscoped Dagger subcomponent that injects a GameFragment, with a nested factory that builds the
 * injector for a given fragment instance.
 */
package fr.melteza.rockpaperscissors.module;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import fr.melteza.rockpaperscissors.game.GameFragment;

/**
 * Subcomponent for the game fragment.
 */
@Subcomponent
public interface GameFragmentSubcomponent extends AndroidInjector<GameFragment> {
	@Subcomponent.Factory
	interface Builder extends AndroidInjector.Factory<GameFragment> {
	}
}
