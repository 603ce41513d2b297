package fr.melteza.rockpaperscissors.module;

import android.app.Application;
import android.content.Context;

import e.a.c_2;
import e.a.f_2;
import f.a.a;

/**
 * Supplies the Context binding from AppModule. It holds no cached value, so each get() asks the
 * application provider again.
 */
public final class ContextFactory implements c_2<Context> {
	private final AppModule module;

	private final a<Application> applicationProvider;

	public ContextFactory(AppModule module, a<Application> applicationProvider) {
		this.module = module;
		this.applicationProvider = applicationProvider;
	}

	@Override
	public Context get() {
		// Resolves the Application lazily, at get() time rather than at construction.
		return provideContext(module, applicationProvider.get());
	}

	public static ContextFactory create(AppModule module, a<Application> applicationProvider) {
		return new ContextFactory(module, applicationProvider);
	}

	public static Context provideContext(AppModule instance, Application application) {
		// Runs before the return, so the module holds the Application before any Context is handed
		// out.
		instance.setApplication(application);
		return f_2.c(application, "Cannot return null from a non-@Nullable @Provides method");
	}
}
