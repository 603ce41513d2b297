package fr.melteza.rockpaperscissors.module;

import android.content.Context;
import android.content.SharedPreferences;

import e.a.c_2;
import e.a.f_2;
import f.a.a;

/**
 * Supplies SharedPreferences from AppModule.createSharedPreferences. The Context comes from the
 * injected provider each time get() runs, and nothing is cached here.
 */
public final class SharedPreferencesFactory implements c_2<SharedPreferences> {
	private final AppModule module;

	private final a<Context> contextProvider;

	public SharedPreferencesFactory(AppModule module, a<Context> contextProvider) {
		this.module = module;
		this.contextProvider = contextProvider;
	}

	@Override
	public SharedPreferences get() {
		return provideSharedPreferences(module, contextProvider.get());
	}

	public static SharedPreferencesFactory create(AppModule module, a<Context> contextProvider) {
		return new SharedPreferencesFactory(module, contextProvider);
	}

	/**
	 * The message passed along states that a null from the module is not an accepted result for
	 * this binding.
	 */
	public static SharedPreferences provideSharedPreferences(AppModule instance, Context context) {
		return f_2.c(instance.createSharedPreferences(context), "Cannot return null from a non-@Nullable @Provides method");
	}
}
