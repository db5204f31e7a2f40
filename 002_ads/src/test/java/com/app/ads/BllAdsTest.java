/*
 * Checks that BllAds, asked for the hot-ordered list position with a fresh CPage, fills its page
 * state and its AdInfo list from the served data. One adinfo, the second in the list, is then
 * checked field by field: the numbers, the flags, the strings and the picture link. The fourth
 * entry is expected to open in a web page instead of a download.
 */
package com.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.ads.bean.AdInfo;
import com.app.ads.bll.BllAds;
import com.app.ads.config.AdKey;
import com.app.common.bll.CPage;
import com.solrano.diseaseexamine.host.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** BllAds reads each adinfo's attributes by position and its child elements, as the stand-in serves them. */
@RunWith(RobolectricTestRunner.class)
public class BllAdsTest {

	@Test
	public void anAppsAttributesAndElements() throws Exception {
		App.server();
		// The last argument is passed as true here; the position given is the one expected back
		// from each card's getPosition.
		BllAds bll = new BllAds().getBllAds(RuntimeEnvironment.getApplication(), AdKey.ORDER_HOT,
				AdKey.AD_POSITION_LIST, new CPage(), true);
		// This is a first page of 20 entries out of 25 in all, and the page must report that a
		// further page exists.
		assertEquals(20, bll.getSize());
		assertTrue(bll.mPage.getIsnextpage());
		assertEquals(25, bll.mPage.getTotal());
		// Index 1 is the second adinfo in the order served.
		AdInfo card = bll.mAdInfoList.get(1);
		assertEquals(104, card.getAppid());
		assertEquals(7610, card.getDownCount());
		assertTrue(card.isFee());
		assertEquals(4, card.getScore());
		assertEquals(AdKey.AD_POSITION_LIST, card.getPosition());
		assertTrue(card.isUrlToDownload());
		assertEquals("2013-04-27", card.getAddTime());
		assertEquals("3.4", card.getFileSize());
		assertEquals(20, card.getSorceAward());
		assertEquals("单词卡", card.getTitle());
		assertEquals("WordCard.apk", card.getFileName());
		assertEquals("http://ads.app-service.example/ads/img/icon104.png", card.getPic());
		// getIsAd returns an int, so the flag is compared as 1, not as a boolean.
		assertEquals(1, card.getIsAd());
		// 健康资讯 is read in a web page
		assertFalse(bll.mAdInfoList.get(3).isUrlToDownload());
	}
}
