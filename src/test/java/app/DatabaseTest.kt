/*
 * Checks the database helper's schema, both for a new install and for files left by older
 * versions. The first test opens a fresh database and compares its version, the first_run flag and
 * each table's row count with fixed numbers. The second test writes a bare file at versions 2, 8
 * and 10 holding one horse. It lets the helper upgrade the file to version 11, then checks that
 * the horse survived and that the reference tables were filled. Each test closes the database, so
 * the next open starts from the file.
 */
package app

import android.database.sqlite.SQLiteDatabase
import app.breeding.BreedingDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest : AppTest() {

    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Reads the first column of the first row; a query with no rows would throw from getLong
     * instead of returning zero.
     */
    private fun SQLiteDatabase.long(sql: String): Long =
        rawQuery(sql, null).use { it.moveToFirst(); it.getLong(0) }

    private fun SQLiteDatabase.text(sql: String): String? =
        rawQuery(sql, null).use { it.moveToFirst(); it.getString(0) }

    @Test
    fun freshDatabaseHoldsItsTables() {
        val db = BreedingDbHelper.getInstance(context).readableDatabase
        assertEquals(11, db.version)
        assertEquals(1L, db.long("SELECT value FROM config WHERE [key] = 'first_run'"))
        val rows = listOf("horsescolors", "breeding_potential", "breeding_offspring", "resulting_tiers",
            "stables_locations", "horsesdetails").associateWith { db.long("SELECT count(*) FROM $it") }
        assertEquals(mapOf("horsescolors" to 81L, "breeding_potential" to 8L, "breeding_offspring" to 21L,
            "resulting_tiers" to 16L, "stables_locations" to 26L, "horsesdetails" to 0L), rows)
        // The quoted bounds are stored as numbers, so a grade finds its tier by comparison
        assertEquals("Tier 3 Male", db.text("SELECT tier_result FROM resulting_tiers WHERE 300 BETWEEN min AND max"))
        // Looks the row up by its exact average, so a row for 300 must exist; its lowest offspring
        // grade is 275.
        assertEquals(275L, db.long("SELECT resultmin_grade FROM breeding_offspring WHERE average_grade = 300"))
        db.close()
    }

    @Test
    fun olderVersionsUpgradeKeepingTheirHorses() {
        // The horse has the explicit id 7, so the check after the upgrade shows that ids are kept
        // and not renumbered.
        val horse = "(id, name, tier, level, deaths, breeds, sex, location, purpose) VALUES (7, 'Storm', 5, 20, 1, 2, 'Male', 3, 1)"
        val stables = "CREATE TABLE stables_locations(id INTEGER PRIMARY KEY, name VARCHAR(255))"
        val colors = "CREATE TABLE horsescolors(id INTEGER PRIMARY KEY, name VARCHAR(255))"
        val horses = "CREATE TABLE horsesdetails(id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),tier INTEGER,level INTEGER,deaths INTEGER,breeds INTEGER,sex VARCHAR(255),location INTEGER,purpose INTEGER"
        // Each version gets the tables its upgrade branch expects; version 2 has no model column yet
        val schemas = mapOf(
            2 to listOf("$horses)", stables, "CREATE TABLE resulting_tiers(id INTEGER PRIMARY KEY)"),
            8 to listOf("$horses,model INTEGER NULL)", stables, colors),
            10 to listOf("$horses,model INTEGER NULL)", stables, colors),
        )
        for ((version, tables) in schemas) {
            // Deletes the previous round's file, so each version starts from its own schema alone.
            context.deleteDatabase("bdotools")
            val file = context.getDatabasePath("bdotools").apply { parentFile!!.mkdirs() }
            // Opens the file directly, without the helper, so the test can set user_version by
            // hand and the helper sees an old version and runs its upgrade.
            SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
                tables.forEach(old::execSQL)
                old.execSQL("INSERT INTO horsesdetails $horse")
                old.version = version
            }
            // The helper is kept in a static field; without clearing it, getInstance would return
            // the database opened in the previous round and no upgrade would run.
            dropDatabaseHelper()
            val db = BreedingDbHelper.getInstance(context).readableDatabase
            assertEquals(11, db.version)
            db.rawQuery("SELECT id, name, tier, level, sex, model FROM horsesdetails", null).use {
                assertEquals(1, it.count)
                it.moveToFirst()
                assertEquals(listOf("7", "Storm", "5", "20", "Male"), (0..4).map(it::getString))
                // model comes back null because the old row never had a model value, and at
                // version 2 it had no such column.
                assertNull(it.getString(5))
            }
            // The old lists are empty: the branches that reload them fill them anew
            assertEquals(81L, db.long("SELECT count(*) FROM horsescolors"))
            if (version != 10) assertEquals(26L, db.long("SELECT count(*) FROM stables_locations"))
            db.close()
        }
    }
}
