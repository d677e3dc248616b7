/*
 * Downloads add-on and dashboard content over HTTP into the app's storage directories, and reads
 * remote Last-Modified times. downloadFile is the shared step: it streams a response body to a
 * file through the injected ChainProvider. downloadAddOn and downloadAndUnzip build on it by
 * choosing a target file, skipping downloads that are already present, and unzipping archives into
 * issue or content directories. prepareDashboard works on an already extracted dashboard folder
 * and lifts one wrapping folder so that index.html sits at the top. getLastModified sends a plain
 * HttpURLConnection HEAD request instead of using the injected client.
 */
package app.network4;

import android.content.Context;

import at.apa.pdfwlclient.data.model.issue.AddOn;
import at.apa.pdfwlclient.data.remote.download_wrapper.DownloadFailedException;

import app.config.AppConfig;
import app.config.AppPreferences;
import download2.ChainProvider;
import logging.Logger2;
import app.util.FileUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class AddOnDownloader {
    private Context context;
    private AppPreferences preferences;
    /**
     * Executes the OkHttp requests of downloadFile; a DownloadFailedException from it is wrapped
     * there into an unchecked exception.
     */
    private ChainProvider<Request, Response> httpClient;
    private AppConfig configHelper;
    private FileUtil storage;

    public AddOnDownloader(
            Context context,
            AppPreferences preferences,
            AppConfig configHelper,
            FileUtil storage,
            ChainProvider<Request, Response> httpClient
    ) {
        this.context = context;
        this.preferences = preferences;
        this.configHelper = configHelper;
        this.storage = storage;
        this.httpClient = httpClient;
    }

    /**
     * Failures are logged and rethrown as unchecked exceptions. A
     * non-success response writes nothing. Exceptions other than the two caught ones still pass
     * the finally block and propagate.
     */
    private void downloadFile(String url, File targetFile) {
        Logger2.debug("# downloadFile Starting");

        // Both handles start as null, so the finally block releases only what was actually opened.
        Response response = null;
        BufferedSink sink = null;
        try {
            Request request = new Request.Builder()
                    .url(new URL(url))
                    .build();
            response = httpClient.execute(request);

            if (response.isSuccessful()) {
                // Okio.sink opens the file through a FileOutputStream, which creates or truncates
                // it, so an existing file is replaced only after a successful response arrives.
                sink = Okio.buffer(Okio.sink(targetFile));
                // writeAll drains the whole body source into the file, and the close that follows
                // flushes the buffer before the finally block runs.
                sink.writeAll(response.body().source());
                sink.close();
            } else {
                Logger2.warn("response not sucessful: %s", response.message());
            }
        } catch (DownloadFailedException ex) {
            Logger2.error(ex,"download failed: %s", ex.getMessage());
            // Wrapping the exception keeps the method free of checked exceptions; downloadAndUnzip
            // catches it as a plain Exception, while downloadAddOn lets it propagate.
            throw new RuntimeException(ex);
        } catch (IOException ex) {
            Logger2.error(ex,"download failed: %s", ex.getMessage());
            throw new RuntimeException(ex);
        } finally {
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException ex) {
                    Logger2.exception(ex);
                }
            }

            // Closing the response releases its connection even when the body was never read, as
            // happens on a non-success status.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Makes sure index.html sits directly in the dashboard folder under the content directory.
     * Example: if targetDir "dashboard" holds only "build/index.html" and "build/app.js", both
     * files are renamed into "dashboard/" and the emptied "build" folder is deleted. The search
     * covers only direct subdirectories, and it uses the first one in listFiles order that
     * directly contains index.html.
     */
    public void prepareDashboard(String targetDir) {
        File dashbordPath = new File(storage.getContentDirectory(), targetDir);
        boolean needsCleanUp = false;
        File[] files = dashbordPath.listFiles();
        boolean indexFound = false;
        for (File file : files) {
            if (file.getName().equals("index.html")) {
                indexFound = true;
            }
        }
        if (!indexFound) {
            // needs clean up
            needsCleanUp = true;
        }

        if (needsCleanUp) {

            // look for the sub directory that holds the index.html and move its content up
            File directoryToMoveFrom = null;
            // The break sits in the outer loop, so a match in the current subdirectory ends the
            // search before the next subdirectory is listed.
            for (File file : files) {
                if (file.isDirectory()) {
                    File[] files2 = file.listFiles();
                    for (File file2: files2) {
                        if (file2.getName().equals("index.html")) {
                            directoryToMoveFrom = file;
                        }
                    }
                }
                if (directoryToMoveFrom != null) {
                    break;
                }
            }

            if (directoryToMoveFrom != null) {
                String directoryToMoveTo = dashbordPath.getAbsolutePath();
                for (File fileToMove : directoryToMoveFrom.listFiles()) {
                    // Each entry keeps its name. The boolean returned by renameTo is ignored, so
                    // an entry that cannot be moved stays in the subdirectory.
                    File fileMovedTo = new File(directoryToMoveTo + "/" + fileToMove.getName());
                    fileToMove.renameTo(fileMovedTo);
                }

                // File.delete removes a directory only when it is empty, so this works only if
                // every rename above succeeded.
                directoryToMoveFrom.delete();
            } else {
                Logger2.error("Problem with the downloaded dashboard. There is no index.html file inside the downloaded data.");
            }
        }
    }


    /**
     * Handles the two add-on types by their type string; any other type does nothing. A slideshow
     * is a zip extracted into the issue directory, and it is skipped when the done file named by
     * the add-on already exists in the add-on's directory. A video is stored as a single file in a
     * video_cache folder, and it is fetched again when it is missing or its length differs from
     * the declared size.
     */
    public void downloadAddOn(AddOn addOn) throws Exception {
        File targetFile;
        String fileUrl;

        String type = addOn.getType();

        // The slideshow match ignores case, while the video match below compares case exactly.
        if (type.equalsIgnoreCase(AddOn.TYPE.slideshow.name())) {
            // check if addon was already downloaded
            String path = String.valueOf(storage.getIssueDirectory(addOn.getOwningIssueId())) + File.separator + addOn.getDirectory() + File.separator + addOn.getDoneFile();
            Logger2.debug("check for Donefile: %s", path);
            boolean addonAlreadyDownloaded = new File(path).exists();

            if (!addonAlreadyDownloaded) {
                fileUrl = addOn.getUrl();
                // The zip is stored in the shared download directory under a name derived from the
                // URL, and it is deleted after extraction.
                targetFile = getDownloadFile(fileUrl);
                // download zip
                downloadFile(fileUrl, targetFile);
                // extract content
                FileUtil.unzip(targetFile, storage.getIssueDirectory(addOn.getOwningIssueId()));
                // delete zip
                targetFile.delete();
            }
        }

        if (type.equals(AddOn.TYPE.video.name())) {
            String path = String.valueOf(storage.getIssueDirectory(addOn.getOwningIssueId())) + File.separator + addOn.getDirectory() + File.separator + "video_cache";
            File videoCacheDir = new File(path);
            if (videoCacheDir.exists() == false) {
                videoCacheDir.mkdirs();
            }

            fileUrl = addOn.getUrl();

            targetFile = new File(videoCacheDir, storage.getFileNameFromUrl(fileUrl));

            Logger2.debug("check for %s as %s", fileUrl, targetFile.getAbsolutePath());
            // Example: with a declared size of 5000000 bytes, a 4200000-byte cached file from an
            // interrupted download fails the length check, so the file is fetched again and
            // overwritten.
            if (!targetFile.exists() || (targetFile.length() != addOn.getBytesOfAddon().intValue())) {
                 downloadFile(fileUrl, targetFile);
            }
        }
    }
    /**
     * download a file and unzip to specific folder
     * @param targetDir   defines the name of the final folder to contain the result
     * @param absoluteUrl downloadURL (absoluteURL)
     * @return false if an exception occurred, else true
     */
    public boolean downloadAndUnzip(String targetDir, String absoluteUrl) {
        // The old content is deleted before downloading, so a later failure leaves targetDir gone
        // or partial. true only means nothing threw; a non-success response in downloadFile throws nothing.
        Logger2.debug("downloadFilesAndUnzipToDestination from %s to %s", absoluteUrl, targetDir);

        try {
            File extractDir = new File(storage.getContentDirectory(), targetDir);
            // delete first
            storage.deleteDirectory(extractDir);

            // The temporary zip gets its name from targetDir passed through getFileNameFromUrl,
            // not from the download URL.
            File targetFile = getDownloadFile(targetDir);
            // download zip
            downloadFile(absoluteUrl, targetFile);
            // extract content
            FileUtil.unzip(targetFile, extractDir);
            // delete zip
            targetFile.delete();
        } catch (Exception ex) {
            Logger2.error(ex,"downloadFilesAndUnzipToDestination error: %s", ex.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Only builds the path and creates nothing on disk; two URLs that map to the same file name
     * share one download path.
     */
    private File getDownloadFile(String fileUrl) throws Exception {
        File targetFile = new File(
                storage.getDownloadDirectory(),
                storage.getFileNameFromUrl(fileUrl)
        );
        return targetFile;
    }

    /**
     * Emits the server's Last-Modified time in epoch milliseconds, or 0 when the status is not 200
     * or the header is absent. No scheduler is set here, so the HEAD request runs on whichever
     * thread subscribes.
     */
    public Single<Long> getLastModified(String url) {
        return Single.create(new SingleOnSubscribe<Long>() {
            @Override
            public void subscribe(SingleEmitter<Long> e) throws Exception {
                Logger2.debug("ImageCache -> getLastModifiedViaHttpHeaderRequest (%s)", url);
                // redirects are not followed automatically
                HttpURLConnection.setFollowRedirects(false);
                long lastModified = 0;
                HttpURLConnection connection = null;

                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("HEAD");
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        lastModified = connection.getLastModified();
                    } else {
                        Logger2.warn("ImageCache -> getLastModifiedViaHttpHeaderRequest -> No last-modified information (%s)", url);
                    }
                } catch (IOException ex) {
                    e.onError(ex);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                if (lastModified == 0) {
                    Logger2.debug("ImageCache -> getLastModifiedViaHttpHeaderRequest -> No last-modified information (%s)", url);
                } else {
                    Logger2.debug("ImageCache -> getLastModifiedViaHttpHeaderRequest -> Last-Modified: %s", new Date(lastModified));
                }
                e.onSuccess(lastModified);
            }
        });
    }
}
