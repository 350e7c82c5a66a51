/*
 * Gathers small helpers behind one shared MQUtility. The str, url and thread methods return
 * whatever each utils class's own instance() gives. The json, date, color, cache, log, reflect,
 * image and file methods build a new nested helper on each call. None of the nested helpers keeps
 * per-instance state: JsonUtils uses the static gson, and LogUtils uses one static on/off switch,
 * so turning logging off through any instance silences every later debug and info call.
 */
package m.query.main;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import m.query.utils.StringUtils;
import m.query.utils.ThreadUtils;
import m.query.utils.URLUtils;

/**
 * Entry to the utilities, shared by every manager ($.util()).
 */
public class MQUtility {

    /**
     * Created once when the class loads; instance() hands back this same object on every call.
     */
    static final MQUtility utility = new MQUtility();

    /**
     * Only fields marked @Expose are read and written, both for models and for prop values.
     */
    static final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static MQUtility instance() {
        return utility;
    }

    public StringUtils str() {
        return StringUtils.instance();
    }

    public URLUtils url() {
        return URLUtils.instance();
    }

    public ThreadUtils thread() {
        return ThreadUtils.instance();
    }

    /**
     * A fresh helper per call; since the helpers hold no fields of their own, keeping one or
     * asking again gives the same behaviour.
     */
    public JsonUtils json() {
        return new JsonUtils();
    }

    public DateUtils date() {
        return new DateUtils();
    }

    public ColorUtils color() {
        return new ColorUtils();
    }

    public CacheUtils cache() {
        return new CacheUtils();
    }

    public LogUtils log() {
        return new LogUtils();
    }

    public ReflectUtils reflect() {
        return new ReflectUtils();
    }

    public ImageUtils image() {
        return new ImageUtils();
    }

    public FileUtils file() {
        return new FileUtils();
    }

    public static class JsonUtils {
        /**
         * Null when the text is not a JSON object.
         */
        public JSONObject parse(String json) {
            try {
                // Only a JSON object is accepted, so array text such as "[1,2]" also ends in the
                // catch and gives null rather than an exception.
                return new JSONObject(json);
            } catch (Exception e) {
                return null;
            }
        }

        public <T> T parse(Class<T> type, String json) {
            // Goes through the shared gson, so only the @Expose fields of type are filled from the
            // text.
            return gson.fromJson(json, type);
        }

        public <T> List<T> parseList(Class<T> type, String json) {
            // TypeToken.getParameterized builds the runtime type List<type>, so gson creates type
            // instances for the elements instead of generic maps.
            return gson.fromJson(json, TypeToken.getParameterized(List.class, type).getType());
        }
    }

    public static class DateUtils {
        /**
         * Now in seconds since the epoch.
         */
        public long time() {
            // Integer division drops the milliseconds: 12345 ms gives 12 s.
            return System.currentTimeMillis() / 1000;
        }

        public Calendar now() {
            return Calendar.getInstance();
        }

        public String toString(Calendar calendar, String pattern) {
            // A new formatter per call with the device's default locale, so names of months and
            // days follow the device language; an invalid pattern throws IllegalArgumentException.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(calendar.getTime());
        }
    }

    public static class ColorUtils {
        /**
         * Like Color.parseColor, and also takes the short forms "#RGB" and "#ARGB".
         */
        public int parse(String color) {
            // Only "#" strings of length 4 or 5 are expanded; anything else, including colour
            // names or "#RRGGBB", goes to Color.parseColor unchanged.
            if (color.startsWith("#") && (color.length() == 4 || color.length() == 5)) {
                StringBuilder sb = new StringBuilder("#");
                // Each digit is doubled: "#F0A" becomes "#FF00AA" and "#8F0A" becomes "#88FF00AA".
                for (char c : color.substring(1).toCharArray()) sb.append(c).append(c);
                color = sb.toString();
            }
            return Color.parseColor(color);
        }
    }

