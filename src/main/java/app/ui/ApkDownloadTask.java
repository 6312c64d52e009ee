/*
 * Downloads an installer package over HTTP on a background thread, reports percent progress to a
 * dialog, and then hands the saved file to the system package installer. doInBackground streams
 * the body into a fixed file in the app's internal files directory and leaves the outcome in the
 * apkFile field. A normal return gives null, so onPostExecute relies on that field instead of its
 * argument. apkFile is set to null on an I/O error, which makes onPostExecute skip the install and
 * only dismiss the progress dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.FileProvider;

import com.example.evmeza.VersionActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import provider.PathStrategy;

public final class ApkDownloadTask extends AsyncTask<String, Integer, String> {
    /**
     * Written on the background thread and read by onPostExecute, which AsyncTask runs on the main
     * thread only after doInBackground has returned.
     */
    public File apkFile;
    public final VersionActivity activity;
    public final ProgressDialog progressDialog;

    public ApkDownloadTask(VersionActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
    @Override
    public String doInBackground(String... urls) {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        try {
            try {
                // Only the first URL argument is used; any others are ignored.
                HttpURLConnection openConnection = (HttpURLConnection) new URL(urls[0]).openConnection();
                openConnection.setRequestMethod("GET");
                openConnection.setConnectTimeout(5000);
                // The content length is read before the body so that progress can be computed as a
                // share of it.
                int contentLength = openConnection.getContentLength();
                bis = new BufferedInputStream(openConnection.getInputStream());
                // The fixed name means each download replaces the previous file, since a
                // FileOutputStream opened without append truncates it.
                apkFile = new File(this.activity.getFilesDir(), "evmeza.apk");
                if (!apkFile.exists()) {
                    apkFile.createNewFile();
                }
                fos = new FileOutputStream(apkFile);
                long downloaded = 0;
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = bis.read(buffer);
                    if (read == -1) {
                        fos.flush();
                        break;
                    }
                    downloaded += read;
                    // 100 * downloaded is computed as a long before dividing; e.g. with
                    // contentLength 8192, the first 4096-byte read gives 409600 / 8192 = 50, shown
                    // as 50 of the dialog's maximum of 100.
                    publishProgress(Integer.valueOf((int) ((100 * downloaded) / contentLength)));
                    fos.write(buffer, 0, read);
                    fos.flush();
                }
                // On the normal path the streams are closed here; a close failure is only logged
                // and does not clear apkFile.
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // a broken download is not installed
                apkFile = null;
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
            return null;
        } catch (Throwable t) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw t;
        }
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null file means the download failed, so only the dialog is dismissed.
        if (apkFile != null) {
            Intent intent = new Intent("android.intent.action.VIEW");
            Context context = this.activity.getApplicationContext();
            // Looks up the path roots configured for the provider whose authority is the package
            // name followed by ".provider".
            PathStrategy fileProvider = FileProvider.getPathStrategy(context, context.getApplicationContext().getPackageName() + ".provider");

            File file = apkFile;
            String canonicalPath = null;
            try {
                // The canonical form resolves symlinks and ".." so that the prefix comparison
                // against root paths below works on real paths.
                canonicalPath = file.getCanonicalPath();
            } catch (IOException e) {
                throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
            }
            // 按 FileProvider 配置的根目录生成 content:// Uri
            Map.Entry entry = null;
            // Picks the longest root path that prefixes the file path, so a nested root wins over
            // its parent; e.g. roots /a and /a/b both prefix /a/b/x.apk, and /a/b is chosen.
            for (Map.Entry rootEntry : (Set<Map.Entry>) fileProvider.roots.entrySet()) {
                String path = ((File) rootEntry.getValue()).getPath();
                if (canonicalPath.startsWith(path) && (entry == null || path.length() > ((File) entry.getValue()).getPath().length())) {
                    entry = rootEntry;
                }
            }
            if (entry != null) {
                String rootPath = ((File) entry.getValue()).getPath();
                // Strips the root and its separator; e.g. root /a/b and path /a/b/x.apk give
                // x.apk, while a root ending in "/" needs no extra character skipped.
                String substring = rootPath.endsWith("/") ? canonicalPath.substring(rootPath.length()) : canonicalPath.substring(rootPath.length() + 1);
                Uri build = new Uri.Builder().scheme("content").authority(fileProvider.authority).encodedPath(Uri.encode((String) entry.getKey()) + '/' + Uri.encode(substring, "/")).build();
                intent.setDataAndType(build, "application/vnd.android.package-archive");
                // NEW_TASK is required because the activity is started from the application
                // context rather than an activity; the read grant lets the installer open the
                // content Uri.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                // A file outside every configured root cannot be shared, so this fails rather than
                // starting the installer.
                throw new IllegalArgumentException("Failed to find configured root that contains " + canonicalPath);
            }
        }

        // Reached both after the installer has been started and after a failed download.
        this.progressDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
        Integer[] progress = values;
        super.onProgressUpdate(progress);
        // Only the first value is used; it is already a 0–100 percentage, matching the dialog
        // maximum set by ClickHandler.
        int intValue = progress[0];
        this.progressDialog.setProgress(intValue);
    }
}
