/*
 * Stand-in for the device's media store (the "media" authority), which Robolectric does not have.
 * The run or a test registers it as the host would, e.g.
 *   Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY).folder = dir;
 * and it then answers MediaStore.Images / Audio / Video queries from the files under that folder
 * (picked by extension), deletes a file for its content Uri, and answers
 * MediaStore.createDeleteRequest with a new PendingIntent whose intent carries that request's Uris (ClipData);
 * whoever plays the user confirms by deleting them and returning RESULT_OK.
 */
package standin;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaStoreProvider extends ContentProvider {

    /** Intent action of the PendingIntent answering createDeleteRequest. */
    public static final String ACTION_DELETE_REQUEST = "standin.media.DELETE_REQUEST";

    private static final Map<String, String> MIME = new HashMap<>();
    static {
        for (String e : new String[]{"jpg", "jpeg"}) MIME.put(e, "image/jpeg");
        MIME.put("png", "image/png");
        MIME.put("mp3", "audio/mpeg");
        MIME.put("wav", "audio/x-wav");
        MIME.put("mp4", "video/mp4");
    }
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size",
            "date_added", "date_modified", "bucket_id", "bucket_display_name", "duration"};
    private static final Pattern TERM = Pattern.compile("(\\w+)\\s*=\\s*\\?");

    /** The folder whose files (searched recursively) make up the store. */
    public File folder;
    private final Map<String, Long> ids = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        List<File> files = match(uri, selection, selectionArgs);
        // Only the first word of the sort order is used as the column, with an optional DESC after
        // it, whereas the platform's media store takes a full SQL ORDER BY clause.
        if (sortOrder != null && !sortOrder.trim().isEmpty()) {
            String[] parts = sortOrder.trim().split("\\s+");
            Comparator<File> byKey = (x, y) -> compare(value(x, parts[0]), value(y, parts[0]));
            files.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? byKey.reversed() : byKey);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File f : files) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                row[i] = value(f, columns[i]);
            }
            cursor.addRow(row);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int n = 0;
        for (File f : match(uri, selection, selectionArgs)) {
            if (f.delete()) n++;
        }
        if (n > 0) getContext().getContentResolver().notifyChange(uri, null);
        return n;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Only the delete-request method is answered here; any other method name throws.
        if (!"create_delete_request".equals(method)) {
            throw new UnsupportedOperationException(method);
        }
        Intent confirm = new Intent(ACTION_DELETE_REQUEST);
        confirm.setClipData(extras.getParcelable("clip_data"));
        Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, confirm,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return result;
    }

    @Override
    public String getType(Uri uri) {
        List<File> files = match(uri, null, null);
        return files.size() == 1 ? MIME.get(extension(files.get(0))) : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert always throws here, whereas the platform's media store adds a row and returns the
        // new item's content Uri.
        throw new UnsupportedOperationException("insert");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Update always throws here, whereas the platform's media store changes the matched rows
        // and returns how many it changed.
        throw new UnsupportedOperationException("update");
    }

    /** Files of the Uri's kind (external/images|audio|video/media[/id]) that pass the selection. */
    private List<File> match(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "";
        String mimePrefix = kind.equals("images") ? "image/" : kind.equals("audio") ? "audio/" : kind.equals("video") ? "video/" : null;
        if (mimePrefix == null) {
            throw new IllegalArgumentException("unknown media Uri " + uri);
        }
        Long id = segments.size() > 3 ? Long.valueOf(segments.get(3)) : null;
        Map<String, String> wanted = new HashMap<>();
        // Selections are limited to "column = ?" terms joined by AND, each compared as a string
        // with its argument in order, and anything else throws, whereas the platform's media store
        // accepts general SQL selections.
        if (selection != null) {
            Matcher m = TERM.matcher(selection);
            int arg = 0;
            while (m.find()) wanted.put(m.group(1), selectionArgs[arg++]);
            if (!m.replaceAll("").replaceAll("(?i)\\bAND\\b", "").trim().isEmpty()) {
                throw new IllegalArgumentException("unsupported selection " + selection);
            }
        }
        List<File> all = new ArrayList<>();
        if (folder != null) walk(folder, all);
        List<File> out = new ArrayList<>();
        for (File f : all) {
            String mime = MIME.get(extension(f));
            if (mime == null || !mime.startsWith(mimePrefix)) continue;
            if (id != null && !id.equals(value(f, "_id"))) continue;
            boolean ok = true;
            for (Map.Entry<String, String> e : wanted.entrySet()) {
                ok &= e.getValue().equals(String.valueOf(value(f, e.getKey())));
            }
            if (ok) out.add(f);
        }
        return out;
    }

    private void walk(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File c : children) {
            if (c.isDirectory()) walk(c, out);
            else out.add(c);
        }
    }

    private Object value(File f, String column) {
        String name = f.getName();
        switch (column) {
            case "_id":
                synchronized (ids) {
                    Long id = ids.get(f.getAbsolutePath());
                    if (id == null) ids.put(f.getAbsolutePath(), id = (long) ids.size() + 1);
                    return id;
                }
            case "_data": return f.getAbsolutePath();
            case "_display_name": return name;
            case "title": return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            case "mime_type": return MIME.get(extension(f));
            case "_size": return f.length();
            case "date_added":
            case "date_modified": return f.lastModified() / 1000;
            case "bucket_id": return f.getParentFile().getAbsolutePath().toLowerCase().hashCode();
            case "bucket_display_name": return f.getParentFile().getName();
            case "duration": return MIME.get(extension(f)).startsWith("image/") ? null : durationMs(f);
            default: return null;
        }
    }

    /** Length in ms as ffprobe reads it, or null if it cannot. */
    static Long durationMs(File f) {
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", f.getAbsolutePath()).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes()).trim();
            p.waitFor();
            return Math.round(Double.parseDouble(out) * 1000);
        } catch (Exception e) {
            return null;
        }
    }

    private static String extension(File f) {
        String n = f.getName();
        return n.contains(".") ? n.substring(n.lastIndexOf('.') + 1).toLowerCase() : "";
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
