/*
 * Background worker that empties the download service's queue one file at a time. Each file is
 * fetched from the camera over HTTP into a temporary .tmp file, renamed when finished, and removed
 * on cancel or error. It shares mutable state with DownloadFileService (currentFile, progress,
 * downloading, cancelled) and posts progress and completion tasks to the service's main-thread
 * handler, so the progress bar is only touched on the UI thread. After a finished JPG or MOV file,
 * stale local files of that type are pruned.
 */
package com.quademex.autobot.view.camera;

import com.quademex.autobot.common.AppConfig;
import com.quademex.camera.Camera;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadThread extends Thread
{
    final DownloadFileService service;
    
    DownloadThread(DownloadFileService service)
    {
        super();
        this.service = service;
    }
    
    private void downloadFile()
    {
        // Set before any network work so callers of isDownloading see the service as busy; it is
        // cleared after the read loop or on IOException.
        service.downloading = true;
        // Drop the drive prefix and turn backslashes into URL separators
        String filePath = service.currentFile.file.getPath().replaceFirst("^.*:", "").replaceAll("\\\\", "/");
        URL url;
        String url_str = "http://" + Camera.ip + filePath;
        File fUncomplete;
        File fComplete;
        fUncomplete = null;
        fComplete = null;
        try
        {
            // This system property applies to the whole process, so HTTP keep-alive is off for
            // every later URL connection, not only this one.
            System.setProperty("http.keepAlive", "false");
            url = new URL(url_str);
            InputStream inputStream = url.openConnection().getInputStream();
            // Data is written to name.tmp first and gets its real name only after a full read
            // without cancellation, so a partial file never sits under the final name.
            String fnUncomplete = service.currentFile.downloadDir + "/" + service.currentFile.file.getName() + ".tmp";
            String fnComplete = service.currentFile.downloadDir + "/" + service.currentFile.file.getName();
            fUncomplete = new File(fnUncomplete);
            fComplete = new File(fnComplete);
            // mkdirs also creates a directory at the .tmp path itself; the exists/delete step
            // below removes that empty directory, or a stale .tmp file left from an earlier run,
            // and keeps the parent folders for the output stream.
            fUncomplete.mkdirs();
            if (fUncomplete.exists())
            {
                fUncomplete.delete();
            }
            FileOutputStream fos = new FileOutputStream(fUncomplete);
            BufferedOutputStream bos = new BufferedOutputStream(fos);
            int bytesRead = 0;
            long total = 0;
            // 1 MiB read buffer; each read may return fewer bytes than that.
            byte[] bBuffer = new byte[1024 * 1024];
            int count = 0;
            int oldProgress = 0;
            while ((bytesRead = inputStream.read(bBuffer)) != -1)
            {
                // Cancellation is checked only between reads, so a stop takes effect after the
                // current chunk arrives, and that chunk is not written.
                if (service.cancelled)
                {
                    break;
                }
                total += bytesRead;
                // A size of 0 or less would divide by zero, so progress is left unchanged in that
                // case; for example 524,288 of 2,097,152 bytes gives 100*524288/2097152 = 25, and
                // the long multiply avoids int overflow on large files.
                if (service.currentFile.file.getSize() > 0)
                {
                    service.progress = (int)((100L * total) / service.currentFile.file.getSize());
                }
                long timesta = System.currentTimeMillis();
                bos.write(bBuffer, 0, bytesRead);
                long timesta2 = System.currentTimeMillis();
                // Update the progress bar only on every second change
                if (service.progress != oldProgress)
                {
                    // count goes 1 then 2: for example, progress changing 3 to 4 sets count to 1
                    // and posts nothing, then 4 to 5 sets it to 2, posts one update and resets it
                    // to 0.
                    count++;
                    if (count > 1)
                    {
                        count = 0;
                        DownloadFileService.mainHandler.post(new ProgressUpdateTask(this));
                    }
                }
                oldProgress = service.progress;
            }
            // Cleared before the streams close, so the service reports idle while the final flush
            // and rename still run.
            service.downloading = false;
            long timesta = System.currentTimeMillis();
            inputStream.close();
            long timesta2 = System.currentTimeMillis();
            
            System.out.println("is.close use " + (timesta2 - timesta) + "ms");
            bos.flush();
            bos.close();
            fos.close();
            // On cancel the partial .tmp is deleted and the flag is reset, so the next queued file
            // is not cancelled as well.
            if (service.cancelled)
            {
                fUncomplete.delete();
                service.cancelled = false;
            }
            else
            {
                fUncomplete.renameTo(fComplete);
                // The suffix check is case-sensitive: only names ending in upper-case JPG or MOV
                // trigger pruning of that type's downloaded folder against the camera folder.
                if (fComplete.getName().endsWith("JPG"))
                {
                    Camera.removeStaleFiles(AppConfig.cameraPictureDir, AppConfig.downloadedPictureDir);
                }
                else if (fComplete.getName().endsWith("MOV"))
                {
                    Camera.removeStaleFiles(AppConfig.cameraMovieDir, AppConfig.downloadedMovieDir);
                }
            }
            // Posted after both a finished and a cancelled download; the main-thread task fills
            // and hides the bar.
            DownloadFileService.mainHandler.post(new DownloadCompleteTask(this));
            
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            if (fUncomplete != null && fUncomplete.exists())
            {
                fUncomplete.delete();
            }
            if (fComplete != null && fComplete.exists())
            {
                fComplete.delete();
            }
        }
        catch (IOException e)
        {
            // On a network or disk error the busy flag is cleared, completion is still posted, and
            // both the .tmp file and any final file of that name are deleted.
            e.printStackTrace();
            service.downloading = false;
            DownloadFileService.mainHandler.post(new DownloadCompleteTask(this));
            if (fUncomplete != null && fUncomplete.exists())
            {
                fUncomplete.delete();
            }
            if (fComplete != null && fComplete.exists())
            {
                fComplete.delete();
            }
            
        }
        System.out.println("--------download complete");
    }
    
    @Override
    public void run()
    {
        super.run();
        System.out.println(service.downloadQueue.size() + " to download...");
        // Each pass takes the head of the shared queue, notifies listeners with the file that was
        // current before the swap (null on the first pass), reloads the set of already-downloaded
        // files, then downloads on this thread before the next pass.
        while (service.downloadQueue.size() > 0)
        {
            FileInfo file = service.currentFile;
            service.currentFile = service.downloadQueue.remove(0);
            service.notifyFileChanged(file);
            DownloadFileService.loadExistingFiles();
            downloadFile();
        }
        // After the queue empties, currentFile is cleared and listeners are notified with the last
        // file handled.
        FileInfo file = service.currentFile;
        service.currentFile = null;
        service.notifyFileChanged(file);
        
    }
}
