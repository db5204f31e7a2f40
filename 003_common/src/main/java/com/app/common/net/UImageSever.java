/*
 * Downloads a list of URLs one after another on a background AsyncTask, saving each to its
 * matching file path. Each item is reported to a LoadedListener on the UI thread, and an
 * OnFinishedListener is called when the loop ends. The index of the next item lives in the outer
 * object, so after stop() a later start() resumes after the last item handled instead of from the
 * beginning. Two flags control stopping: the outer one ends the item loop between files, and the
 * one in DownLoadToFile cuts off a byte copy between buffers. A separate flag makes a download be
 * decoded and re-saved as a bitmap instead of copied raw.
 */
package com.app.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.app.common.utils.OnFinishedListener;
import com.app.common.utils.UConvert;
import com.app.common.utils.UFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class UImageSever
{
    /**
     * Read at the same index as mSavePathArray, so entry i of both arrays describes one item.
     */
    private String[] mUrlArray;
    private String[] mSavePathArray;
    private boolean mIsLetGo;
    private boolean mIsRunning = false;
    private Context mContext;
    /**
     * Index of the next item to load; it only grows and is never reset, so a later start()
     * continues from where the loop stopped.
     */
    private int mWhichLoading = 0;
    private DownLoadToFile mDownLoadToFile = new DownLoadToFile();
    private LoadedListener mLoadedListener;
    private OnFinishedListener onFinishedListener;
    /**
     * When true, load() decodes the response body as a bitmap and writes it through
     * UFile.bitmapToFile instead of copying bytes.
     */
    private boolean mIsCreadNail = false;

    public UImageSever(Context context, String[] sURLArray,
            String[] saveAbsPath)
    {
        mContext = context;
        mUrlArray = sURLArray;
        mSavePathArray = saveAbsPath;

    }

    public UImageSever(Context context, String[] sURLArray, String saveAbsDir)
    {
        mContext = context;
        mUrlArray = sURLArray;
        mSavePathArray = new String[sURLArray.length];
        for (int i = sURLArray.length - 1; i >= 0; i--)
        {
            String fileName = UConvert.urlToFileName( sURLArray[i]);
            mSavePathArray[i] = fileName == null ? null : new File(saveAbsDir, fileName).getPath();
        }
    }

    /**
     * Clears both flags: a download in progress ends with its file deleted and is still counted
     * and reported as not loaded, and the loop exits before the next item.
     */
    public void stop()
    {
        this.setLetGo(false);
        this.mDownLoadToFile.setLetGo(false);
    }

    public void setLetGo(boolean isLetGo)
    {
        mIsLetGo = isLetGo;
    }

    public boolean isLetGo()
    {
        return mIsLetGo;
    }

    public void setIsRunning(boolean mIsRunning)
    {
        this.mIsRunning = mIsRunning;
    }

    public boolean isRunning()
    {
        return mIsRunning;
    }

    public void setOnLoadedListener(LoadedListener mLoadedListener)
    {
        this.mLoadedListener = mLoadedListener;
    }

    public LoadedListener getLoadedListener()
    {
        return mLoadedListener;
    }

    class LoadTask extends AsyncTask<Integer, String, Integer>
    {
        private String mTag;

        public LoadTask(String tag)
        {
            mTag = tag;
        }
        @Override
        protected Integer doInBackground(Integer... params)
        {
            setIsRunning( true);
            // The outer flag is only checked here, between items, so it cannot interrupt a
            // download already under way.
            while (isLetGo() && (mWhichLoading<mUrlArray.length))
            {
                String url = mUrlArray[mWhichLoading];
                String absPath = mSavePathArray[mWhichLoading];

                boolean isGood = false;

                // URLs that are null or at most four characters long, and items without a save
                // path, are not downloaded but still advance the index and are reported with
                // isLoad false.
                if ( url!=null && url.length()>4 && absPath!=null)
                {
                    isGood = mDownLoadToFile.load(mContext, url, absPath);
                }

                // Incremented before publishing, so the count given to the listener is 1-based: 1
                // after the first item and the array length after the last.
                mWhichLoading++;
                // Progress values must be strings, so the count and result are encoded here and
                // decoded again in onProgressUpdate.
                publishProgress(mWhichLoading + "", url, absPath, (isGood ? "1"
                        : "0"));
            }
            setIsRunning( false);

            return null;
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            if (mLoadedListener != null)
            {
                // Turns the encoded count back into an int and the "1"/"0" flag into a boolean
                // before calling the listener on the UI thread.
                mLoadedListener.call(UConvert.toInt(values[0]), values[1], values[2], values[3]
                        .endsWith("1"));
            }
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // Runs on the UI thread once the loop exits, whether every item was handled or stop()
            // ended it early.
            if (onFinishedListener != null)
            {
                onFinishedListener.finish(2);
            }
        }

        public void setTag(String mTag)
        {
            this.mTag = mTag;
        }

        public String getTag()
        {
            return mTag;
        }

    }

    public void start()
    {
        this.setLetGo(true);
        this.mDownLoadToFile.setLetGo(true);
        // Both flags are set before the task is created; after an earlier stop() the loop
        // condition would otherwise fail at once.
        new LoadTask("").execute();

    }

    public void setCreadNail(boolean mIsCreadNail)
    {
        this.mIsCreadNail = mIsCreadNail;
    }

    public boolean isCreadNail()
    {
        return mIsCreadNail;
    }

    public interface LoadedListener
    {
        public void call(int count, String url, String absPath, boolean isLoad);
    };

    public class DownLoadToFile
    {
        private boolean mIsLetGo = true;

        public void setLetGo(boolean isLetGo)
        {
            mIsLetGo = isLetGo;
        }

        public boolean isLetGo()
        {
            return mIsLetGo;
        }

        public boolean load(Context context, String urlStr, String absPath)
        {
            File file = new File(absPath);
            Bitmap distBmp = null;

            // The parent directory is created before connecting so that both the byte copy and the
            // bitmap save can open the target path.
            UFile.openOrCreatDir(file.getParent());
            try
            {

                HttpURLConnection urlConn = UHttp.getHttpURLConnection(
                        context, urlStr, new UHttp(), false);
                if (urlConn == null)
                {
                    return false;
                }

                InputStream inputStream = urlConn.getInputStream();

                // With this flag set, the body is decoded and written again as a bitmap; a body
                // that cannot be decoded or saved writes no file and counts as not loaded below.
                boolean saved = true;
                if (mIsCreadNail)
                {
                    // decode and re-save as bitmap instead of copying the raw bytes
                    saved = false;
                    try
                    {
                        distBmp = BitmapFactory.decodeStream(inputStream);
                        if (distBmp != null)
                        {
                            saved = UFile.bitmapToFile(distBmp, absPath);
                        }
                    }
                    catch (OutOfMemoryError e)
                    {
                    }
                    catch (Exception ee)
                    {
                    }
                }
                else
                {
                    final int BUFSIZE = 4096;
                    byte[] buffer = new byte[BUFSIZE];
                    OutputStream output = new FileOutputStream(file);
                    int readed = 0;
                    // The stop flag is checked before every read of up to 4096 bytes, so stop()
                    // cuts off the copy within one buffer.
                    while (isLetGo()
                            && (readed = inputStream.read(buffer)) != -1)
                    {
                        output.write(buffer, 0, readed);
                    }
                    output.flush();
                    output.close();
                }

                // The status is read only after the body is consumed; a stop, an unsaved bitmap or a
                // non-200 response removes the written file and counts as not loaded.
                int resCode = urlConn.getResponseCode();
                urlConn.disconnect();
                if (!isLetGo() || !saved)
                {
                    file.delete();
                    return false;
                }
                else if (HttpURLConnection.HTTP_OK != resCode)
                {
                    file.delete();
                    return false;
                }

                return true;

            }
            catch (IOException e)
            {
                // Any I/O failure while connecting, reading or writing reports the item as not
                // loaded.
                return false;
            }
        }
    }

    public OnFinishedListener getOnFinishedListener()
    {
        return onFinishedListener;
    }

    public void setOnFinishedListener(OnFinishedListener onFinishedListener)
    {
        this.onFinishedListener = onFinishedListener;
    }
}
