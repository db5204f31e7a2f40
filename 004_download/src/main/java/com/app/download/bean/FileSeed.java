/*
 * Describes one download: its URL, target folder and file name, sizes, state, sampled speed and a
 * coding counter, and is Serializable so records can be stored, with the tag left out as
 * transient. Every constructor goes through the five-argument one, which fills defaults and then
 * picks a file name used neither by a record in the manager's RecodeInfo nor by a file in the save
 * folder. States are single bits so isState can test several at once, and moving to stop or error
 * bumps the coding, which a running DownloadTask takes as its signal to stop.
 */
package com.app.download.bean;

import com.app.common.config.BasePath;

import java.io.File;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

public class FileSeed implements Serializable {
    private static final long serialVersionUID = 5146641481075487258L;
    private String mURL;
    private String mFileName;
    private String mSavePath;
    /**
     * -1 means the size is not yet known.
     */
    private long mFileSize = -1;
    private long mTime;
    private long mLoadedSize = 0;
    private transient Object mTag;
    private long uLoadedSize = 0;
    private long uTime;
    private double mSpeed;
    private int loadCoding;
    private boolean isOpen;
    private int mState = UNKNOW;

    /**
     * Each state is a distinct bit: isState(DOWNLOADING | DOWNLOAD_STOP) is true in either state.
     */
    public static final int UNKNOW = 1;
    public static final int DOWNLOADING = 2;
    public static final int DOWNLOAD_WAITING = 4;
    public static final int DOWNLOAD_FINISH = 8;
    public static final int DOWNLOAD_STOP = 16;
    public static final int DOWNLOAD_ERROR = 32;
    public FileSeed(String URL) {
    	this(URL,null,null,null,null);
    }
    
    public FileSeed(String URL,int state) {
    	this(URL,null,null,state,null);
    }
    
    public FileSeed(String URL, String FileName) {
    	this(URL,FileName,null,null,null);
    }
    
    public FileSeed(String URL, String FileName, Integer fileSize) {
    	this(URL,FileName,null,null,fileSize);
    }

    public FileSeed(String URL, String FileName, String savePath) {
    	this(URL,FileName,savePath,null,null);
    }

    public FileSeed(String URL, String fileName, String savePath, Integer state,
			Integer fileSize) {
    	if (URL == null) {
            URL = "";
        }
        mURL = URL;
        // The save path must be set before the name is chosen, since the clash check looks for
        // mSavePath + name on disk; the two are joined without a separator, so the path needs a
        // trailing one.
        setSavePath(savePath == null ? BasePath.getDownloadPath()
                : savePath);
        setTime(System.currentTimeMillis());
        setState(state == null ? UNKNOW : state);
        setFileSize(fileSize == null ? -1 : fileSize);
        setFileName(getAppropriateName(fileName));
	}

	/**
	 * Clears size, progress, speed, state and coding for a fresh start and refreshes the time,
	 * keeping URL, path and name.
	 */
	public void reset() {
        mFileSize = -1;
        mLoadedSize = 0;
        mState = UNKNOW;
        uLoadedSize = 0;
        mSpeed = 0;
        loadCoding = 0;
        setTime(System.currentTimeMillis());
    }

    /**
     * Returns the text from the last dot on, so "a.tar.gz" gives ".gz"; null when there is no dot
     * or no name.
     */
    public static String getSuffix(String fileName) {
        if (fileName == null) {
            return null;
        }

        String result = null;
        int index = fileName.lastIndexOf(".");

        if (index != -1) {
            result = fileName.substring(index);
        }

        return result;
    }

    /**
     * Appends the suffix of name when fileName lacks it: "x.apk" and "y" give "y.apk".
     */
    public String addSuffixTo(String name, String fileName) {
        String suffix = getSuffix(name);
        if (suffix != null && !fileName.endsWith(suffix)) {
            return fileName + suffix;
        }
        return fileName;
    }

    /**
     * An empty base becomes the URL's hash code; a trimmed base over 14 characters keeps its first
     * 8 and last 6 around "...", so "abcdefghijklmnop" gives "abcdefgh...klmnop". On a clash,
     * "[1]", "[2]" and so on go before the suffix until neither a record nor a file matches.
     */
    public String getUnexistName(String fileName, String nameSuffix) {
        if ("".equals(nameSuffix) || nameSuffix == null) {
            nameSuffix = "";
        }
        if (fileName == null || fileName.length() == 0) {
            fileName = mURL.hashCode() + "";
        }
        fileName = fileName.trim();
        if (fileName.length() > 14) {
            String start = fileName.substring(0, 8);
            String end = fileName.substring(fileName.length() - 6,
                    fileName.length());
            fileName = start + "..." + end;
        }
        RecodeInfo recode = DownloadManager.getInstance().mRecodeInfo;
        String name = fileName + nameSuffix;
        int i = 0;
        while (recode.isExisted(mURL, name) != null
                || new File(mSavePath + name).exists()) {
            i++;
            name = fileName + "[" + i + "]" + nameSuffix;
        }
        return name;
    }

