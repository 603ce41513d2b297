/*
 * Boots the process: plants a Timber tree that forwards logs to Crashlytics, builds the Dagger
 * graph and injects this Application, then starts Firebase Analytics and Ogury. The injector
 * returned to activities is set only once onCreate has run inject.
 */
package fr.melteza.rockpaperscissors

import androidx.multidex.MultiDexApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.ogury.sdk.Ogury
import com.ogury.sdk.OguryConfiguration
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import fr.melteza.rockpaperscissors.di.component.AppComponent
import fr.melteza.rockpaperscissors.di.component.DaggerAppComponent
import javax.inject.Inject
import timber.log.Timber

class App : MultiDexApplication(), HasAndroidInjector {

    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    lateinit var appComponent: AppComponent

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate() {
        super.onCreate()

        // Planted first, so any log raised while the graph is built already reaches Crashlytics.
        Timber.plant(CrashlyticsTree())

        appComponent = DaggerAppComponent.builder()
            .application(this)
            .build()
        appComponent.inject(this)

        //Start Firebase analytics
        FirebaseAnalytics.getInstance(this)

        //Ogury
        val config = OguryConfiguration.Builder(this, "OGY-XXXXXXXXXXXX")
            .build()
        Ogury.start(config)
    }

}
