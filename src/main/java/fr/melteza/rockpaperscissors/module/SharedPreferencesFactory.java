/*
 * Dagger factory for the SharedPreferences binding: get() resolves a Context from its provider and
 * passes it, with the stored module, to the static provideSharedPreferences, which calls
 * AppModule.providePreferences.
 */
package fr.melteza.rockpaperscissors.module;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fr.melteza.rockpaperscissors.di.module.AppModule;
import javax.inject.Provider;

/**
 * Supplies SharedPreferences from AppModule.providePreferences. The Context comes from the
 * injected provider each time get() runs, and nothing is cached here.
 */
public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
	private final AppModule module;

	private final Provider<Context> contextProvider;

	public SharedPreferencesFactory(AppModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public SharedPreferences get() {
		return provideSharedPreferences(module, contextProvider.get());
	}

	public static SharedPreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
		return new SharedPreferencesFactory(module, contextProvider);
	}

	public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
		return Preconditions.checkNotNull(instance.providePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
