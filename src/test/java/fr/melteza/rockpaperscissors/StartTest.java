/*
 * Checks startup: the application object is App, an Ogury configuration was recorded before any
 * activity was built, and launching MainActivity shows MenuFragment in the container with the main
 * menu visible.
 */
package fr.melteza.rockpaperscissors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.ogury.sdk.Ogury;
import fr.melteza.rockpaperscissors.menu.MenuFragment;
import fr.melteza.rockpaperscissors.ui.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndMainActivityShowsTheMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull(Ogury.getLastConfiguration());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(fragment instanceof MenuFragment);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.mainMenu).getVisibility());
    }
}
