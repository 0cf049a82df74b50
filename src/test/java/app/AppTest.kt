package app

import android.os.Looper
import app.breeding.BreedingDbHelper
import com.obsavel.bdobreedingcalculator.MainActivity
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Base of the tests: each test starts on a fresh database, so the helper's singleton is dropped.
 */
abstract class AppTest {
    @Before
    fun dropDatabaseHelper() {
        BreedingDbHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Starts the app as the launcher would and lets it settle. */
    fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /** Picks the drawer entry at position, as a tap on it does. */
    fun MainActivity.openDrawerEntry(position: Int) {
        binding.slider.setSelectionAtPosition(position)
        idle()
    }
}
