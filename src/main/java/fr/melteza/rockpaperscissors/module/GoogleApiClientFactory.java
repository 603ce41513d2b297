/*
 * Dagger factory whose get() first asks the Context provider for a Context, then hands it with the
 * stored module to the static provideGoogleApiClient, so the instance path and the static path
 * share one null check.
 */
package fr.melteza.rockpaperscissors.module;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import fr.melteza.rockpaperscissors.di.module.AppModule;
import javax.inject.Provider;

/**
 * Supplies the GoogleApiClient binding built by AppModule.provideGoogleApiClient from the provided Context. It
 * caches nothing, so every get() builds through the module again.
 */
public final class GoogleApiClientFactory implements Factory<GoogleApiClient> {
	private final AppModule module;

	private final Provider<Context> contextProvider;

	public GoogleApiClientFactory(AppModule module, Provider<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public GoogleApiClient get() {
		return provideGoogleApiClient(module, contextProvider.get());
	}

	public static GoogleApiClientFactory create(AppModule module, Provider<Context> contextProvider) {
		return new GoogleApiClientFactory(module, contextProvider);
	}

	public static GoogleApiClient provideGoogleApiClient(AppModule instance, Context context) {
		return Preconditions.checkNotNull(instance.provideGoogleApiClient(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