    /**
     * Same clash check for a caller-given name, with no shortening and numbering in front:
     * "a.apk", then "(1)a.apk", "(2)a.apk".
     */
    public String getUnexistName(String fileName) {
        if (fileName == null || fileName.length() == 0) {
            fileName = mURL.hashCode() + "";
        }
        fileName = fileName.trim();
        RecodeInfo recode = DownloadManager.getInstance().mRecodeInfo;
        String name = fileName;
        int i = 0;
        while (recode.isExisted(mURL, name) != null
                || new File(mSavePath + name).exists()) {
            i++;
            name = "(" + i + ")" + fileName;
        }
        return name;
    }

    private String getAppropriateName(String fileName) {
        String abFileName = "";
        if (fileName == null) {
            String prefix = null;
            try {
                URL url = new URL(mURL);
                prefix = mURL.replace("?" + url.getQuery(), "");
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            if (prefix == null) {
                prefix = mURL;
            }
            // A path ending in a slash names its last folder, e.g. http://host/app/ gives "app".
            prefix = prefix.replaceAll("/+$", "");
            int index = prefix.lastIndexOf("/");
            if (-1 != index && index < prefix.length() - 1) {
                abFileName = prefix.substring(index + 1);
            } else {
                abFileName = mURL;
            }
            String name = abFileName;
            String suffix = "";
            // Math.max folds a missing dot (-1) into 0, so a name without a dot, or with only a
            // leading one, keeps no separate suffix.
            int end = Math.max(abFileName.lastIndexOf("."), 0);
            if (end != 0) {
                suffix = abFileName.substring(end);
                name = abFileName.substring(0, end);
            }
            abFileName = getUnexistName(name, suffix);
        } else {
            abFileName = getUnexistName(fileName);
        }
        return abFileName;
    }

    public String getURL() {
        return mURL;
    }

    public void setURL(String newURL) {
        this.mURL = newURL;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String newFileName) {
        this.mFileName = newFileName;
    }

    public String getSavePath() {
        return mSavePath;
    }

    public void setSavePath(String savePath) {
        this.mSavePath = savePath;
    }

    public String getAbsolutePath() {
        return mSavePath + mFileName;
    }

    public long getFileSize() {
        return mFileSize;
    }

    public void setFileSize(long newFileSize) {
        this.mFileSize = newFileSize;
    }

    public long getTime() {
        return mTime;
    }

    public long getuLoadedSize() {
        return uLoadedSize;
    }

    public void setuLoadedSize(long uLoadedSize) {
        this.uLoadedSize = uLoadedSize;
    }

    private void setTime(long mTime) {
        this.mTime = mTime;
    }

    public long getLoadedSize() {
        return mLoadedSize;
    }

    public void setLoadedSize(long loadedSize) {
        this.mLoadedSize = loadedSize;
    }

    /**
     * Needs exact equality, so the unknown size of -1 does not match a loaded size of 0 or more.
     */
    public boolean isLoadFinish() {
        if (this.mFileSize == this.mLoadedSize) {
            return true;
        }
        return false;
    }

    public int getState() {
        return mState;
    }

    public double getSpeed() {
        return mSpeed;
    }

    public void setSpeed(double speed) {
        mSpeed = speed;
    }

    /**
     * Stop and error both advance the coding by one and zero the speed before the state is stored;
     * other states leave the coding as it is.
     */
    public void setState(int state) {
        if (state == FileSeed.DOWNLOAD_STOP) {
            setCoding(loadCoding + 1);
            setSpeed(0);
        }
        if (state == FileSeed.DOWNLOAD_ERROR) {
            setCoding(loadCoding + 1);
            setSpeed(0);
        }
        mState = state;
    }

    public boolean isState(int state) {
        if ((mState & state) != 0) {
            return true;
        }
        return false;
    }

    public int getCoding() {
        return loadCoding;
    }

    public void setCoding(int loadCoding) {
        this.loadCoding = loadCoding;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public long getuTime() {
        return uTime;
    }

    public void setuTime(long uTime) {
        this.uTime = uTime;
    }

    public void setTag(Object tag) {
        this.mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
