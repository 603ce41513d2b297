package fr.melteza.rockpaperscissors.di.module

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.games.Games
import dagger.Module
import dagger.Provides

@Module
class AppModule {

    /**
     * This is unscoped, so each injection builds a new client. It is returned unconnected.
     */
    @Provides
    fun provideGoogleApiClient(context: Context): GoogleApiClient {
        val googleApiBuilder = GoogleApiClient.Builder(context)
        googleApiBuilder.addApi(Games.API)
        googleApiBuilder.addScope(Games.SCOPE_GAMES)
        return googleApiBuilder.build()
    }

    @Provides
    fun providePreferences(context: Context): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    fun provideContext(application: Application): Context {
        return application
    }

}
