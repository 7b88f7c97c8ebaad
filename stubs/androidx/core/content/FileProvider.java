/*
 * Stand-in for androidx.core's FileProvider (androidx is not served by our registries), under the shrunk names the
 * activity calls. A real ContentProvider: a(context, authority).b(file) gives a file's content:// URI, and openFile
 * serves that URI back. Its roots are the app's own files, cache and external files folders; no paths XML.
 */
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileProvider extends ContentProvider
{
    private Paths paths;

    public static Paths a(Context context, String authority)
    {
        return new Paths(context, authority);
    }

    @Override
    public boolean onCreate()
    {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info)
    {
        super.attachInfo(context, info);
        // No checks here; the androidx FileProvider throws a SecurityException when the provider
        // is exported or does not grant URI permissions.
        paths = a(context, info.authority);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException
    {
        // Always opens read-only, ignoring mode; the androidx FileProvider opens in the requested
        // mode.
        return ParcelFileDescriptor.open(paths.fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Returns no cursor, while the androidx FileProvider answers with the file's display name
        // and size.
        return null;
    }

    @Override
    public String getType(Uri uri)
    {
        // Always null; the androidx FileProvider gives a MIME type from the file extension.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("No external deletes");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("No external updates");
    }

    /**
     * Maps the app's own folders to the first segment of a content:// path, and back.
     */
    public static class Paths
    {
        private final String authority;
        private final Map<String, File> roots = new LinkedHashMap<>();

        Paths(Context context, String authority)
        {
            this.authority = authority;
            roots.put("files", context.getFilesDir());
            roots.put("cache", context.getCacheDir());
            File external = context.getExternalFilesDir(null);
            if (external != null)
            {
                roots.put("external_files", external);
            }
        }

        public Uri b(File file)
        {
            String path = canonical(file).getPath();
            for (Map.Entry<String, File> root : roots.entrySet())
            {
                String rootPath = canonical(root.getValue()).getPath();
                if (path.startsWith(rootPath + File.separator))
                {
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(root.getKey()) + '/' + Uri.encode(path.substring(rootPath.length() + 1), "/"))
                            .build();
                }
            }
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }

        File fileOf(Uri uri) throws FileNotFoundException
        {
            String path = uri.getEncodedPath();
            int split = path.indexOf('/', 1);
            File root = split < 0 ? null : roots.get(Uri.decode(path.substring(1, split)));
            if (root == null)
            {
                throw new IllegalArgumentException("Unable to find configured root for " + uri);
            }
            File file = canonical(new File(root, Uri.decode(path.substring(split + 1))));
            if (!file.getPath().startsWith(canonical(root).getPath() + File.separator))
            {
                throw new SecurityException("Resolved path jumped beyond configured root");
            }
            return file;
        }

        private static File canonical(File file)
        {
            try
            {
                return file.getCanonicalFile();
            }
            catch (IOException e)
            {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
            }
        }
    }
}
