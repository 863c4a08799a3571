/*
 * Collects static helpers for several areas: downloading and installing an app update APK through
 * DownloadManager and the package installer, reading MediaStore rows into AssetEntity values,
 * ASCII case handling, converting Java values to org.json types, choosing and filtering camera
 * ids, aligning TextView baselines and measurement parameters, and finding segments in a
 * concurrent linked list. The update flow runs in order: enqueueDownload returns a download id and
 * a file path, queryDownloadStatus polls that id, and installApk then opens the file at that path.
 * Instances add the alpha helpers, which share the static sFallbackAlpha flag, and an abstract
 * metadata decoder whose decode checks the buffer before passing it to decodeBuffer.
 */
package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Paint;
import android.hardware.camera2.CameraCharacteristics;
import android.icu.text.DecimalFormatSymbols;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class MediaUtils {

    public static volatile SharedHandler sHandler;
    public static ResultTriple sCachedTheme;
    public static Field sField;
    public static boolean sFlag;
    /**
     * Shared by every instance: while true, the alpha helpers try the transition-alpha methods;
     * the first NoSuchMethodError clears it, and from then on plain alpha is used.
     */
    public static boolean sFallbackAlpha = true;
    /**
     * Sentinel that findSegment returns, in place of a segment, when it meets it in a segment's
     * next link.
     */
    public static final NamedMarker CLOSED_STATE = new NamedMarker("CLOSED", 5);
    public static final ResultTriple EMPTY_RESULT = new ResultTriple(null, null, null);
    public static final NamedMarker NONE_STATE = new NamedMarker("NONE", 5);
    public static final NamedMarker PENDING_STATE = new NamedMarker("PENDING", 5);

    public MediaUtils() {
    }

    public MediaUtils(int unused) {
    }

    /**
     * Starts a DownloadManager download of the APK at url into the app's external downloads folder
     * under updates/, after deleting the entries already there. Returns a map with the download id
     * and the absolute path the file will have; the id goes to queryDownloadStatus and the path to
     * installApk. When external storage gives no folder, failState is called and null is returned.
     */
    public static Map enqueueDownload(Context ctx, String url, String version, String appName) {
        File downloadsDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File updatesDir;
        if (downloadsDir != null) {
            updatesDir = new File(downloadsDir, "updates");
        } else {
            updatesDir = null;
        }

        if (updatesDir != null) {
            updatesDir.mkdirs();

            // Remove previously downloaded update files
            File[] oldFiles = updatesDir.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    // A failed delete is ignored, and a subfolder that still has contents stays.
                    oldFile.delete();
                }
            }

            KeyValuePair[] entries = new KeyValuePair[2];
            // Characters other than letters, digits, dot, underscore and hyphen become
            // underscores, so a version like "1.2 beta/3" yields "1.2_beta_3" and cannot add path
            // segments to the file name.
            Pattern unsafeChars = Pattern.compile("[^0-9A-Za-z._-]");
            String safeVersion = unsafeChars.matcher(version).replaceAll("_");
            String fileName = TextJoiner.concat("TeldeTro-", safeVersion, ".apk");

            // The destination is updates/ plus fileName inside the same downloads folder, so it
            // matches the path stored in the result. Metered networks are allowed, roaming is not,
            // and the notification stays visible while the download runs.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle(appName)
                    .setMimeType("application/vnd.android.package-archive").setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                    .setAllowedOverMetered(true).setAllowedOverRoaming(false)
                    .setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, "updates/".concat(fileName));
            Object downloadService = ctx.getSystemService("download");
            Long downloadId = ((DownloadManager) downloadService).enqueue(request);
            entries[0] = new KeyValuePair("id", downloadId);
            entries[1] = new KeyValuePair("path", new File(updatesDir, fileName).getAbsolutePath());
            return MapUtil.mapOfPairs(entries);
        }

        CheckFailures.failState("no app folder");
        return null;
    }

    /**
     * Reports one download as a map of state, received and total bytes. state is done or failed
     * for those statuses, running for every other status (pending and paused included), and gone
     * when the query gives no cursor or no row; gone reports zero for both counts.
     */
    public static Map queryDownloadStatus(Context ctx, long downloadId) throws IOException {
        Long zero = 0L;
        Object downloadService = ctx.getSystemService("download");
        Cursor cursor = ((DownloadManager) downloadService).query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null) {
            Map result;
            try {
                if (!cursor.moveToFirst()) {
                    result = MapUtil.mapOfPairs(new KeyValuePair("state", "gone"), new KeyValuePair("received", zero),
                            new KeyValuePair("total", zero));
                } else {
                    int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                    String state = status != DownloadManager.STATUS_SUCCESSFUL ? status != DownloadManager.STATUS_FAILED ? "running" : "failed" : "done";
                    KeyValuePair[] entries = new KeyValuePair[3];
                    long received = cursor.getLong(cursor.getColumnIndexOrThrow("bytes_so_far"));
                    long total = cursor.getLong(cursor.getColumnIndexOrThrow("total_size"));
                    entries[0] = new KeyValuePair("state", state);
                    Long receivedValue = received;
                    entries[1] = new KeyValuePair("received", receivedValue);
                    // DownloadManager reports total_size as -1 until the size is known; clamping
                    // turns that into 0.
                    Long totalValue = Math.max(total, 0L);
                    entries[2] = new KeyValuePair("total", totalValue);
                    result = MapUtil.mapOfPairs(entries);
                }
            } catch (Throwable error) {
                // On any error the cursor is closed with the error attached and the error is
                // rethrown; the normal path closes it after the try.
                CloseUtils.closeFinally(cursor, error);
                throw error;
            }

            cursor.close();
            return result;
        }

        return MapUtil.mapOfPairs(new KeyValuePair("state", "gone"), new KeyValuePair("received", zero),
                new KeyValuePair("total", zero));
    }

    /**
     * Returns v itself when it has no A-Z letter; otherwise copies it once, starting at the first
     * capital, and lowers each ASCII capital from there by flipping bit 0x20, as 'B' (0x42)
     * becomes 'b' (0x62). Non-ASCII letters are left as they are.
     */
    public static String toLowerAscii(String v) {
        int length = v.length();
        for (int index = 0; index < length; index++) {
            if (isAsciiUpper(v.charAt(index))) {
                char[] chars = v.toCharArray();
                for (; index < length; index++) {
                    char c = chars[index];
                    if (isAsciiUpper(c)) {
                        chars[index] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }

        return v;
    }

    /**
     * Mirror of toLowerAscii: from the first a-z letter on, each lowercase ASCII letter has bit
     * 0x20 flipped to make it a capital; with no such letter the same instance is returned.
     */
    public static String toUpperAscii(String v) {
        int length = v.length();
        for (int index = 0; index < length; index++) {
            char current = v.charAt(index);
            if (current >= 'a' && current <= 'z') {
                char[] chars = v.toCharArray();
                for (; index < length; index++) {
                    char c = chars[index];
                    if (c >= 'a' && c <= 'z') {
                        chars[index] = (char) (c ^ 0x20);
                    }
                }
                return String.valueOf(chars);
            }
        }

        return v;
    }

    public static List singletonList(Object element) {
        return Collections.singletonList(element);
    }

    /**
     * Converts a Java value into something org.json accepts, recursively: null becomes
     * JSONObject.NULL, JSON containers and NULL pass through, collections and arrays become
     * JSONArray, maps become JSONObject, boxed primitives and strings stay as they are, and other
     * java.* objects become their toString(). Anything else becomes null.
     */
    public static Object toJsonValue(Object v) {
        if (v == null) {
            return JSONObject.NULL;
        }

        if (!(v instanceof JSONArray)) {
            if (v instanceof JSONObject) {
                return v;
            }
            if (v.equals(JSONObject.NULL)) {
                return v;
            }

            try {
                // Any exception in this block, such as a map key that is not a String failing the
                // cast, makes the whole value null instead of propagating.
                if (v instanceof Collection) {
                    JSONArray array = new JSONArray();
                    for (Object item : (Collection) v) {
                        array.put(toJsonValue(item));
                    }
                    return array;
                }

                if (v.getClass().isArray()) {
                    JSONArray array = new JSONArray();
                    int length = Array.getLength(v);
                    for (int index = 0; index < length; index++) {
                        array.put(toJsonValue(Array.get(v, index)));
                    }
                    return array;
                }

                if (v instanceof Map) {
                    JSONObject object = new JSONObject();
                    for (Object entryObject : ((Map) v).entrySet()) {
                        Map.Entry entry = (Map.Entry) entryObject;
                        object.put((String) entry.getKey(), toJsonValue(entry.getValue()));
                    }
                    return object;
                }

                if (v instanceof Boolean || v instanceof Byte || v instanceof Character || v instanceof Double
                        || v instanceof Float || v instanceof Integer || v instanceof Long || v instanceof Short) {
                    return v;
                }

                if (v instanceof String) {
                    return v;
                }

                // Only classes in java.* packages are turned into text, so a BigDecimal becomes
                // its digits while other classes fall through to null.
                if (v.getClass().getPackage().getName().startsWith("java.")) {
                    v = v.toString();
                    return v;
                }
            } catch (Exception e) {
                // Values that cannot be converted become null
            }

            v = null;
        }

        return v;
    }

    /**
     * Reads the transition alpha while the shared flag allows it, and getAlpha once that method
     * has been found missing.
     */
    public float getAlphaCompat(View view) {
        if (sFallbackAlpha) {
            try {
                return view.getTransitionAlpha();
            } catch (NoSuchMethodError e) {
                sFallbackAlpha = false;
            }
        }

        return view.getAlpha();
    }

    /**
     * Writes through setTransitionAlpha while the shared flag allows it; after a
     * NoSuchMethodError, here or in getAlphaCompat, only setAlpha is used.
     */
    public void setAlphaCompat(View view, float alpha) {
        if (sFallbackAlpha) {
            try {
                view.setTransitionAlpha(alpha);
                return;
            } catch (NoSuchMethodError e) {
                sFallbackAlpha = false;
            }
        }

        view.setAlpha(alpha);
    }

    /**
     * The buffer must be at position 0 and wrap its backing array from offset 0, so array indices
     * and buffer indices coincide for decodeBuffer; otherwise checkArgument fails before decoding.
     */
    public DecodedMetadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = inputBuffer.data;
        ArgChecks.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return this.decodeBuffer(inputBuffer, buffer);
    }

    public abstract void onEvent(AudioFormatInfo audioFormat);

    public abstract boolean isReady();

    public abstract void onError(Throwable error);

    /**
     * Called by decode only after its buffer checks pass, with inputBuffer.data as buffer.
     */
    public abstract DecodedMetadata decodeBuffer(MetadataInputBuffer inputBuffer, ByteBuffer buffer);

    public abstract String describe();

    public abstract String getErrorMessage(int errorCode, ArrayList states, boolean forConnector);

    /**
     * Sums the lengths in a long so that a total past Integer.MAX_VALUE fails the check instead of
     * wrapping; each array is then copied after the previous one, e.g. lengths 2 and 3 fill
     * result[0..1] and then result[2..4].
     */
    public static long[] concatLongArrays(long[]... arrays) {
        long total = 0L;
        for (long[] array : arrays) {
            total += (long) array.length;
        }

        int size = (int) total;
        ArgChecks.checkArgumentFormat(total == size, "the total number of elements (%s) in the arrays must fit in an int", total);
        long[] result = new long[size];
        int offset = 0;
        for (long[] array : arrays) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }

        return result;
    }

    public static boolean isAsciiUpper(char v) {
        return v >= 'A' && v <= 'Z';
    }

    /**
     * Builds two stream combinations with the same sizes that differ only in the second stream's
     * format: PRIV with JPEG, then PRIV with JPEG_R.
     */
    public static ArrayList createVariantList(StreamSize privData, StreamSize jpegData) {
        ArrayList list = new ArrayList<>();
        list.add(new StreamCombination(new StreamConfig[]{StreamConfig.create(StreamFormat.PRIV, privData), StreamConfig.create(StreamFormat.JPEG, jpegData)}));
        list.add(new StreamCombination(new StreamConfig[]{StreamConfig.create(StreamFormat.PRIV, privData), StreamConfig.create(StreamFormat.JPEG_R, jpegData)}));
        return list;
    }

    /**
     * Reads four layout-manager attributes from Styleables.LAYOUT_MANAGER, with orientation and
     * span count defaulting to 1 and both booleans to false; recycle comes after the last read
     * because the TypedArray must not be used once recycled.
     */
    public static LayoutProperties readLayoutManagerProperties(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        LayoutProperties properties = new LayoutProperties();
        TypedArray attributes = context.obtainStyledAttributes(set, Styleables.LAYOUT_MANAGER, defStyleAttr, defStyleRes);
        properties.orientation = attributes.getInt(0, 1);
        properties.spanCount = attributes.getInt(9, 1);
        properties.reverseLayout = attributes.getBoolean(8, false);
        properties.stackFromEnd = attributes.getBoolean(10, false);
        attributes.recycle();
        return properties;
    }

    /**
     * Returns the id of a camera to leave out, or null. It acts only when facing is given and both
     * ids "0" and "1" are listed: asking for facing 1 while camera "0" reports LENS_FACING 1
     * yields "1", and asking for facing 0 while camera "1" reports 0 yields "0". Reading
     * characteristics may throw CameraAccessFailure.
     */
    public static String selectCameraId(CameraProvider cameraServiceProxy, Integer facing, ArrayList cameraIdList) throws CameraAccessFailure {
        if (facing != null && cameraIdList.contains("0") && cameraIdList.contains("1")) {
            if (facing.intValue() == 1) {
                if (((Integer) cameraServiceProxy.getCharacteristics("0").get(CameraCharacteristics.LENS_FACING)).intValue() == 1) {
                    return "1";
                }
            } else if (facing.intValue() == 0
                    && ((Integer) cameraServiceProxy.getCharacteristics("1").get(CameraCharacteristics.LENS_FACING)).intValue() == 0) {
                return "0";
            }
        }

        return null;
    }

    /**
     * Turns candidate camera ids into the ids that pass config.filter. Without a config every id
     * is kept as is; otherwise the id from selectCameraId is dropped before camera infos are
     * built, and the filtered infos are mapped back to ids in the order filter returns them.
     * Access failures get wrapped in a ConfigException and then a CameraInitException; config
     * failures get one wrapper.
     */
    public static ArrayList filterAndMapResults(CameraRepository cameraIdFilter, CameraFilterConfig config, ArrayList initialCameraIds) throws CameraInitException {
        try {
            ArrayList result = new ArrayList<>();
            if (config == null) {
                for (Object cameraId : initialCameraIds) {
                    result.add((String) cameraId);
                }
            } else {
                String skippedId;
                try {
                    Integer lensFacing = config.getLensFacing();
                    skippedId = selectCameraId(cameraIdFilter.cameraProvider, lensFacing, initialCameraIds);
                } catch (IllegalStateException e) {
                    // An IllegalStateException from getting the lens facing or choosing an id
                    // leaves every candidate in the list.
                    skippedId = null;
                }

                ArrayList cameraInfos = new ArrayList<>();
                for (Object item : initialCameraIds) {
                    String cameraId = (String) item;
                    if (cameraId.equals(skippedId)) {
                        continue;
                    }
                    cameraInfos.add(cameraIdFilter.getCameraInfo(cameraId));
                }

                ArrayList filtered = config.filter(cameraInfos);
                for (Object item : filtered) {
                    result.add(((CameraInfoEntry) item).getCameraId());
                }
            }

            return result;
        } catch (CameraAccessFailure e) {
            throw new CameraInitException(new ConfigException(e));
        } catch (ConfigException e) {
            throw new CameraInitException(e);
        }
    }

    /**
     * Two nulls are equal, a null and a non-null are not, and otherwise v1.equals(v2) decides.
     */
    public static boolean equalsNullable(Object v1, Object v2) {
        return v1 == v2 || v1 != null && v1.equals(v2);
    }

    /**
     * ASCII-only case-insensitive comparison: equal chars match, and differing chars match only
     * when both are the same letter in different case; other characters, non-ASCII letters
     * included, must be identical.
     */
    public static boolean equalsIgnoreCaseAscii(String first, String second) {
        int length = first.length();
        if (first == second) {
            return true;
        }
        if (length != second.length()) {
            return false;
        }

        for (int index = 0; index < length; index++) {
            char firstChar = first.charAt(index);
            char secondChar = second.charAt(index);
            if (firstChar != secondChar) {
                // Offset from 'a' after folding to lower case; only letters may differ by case
                char letterOffset = (char) ((firstChar | 0x20) - 97);
                // As a char the subtraction is unsigned, so anything below 'a' after folding wraps
                // to a large value and fails the under-26 test: 'Q' and 'q' both give 16 and
                // match, while '@' gives 0xFFFF and '[' folds to '{' giving 26, so both are
                // rejected.
                if (letterOffset >= '\u001a' || letterOffset != (char) ((secondChar | 0x20) - 97)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Walks the list from startSegment to the first segment whose id is at least targetId and that
     * is not removed, creating missing successors with factory on the way, each with the previous
     * id plus 1. Returns that segment, or CLOSED_STATE as soon as a closed link is met, so callers
     * must test for the marker before casting. Example: from id 3 to target 5 it passes through 4
     * and 5, creating either one if absent.
     */
    public static final Object findSegment(ListSegment startSegment, long targetId, SegmentFactory factory) {
        while (startSegment.id < targetId || startSegment.isRemoved()) {
            AtomicReferenceFieldUpdater nextUpdater = LinkedNode.NEXT_UPDATER;
            Object next = nextUpdater.get(startSegment);
            NamedMarker closed = CLOSED_STATE;
            if (next == closed) {
                return closed;
            }

            ListSegment nextSegment = (ListSegment) next;
            if (nextSegment == null) {
                nextSegment = (ListSegment) factory.create(startSegment.id + 1L, startSegment);
                boolean linked = false;
                do {
                    // Links the new segment only if the next field is still null; if another
                    // thread filled it first, linked stays false and the outer loop re-reads that
                    // thread's segment, dropping the one created here.
                    if (nextUpdater.compareAndSet(startSegment, null, nextSegment)) {
                        // A start segment already marked removed gets remove() called again once
                        // it has a successor.
                        if (startSegment.isRemoved()) {
                            startSegment.remove();
                        }
                        linked = true;
                        break;
                    }
                } while (nextUpdater.get(startSegment) == null);

                // Another thread linked a segment first: re-read it
                if (!linked) {
                    continue;
                }
            }

            startSegment = nextSegment;
        }

        return startSegment;
    }

    /**
     * Places the first baseline paddingTop pixels below the view's top. From API 28 the platform
     * call does it; earlier, the top metric (top with font padding, ascent without) is negative
     * above the baseline, so the top padding becomes paddingTop + top, e.g. 20 + (-15) = 5. If
     * paddingTop is not larger than that distance the padding is left as is, and a negative value
     * goes to failArgument.
     */
    public static void setFontPaddingTop(TextView textView, int paddingTop) {
        if (paddingTop >= 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PlatformTextCalls.setFirstBaselineToTopHeight(textView, paddingTop);
                return;
            }

            Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
            int top;
            if (textView.getIncludeFontPadding()) {
                top = fontMetrics.top;
            } else {
                top = fontMetrics.ascent;
            }

            if (paddingTop > Math.abs(top)) {
                textView.setPadding(textView.getPaddingLeft(), paddingTop + top, textView.getPaddingRight(), textView.getPaddingBottom());
            }
            return;
        }

        CheckFailures.failArgument();
    }

    /**
     * Places the last baseline paddingBottom pixels above the view's bottom: bottom or descent is
     * positive below the baseline, so the bottom padding becomes paddingBottom - bottom, e.g. 20 -
     * 6 = 14. There is no platform branch here, and negative input goes to failArgument.
     */
    public static void setFontPaddingBottom(TextView textView, int paddingBottom) {
        if (paddingBottom >= 0) {
            Paint.FontMetricsInt fontMetrics = textView.getPaint().getFontMetricsInt();
            int bottom;
            if (textView.getIncludeFontPadding()) {
                bottom = fontMetrics.bottom;
            } else {
                bottom = fontMetrics.descent;
            }

            if (paddingBottom > Math.abs(bottom)) {
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), paddingBottom - bottom);
            }
            return;
        }

        CheckFailures.failArgument();
    }

    /**
     * Never returns null: a missing column (index -1) and a null value both give an empty string.
     */
    public static final String getStringColumn(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index != -1) {
            String value = cursor.getString(index);
            if (value != null) {
                return value;
            }
        }

        return "";
    }

    /**
     * Null for a missing column; otherwise the stored value, which may itself be null.
     */
    public static final String getNullableStringColumn(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        if (index == -1) {
            return null;
        }

        return cursor.getString(index);
    }

    /**
     * Folds the high 32 bits into the low ones so both halves affect the hash, the same mix as
     * Long.hashCode: 0x1_00000005 gives 5 ^ 1 = 4.
     */
    public static int hashLong(long value) {
        return (int) (value ^ value >>> 32);
    }

    /**
     * Builds an AssetEntity from the cursor's current MediaStore row. Flag bit 2, or throwOnError,
     * checks that the file at _data exists; when it does not, bit 4 turns that into a
     * RuntimeException and otherwise null is returned. Width or height left at 0 by the store are
     * read from the file, and a failure there goes to ResultUtils.createFailure without being
     * rethrown, keeping the values found so far.
     */
    public static AssetEntity createAssetFromCursor(Cursor cursor, Context context, boolean throwOnError, int flags) {
        boolean verifyFile = (flags & 2) != 0 ? true : throwOnError;
        boolean recursive = (flags & 4) != 0;

        long id = cursor.getLong(cursor.getColumnIndex("_id"));
        String path = getStringColumn(cursor, "_data");
        // A blank path skips the existence check, so a row without _data still yields an asset.
        if (verifyFile && !StringUtils.isBlank(path) && !new File(path).exists()) {
            if (recursive) {
                throw new RuntimeException("Asset (" + id + ") does not exists at its path (" + path + ").");
            }
            return null;
        }

        boolean aboveQ = MediaQueryFlags.isAboveQ;
        long duration = 0L;
        long createdTime;
        if (aboveQ) {
            // datetaken is in milliseconds, date_added in seconds
            createdTime = cursor.getLong(cursor.getColumnIndex("datetaken")) / 1000L;
            if (createdTime == 0L) {
                createdTime = cursor.getLong(cursor.getColumnIndex("date_added"));
            }
        } else {
            createdTime = cursor.getLong(cursor.getColumnIndex("date_added"));
        }

        // media_type follows MediaStore: 1 image, 2 audio, 3 video; duration is read for every row
        // that is not an image.
        int type = cursor.getInt(cursor.getColumnIndex("media_type"));
        String mimeType = getStringColumn(cursor, "mime_type");
        if (type != 1) {
            duration = cursor.getLong(cursor.getColumnIndex("duration"));
        }

        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        String fileName = getStringColumn(cursor, "_display_name");
        long modifiedTimestamp = cursor.getLong(cursor.getColumnIndex("date_modified"));
        int rotation = cursor.getInt(cursor.getColumnIndex("orientation"));
        int sdkInt = Build.VERSION.SDK_INT;
        // is_favorite and is_trashed are read from API 30; earlier both are false and the cursor
        // is not asked for them.
        boolean favorite = sdkInt >= Build.VERSION_CODES.R && cursor.getInt(cursor.getColumnIndex("is_favorite")) == 1;
        boolean trashed = sdkInt >= Build.VERSION_CODES.R && cursor.getInt(cursor.getColumnIndex("is_trashed")) == 1;
        String relativePath = aboveQ ? getStringColumn(cursor, "relative_path") : null;

        // The media store has no size: read it from the file itself
        if (width == 0 || height == 0) {
            try {
                // Non-image rows and SVG images skip EXIF; among them only videos (type 3) are
                // probed with MediaMetadataRetriever.
                if (type != 1 || StringUtils.contains(mimeType, "svg")) {
                    if (type == 3) {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(path);
                            // 18 = video width, 19 = video height, 24 = video rotation
                            String value = retriever.extractMetadata(18);
                            // Missing width or height metadata resets that value to 0, while
                            // missing rotation keeps the store's orientation.
                            if (value != null) {
                                width = Integer.parseInt(value);
                            } else {
                                width = 0;
                            }

                            value = retriever.extractMetadata(19);
                            if (value != null) {
                                height = Integer.parseInt(value);
                            } else {
                                height = 0;
                            }

                            value = retriever.extractMetadata(24);
                            if (value != null) {
                                rotation = Integer.parseInt(value);
                            }
                        } finally {
                            // With isAboveQ set the retriever is closed through MiscUtils,
                            // otherwise released directly; the finally block runs even when a
                            // parse throws.
                            if (aboveQ) {
                                MiscUtils.closeRetriever(retriever);
                            } else {
                                retriever.release();
                            }
                        }
                    }
                } else {
                    // Maps media_type to the asset type AssetEntity uses (image 1, video 2, audio
                    // 3, other 0) and then to the matching MediaStore content URI.
                    int assetType;
                    if (type != 1) {
                        if (type != 2) {
                            if (type != 3) {
                                assetType = 0;
                            } else {
                                assetType = 2;
                            }
                        } else {
                            assetType = 3;
                        }
                    } else {
                        assetType = 1;
                    }

                    Uri contentUri;
                    if (assetType != 1) {
                        if (assetType != 2) {
                            if (assetType != 3) {
                                ThrowHelpers.throwIllegalState(MiscUtils.concatNumber(assetType, "Unexpected asset type "));
                                contentUri = null;
                            } else {
                                contentUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                            }
                        } else {
                            contentUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        }
                    } else {
                        contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    }

                    // EXIF dimensions are read through the content resolver, not the file path; a
                    // null stream leaves width and height unchanged.
                    InputStream stream = context.getContentResolver().openInputStream(contentUri);
                    if (stream != null) {
                        try {
                            ExifReader exif = new ExifReader(stream);
                            String imageWidth = exif.getAttribute("ImageWidth");
                            if (imageWidth != null) {
                                width = Integer.parseInt(imageWidth);
                            }

                            String imageLength = exif.getAttribute("ImageLength");
                            if (imageLength != null) {
                                height = Integer.parseInt(imageLength);
                            }
                        } catch (Throwable error) {
                            CloseUtils.closeFinally(stream, error);
                            throw error;
                        }

                        stream.close();
                    }
                }
            } catch (Throwable failure) {
                ResultUtils.createFailure(failure);
            }
        }

        // Same media_type to asset type mapping as above, applied to every row: 1 gives 1, 3 gives
        // 2, 2 gives 3, anything else 0.
        int assetType = 1;
        if (type != 1) {
            assetType = 3;
            if (type != 2) {
                assetType = type != 3 ? 0 : 2;
            }
        }

        return new AssetEntity(id, path, duration, createdTime, width, height, assetType, fileName, modifiedTimestamp,
                rotation, favorite, trashed, relativePath, mimeType);
    }

    /**
     * True for content URIs with the MediaStore authority "media"; null gives false.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Gathers paint, direction heuristic, break strategy and hyphenation frequency for measuring
     * the view's text. From API 28 the platform supplies them; before that a copy of the view's
     * paint is used, so later changes to that paint do not reach the result.
     */
    public static TextMetricsParams getTextMetricsParams(CompatTextView textView) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.P) {
            return new TextMetricsParams(PlatformTextCalls.getTextMetricsParams(textView));
        }

        TextPaint textPaint = new TextPaint(textView.getPaint());
        TextDirectionHeuristic textDir = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = textView.getBreakStrategy();
        int hyphenationFrequency = textView.getHyphenationFrequency();
        // Password fields are always measured left to right.
        if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
            textDir = TextDirectionHeuristics.LTR;
        } else if (sdkInt >= Build.VERSION_CODES.P && (textView.getInputType() & 0xf) == 3) {
            // Phone input follows the direction of the locale's digits
            DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(textView.getTextLocale());
            byte directionality = Character.getDirectionality(PlatformTextCalls.getDigitStrings(symbols)[0].codePointAt(0));
            if (directionality != 1 && directionality != 2) {
                textDir = TextDirectionHeuristics.LTR;
            } else {
                textDir = TextDirectionHeuristics.RTL;
            }
        } else {
            // The view's text direction constants map onto heuristics: ANY_RTL, LTR, RTL and
            // LOCALE directly, FIRST_STRONG_LTR keeps the default, FIRST_STRONG_RTL gives its RTL
            // counterpart, and any other value follows the layout direction, an RTL layout giving
            // FIRSTSTRONG_RTL.
            boolean isRtl = textView.getLayoutDirection() == 1;
            switch (textView.getTextDirection()) {
                case 2:
                    textDir = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case 3:
                    textDir = TextDirectionHeuristics.LTR;
                    break;
                case 4:
                    textDir = TextDirectionHeuristics.RTL;
                    break;
                case 5:
                    textDir = TextDirectionHeuristics.LOCALE;
                    break;
                case 6:
                    break;
                case 7:
                    textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (isRtl) {
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }

        return new TextMetricsParams(textPaint, textDir, breakStrategy, hyphenationFrequency);
    }

    /**
     * Asks the system to install the APK at path and returns a status: missing when no file is
     * there, permission when from API 26 the app may not yet install packages (the settings screen
     * for this package is opened, and the caller must call again once the user allows it), started
     * once the installer intent is sent.
     */
    public static String installApk(Activity ctx, String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "missing";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ctx.getPackageManager().canRequestPackageInstalls()) {
            ctx.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + ctx.getPackageName())));
            return "permission";
        }

        // The authority is the package name plus .twfiles and must match a FileProvider declared
        // for the app whose paths include this file, or getUriForFile throws.
        Uri apk = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".twfiles", file);
        Intent installIntent = new Intent("android.intent.action.VIEW")
                .setDataAndType(apk, "application/vnd.android.package-archive").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(installIntent);
        return "started";
    }
}
