/*
 * Dagger subcomponent that injects a MainActivity, installs MainActivityModule and carries
 * ActivityScope, so bindings with that scope are held once per subcomponent, meaning once per
 * injected activity.
 */
package fr.melteza.rockpaperscissors.module;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import fr.melteza.rockpaperscissors.di.module.ActivityScope;
import fr.melteza.rockpaperscissors.di.module.MainActivityModule;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;

/**
 * Subcomponent for the main activity
 */
@ActivityScope
@Subcomponent(modules = MainActivityModule.class)
public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
	@Subcomponent.Factory
	interface Builder extends AndroidInjector.Factory<MainActivity> {
	}
}
