/*
 * Extracts a zip archive, from an open stream or from a file path, into a destination directory.
 * Both unzip overloads walk entries in order, strip the first path segment of each name, and check
 * through resolveEntry that the result stays inside the destination. They then create any needed
 * folders and copy each file's bytes through a 2048-byte buffer. They return TRUE once the last
 * entry is written and FALSE on an IOException; files already extracted before a failure stay on
 * disk.
 */
package com.welvatix.picinpic.photoslideshow.photovideomaker.Util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileZipOperation {
    private static final int BUFFER_SIZE = 2048;
    private static String TAG = "FileZipOperation";

    /**
     * Joins the entry path to the destination and compares canonical paths, so ".." segments and
     * symbolic links are resolved before the check. The target must equal the destination or start
     * with it plus a separator; with destination /data/t, entry ../x/a.png resolves to
     * /data/x/a.png and throws, and the separator keeps /data/t2 from passing as inside /data/t.
     */
    private static File resolveEntry(String destinationPath, String entryPath) throws IOException {
        String base = new File(destinationPath, "").getCanonicalPath();
        File file = new File(destinationPath, entryPath);
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryPath);
        }
        return file;
    }

    /**
     * Reads from the caller's stream and closes it, through the ZipInputStream, on every exit.
     * IOException is logged and turned into FALSE; any other exception or error is rethrown after
     * closing.
     */
    public static Boolean unzip(InputStream inputStream, String destinationPath) {
        ZipInputStream zipInputStream = null;
        Boolean result;
        try {
            try {
                zipInputStream = new ZipInputStream(inputStream);
                byte[] buffer = new byte[2048];
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    // getNextEntry returns null after the last entry, which is the only path to
                    // TRUE; an archive with no entries also returns TRUE.
                    if (nextEntry == null) {
                        Boolean success = Boolean.TRUE;
                        if (zipInputStream != null) {
                            try {
                                zipInputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        return success;
                    }
                    // Everything up to and including the first slash is dropped: theme/img/a.png
                    // becomes img/a.png, while a.png, with no slash, keeps its whole name because
                    // indexOf gives -1 and the substring starts at 0.
                    String name = nextEntry.getName();
                    Log.e(TAG, name + "--");
                    // The top-level folder of the entry path is dropped.
                    File file = resolveEntry(destinationPath, name.substring(name.indexOf("/") + 1));
                    // A directory entry is itself the folder to create; for a file entry only its
                    // parent must exist. An entry like theme/ maps to the destination itself.
                    File parentFile = nextEntry.isDirectory() ? file : file.getParentFile();
                    // If mkdirs fails on a folder that does not exist, extraction ends with FALSE
                    // through the IOException handler.
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new FileNotFoundException("Invalid path: " + parentFile.getAbsolutePath());
                    }
                    if (!nextEntry.isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                result = Boolean.FALSE;
                if (zipInputStream != null) {
                    try {
                        zipInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                return result;
            }
        } catch (Throwable throwable) {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                }
            }
            throw throwable;
        }
    }

    /**
     * Same extraction as the stream overload, but opens the zip file itself behind a buffered
     * stream. A missing or unreadable file throws FileNotFoundException, an IOException, so it
     * returns FALSE; other exceptions are rethrown after closing.
     */
    public static Boolean unzip(String zipFilePath, String destinationPath) {
        ZipInputStream zipInputStream = null;
        Boolean result;
        try {
            try {
                zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFilePath)));
                byte[] buffer = new byte[2048];
                while (true) {
                    ZipEntry nextEntry = zipInputStream.getNextEntry();
                    if (nextEntry == null) {
                        Boolean success = Boolean.TRUE;
                        if (zipInputStream != null) {
                            try {
                                zipInputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        return success;
                    }
                    String name = nextEntry.getName();
                    Log.e(TAG, name + "--");
                    // The top-level folder of the entry path is dropped.
                    File file = resolveEntry(destinationPath, name.substring(name.indexOf("/") + 1));
                    File parentFile = nextEntry.isDirectory() ? file : file.getParentFile();
                    if (!parentFile.isDirectory() && !parentFile.mkdirs()) {
                        throw new FileNotFoundException("Invalid path: " + parentFile.getAbsolutePath());
                    }
                    if (!nextEntry.isDirectory()) {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            while (true) {
                                int read = zipInputStream.read(buffer);
                                if (read == -1) {
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        } finally {
                            fileOutputStream.close();
                        }
                    }
                }
            } catch (Throwable throwable) {
                if (zipInputStream != null) {
                    try {
                        zipInputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                throw throwable;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            result = Boolean.FALSE;
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException ignored) {
                }
            }
            return result;
        }
    }
}