    public static class CacheUtils {
        /**
         * Size of the internal and external cache folders, such as "0K", "12.5KB" or "3.20MB".
         */
        public String getTotalCacheSize(Context context) {
            // getExternalCacheDir can be null when external storage is not available; sizeOf
            // counts a null folder as 0.
            double size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
            // Totals under 1024 bytes report "0K" rather than a byte count.
            if (size < 1024) return "0K";
            String[] units = {"KB", "MB", "GB", "TB"};
            int unit = -1;
            // Divides by 1024 until the value is below 1024 or the last unit, TB, is reached: 1536
            // bytes stops after one step at 1.5 with unit 0, and 3355443 bytes stops after two
            // steps at about 3.2 with unit 1.
            while (size >= 1024 && unit < units.length - 1) {
                size /= 1024;
                unit++;
            }
            // KB gets one decimal and larger units get two, so the examples above give "1.5KB" and
            // "3.20MB"; Locale.US keeps the decimal point a dot whatever the device language.
            return String.format(Locale.US, unit == 0 ? "%.1f%s" : "%.2f%s", size, units[unit]);
        }

        public void clearAllCache(Context context) {
            // false keeps the cache folders themselves and removes only what is inside them.
            delete(context.getCacheDir(), false);
            delete(context.getExternalCacheDir(), false);
        }

        static long sizeOf(File file) {
            // A null or missing file counts as 0, so an absent external cache adds nothing.
            if (file == null || !file.exists()) return 0;
            if (file.isFile()) return file.length();
            long size = 0;
            // listFiles returns null for a folder that cannot be read, and such a folder is then
            // counted as empty.
            File[] files = file.listFiles();
            if (files != null) for (File f : files) size += sizeOf(f);
            return size;
        }

        /**
         * Depth first: children go before their folder, because File.delete removes a directory
         * only when it is empty. For a plain file listFiles gives null, so only the self flag
         * decides whether it is removed.
         */
        static void delete(File file, boolean self) {
            if (file == null) return;
            File[] files = file.listFiles();
            if (files != null) for (File f : files) delete(f, true);
            if (self) file.delete();
        }
    }

    public static class LogUtils {
        /**
         * Static, so one switch is shared by every LogUtils instance; logging is on until
         * enable(false) is called.
         */
        static boolean enable = true;

        public void enable(boolean enable) {
            LogUtils.enable = enable;
        }

        public void debug(Class<?> type, String message) {
            // The simple class name is the log tag; String.valueOf turns a null message into the
            // text "null".
            if (enable) android.util.Log.d(type.getSimpleName(), String.valueOf(message));
        }

        public void info(Class<?> type, String message) {
            if (enable) android.util.Log.i(type.getSimpleName(), String.valueOf(message));
        }
    }

    public static class ReflectUtils {
        /**
         * A new instance of the named class through its no-argument constructor, as a T.
         */
        public <T> T instance(Class<T> type, String className) throws Exception {
            // Class.forName loads and initialises the class. A missing class or a missing or
            // inaccessible no-argument constructor throws to the caller, and so does a class that
            // is not a type, with ClassCastException.
            return type.cast(Class.forName(className).newInstance());
        }
    }

    public static class ImageUtils {
        /**
         * The image behind the uri, or null when it cannot be read.
         */
        public Bitmap parse(Context context, Uri uri) {
            try {
                InputStream in = context.getContentResolver().openInputStream(uri);
                // decodeStream returns null when the data is not a decodable image, and that null
                // is passed on.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            } catch (Exception e) {
                return null;
            }
        }
    }

    public static class FileUtils {
        /**
         * The file path of a file: or content: uri, or null when the provider gives none.
         */
        public String path(Context context, Uri uri) {
            if (uri == null) return null;
            // A file: uri already carries the path; any other uri is asked for the MediaStore DATA
            // column.
            if ("file".equals(uri.getScheme())) return uri.getPath();
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                // Only the first row is read; a null cursor or one with no rows gives null.
                if (cursor != null && cursor.moveToFirst()) return cursor.getString(0);
            } catch (Exception e) {
                // A failed query is printed and also ends in null.
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return inside the try, so the cursor is
                // always closed.
                if (cursor != null) cursor.close();
            }
            return null;
        }
    }
}
