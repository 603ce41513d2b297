/*
 * Wires MainActivity and its three fragments into Dagger's Android injection.
 * ActivityBindingModule maps MainActivity's class to its subcomponent factory. MainActivityModule
 * sits inside that subcomponent and maps each fragment class to its own factory, so a fragment's
 * graph sees every binding of the activity's graph. Only the AdManager carries ActivityScope, so
 * one instance serves the activity and all its fragments; Preferences, Achievements, Analytics and
 * the presenters are built anew on every injection. Context, GoogleApiClient and SharedPreferences
 * are not bound here and must come from an enclosing component.
 */
package fr.melteza.rockpaperscissors.di.module

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.common.api.GoogleApiClient
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.android.AndroidInjector
import dagger.multibindings.ClassKey
import dagger.multibindings.IntoMap
import fr.melteza.rockpaperscissors.achievements.Achievements
import fr.melteza.rockpaperscissors.ads.AdManager
import fr.melteza.rockpaperscissors.game.GameFragment
import fr.melteza.rockpaperscissors.game.GamePresenter
import fr.melteza.rockpaperscissors.menu.MenuFragment
import fr.melteza.rockpaperscissors.menu.MenuPresenter
import fr.melteza.rockpaperscissors.module.GameFragmentSubcomponent
import fr.melteza.rockpaperscissors.module.MainActivitySubcomponent
import fr.melteza.rockpaperscissors.module.MenuFragmentSubcomponent
import fr.melteza.rockpaperscissors.module.PracticeFragmentSubcomponent
import fr.melteza.rockpaperscissors.preferences.Preferences
import fr.melteza.rockpaperscissors.solo.PracticeFragment
import fr.melteza.rockpaperscissors.solo.PracticePresenter
import fr.melteza.rockpaperscissors.ui.main.MainActivity
import fr.melteza.rockpaperscissors.ui.main.MainPresenter
import fr.melteza.rockpaperscissors.utils.Analytics
import javax.inject.Scope

/**
 * One instance for a MainActivity and the fragments it hosts.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ActivityScope

/**
 * Registers MainActivity's subcomponent with the app's injector.
 */
@Module(subcomponents = [MainActivitySubcomponent::class])
abstract class ActivityBindingModule {

    /**
     * The map key is the activity's class, so the injector looked up for a MainActivity instance
     * is built from this factory.
     */
    @Binds
    @IntoMap
    @ClassKey(MainActivity::class)
    abstract fun bindMainActivityInjector(factory: MainActivitySubcomponent.Builder): AndroidInjector.Factory<*>
}

/**
 * Registers the fragments' subcomponents under MainActivity's, and gives the presenters, the
 * AdManager and Analytics the activity they are in.
 */
@Module(subcomponents = [MenuFragmentSubcomponent::class, PracticeFragmentSubcomponent::class, GameFragmentSubcomponent::class])
abstract class MainActivityModule {

    /**
     * Lets every provider below ask for a plain Activity and receive the MainActivity being
     * injected; without it Analytics, AdManager and the presenters could not be resolved.
     */
    @Binds
    abstract fun bindActivity(activity: MainActivity): Activity

    /**
     * Since these factories sit in the activity's subcomponent, each fragment's graph inherits the
     * activity's bindings, the scoped AdManager included.
     */
    @Binds
    @IntoMap
    @ClassKey(MenuFragment::class)
    abstract fun bindMenuFragmentInjector(factory: MenuFragmentSubcomponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(PracticeFragment::class)
    abstract fun bindPracticeFragmentInjector(factory: PracticeFragmentSubcomponent.Builder): AndroidInjector.Factory<*>

    @Binds
    @IntoMap
    @ClassKey(GameFragment::class)
    abstract fun bindGameFragmentInjector(factory: GameFragmentSubcomponent.Builder): AndroidInjector.Factory<*>

    /**
     * Providers in the companion object are static to Dagger, so the abstract module needs no
     * instance.
     */
    companion object {

        // Unscoped, so each consumer gets its own Preferences wrapper.
        @Provides
        fun providePreferences(sharedPreferences: SharedPreferences) = Preferences(sharedPreferences)

        @Provides
        fun provideAchievements(context: Context, googleApiClient: GoogleApiClient, preferences: Preferences) =
            Achievements(context, googleApiClient, preferences)

        @Provides
        fun provideAnalytics(activity: Activity) = Analytics(activity)

        // The one scoped binding: the fragments receive the activity's AdManager rather than a new
        // one, which AdsNotificationsCrashTest checks by identity.
        @Provides
        @ActivityScope
        fun provideAdManager(activity: Activity, preferences: Preferences) = AdManager(activity, preferences)

        @Provides
        fun provideMainPresenter(activity: Activity, context: Context, googleApiClient: GoogleApiClient) =
            MainPresenter(activity, context, googleApiClient)

        @Provides
        fun provideMenuPresenter(activity: Activity, context: Context, googleApiClient: GoogleApiClient, analytics: Analytics) =
            MenuPresenter(activity, context, googleApiClient, analytics)

        @Provides
        fun providePracticePresenter(activity: Activity, context: Context, googleApiClient: GoogleApiClient,
                                     preferences: Preferences, achievements: Achievements, analytics: Analytics) =
            PracticePresenter(activity, context, googleApiClient, preferences, achievements, analytics)

        // A new presenter per injection, so each GameFragment holds its own presenter and attached
        // view.
        @Provides
        fun provideGamePresenter(activity: Activity, context: Context, googleApiClient: GoogleApiClient,
                                 preferences: Preferences, achievements: Achievements, analytics: Analytics) =
            GamePresenter(activity, context, googleApiClient, preferences, achievements, analytics)
    }
}
