/*
 * Tests RecodeInfo on instances built by reflection, apart from the manager's own record. One test
 * checks that at most three seeds load at once and that resumeOneWatingFileSeed starts a waiting
 * seed only after a finish or a stop frees a slot. The other saves a record, reads it back and
 * checks what reading back changes. It then saves the manager's record again to restore the shared
 * file.
 */
package com.app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.app.download.bean.DownloadManager;
import com.app.download.bean.FileSeed;
import com.app.download.bean.RecodeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** The rules of RecodeInfo that the download manager rests on. */
@RunWith(RobolectricTestRunner.class)
public class RecodeInfoTest {

	@Test
	public void noMoreThanThreeLoadAndTheWaitingStartInTurn() {
		RecodeInfo r = ReflectionHelpers.callConstructor(RecodeInfo.class);
		FileSeed[] s = new FileSeed[5];
		for (int i = 0; i < s.length; i++) {
			s[i] = new FileSeed("http://files.example/f" + i, "f" + i + ".apk");
			// downloadFileSeed returns the seed when it gets a slot and null when it is queued. Of
			// five seeds, three are DOWNLOADING and two are DOWNLOAD_WAITING.
			assertSame(i < 3 ? s[i] : null, r.downloadFileSeed(s[i]));
			assertEquals(i < 3 ? FileSeed.DOWNLOADING : FileSeed.DOWNLOAD_WAITING, s[i].getState());
		}
		// All three slots are taken, so nothing starts.
		assertNull(r.resumeOneWatingFileSeed());
		// Finishing s1 and moving it to the finished list frees a slot, and the first waiting
		// seed, s3, starts.
		s[1].setState(FileSeed.DOWNLOAD_FINISH);
		r.removeToFinished(s[1]);
		assertSame(s[3], r.resumeOneWatingFileSeed());
		assertEquals(FileSeed.DOWNLOADING, s[3].getState());
		assertNull(r.resumeOneWatingFileSeed());
		// Marking s0 stopped frees a slot even though it stays unfinished. That leaves 4
		// unfinished (s0, s2, s3, s4) and 1 finished.
		s[0].setState(FileSeed.DOWNLOAD_STOP);
		assertSame(s[4], r.resumeOneWatingFileSeed());
		assertEquals(4, r.getDealingCount());
		assertEquals(1, r.getFinishCount());
	}

	@Test
	public void recordReadBackIsRepaired() throws Exception {
		RecodeInfo r = ReflectionHelpers.callConstructor(RecodeInfo.class);
		// done is finished but still in the unfinished list. missing has no file. gone is
		// finished, has no file, and sits in the finished list.
		FileSeed loading = seed(r, "loading.apk", FileSeed.DOWNLOADING, true);
		FileSeed waiting = seed(r, "waiting.apk", FileSeed.DOWNLOAD_WAITING, true);
		FileSeed done = seed(r, "done.apk", FileSeed.DOWNLOAD_FINISH, true);
		seed(r, "missing.apk", FileSeed.DOWNLOAD_STOP, false);
		r.removeToFinished(seed(r, "gone.apk", FileSeed.DOWNLOAD_FINISH, false));
		try {
			r.saveToFile();
			RecodeInfo back = RecodeInfo.readFromFile();
			// Reading back drops the seeds without files and moves done, which is in the finished
			// state, to the finished list. Two unfinished seeds and one finished seed remain.
			assertEquals(2, back.getDealingCount());
			assertEquals("loading.apk", back.NotFinishGet(0).getFileName());
			assertEquals("waiting.apk", back.NotFinishGet(1).getFileName());
			for (int i = 0; i < 2; i++) {
				// Seeds that were loading or waiting come back stopped, with their coding reset to
				// 0.
				assertEquals(FileSeed.DOWNLOAD_STOP, back.NotFinishGet(i).getState());
				assertEquals(0, back.NotFinishGet(i).getCoding());
			}
			assertEquals(1, back.getFinishCount());
			assertEquals("done.apk", back.FinishGet(0).getFileName());
		} finally {
			// Saving the manager's own record puts its contents back into the saved file after the
			// test's record was written there.
			DownloadManager.getInstance().mRecodeInfo.saveToFile();
			for (FileSeed fs : new FileSeed[] { loading, waiting, done }) {
				new File(fs.getAbsolutePath()).delete();
			}
		}
	}

	/**
	 * Registers the seed through downloadFileSeed and then overwrites the state given by the slot
	 * rule. The file on disk is created only when onDisk is true.
	 */
	static FileSeed seed(RecodeInfo r, String name, int state, boolean onDisk) throws Exception {
		FileSeed fs = new FileSeed("http://files.example/" + name, name);
		if (onDisk) {
			new File(fs.getAbsolutePath()).createNewFile();
		}
		r.downloadFileSeed(fs);
		fs.setState(state);
		return fs;
	}
}
