package app

import android.os.Looper
import app.breeding.BreedingDbHelper
import org.junit.Before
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
}
