/*
 * Downloads one FileSeed's URL to its local path on a background thread, resuming from the bytes
 * already on disk. The constructor starts the task at once. doInBackground runs InitLoad, which
 * sizes the local file in InitFile, opens a Range request through getHttpURLConnection and streams
 * the body in loading, updating the seed's loaded size and speed as it goes. The seed's coding
 * counter is the shared stop signal: the task keeps a snapshot of it, and any setState to stop or
 * error bumps it, which ends the read loop and the network wait. onPostExecute then starts the
 * manager's next task, saves the records and reports the final state.
 */
package com.app.download.bean;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.app.common.Activity;
import com.app.common.net.UHttp;
import com.app.common.utils.ULog;
import com.app.common.utils.UMessage;
import com.app.common.utils.ViewHelper;
import com.app.download.config.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {
    private final int MAX_BUFFER_SIZE = 1024 * 4;
    /**
     * Speed is recomputed once at least 40960 bytes have arrived since the last sample.
     */
    private final int SPEED_SAMPLE_SIZE = 1024 * 40;
    private UHttp mHttp = new UHttp();
    private Context mContext;
    private FileSeed mFileSeed;
    /**
     * Snapshot of the seed's coding taken in InitFile; once the seed's value moves past it, this
     * run must stop writing and leave the seed's state alone.
     */
    private int coding;

    public DownloadTask(Context aContext, FileSeed aFileSeed,RecodeInfo aRecode) {
        mContext = aContext;
        mFileSeed = aFileSeed;
        // Creating the task starts it; an AsyncTask instance runs only once, so each run needs a
        // new DownloadTask.
        this.execute();
    }

    public FileSeed getFileSeed() {
        return mFileSeed;
    }

    public void setFileSeed(FileSeed fileSeed) {
        mFileSeed = fileSeed;
    }

    /**
     * Prepares the target file and the resume point: a directory at the target path is deleted if
     * it can be, missing parent folders and the file are created, and the loaded size becomes the
     * file's current length, so 5000 bytes on disk make the next request start at byte 5000. It
     * also takes the coding snapshot, so it must run before loading.
     */
    public void InitFile() {
        File tmpFile = new File(mFileSeed.getAbsolutePath());
        if (tmpFile.isDirectory()) {
            tmpFile.delete();
        }
        if (!tmpFile.isFile()) {
            tmpFile.getParentFile().mkdirs();
            try {
                tmpFile.createNewFile();
            } catch (IOException e) {
                ULog.e("downloadTask initFile error, msg :"
                        + mFileSeed.getAbsolutePath(), e);
            }
        }

        if (tmpFile.isFile()) {
            mFileSeed.setLoadedSize(tmpFile.length());
        } else {
            mFileSeed.setLoadedSize(0);
        }
        coding = mFileSeed.getCoding();
        mFileSeed.setSpeed(0);
    }

    /**
     * Copies the body chunk by chunk until end of stream or until the seed's coding changes,
     * storing the loaded size after every chunk so readers of the seed see live progress; speed
     * and its sample time change once per window.
     */
    public void loading(FileOutputStream out, InputStream inputStream)
            throws IOException {
        byte data[] = new byte[MAX_BUFFER_SIZE];
        int count = 0;
        int sampleBytes = 0;
        long loadedSize = mFileSeed.getLoadedSize();
        long sampleStart = System.currentTimeMillis();
        mFileSeed.setSpeed(0);
        mFileSeed.setuTime(sampleStart);
        while ((count = inputStream.read(data)) != -1
                && mFileSeed.getCoding() == coding) {
            sampleBytes += count;
            if (sampleBytes >= SPEED_SAMPLE_SIZE) {
                long now = System.currentTimeMillis();
                // Speed is bytes per second over the last window of at least SPEED_SAMPLE_SIZE
                // bytes; 40960 bytes in 2000 ms gives 20480.0. If the window took under a
                // millisecond it counts as one, so the speed stays finite.
                double speed = sampleBytes / (Math.max(now - sampleStart, 1) / 1000.0);
                mFileSeed.setSpeed(speed);
                mFileSeed.setuTime(now);
                sampleStart = now;
                sampleBytes = 0;
            }
            out.write(data, 0, count);
            out.flush();
            loadedSize += count;
            mFileSeed.setLoadedSize(loadedSize);
        }
        out.flush();
    }

    /**
     * Runs one attempt and leaves a final state: finished when the seed is still marked
     * downloading and the loaded size reached the file size, stopped when the stream ended
     * otherwise, stopped plus a network wait on a socket error, and error on any other failure,
     * including a status other than 200 or 206. If the coding changed meanwhile, the state set by
     * whoever changed it stands.
     */
    public void InitLoad() {
        InitFile();
        long startPos = mFileSeed.getLoadedSize();
        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            HttpURLConnection conn = getHttpURLConnection(startPos);
            if (conn == null) {
                mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
                return;
            }
            conn.connect();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL
                    || conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // A server that ignores Range answers 200 with the whole file, which then replaces
                // the bytes on disk instead of following them.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    startPos = 0;
                    mFileSeed.setLoadedSize(0);
                }
                // Total size is the resume offset plus the bytes still to come: 5000 on disk and a
                // 206 with content length 3000 give 8000.
                mFileSeed.setFileSize(startPos + conn.getContentLength());
                inputStream = conn.getInputStream();
                // Appends only when resuming; from offset 0 the file is truncated, which is how a
                // 200 response overwrites earlier bytes.
                out = new FileOutputStream(mFileSeed.getAbsolutePath(), startPos > 0);
                loading(out, inputStream);
                if (mFileSeed.isState(FileSeed.DOWNLOADING)
                        && mFileSeed.getLoadedSize() >= mFileSeed.getFileSize()) {
                    mFileSeed.setState(FileSeed.DOWNLOAD_FINISH);
                } else if (mFileSeed.getCoding() == coding) {
                    mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
                }
            } else {
                throw new Exception();
            }
        } catch (SocketException e) {
            if (mFileSeed.getCoding() == coding) {
                mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
                // setState(DOWNLOAD_STOP) bumps the coding; restoring it keeps this task's
                // captured coding valid so waitForNetwork can resume it.
                mFileSeed.setCoding(coding);
                waitForNetwork();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mFileSeed.getCoding() == coding) {
                mFileSeed.setState(FileSeed.DOWNLOAD_ERROR);
            }
        } finally {
            try {
                if(out != null && inputStream != null){
                	out.close();
                	inputStream.close();
                }
            } catch (IOException e) {
                ULog.e("downloadTask initload error,msg " + e.toString());
            }
        }
    }

    /**
     * Polls connectivity up to 10 times, 10 seconds apart, only while the seed is stopped and
     * offline. It returns as soon as the coding changes; when the network comes back it marks the
     * seed downloading and calls InitLoad again on this thread, which takes a fresh coding
     * snapshot and resumes from the bytes on disk.
     */
    private void waitForNetwork() {
        mHttp.checkNetwork(mContext);
        if (mFileSeed.isState(FileSeed.DOWNLOAD_STOP)
                && !mHttp.mHaveNet) {
            for (int i = 0; i < 10; i++) {
                try {
                    Thread.sleep(10 * 1000);
                } catch (InterruptedException e) {
                }
                mHttp.checkNetwork(mContext);
                if (coding != mFileSeed.getCoding()) {
                    return;
                }
                if (mHttp.mHaveNet) {
                    mFileSeed.setState(FileSeed.DOWNLOADING);
                    InitLoad();
                    return;
                }
            }
        }
    }

    /**
     * Returns an unconnected request for the seed's URL, or null when the URL cannot be opened or
     * when offline; the offline case also marks the seed stopped and publishes progress so the UI
     * thread shows the no-network message.
     */
    private HttpURLConnection getHttpURLConnection(long aLoadedSize) {
        mHttp.checkNetwork(mContext);
        if (!mHttp.mHaveNet) {
            mHttp.setError(true);
            mHttp.setErrorMsg("没有网络");
            publishProgress(1);
            mFileSeed.setState(FileSeed.DOWNLOAD_STOP);
            return null;
        } else {
            HttpURLConnection conn;
            URL url;
            Proxy proxy;
            try {
                // When UHttp reports the cmwap connection type, the request goes through a fixed
                // HTTP proxy on port 80; otherwise it connects directly.
                if (mHttp.isCmwapType()) {
                    url = new URL(mFileSeed.getURL());
                    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                            "10.0.0.172", 80));
                    conn = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    url = new URL(mFileSeed.getURL());
                    conn = (HttpURLConnection) url.openConnection();
                }
            } catch (Exception e) {
                return null;
            }
            conn.setConnectTimeout(1000 * 20);
            // Open-ended Range request from the bytes already on disk; a server answering 200
            // instead of 206 sends the whole file, which InitLoad writes from the start.
            conn.setRequestProperty("Range", "bytes=" + aLoadedSize + "-");
            return conn;
        }

    }

    @Override
    protected Integer doInBackground(String... params) {
        // The execute arguments are not used; all input comes from the FileSeed.
        InitLoad();
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... prog) {
        // The progress value is ignored; the only publisher is the no-network path in
        // getHttpURLConnection.
        UMessage.show(mContext, "没有网络连接");
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Runs on the UI thread after InitLoad returns. The next download is started and the
        // records are saved before the state is reported, so both happen whatever the outcome.
        int dowloadIcon = ViewHelper.getResourceId(mContext, Resources.notification_icon);
        DownloadManager manager = DownloadManager.getInstance();
        manager.newDownloadTask(mContext);//开始新的下载任务;
        manager.mRecodeInfo.saveToFile();
        switch (mFileSeed.getState()) {
            case FileSeed.DOWNLOAD_FINISH:
                manager.onDownloadFinished(mFileSeed);
                manager.mRecodeInfo.removeToFinished(mFileSeed);
                String finishStr = "下载完成";
                // A seed flagged to open is opened and the flag cleared; otherwise an APK gets an
                // install dialog on the current activity or, with none in front, an
                // auto-cancelling notification that opens the manager activity with this seed as
                // an extra.
                if (mFileSeed.isOpen()) {
                    manager.openFile(mContext, mFileSeed);
                    mFileSeed.setOpen(false);
                } else if (mFileSeed.getFileName().toLowerCase().endsWith(".apk")) {
                	if(Activity.mCurActivity != null){
                		manager.openFileDialog(Activity.mCurActivity, mFileSeed);
                	}else{
                		Intent intent = new Intent(mContext,
                				DownloadManager.getInstance().getManagerAct());
                		intent.putExtra("FileSeed", mFileSeed);
                		intent.putExtra("boolean", true);
                		PendingIntent pendingIntent = PendingIntent.getActivity(
                				mContext, 0, intent, 0);
                		NotificationManager notificationManager = (NotificationManager) mContext
                				.getSystemService(Context.NOTIFICATION_SERVICE);
                		Notification notification = new Notification(dowloadIcon,
                				finishStr, System.currentTimeMillis());
                		notification.flags |= Notification.FLAG_AUTO_CANCEL;
                		notification.setLatestEventInfo(mContext, finishStr,
                				mFileSeed.getFileName() + "  " + finishStr,
                				pendingIntent);
                		notificationManager.notify(1, notification);
                	}
                } else {
                    UMessage.show(mContext, mFileSeed.getFileName() + "  "
                            + finishStr);
                }
                break;
            case FileSeed.DOWNLOAD_WAITING:
                UMessage.show(mContext, mFileSeed.getFileName() + "  下载暂停");
                break;
            case FileSeed.DOWNLOAD_ERROR:
                UMessage.show(mContext, mFileSeed.getFileName() + "  下载失败");
                break;
            // A stopped or unknown state shows nothing.
            default:
                break;
        }

    }
}
