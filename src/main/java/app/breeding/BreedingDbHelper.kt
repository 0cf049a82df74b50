/*
 * Builds and migrates the app's SQLite database. On first open it creates a config table, several
 * tables filled with literal rows, and an empty horsesdetails table for user-entered horses. On
 * older files it drops and reloads those literal tables. Callers reach the single helper through
 * getInstance, and SQLiteOpenHelper then compares the stored version with 11 to decide whether
 * onCreate or onUpgrade runs on first access. The create* methods are shared by both paths, so a
 * change to a seeded row or column list reaches new installs and upgrades alike. horsesdetails is
 * the only table whose existing rows are copied across a rebuild.
 */
package app.breeding

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The constructor is private, so getInstance is the only way to obtain a helper. It fixes the file
 * name and schema version 11, and the null cursor factory makes queries return the platform's
 * default cursors. Raising the version number is what makes SQLiteOpenHelper call onUpgrade on
 * existing files. An old version with no branch in onUpgrade gets no changes at all.
 */
class BreedingDbHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, "bdotools", null, 11) {

    companion object {
        /**
         * Holds the one shared helper once getInstance has run. It is a public lateinit, so
         * reading it directly before the first getInstance call throws
         * UninitializedPropertyAccessException instead of returning null.
         */
        lateinit var instance: BreedingDbHelper

        /**
         * Creates the helper on the first call and returns that same object on every later call,
         * whatever context is passed then. Only the first caller's application context is ever
         * used, so later arguments only need to be non-null to satisfy the signature.
         */
        @JvmStatic fun getInstance(context: Context): BreedingDbHelper {
            // isInitialized on the property reference is the lateinit check that lets the first
            // call fall through to construction instead of throwing on the read below.
            if (!Companion::instance.isInitialized) {
                // applicationContext is stored rather than the caller's context, so a helper that
                // outlives an activity does not keep that activity reachable.
                instance = BreedingDbHelper(context.applicationContext)
            }

            return instance
        }
    }

