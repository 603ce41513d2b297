/*
 * Unscoped Dagger subcomponent that injects a MenuFragment, with a nested factory that builds the
 * injector for a given fragment instance.
 */
package fr.melteza.rockpaperscissors.module;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import fr.melteza.rockpaperscissors.menu.MenuFragment;

/**
 * Subcomponent for the menu fragment.
 */
@Subcomponent
public interface MenuFragmentSubcomponent extends AndroidInjector<MenuFragment> {
	@Subcomponent.Factory
	interface Builder extends AndroidInjector.Factory<MenuFragment> {
	}
}
