package fr.melteza.rockpaperscissors.di.component

import android.app.Application
import dagger.BindsInstance
import dagger.Component
import dagger.android.AndroidInjectionModule
import dagger.android.AndroidInjector
import fr.melteza.rockpaperscissors.App
import fr.melteza.rockpaperscissors.di.module.ActivityBindingModule
import fr.melteza.rockpaperscissors.di.module.AppModule
import javax.inject.Singleton

@Component(
    modules = [
        AndroidInjectionModule::class,
        AppModule::class,
        ActivityBindingModule::class
    ]
)
@Singleton
/**
 * Injects App, and through ActivityBindingModule hands MainActivity its subcomponent. The Builder
 * must receive application() before build(), and AppModule exposes that instance as Context.
 */
interface AppComponent : AndroidInjector<App> {

    @Component.Builder
    interface Builder {

        @BindsInstance
        fun application(application: Application): Builder

        fun build(): AppComponent
    }

}
