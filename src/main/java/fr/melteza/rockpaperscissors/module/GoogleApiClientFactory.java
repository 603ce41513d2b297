package fr.melteza.rockpaperscissors.module;

import android.content.Context;

import com.google.android.gms.common.api.d_2;

import e.a.c_2;
import e.a.f_2;
import f.a.a;

/**
 * Supplies the d_2 binding built by AppModule.createGoogleApiClient from the provided Context. It
 * caches nothing, so every get() builds through the module again.
 */
public final class GoogleApiClientFactory implements c_2<d_2> {
	private final AppModule module;

	private final a<Context> contextProvider;

	public GoogleApiClientFactory(AppModule module, a<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public d_2 get() {
		return provideGoogleApiClient(module, contextProvider.get());
	}

	public static GoogleApiClientFactory create(AppModule module, a<Context> contextProvider) {
		return new GoogleApiClientFactory(module, contextProvider);
	}

	/**
	 * Static form, so callers holding a module and a Context can build the client without a
	 * factory instance.
	 */
	public static d_2 provideGoogleApiClient(AppModule instance, Context context) {
		return f_2.c(instance.createGoogleApiClient(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
