/*
 * Dagger factory for the Context binding: each get() asks the Application provider for an
 * Application and passes it to AppModule.provideContext, and nothing is cached between calls.
 */
package fr.melteza.rockpaperscissors.module;

import android.app.Application;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fr.melteza.rockpaperscissors.di.module.AppModule;
import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
	private final AppModule module;

	private final Provider<Application> applicationProvider;

	public ContextFactory(AppModule module, Provider<Application> applicationProvider) {
		this.module = module;
		this.applicationProvider = applicationProvider;
	}

	@Override
	public Context get() {
		return provideContext(module, applicationProvider.get());
	}

	public static ContextFactory create(AppModule module, Provider<Application> applicationProvider) {
		return new ContextFactory(module, applicationProvider);
	}

	public static Context provideContext(AppModule instance, Application application) {
		return Preconditions.checkNotNull(instance.provideContext(application), "Cannot return null from a non-@Nullable @Provides method");
	}
}
