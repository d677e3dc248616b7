package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import at.apa.pdfwlclient.exceptions.ResourceNotFoundException;
import timber.log.Timber;

/**
 * The app's directories: issues (one directory per issue id), downloads, dashboard content and
 * logs, all in the app's private storage.
 */
public class FileUtil {

    public static final String LOG_FILE_NAME = "app.log";

    private final Context context;

    public FileUtil(Context context) {
        this.context = context;
    }

    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public File getBaseDir() {
        return context.getFilesDir();
    }

    public File getIssuesDirectory() {
        return dir(getBaseDir(), "issues");
    }

    /** Root of the issue directories. */
    public File getRootDir() {
        return getIssuesDirectory();
    }

    public File getIssueDirectory(String issueId) {
        return new File(getIssuesDirectory(), issueId);
    }

    public File getIssueDir(String issueId) {
        return getIssueDirectory(issueId);
    }

    /** Where zips wait until they are unpacked. */
    public File getDownloadDirectory() {
        return dir(getBaseDir(), "downloads");
    }

    /** Dashboard content that belongs to no issue (the offline widgets look for it under the base dir). */
    public File getContentDirectory() {
        return getBaseDir();
    }

    public File getCacheDirectory() {
        return context.getCacheDir();
    }

    public File getLogDirectory(Context context) {
        return dir(context.getFilesDir(), "logs");
    }

    /** The file FileLogTree writes. */
    public String getLogFilePath(Context context) {
        return new File(getLogDirectory(context), LOG_FILE_NAME).getPath();
    }

    public long getFreeSpace() {
        return getBaseDir().getUsableSpace();
    }

    public long getAppSize() {
        return sizeOf(getBaseDir()) + sizeOf(getCacheDirectory());
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    public String getFileNameFromUrl(String url) {
        String path = Uri.parse(url).getLastPathSegment();
        return path == null ? String.valueOf(url.hashCode()) : path;
    }

    /** Deletes a file or a directory with all it holds; null or missing is a no-op. */
    public boolean deleteDirectory(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirectory(child);
            }
        }
        return file.delete();
    }

    /** A path under the app's files directory (or an absolute one). */
    public boolean deleteDirectory(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        return deleteDirectory(file.isAbsolute() ? file : new File(getBaseDir(), path));
    }

    /** Deletes the files of an issue. */
    public boolean deleteFromFileSystem(String issueId) {
        Timber.d("deleteFromFileSystem %s", issueId);
        return deleteDirectory(getIssueDirectory(issueId));
    }

    public String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public String readFileAsString(String path) throws IOException {
        return readFile(path);
    }

    public String readText(String path) throws IOException {
        return readFile(path);
    }

    /** A drawable of the app by its resource name (none: not found). */
    public Drawable loadDrawable(String name) throws ResourceNotFoundException {
        int id = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            throw new ResourceNotFoundException("no drawable " + name);
        }
        return ContextCompat.getDrawable(context, id);
    }

    /** Opens a file of the app with the app that shows its type (null: found by the system). */
    public void openFile(Context context, String path, String mimeType, String chooserTitle) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType != null ? mimeType : context.getContentResolver().getType(uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(chooserTitle != null ? Intent.createChooser(intent, chooserTitle) : intent);
        } catch (ActivityNotFoundException e) {
            Timber.e(e, "no app for %s", path);
        }
    }

    /** Unpacks a zip into the target directory. */
    public static void unzip(File zipFile, File targetDirectory) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(zipFile.toPath()))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(targetDirectory, entry.getName());
                String targetPath = targetDirectory.getCanonicalPath();
                String filePath = file.getCanonicalPath();
                if (!filePath.equals(targetPath) && !filePath.startsWith(targetPath + File.separator)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        }
    }
}
