package values

import android.database.sqlite.SQLiteDatabase
import app.breeding.StableItem
import app.breeding.StringWithTag

/**
 * Spinner entries shared by the add and edit horse dialogs.
 */
internal object SpinnerValues {

    /**
     * The strings "1" to "n", as the level and tier spinners list them.
     */
    @JvmStatic
    fun getRange(n: Int): List<String> = (1..n).map { it.toString() }

    /**
     * The enabled models of the tier, tagged by their Int id.
     */
    @JvmStatic
    fun getModels(db: SQLiteDatabase, tier: Int): ArrayList<StringWithTag> {
        val models = ArrayList<StringWithTag>()
        db.rawQuery(
            "SELECT * FROM horsescolors WHERE enabled = 1 AND tier = ?",
            arrayOf(tier.toString())
        ).use { cursor ->
            while (cursor.moveToNext()) {
                models.add(
                    StringWithTag(
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                    )
                )
            }
        }
        return models
    }

    /**
     * The stables, ordered by name.
     */
    @JvmStatic
    fun getLocations(db: SQLiteDatabase): List<StableItem> {
        val stables = ArrayList<StableItem>()
        db.rawQuery("SELECT * FROM stables_locations ORDER BY name ASC", null).use { cursor ->
            while (cursor.moveToNext()) {
                val stable = StableItem()
                stable.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                stable.name = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                stables.add(stable)
            }
        }
        return stables
    }
}
