/*
 * Unrelated static helpers: float scaling, an int sum, a cursor column read, string joins with +
 * and StringBuilder, running four SQL statements in order, a zzfr log call, a compare-and-set loop
 * over Unsafe, and a name for a work request type code.
 */
package app.breeding;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.google.android.gms.measurement.internal.zzfr;

import sun.misc.Unsafe;

public final class Utils {
    /**
     * Subtracts min, multiplies by scale, then adds offset; for example value 5, min 2, scale 3,
     * offset 1 gives (5 - 2) * 3 + 1 = 10.
     */
    public static float scaleValue(float value, float min, float scale, float offset) {
        return (value - min) * scale + offset;
    }

    /**
     * Plain int addition, so a sum past Integer.MAX_VALUE wraps around to a negative number.
     */
    public static int sumInts(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    public static Integer getIntColumn(Cursor cursor, String columnName) {
        return cursor.getInt(cursor.getColumnIndex(columnName));
    }

    public static String concatWithUri(String prefix, Uri uri) {
        return prefix + uri;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder and returns its whole content, including any text it held
     * before.
     */
    public static String appendTwo(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    public static String appendFour(StringBuilder sb, String a, String b, String c, String d) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        return sb.toString();
    }

    /**
     * cap sets only the starting capacity; for example buildLabel(16, "L", 3, "/", 5) gives
     * "L3/5".
     */
    public static StringBuilder buildLabel(int cap, String s1, int n1, String s2, int n2) {
        return new StringBuilder(cap).append(s1).append(n1).append(s2).append(n2);
    }

    public static StringBuilder concatTwo(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * The statements run in argument order; if one throws, the later ones never run.
     */
    public static void executeAll(SQLiteDatabase db, String s1, String s2, String s3, String s4) {
        db.execSQL(s1);
        db.execSQL(s2);
        db.execSQL(s3);
        db.execSQL(s4);
    }

    public static void logMessage(zzfr logger, String message) {
        logger.zzay().zzk().zza(message);
    }

    /**
     * Retries only while the field still holds expect, so a failed swap is tried again; once the
     * field holds any other object it returns false.
     */
    public static boolean compareAndSetObject(Unsafe unsafe, Object target, long offset, Object expect, Object update) {
        while (true) {
            if (unsafe.compareAndSwapObject(target, offset, expect, update)) {
                return true;
            }
            if (unsafe.getObject(target, offset) != expect) {
                return false;
            }
        }
    }

    /**
     * Codes 1 and 2 have names; any other code returns the four-letter string "null", not a null
     * reference.
     */
    public static String workRequestName(int type) {
        if (type == 1) {
            return "RUN_AS_NON_EXPEDITED_WORK_REQUEST";
        }
        if (type == 2) {
            return "DROP_WORK_REQUEST";
        }
        return "null";
    }
}
