/*
 * Supplies the app-wide bindings: the Application as Context, the default SharedPreferences built
 * from it, and a single Games-enabled GoogleApiClient.
 */
package fr.melteza.rockpaperscissors.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.games.Games
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule {

    /**
     * One client for the whole app, so every injection gets the one that MainPresenter connects.
     * It is returned unconnected.
     */
    @Provides
    @Singleton
    fun provideGoogleApiClient(context: Context): GoogleApiClient {
        val googleApiBuilder = GoogleApiClient.Builder(context)
        // Adds the Games API with its games scope, which the Games.Achievements calls in
        // Achievements go through.
        googleApiBuilder.addApi(Games.API)
        googleApiBuilder.addScope(Games.SCOPE_GAMES)
        return googleApiBuilder.build()
    }

    @Provides
    fun providePreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Every provider here that takes a Context receives the Application, so none of them holds an
     * activity.
     */
    @Provides
    fun provideContext(application: Application): Context {
        return application
    }

}
