/*
 * Builds the injection graph by hand: the app module's factories give the Context, GoogleApiClient
 * and SharedPreferences, and the presenters and helpers are constructed as ActivityModule's
 * providers do. The static injectors then write them into fresh fragments. The final check
 * compares by identity, so each field must hold the exact object passed in.
 */
package fr.melteza.rockpaperscissors;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.preference.PreferenceManager;
import fr.melteza.rockpaperscissors.achievements.*;
import fr.melteza.rockpaperscissors.ads.*;
import fr.melteza.rockpaperscissors.di.module.*;
import fr.melteza.rockpaperscissors.game.*;
import fr.melteza.rockpaperscissors.menu.*;
import fr.melteza.rockpaperscissors.module.*;
import fr.melteza.rockpaperscissors.preferences.*;
import fr.melteza.rockpaperscissors.solo.*;
import fr.melteza.rockpaperscissors.utils.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class InjectionPartsTest {

    @Test
    public void factoriesAndInjectors() {
        var app = RuntimeEnvironment.getApplication();
        var m = new AppModule();
        // Each factory takes the module and a provider lambda, and get() runs the module's method;
        // the resulting context is the application itself.
        var c = ContextFactory.create(m, () -> app).get();
        var g = GoogleApiClientFactory.create(m, () -> c).get();
        var sp = SharedPreferencesFactory.create(m, () -> c).get();
        var a = Robolectric.setupActivity(Activity.class);
        var p = new Preferences(sp);
        var an = new Analytics(a);
        var ach = new Achievements(c, g, p);
        // One AdManager goes to both fragments, as the activity scope does.
        var ad = new AdManager(a, p);
        var gp = new GamePresenter(a, c, g, p, ach, an);
        var gf = new GameFragment();
        GameFragmentInjector.injectPresenter(gf, gp);
        GameFragmentInjector.injectAdManager(gf, ad);
        GameFragmentInjector.injectAnalytics(gf, an);
        var pp = new PracticePresenter(a, c, g, p, ach, an);
        var pf = new PracticeFragment();
        PracticeFragmentInjector.injectPresenter(pf, pp);
        PracticeFragmentInjector.injectAdManager(pf, ad);
        PracticeFragmentInjector.injectAnalytics(pf, an);
        var mp = new MenuPresenter(a, c, g, an);
        var mf = new MenuFragment();
        MenuFragmentInjector.injectPresenter(mf, mp);
        MenuFragmentInjector.injectAnalytics(mf, an);
        // The SharedPreferences must be the app's default ones.
        assertTrue(c == app && g != null && sp == PreferenceManager.getDefaultSharedPreferences(app)
                && gf.presenter == gp && gf.adManager == ad && gf.myAnalytics == an && pf.presenter == pp
                && pf.adManager == ad && pf.myAnalytics == an && mf.presenter == mp && mf.myAnalytics == an);
    }
}
