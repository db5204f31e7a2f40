/*
 * Keeps a saved record of download seeds in two lists: one for unfinished seeds and one for
 * finished seeds. It allows at most three downloads at once and looks up seeds by URL, name or
 * path. getInstance loads the shared record from a serialized file, repairs it through Init, and
 * falls back to an empty record; saveToFile writes the whole object back. downloadFileSeed and
 * resumeOneWatingFileSeed switch seeds between waiting and downloading by counting DOWNLOADING
 * seeds in the unfinished list, and removeToFinished moves a completed seed across. Only
 * downloadFileSeed and saveToFile are synchronized.
 */
package com.app.download.bean;

import android.text.format.DateUtils;

import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecodeInfo implements Serializable
{
public int getDealingCount()
{
    // mList holds every unfinished seed whatever its state, so this count includes waiting and
    // stopped seeds, not just active ones.
    return mList.size();
}

public int getFinishCount()
{
    return mFinishedList.size();
}

private static final long			serialVersionUID	= -7561751879361536011L;
/**
 * Unfinished seeds in insertion order; this order decides which waiting seed
 * resumeOneWatingFileSeed promotes first.
 */
private List<FileSeed>				mList				= new LinkedList<FileSeed>();
private List<FileSeed>				mFinishedList		= new LinkedList<FileSeed>();

public List<FileSeed> getLoadingList()
{
    List<FileSeed> list = new LinkedList<FileSeed>();
    for (FileSeed o : mList)
    {
        if (o.isState(FileSeed.DOWNLOADING))
        {
            list.add(o);
        }
    }
    return list;
}

/**
 * Uses the same DOWNLOADING filter as getLoadingList without building a list; the cap of 3 in both
 * scheduling methods is checked against this count.
 */
public int getLoadingListSize()
{
    int count = 0;
    for (FileSeed o : mList)
    {
        if (o.isState(FileSeed.DOWNLOADING))
        {
            count++;
        }
    }
    return count;
}

/**
 * Promotes the first waiting seed in list order to downloading, but only while fewer than 3 are
 * downloading; returns null otherwise.
 */
public FileSeed resumeOneWatingFileSeed()
{

    // 装在任务没有满3个 等待状态
    if (getLoadingListSize() < 3)
    {
        Iterator<FileSeed> iter = mList.iterator();
        while (iter.hasNext())
        {
            FileSeed seedloader = iter.next();
            if (seedloader.isState(FileSeed.DOWNLOAD_WAITING))
            {
                seedloader.setState(FileSeed.DOWNLOADING);

                return seedloader;
            }
        }
    }

    return null;

}

/**
 * Adds the seed once, then starts it only if fewer than 3 seeds are downloading. Otherwise it is
 * parked as waiting and null is returned.
 */
public synchronized FileSeed downloadFileSeed(FileSeed fileSeed)
{
    if (fileSeed == null)
        return null;
    // Stops the same seed from being listed twice when a seed already in the record is started
    // again.
    if (mList.contains(fileSeed) == false)
    {
        mList.add(fileSeed);
    }

    // With 3 seeds downloading, a new seed is kept in the list as waiting and null is returned;
    // with 2, it becomes the third download and is returned. A seed that is already downloading
    // counts toward the 3 itself, so passing it in again at the cap sets it back to waiting.
    if (getLoadingListSize() >= 3)
    {
        fileSeed.setState(FileSeed.DOWNLOAD_WAITING);
        return null;
    }
    else
    {
        fileSeed.setState(FileSeed.DOWNLOADING);
        // Incremented on each start; Init resets it to 0 after a reload.
        fileSeed.setCoding(fileSeed.getCoding() + 1);
        return fileSeed;
    }
}

public FileSeed FinishGet(int n)
{
    // For an empty list size() - 1 is -1, so any n of 0 or more returns null; a negative n still
    // reaches get, which throws IndexOutOfBoundsException.
    if (n > mFinishedList.size() - 1)
    {
        return null;
    }
    return mFinishedList.get(n);
}

public FileSeed NotFinishGet(int n)
{
    if (n > mList.size() - 1)
    {
        return null;
    }
    return mList.get(n);
}

public FileSeed isExisted(String url, String fileName)
{
    // Unfinished seeds are searched before finished ones, and the first match wins; both fields
    // are compared with case-sensitive equals.
    Iterator<FileSeed> iter_dealing = mList.iterator();
    while (iter_dealing.hasNext())
    {
        FileSeed seedloader = iter_dealing.next();
        if (seedloader.getURL().equals(url) && seedloader.getFileName().equals(fileName))
        {
            return seedloader;
        }
    }

    Iterator<FileSeed> iter_finish = mFinishedList.iterator();
    while (iter_finish.hasNext())
    {
        FileSeed seedloader = iter_finish.next();
        if (seedloader.getURL().equals(url) && seedloader.getFileName().equals(fileName))
        {
            return seedloader;
        }
    }

    return null;

}

public FileSeed isExisted(String url)
{
    Iterator<FileSeed> iter_dealing = mList.iterator();
    while (iter_dealing.hasNext())
    {
        FileSeed seedloader = iter_dealing.next();
        if (seedloader.getURL().equals(url))
        {
            return seedloader;
        }
    }

    Iterator<FileSeed> iter_finish = mFinishedList.iterator();
    while (iter_finish.hasNext())
    {
        FileSeed seedloader = iter_finish.next();
        if (seedloader.getURL().equals(url))
        {
            return seedloader;
        }
    }

    return null;

}

public FileSeed isExistedByPath(String path)
{
    Iterator<FileSeed> iter_dealing = mList.iterator();
    while (iter_dealing.hasNext())
    {
        FileSeed seedloader = iter_dealing.next();
        // Save path and file name are joined with no separator added and compared ignoring case,
        // e.g. "/sdcard/dl/" + "a.apk" matches "/SDCARD/DL/A.APK".
        if ((seedloader.getSavePath() + seedloader.getFileName()).equalsIgnoreCase(path))
        {
            return seedloader;
        }
    }

    Iterator<FileSeed> iter_finish = mFinishedList.iterator();
    while (iter_finish.hasNext())
    {
        FileSeed seedloader = iter_finish.next();
        if ((seedloader.getSavePath() + seedloader.getFileName()).equalsIgnoreCase(path))
        {
            return seedloader;
        }
    }

    return null;

}

/**
 * Matches by file name suffix. When judgeTime is true, a seed matches only if getTime() is under
 * a day (DateUtils.DAY_IN_MILLIS) before now. Unfinished seeds are searched first.
 */
public FileSeed isExistedByName(String name, boolean judgeTime)
{
    for (FileSeed f : mList)
    {
        if (f.getFileName().endsWith(name))
        {
            if (judgeTime == false)
            {
                return f;
            }
            else
            {
                // A matching seed stamped 25 hours ago fails this test, and the search goes on to
                // later seeds instead of stopping.
                if ((System.currentTimeMillis() - f.getTime()) < DateUtils.DAY_IN_MILLIS)
                {
                    return f;
                }
            }
        }
    }
    for (FileSeed f : mFinishedList)
    {
        if (f.getFileName().endsWith(name))
        {
            if (judgeTime == false)
            {
                return f;
            }
            else
            {
                if ((System.currentTimeMillis() - f.getTime()) < DateUtils.DAY_IN_MILLIS)
                {
                    return f;
                }
            }
        }
    }
    return null;
}

public void removeToFinished(FileSeed seed)
{
    // Removing first keeps the seed out of both lists at once; a seed already finished is dropped
    // and re-added at the end.
    this.remove(seed);
    mFinishedList.add(seed);
}

public void remove(FileSeed seed)
{
    // List.remove(Object) drops only the first equal element.
    if (mList.contains(seed))
    {
        mList.remove(seed);
    }
    if (mFinishedList.contains(seed))
    {
        mFinishedList.remove(seed);
    }
}

/**
 * Resolved once, when the class is loaded.
 */
private static final String	ABSOLUTEPATH	= BasePath.getInternalPath() + "fileSeed.dat";
private static RecodeInfo	recodeInfo;

public synchronized void saveToFile()
{
    UObjectIO.saveObject(this, ABSOLUTEPATH);
}

public static RecodeInfo readFromFile()
{
    RecodeInfo ri = (RecodeInfo) UObjectIO.readObject(ABSOLUTEPATH);
    Init(ri);
    return ri;
}

public static RecodeInfo getInstance()
{
    // Only the first call reads the file; later calls return the cached object without reading it
    // again.
    if (recodeInfo != null)
    {
        return recodeInfo;
    }
    // This local shadows the static field, which is why the field is set explicitly below.
    RecodeInfo recodeInfo = readFromFile();
    if (recodeInfo == null)
        recodeInfo = new RecodeInfo();
    RecodeInfo.recodeInfo = recodeInfo;
    return recodeInfo;
}

private RecodeInfo()
{
}

/**
 * The lists are shared by reference with ri, not copied.
 */
private RecodeInfo(RecodeInfo ri)
{
    mList = ri.mList;
    mFinishedList = ri.mFinishedList;
}

/**
 * Repairs a record read back from disk: seeds whose file is gone are dropped, finished seeds
 * move to the finished list, and no unfinished seed is left downloading or waiting. Null input is
 * ignored.
 */
private static void Init(RecodeInfo ri)
{
    if (ri == null)
        return;
    if (ri.mList == null)
        ri.mList = new LinkedList<FileSeed>();
    if (ri.mFinishedList == null)
        ri.mFinishedList = new LinkedList<FileSeed>();
    Iterator<FileSeed> iter = ri.mList.iterator();
    while (iter.hasNext())
    {
        FileSeed fs = iter.next();

        // 下载中的文件不存在就删除
        File file = new File(fs.getSavePath() + fs.getFileName());
        // A seed whose file no longer exists on disk is dropped, whatever state it was in.
        if (file.exists() == false)
        {
            iter.remove();
            continue;
        }

        if (fs.isState(FileSeed.DOWNLOAD_FINISH))
        {
            iter.remove();
            ri.mFinishedList.add(fs);
        }
        else if (fs.isState(FileSeed.DOWNLOAD_WAITING) || fs.isState(FileSeed.DOWNLOADING))
        {
            // After reloading, seeds that were downloading or waiting are stopped, so none count
            // toward the limit of 3.
            fs.setState(FileSeed.DOWNLOAD_STOP);
        }
        // These resets also run for seeds just moved to the finished list, so their coding is
        // zeroed here as well.
        fs.setOpen(false);
        fs.setuLoadedSize(0L);
        fs.setuTime(0L);
        fs.setCoding(0);
    }

    Iterator<FileSeed> iter2 = ri.mFinishedList.iterator();
    while (iter2.hasNext())
    {
        FileSeed fs = iter2.next();
        // Finished seeds whose file is missing are dropped too; this loop does not reset coding.
        File file = new File(fs.getSavePath() + fs.getFileName());
        if (file.exists() == false)
        {
            iter2.remove();
            continue;
        }
        fs.setOpen(false);
        fs.setuLoadedSize(0L);
        fs.setuTime(0L);
    }
}

}