    /**
     * Creates horsescolors and loads its fixed rows inside one transaction, so the table and all
     * its rows commit together. When called from onCreate or onUpgrade, this transaction nests
     * inside the one SQLiteOpenHelper already holds, and nothing is durable until that outer one
     * ends successfully. The CREATE has no IF NOT EXISTS, so horsescolors must not exist when this
     * method is called.
     */
    fun createHorsesColorsTable(db: SQLiteDatabase) {
        db.beginTransaction()
        // id comes from AUTOINCREMENT in insert order, so rows are numbered by the order of the
        // statements below, not by tier or name. On a fresh table tier1a gets id 1, tier1b id 2
        // and tier2a id 3.
        db.execSQL("CREATE TABLE horsescolors(id INTEGER PRIMARY KEY AUTOINCREMENT,tier INTEGER,speed REAL,acceleration REAL,rotation REAL,braking REAL,weightlimit INTEGER,health INTEGER,stamina INTEGER,expperlevel INTEGER,colorred INTEGER,colorwhite INTEGER,colorblack INTEGER,name VARCHAR(255),enabled INTEGER)")
        // Every row written by this method sets all columns except id and sets enabled to 1, so a
        // freshly loaded table has every row enabled. The four REAL stats come as speed,
        // acceleration, rotation, braking in that column order.
        db.execSQL("INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(1, 103.0, 103.0, 103.0, 103.0, 90, 1605, 3281, 2605, 1, 0, 0, 'tier1a', 1)")
        db.execSQL("INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(1, 109.0, 109.0, 109.0, 109.0, 90, 1606, 3280, 2605, 1, 1, 1, 'tier1b', 1)")
        db.execSQL("INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(2, 112.0, 112.0, 112.0, 112.0, 135, 1637, 3389, 5105, 2, 0, 1, 'tier2a', 1)")
        // Utils.executeAll is handed the same db and several INSERT strings in one call, while the
        // transaction opened above is still active. The tier 2 rows here continue straight into
        // the first tier 3 row.
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(2, 107.5, 107.5, 110.5, 110.5, 135, 1646, 3401, 5105, 2, 1, 1, 'tier2b', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(2, 106.0, 106.0, 112.0, 112.0, 135, 1657, 3417, 5105, 2, 1, 0, 'tier2c', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(2, 110.5, 110.5, 107.5, 107.5, 90, 1587, 3253, 5105, 1, 0, 2, 'tier2d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(3, 112.0, 112.0, 112.0, 112.0, 90, 1613, 3289, 7610, 0, 2, 2, 'tier3a', 1)")
        // tier3a and tier3b share all four REAL stats and differ only in health and stamina, so
        // rows are not unique by their stat values; only id and name tell them apart.
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(3, 112.0, 112.0, 112.0, 112.0, 90, 1302, 3273, 7610, 0, 2, 2, 'tier3b', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(3, 113.5, 113.5, 110.5, 110.5, 90, 1609, 3285, 7610, 1, 2, 1, 'tier3c', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(3, 115.0, 115.0, 113.5, 113.5, 90, 1604, 3277, 7610, 1, 1, 2, 'tier3d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(3, 112.0, 112.0, 112.0, 112.0, 135, 1649, 3405, 7610, 2, 1, 1, 'tier3e', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(3, 110.5, 110.5, 113.5, 113.5, 135, 1640, 3393, 7610, 3, 0, 1, 'tier3f', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 116.5, 116.5, 113.5, 113.5, 90, 1618, 3297, 10110, 0, 3, 2, 'tier4a', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 114.0, 114.0, 112.0, 112.0, 135, 1645, 3401, 10110, 4, 0, 0, 'tier4b', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 117.5, 117.5, 119.5, 119.5, 135, 1627, 3373, 10110, 2, 0, 3, 'tier4c', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 118.0, 118.0, 118.0, 118.0, 135, 1646, 3401, 10110, 2, 2, 2, 'tier4d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 119.5, 119.5, 115.0, 115.0, 90, 1607, 3281, 10110, 1, 2, 2, 'tier4e', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 118.5, 118.5, 116.5, 116.5, 135, 1638, 3389, 10110, 2, 1, 2, 'tier4f', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 113.5, 113.5, 110.5, 110.5, 90, 1613, 3291, 10110, 1, 2, 1, 'tier4g', 1)")
        // tier4i, tier4j and tier4k carry identical stats and differ only in colorred, colorwhite
        // and colorblack, so those three columns are what separate these rows.
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 119.5, 119.5, 110.5, 110.5, 90, 1624, 3305, 10110, 0, 4, 1, 'tier4h', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 114.0, 114.0, 118.0, 118.0, 90, 1583, 3241, 10110, 0, 0, 4, 'tier4i', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 114.0, 114.0, 118.0, 118.0, 90, 1583, 3241, 10110, 1, 1, 3, 'tier4j', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 114.0, 114.0, 118.0, 118.0, 90, 1583, 3241, 10110, 3, 1, 1, 'tier4k', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 118.5, 118.5, 118.0, 118.0, 90, 1696, 3265, 10110, 1, 2, 2, 'tier4l', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 118.5, 118.5, 115.0, 115.0, 135, 1646, 3401, 10110, 1, 2, 1, 'tier4m', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 115.0, 115.0, 115.0, 115.0, 90, 1611, 3287, 10110, 2, 2, 0, 'tier4n', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 113.5, 113.5, 110.5, 110.5, 90, 1613, 3291, 10110, 0, 2, 2, 'tier4o', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 115.0, 115.0, 109.0, 109.0, 135, 1660, 3421, 10110, 3, 1, 1, 'tier4p', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(4, 112.0, 112.0, 112.0, 112.0, 90, 1607, 3281, 10110, 2, 2, 2, 'tier4q', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 116.5, 116.5, 113.5, 113.5, 135, 1441, 3408, 12615, 4, 1, 0, 'tier5a', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 118.0, 118.0, 118.0, 118.0, 135, 1540, 3400, 12615, 2, 2, 2, 'tier5b', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 118.0, 118.0, 118.0, 118.0, 135, 1651, 3409, 12615, 4, 1, 1, 'tier5c', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 118.0, 118.0, 118.0, 118.0, 135, 1646, 3401, 12615, 3, 0, 2, 'tier5d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 118.0, 118.0, 118.0, 118.0, 135, 1645, 3401, 12615, 0, 3, 3, 'tier5e', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 117.5, 117.5, 118.0, 118.0, 135, 1635, 3385, 12615, 2, 1, 2, 'tier5f', 1)")
        // tier5i and tier5j match in every stat column and differ only in their color values, the
        // same pattern as the tier4i to tier4k rows.
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 118.0, 118.0, 118.0, 118.0, 90, 1610, 3285, 12615, 2, 2, 1, 'tier5g', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 118.5, 118.5, 116.5, 116.5, 135, 1641, 3393, 12615, 1, 1, 4, 'tier5h', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 116.5, 116.5, 113.5, 113.5, 135, 1652, 3409, 12615, 2, 2, 2, 'tier5i', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 116.5, 116.5, 113.5, 113.5, 135, 1652, 3409, 12615, 0, 0, 5, 'tier5j', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 116.5, 116.5, 113.5, 113.5, 135, 1652, 3409, 12615, 0, 5, 0, 'tier5k', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 117.5, 117.5, 122.5, 122.5, 90, 1580, 3241, 12615, 0, 0, 5, 'tier5l', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 122.5, 122.5, 107.5, 107.5, 90, 1635, 3321, 12615, 0, 2, 4, 'tier5m', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 117.5, 117.5, 122.5, 122.5, 90, 1580, 3241, 12615, 4, 0, 2, 'tier5n', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(5, 115.0, 115.0, 121.0, 121.0, 90, 1596, 3265, 12615, 2, 2, 2, 'tier5o', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 121.0, 121.0, 127.0, 127.0, 90, 1580, 3241, 15115, 0, 0, 6, 'tier6a', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 121.0, 121.0, 121.0, 121.0, 135, 1746, 3901, 12115, 3, 2, 2, 'tier6b', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 118.0, 118.0, 124.0, 124.0, 135, 1632, 3381, 12115, 3, 1, 3, 'tier6c', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 118.0, 118.0, 118.0, 118.0, 90, 1607, 3281, 15115, 0, 3, 3, 'tier6d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 119.5, 119.5, 122.5, 122.5, 135, 1646, 3400, 15115, 2, 2, 3, 'tier6e', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 116.5, 116.5, 125.5, 125.5, 90, 1591, 3257, 15115, 0, 2, 5, 'tier6f', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 122.5, 122.5, 113.5, 113.5, 135, 1710, 3421, 15115, 3, 3, 0, 'tier6g', 1)")
        // tier6j and tier6k hold the same value in every column except name, so a query that
        // groups or removes duplicates by stats merges them into one.
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 125.5, 125.5, 122.5, 122.5, 135, 1648, 3403, 15115, 3, 3, 2, 'tier6h', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 124.5, 124.5, 128.5, 128.5, 135, 1627, 3373, 15115, 2, 0, 5, 'tier6i', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 121.0, 121.0, 121.0, 121.0, 135, 1646, 3400, 15115, 3, 2, 2, 'tier6j', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 121.0, 121.0, 121.0, 121.0, 135, 1646, 3400, 15115, 3, 2, 2, 'tier6k', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 121.0, 121.0, 121.0, 121.0, 135, 1646, 3400, 15115, 0, 3, 3, 'tier6l', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 121.0, 121.0, 121.0, 121.0, 135, 1646, 3401, 15115, 4, 0, 3, 'tier6m', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 118.0, 118.0, 118.0, 118.0, 90, 1607, 3281, 15115, 3, 4, 0, 'tier6n', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 116.5, 116.5, 125.5, 125.5, 135, 1636, 3387, 15115, 3, 2, 3, 'tier6o', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 127.0, 127.0, 115.0, 115.0, 135, 1663, 3425, 15115, 5, 0, 2, 'tier6p', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 122.5, 122.5, 125.5, 125.5, 90, 1721, 3273, 15115, 3, 2, 3, 'tier6q', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 118.0, 118.0, 124.0, 124.0, 90, 1648, 3268, 15115, 1, 2, 4, 'tier6r', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 122.5, 122.5, 125.5, 125.5, 135, 1729, 3272, 15115, 3, 2, 3, 'tier6s', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 118.0, 118.0, 124.0, 124.0, 90, 1599, 3269, 15115, 3, 2, 2, 'tier6t', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(6, 118.0, 118.0, 124.0, 124.0, 135, 1637, 3389, 15115, 3, 2, 3, 'tier6u', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 128.7, 128.7, 121.0, 121.0, 180, 1685, 3521, 17620, 7, 0, 0, 'tier7a', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 131.5, 131.5, 110.5, 110.5, 90, 1635, 3321, 17620, 0, 7, 0, 'tier7b', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 127.3, 127.3, 131.5, 131.5, 90, 1580, 3241, 17620, 0, 0, 7, 'tier7c', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 121.0, 121.0, 127.0, 127.0, 90, 1602, 3273, 17620, 0, 5, 3, 'tier7d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 127.0, 127.0, 121.0, 121.0, 135, 1738, 3272, 17620, 0, 3, 5, 'tier7e', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 124.0, 124.0, 124.0, 124.0, 90, 1606, 3281, 17620, 4, 2, 2, 'tier7g', 1)")
        // Statements run in the order written, so tier7j is inserted before tier7h and tier7i and
        // receives a lower id than either. Sorting by id does not give alphabetical name order
        // within a tier. tier7j's stamina 3395.2 goes into an INTEGER column; SQLite keeps it as a
        // REAL value because it cannot become an integer without loss, so reading it with getInt
        // gives 3395.
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 125.5, 125.5, 128.5, 128.5, 135, 1819, 3395.2, 17620, 4, 2, 3, 'tier7j', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 125.5, 124.0, 128.5, 128.5, 135, 1643, 3396, 17620, 3, 3, 3, 'tier7h', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(7, 127.0, 127.0, 121.0, 121.0, 90, 1618, 3297, 17620, 0, 5, 3, 'tier7i', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(8, 128.5, 128.5, 125.5, 125.5, 90, 1613, 3290, 20120, 0, 6, 3, 'tier8a', 1)")
        Utils.executeAll(db, "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(8, 130.0, 130.0, 124.0, 124.0, 135, 1651, 3409, 20120, 2, 4, 3, 'tier8b', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(8, 131.5, 131.5, 128.5, 128.5, 90, 1602, 3273, 20120, 0, 0, 8, 'tier8c', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(8, 128.8, 128.8, 136.0, 136.0, 135, 1620, 3361, 20120, 5, 3, 1, 'tier8d', 1)", "INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(8, 136.0, 136.0, 112.0, 112.0, 135, 1675, 3441, 20120, 0, 8, 0, 'tier8e', 1)")
        // The two tier 9 rows are written with db.execSQL directly and set all three color columns
        // to 0. tier9b gives speed and rotation as whole numbers, which REAL affinity stores as
        // 133.0 and 127.0 like the other rows.
        db.execSQL("INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(9, 137.5, 137.5, 122.5, 122.5, 180, 1785, 3541, 22625, 0, 0, 0, 'tier9a', 1)")
        db.execSQL("INSERT INTO horsescolors (tier, speed, acceleration, rotation, braking, weightlimit, health, stamina, expperlevel, colorred, colorwhite, colorblack, name, enabled) VALUES(9, 133, 133, 127, 127, 180, 2686, 3529, 22625, 0, 0, 0, 'tier9b', 1)")
        // Without setTransactionSuccessful, endTransaction would roll back the new table together
        // with all its rows.
        db.setTransactionSuccessful()
        db.endTransaction()

    }

    /**
     * Creates resulting_tiers and loads sixteen rows, a Male and a Female range for each tier 1 to
     * 8. It opens no transaction of its own and relies on the one SQLiteOpenHelper holds around
     * onCreate and onUpgrade. The CREATE is the first string of the first call, so the table must
     * be absent beforehand; onUpgrade drops it before calling this.
     */
    fun createResultingTiersTable(db: SQLiteDatabase) {
        // id, min and max are written as quoted text, but INTEGER affinity converts such text to
        // integers on storage, so '165' is stored as 165 and compares numerically. Adjacent ranges
        // share an endpoint: Tier 1 Male ends at 195 where Tier 1 Female begins, so a grade of
        // exactly 195 matches both rows if a query tests min <= grade <= max.
        Utils.executeAll(db, "CREATE TABLE resulting_tiers(id INTEGER PRIMARY KEY AUTOINCREMENT,tier INTEGER,tier_result VARCHAR(255),min INTEGER,max INTEGER)", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max) VALUES('1', 1, 'Tier 1 Male', '165', '195')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('2', 1, 'Tier 1 Female', '195', '230')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('3', 2, 'Tier 2 Male', '230', '260')")
        Utils.executeAll(db, "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('4', 2, 'Tier 2 Female', '260', '295')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('5', 3, 'Tier 3 Male',  '295', '325')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('6', 3, 'Tier 3 Female',  '325', '360')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('7', 4, 'Tier 4 Male',  '360', '390')")
        // The pattern repeats per tier with 30-point Male ranges and 35-point Female ranges: Tier
        // 5 Male covers 425 to 455 and Tier 5 Female 455 to 490.
        Utils.executeAll(db, "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('8', 4, 'Tier 4 Female',  '390', '425')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('9', 5, 'Tier 5 Male',  '425', '455')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('10', 5, 'Tier 5 Female',  '455', '490')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('11', 6, 'Tier 6 Male',  '490', '520')")
        Utils.executeAll(db, "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('12', 6, 'Tier 6 Female',  '520', '555')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('13', 7, 'Tier 7 Male',  '555', '585')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('14', 7, 'Tier 7 Female',  '585', '620')", "INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('15', 8, 'Tier 8 Male',  '620', '650')")
        // The last row's max is 9999, so under a min/max test every grade from 650 up to 9999
        // falls into Tier 8 Female; no row lies above it.
        db.execSQL("INSERT INTO resulting_tiers (id, tier, tier_result, min, max)  VALUES('16', 8, 'Tier 8 Female',  '650', '9999')")
    }

    /**
     * Creates stables_locations and inserts place names in a fixed order. ids come from
     * AUTOINCREMENT, so on a freshly created table each name's id is its position in this list:
     * Calpheon - Romary is 1, Epheria Port 2, Keplan 3. The CREATE runs before beginTransaction,
     * so only the inserts share this method's transaction.
     */
    fun createStablesLocationsTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE stables_locations (id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255))")
        db.beginTransaction()
        db.execSQL("INSERT INTO stables_locations (name) VALUES ('Calpheon - Romary')")
        db.execSQL("INSERT INTO stables_locations (name) VALUES ('Epheria Port')")
        db.execSQL("INSERT INTO stables_locations (name) VALUES ('Keplan')")
        // Appending new names at the end keeps existing ids stable. Inserting a name in the middle
        // shifts the id of every name after it whenever the table is reloaded.
        Utils.executeAll(db, "INSERT INTO stables_locations (name) VALUES ('Trent')", "INSERT INTO stables_locations (name) VALUES ('Glish')", "INSERT INTO stables_locations (name) VALUES ('Tarif')", "INSERT INTO stables_locations (name) VALUES ('Altinova')")
        Utils.executeAll(db, "INSERT INTO stables_locations (name) VALUES ('Velia')", "INSERT INTO stables_locations (name) VALUES ('Heidel - Izaro')", "INSERT INTO stables_locations (name) VALUES ('Olvia')", "INSERT INTO stables_locations (name) VALUES ('Western Guard Camp')")
        Utils.executeAll(db, "INSERT INTO stables_locations (name) VALUES ('Central Guard Camp')", "INSERT INTO stables_locations (name) VALUES ('Florin')", "INSERT INTO stables_locations (name) VALUES ('Stonetail Horse Ranch')", "INSERT INTO stables_locations (name) VALUES ('Eastern Guard Camp')")
        Utils.executeAll(db, "INSERT INTO stables_locations (name) VALUES ('Heidel - Vanacil')", "INSERT INTO stables_locations (name) VALUES ('Calpheon - Elle Bellucci')", "INSERT INTO stables_locations (name) VALUES ('Calpheon - Dimanthor')", "INSERT INTO stables_locations (name) VALUES ('Behr')")
        Utils.executeAll(db, "INSERT INTO stables_locations (name) VALUES ('Northwestern Gateway')", "INSERT INTO stables_locations (name) VALUES ('Southern Guard Camp')", "INSERT INTO stables_locations (name) VALUES ('Eastern Gateway')", "INSERT INTO stables_locations (name) VALUES ('Neutral Zone - Oliviero')")
        // The final three names are inserted one statement at a time, so Ancado Inner Harbor -
        // Nigdoveh, inserted last, receives the highest id.
        db.execSQL("INSERT INTO stables_locations (name) VALUES ('Delphe Outpost')")
        db.execSQL("INSERT INTO stables_locations (name) VALUES ('Valencia City - Yaska')")
        db.execSQL("INSERT INTO stables_locations (name) VALUES ('Ancado Inner Harbor - Nigdoveh')")
        // When called from onCreate or onUpgrade, this commit only closes the nested transaction;
        // the rows become durable when the helper's outer transaction ends.
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    // Recreates horsesdetails with the nullable model column, keeping the existing rows
    fun rebuildHorsesDetailsTable(db: SQLiteDatabase) {
        // The copy, drop and recreate steps share one transaction, so they commit together with
        // the surrounding work rather than one by one.
        db.beginTransaction()
        // backup_hd declares no column types, which gives every column no type affinity, so copied
        // values keep exactly the storage class they had in horsesdetails.
        db.execSQL("CREATE TABLE backup_hd(id, name, tier, level, deaths, breeds, sex, location, purpose, model)")
        // Only the nine older columns are selected, so this works on a horsesdetails that has no
        // model column yet. Each id is copied so rows keep their identity through the rebuild.
        db.execSQL("INSERT INTO backup_hd (id, name, tier, level, deaths, breeds, sex, location, purpose) SELECT id, name, tier, level, deaths, breeds, sex, location, purpose FROM horsesdetails")
        // The table has to be dropped first because the CREATE TABLE below has no IF NOT EXISTS
        // and would fail on an existing horsesdetails.
        db.execSQL("DROP TABLE horsesdetails")
        // model is declared INTEGER NULL and is given no value in the copy below, so every row
        // carried over has model NULL; only rows written later can set it. This column list must
        // match the ones in onCreate and the version 1 branch.
        db.execSQL("CREATE TABLE horsesdetails(id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),tier INTEGER,level INTEGER,deaths INTEGER,breeds INTEGER,sex VARCHAR(255),location INTEGER,purpose INTEGER,model INTEGER NULL)")
        // Inserting explicit ids into an AUTOINCREMENT column raises the table's sequence to the
        // largest copied id, so horses added afterwards get ids above every kept row: with rows 1,
        // 2 and 7 kept, the next insert gets 8.
        db.execSQL("INSERT INTO horsesdetails (id, name, tier, level, deaths, breeds, sex, location, purpose) SELECT id, name, tier, level, deaths, breeds, sex, location, purpose FROM backup_hd")
        // backup_hd is removed inside the same transaction, so a committed rebuild leaves no extra
        // table, and a later run can create backup_hd again without a name clash.
        db.execSQL("DROP TABLE backup_hd")
        db.setTransactionSuccessful()
        db.endTransaction()
    }

    /**
     * Runs only when the file has no version yet, inside the transaction SQLiteOpenHelper opens
     * for it. It builds every table in its version 11 shape, so this install never reaches
     * onUpgrade until the version number is raised again.
     */
    override fun onCreate(db: SQLiteDatabase) {
        // Create table
        db.execSQL("CREATE TABLE config(id INTEGER PRIMARY KEY AUTOINCREMENT,[key] VARCHAR(255),value INTEGER)")
        // config starts with one row, first_run set to 1. The brackets make SQLite read key as a
        // column name instead of the keyword.
        db.execSQL("INSERT INTO config ([key],value) VALUES('first_run', 1)")
        // horsescolors is loaded next; its own nested transaction commits together with the outer
        // one.
        createHorsesColorsTable(db)
        // tier is the primary key and is given explicitly for rows 1 to 8, so each tier appears
        // once; AUTOINCREMENT only matters for rows inserted without a tier.
        db.execSQL("CREATE TABLE breeding_potential(tier INTEGER PRIMARY KEY AUTOINCREMENT,male_grade INTEGER,female_grade INTEGER)")
        // male_grade and female_grade for each tier repeat the min of that tier's Male and Female
        // rows in resulting_tiers (tier 1: 165 and 195, tier 8: 620 and 650). Changing a boundary
        // in one table without the other makes the two disagree. The quoted values are stored as
        // integers by INTEGER affinity.
        Utils.executeAll(db, "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('1', '165', '195')", "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('2', '230', '260')", "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('3', '295', '325')", "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('4', '360', '390')")
        Utils.executeAll(db, "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('5', '425', '455')", "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('6', '490', '520')", "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('7', '555', '585')", "INSERT INTO breeding_potential (tier,male_grade,female_grade) VALUES('8', '620', '650')")
        // breeding_offspring maps average_grade, in steps of 50 from 0 to 1000, to a min/max pair.
        // resultmin_grade rises by 20 per step (0 gives 155, 100 gives 195), and resultmax_grade
        // rises by 31 per step (166, 197, 228) until it reaches 600 at 700. ids are given
        // explicitly from 1 upward.
        Utils.executeAll(db, "CREATE TABLE breeding_offspring(id INTEGER PRIMARY KEY AUTOINCREMENT,average_grade INTEGER,resultmin_grade INTEGER,resultmax_grade INTEGER)", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('1', '0', '155', '166')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('2', '50', '175', '197')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('3', '100', '195', '228')")
        Utils.executeAll(db, "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('4', '150', '215', '259')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('5', '200', '235', '290')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('6', '250', '255', '321')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('7', '300', '275', '352')")
        Utils.executeAll(db, "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('8', '350', '295', '383')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('9', '400', '315', '414')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('10', '450', '335', '445')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('11', '500', '355', '476')")
        Utils.executeAll(db, "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('12', '550', '375', '507')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('13', '600', '395', '538')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('14', '650', '415', '569')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('15', '700', '435', '600')")
        // From 700 upward resultmax_grade stops following the 31-point steps: it stays 600 at 750
        // and 800, then becomes 630 at 850 and 660 at 900, while resultmin_grade keeps rising by
        // 20.
        Utils.executeAll(db, "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('16', '750', '455', '600')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('17', '800', '475', '600')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('18', '850', '495', '630')", "INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('19', '900', '515', '660')")
        db.execSQL("INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('20', '950', '535', '660')")
        // 1000 is the last average_grade row, with range 555 to 660; no row covers values above
        // it.
        db.execSQL("INSERT INTO breeding_offspring (id, average_grade, resultmin_grade, resultmax_grade) VALUES('21', '1000', '555', '660')")
        // Both helpers run here without a prior DROP because neither table exists in a fresh
        // database.
        createResultingTiersTable(db)
        createStablesLocationsTable(db)
        // horsesdetails starts empty with the model column already present, the same shape
        // rebuildHorsesDetailsTable produces on upgrade.
        db.execSQL("CREATE TABLE horsesdetails(id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),tier INTEGER,level INTEGER,deaths INTEGER,breeds INTEGER,sex VARCHAR(255),location INTEGER,purpose INTEGER,model INTEGER NULL)")
    }

    /**
     * Picks one branch by oldVersion alone and ignores newVersion. Kotlin's when does not fall
     * through, so only the steps under the matching branch run: a file at version 3 runs only the
     * version 3 steps, not those for 4 to 10. The whole method runs inside SQLiteOpenHelper's
     * transaction, and after it returns normally the file's version is set to 11.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        when (oldVersion) {
            // Version 1 creates horsesdetails in its current shape before calling
            // rebuildHorsesDetailsTable, which selects from that table and so needs it to exist.
            1 -> {
                createStablesLocationsTable(db)
                db.execSQL("CREATE TABLE horsesdetails(id INTEGER PRIMARY KEY AUTOINCREMENT,name VARCHAR(255),tier INTEGER,level INTEGER,deaths INTEGER,breeds INTEGER,sex VARCHAR(255),location INTEGER,purpose INTEGER,model INTEGER NULL)")
                createHorsesColorsTable(db)
                // resulting_tiers is dropped before createResultingTiersTable because that
                // method's CREATE has no IF NOT EXISTS.
                db.execSQL("DROP TABLE resulting_tiers")
                createResultingTiersTable(db)
                rebuildHorsesDetailsTable(db)
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 6 OR tier = 7")
                db.execSQL("UPDATE horsescolors SET enabled = 0 WHERE name = 'tier6z'")
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 8")
                // stables_locations is dropped and reloaded so its names and ids match the list in
                // createStablesLocationsTable, with ids restarting at 1.
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                // Reloading replaces all horsescolors rows with the literals from
                // createHorsesColorsTable, numbered from 1 in statement order.
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }
            // Version 2 does not create horsesdetails first; rebuildHorsesDetailsTable selects
            // from it, so a version 2 file has to contain that table for this branch to succeed.
            2 -> {
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE resulting_tiers")
                createResultingTiersTable(db)
                rebuildHorsesDetailsTable(db)

                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 6 OR tier = 7")
                db.execSQL("UPDATE horsescolors SET enabled = 0 WHERE name = 'tier6z'")
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 8")
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }

            // Version 3 begins with rebuildHorsesDetailsTable, which adds the model column while
            // copying the nine older columns, and then reloads stables_locations and horsescolors.
            3 -> {
                rebuildHorsesDetailsTable(db)
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 6 OR tier = 7")
                db.execSQL("UPDATE horsescolors SET enabled = 0 WHERE name = 'tier6z'")
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 8")
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }

            // Version 4 leaves horsesdetails and resulting_tiers as they are and reloads the
            // reference tables after its updates.
            4 -> {
                db.execSQL("UPDATE horsescolors SET enabled = 0 WHERE name = 'tier6z'")
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 8")
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }

            // Version 5 runs the same reload steps as version 4 without the tier6z update.
            5 -> {
                db.execSQL("UPDATE horsescolors SET enabled = 1 WHERE tier = 8")
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }

            // Version 6 reloads stables_locations, then horsescolors, then stables_locations
            // again; each reload drops its table first because the create methods do not check for
            // an existing one.
            6 -> {
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }

            // Version 7 reloads horsescolors and then stables_locations; the two reloads touch
            // separate tables, so each table's ids depend only on its own statement order.
            7 -> {
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
            }

            // Version 8 reloads both reference tables once each and leaves horsesdetails,
            // resulting_tiers and config untouched.
            8 -> {
                // The stables list is reloaded with its ids restarting at 1 in the same order.
                db.execSQL("DROP TABLE stables_locations")
                createStablesLocationsTable(db)
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
            }

            // Version 9 reloads only horsescolors, so stables_locations, resulting_tiers and the
            // user rows in horsesdetails stay as they are.
            9 -> {
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
            }

            // Version 10 takes the same step as version 9: the horsescolors reload is the only
            // change this method applies on the way to 11.
            10 -> {
                db.execSQL("DROP TABLE horsescolors")
                createHorsesColorsTable(db)
            }
        }
    }
}
