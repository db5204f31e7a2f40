package com.app.download.bean;

import com.app.common.config.BasePath;
import com.app.common.utils.UObjectIO;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class RecodeInfo implements Serializable {

	private static final long serialVersionUID = -7561751879361536011L;
	private static final String ABSOLUTEPATH = BasePath.getInternalPath()
			+ "fileSeed.dat";
	private static RecodeInfo recodeInfo;
	private List<FileSeed> mList;
	private List<FileSeed> mFinishedList;

	public int getDealingCount() {
		return mList.size();
	}

	public int getFinishCount() {
		return mFinishedList.size();
	}

	private RecodeInfo() {
		mList = new LinkedList<FileSeed>();
		mFinishedList = new LinkedList<FileSeed>();
	}

	private RecodeInfo(RecodeInfo recodeInfo) {
		this.mList = recodeInfo.mList;
		this.mFinishedList = recodeInfo.mFinishedList;
	}

	/**
	 * 得到下载中列表
	 * 
	 * @Module 下载中列表
	 */
	public List<FileSeed> getLoadingList() {
		List<FileSeed> mLoadingList = new LinkedList<FileSeed>();
		for (FileSeed fileSeed : mList) {
			// State 2 is treated as actively downloading throughout this class.
			if (fileSeed.isState(2)) {
				mLoadingList.add(fileSeed);
			}
		}
		return mLoadingList;
	}

	/**
	 * 获取下载中个数
	 */
	public int getLoadingListSize() {
		int localInt = 0;
		for (FileSeed fileSeed : mList) {
			if (fileSeed.isState(2)) {
				localInt += 1;
			}
		}
		return localInt;
	}

	/**
	 * 如果存在等待中的seed，继续下载
	 */
	public FileSeed resumeOneWatingFileSeed() {
		// At most 3 seeds may be in state 2; a waiting seed (state 4) is promoted only while fewer
		// than 3 are loading, and only the first one found.
		if (getLoadingListSize() < 3) {
			for (FileSeed fileSeed : mList) {
				if (fileSeed.isState(4)) {
					fileSeed.setState(2);
					return fileSeed;
				}
			}
		}

		return null;
	}

	/**
	 * 下载该文件
	 * 
	 * @Module Download for this file
	 * @Params @param fileSeed
	 */
	public synchronized FileSeed downloadFileSeed(FileSeed fileSeed) {
		if (fileSeed == null) {
			return null;
		} else {
			// Adding is skipped when the seed is already listed, so calling this again for a
			// queued seed does not duplicate it.
			if (!mList.contains(fileSeed))
				mList.add(fileSeed);
			// With 3 already loading the seed is queued as waiting and null is returned, so the
			// caller must not start it.
			if (getLoadingListSize() >= 3) {
				fileSeed.setState(4);
				return null;
			} else {
				fileSeed.setState(2);
				// Each start bumps the coding counter; Init resets it to 0 on reload.
				fileSeed.setCoding(fileSeed.getCoding() + 1);
				return fileSeed;
			}
		}
	}

	/**
	 * 获取下载完成的资源
	 * 
	 * @param location
	 */
	public FileSeed FinishGet(int location) {
		// Out-of-range indexes above the end return null, but a negative index still reaches get
		// and throws.
		if (location > this.mFinishedList.size() - 1)
			return null;
		return mFinishedList.get(location);
	}

	/**
	 * 获取还在下载的资源
	 * 
	 * @param location
	 */
	public FileSeed NotFinishGet(int location) {
		if (location > this.mList.size() - 1)
			return null;
		return mList.get(location);
	}

	/**
	 * 判断某个文件是否存在于下载记录中
	 * 
	 * @param filename
	 * @param url
	 */
	public FileSeed isExisted(String url, String filename) {
		for (FileSeed fileSeed : this.mList) {
			if (fileSeed.getURL().equals(url)
					&& fileSeed.getFileName().equals(filename)) {
				return fileSeed;
			}
		}
		for (FileSeed fileSeed : this.mFinishedList) {
			if (fileSeed.getURL().equals(url)
					&& fileSeed.getFileName().equals(filename)) {
				return fileSeed;
			}
		}
		return null;
	}

	public FileSeed isExisted(String url) {
		for (FileSeed fileSeed : this.mList) {
			if (fileSeed.getURL().equals(url)) {
				return fileSeed;
			}
		}
		for (FileSeed fileSeed : this.mFinishedList) {
			if (fileSeed.getURL().equals(url)) {
				return fileSeed;
			}
		}
		return null;
	}

	public FileSeed isExistedByPath(String filepath) {
		for (FileSeed fileSeed : this.mList) {
			// The full path is savePath plus fileName joined directly, so savePath is expected to
			// end with a separator; matching ignores case.
			String ph = fileSeed.getSavePath() + fileSeed.getFileName();
			if (ph.equalsIgnoreCase(filepath)) {
				return fileSeed;
			}
		}
		for (FileSeed fileSeed : this.mFinishedList) {
			String path = fileSeed.getSavePath() + fileSeed.getFileName();
			if (path.equalsIgnoreCase(filepath)) {
				return fileSeed;
			}
		}
		return null;
	}

	/**
	 * 根据文件名查询是否存在
	 * 
	 * @param filename
	 */
	public FileSeed isExistedByName(String filename, boolean isOneDay) {
		for (FileSeed fileSeed : this.mList) {
			if (fileSeed.getFileName().endsWith(filename)) {
				if (isOneDay) {
					// With isOneDay set, only seeds whose time is under 24 * 60 * 60 * 1000 =
					// 86,400,000 ms old match.
					if (System.currentTimeMillis() - fileSeed.getTime() < 24 * 60 * 60 * 1000) {
						return fileSeed;
					}
				} else {
					return fileSeed;
				}

			}
		}
		for (FileSeed fileSeed : this.mFinishedList) {
			if (fileSeed.getFileName().endsWith(filename)) {
				if (isOneDay) {
					if (System.currentTimeMillis() - fileSeed.getTime() < 24 * 60 * 60 * 1000) {
						return fileSeed;
					}
				} else
					return fileSeed;
			}
		}
		return null;
	}

	/**
	 * 将已完成的filseed从list中删除
	 * 
	 * @Module 从list中删除，并添加到finishedlist中
	 * @Params @param fileSeed
	 */
	public void removeToFinished(FileSeed fileSeed) {
		// Removing first keeps a seed from sitting in both lists at once.
		this.remove(fileSeed);
		this.mFinishedList.add(fileSeed);
	}

	/**
	 * 删除项目
	 * 
	 * @Module Delete Info
	 * @Params @param fileSeed
	 */
	public void remove(FileSeed fileSeed) {
		if (this.mList.contains(fileSeed)) {
			this.mList.remove(fileSeed);
		}
		if (this.mFinishedList.contains(fileSeed))
			this.mFinishedList.remove(fileSeed);
	}

	/**
	 * 将下载信息存入文件
	 * 
	 * @Module Save to file
	 */
	public synchronized void saveToFile() {
		UObjectIO.saveObject(this, ABSOLUTEPATH);
		return;
	}

	/**
	 * 从文件中读取下载信息
	 * 
	 * @Module Read from file
	 */
	public static RecodeInfo readFromFile() {
		RecodeInfo ri = (RecodeInfo) UObjectIO.readObject(ABSOLUTEPATH);
		// Deserialized lists may be null, so Init fills them and drops records whose file is gone.
		Init(ri);
		return ri;
	}

	/**
	 * 获取实例
	 * 
	 * @return RecodeInfo
	 */
	public static RecodeInfo getInstance() {
		// Lazily creates the shared instance; this check is not synchronized.
		if (recodeInfo != null) {
			return recodeInfo;
		}
		recodeInfo = readFromFile();
		// No saved file or a failed read falls back to an empty record.
		if (recodeInfo == null) {
			recodeInfo = new RecodeInfo();
		}
		return recodeInfo;
	}

	/**
	 * 初始化
	 * 
	 * @param ri
	 */
	private static void Init(RecodeInfo ri) {
		if (ri == null)
			return;
		if (ri.mList == null) {
			ri.mList = new LinkedList<FileSeed>();
		}
		if (ri.mFinishedList == null) {
			ri.mFinishedList = new LinkedList<FileSeed>();
		}
		Iterator<FileSeed> iter = ri.mList.iterator();
		while (iter.hasNext()) {
			FileSeed fs = iter.next();
			File file = new File(fs.getSavePath() + fs.getFileName());
			if (!file.exists()) {
				iter.remove();
				continue;
			}
			// Seeds in state 8 move to the finished list; those left loading (2) or waiting (4)
			// become state 16, since no transfer survives a reload.
			if (fs.isState(8)) {
				iter.remove();
				ri.mFinishedList.add(fs);
			} else {
				if (fs.isState(4)
						|| fs.isState(2)) {
					fs.setState(16);
				}
			}
			// Per-session counters are cleared so reloaded entries start closed with no measured
			// speed or size.
			fs.setOpen(false);
			fs.setuLoadedSize(0);
			fs.setuTime(0);
			fs.setCoding(0);
		}

		Iterator<FileSeed> iter2 = ri.mFinishedList.iterator();
		while (iter2.hasNext()) {
			FileSeed fs = iter2.next();
			File file = new File(fs.getSavePath() + fs.getFileName());
			if (!file.exists()) {
				iter2.remove();
				continue;
			}
			fs.setOpen(false);
			fs.setuLoadedSize(0);
			fs.setuTime(0);
		}
	}
}
