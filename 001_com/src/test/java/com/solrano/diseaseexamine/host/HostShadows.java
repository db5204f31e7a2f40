package com.solrano.diseaseexamine.host;

import android.app.ApplicationPackageManager;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's gaps that keep MainTabAct's tabs from starting their activities under Robolectric on
 * SDK 35. Registered for every test in robolectric.properties; the app is not changed.
 */
public class HostShadows {

	/** Robolectric's package manager refuses the sandbox name that LocalActivityManager asks for. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SandboxPackageManager extends ShadowApplicationPackageManager {
		/**
		 * Returned in place of Robolectric's refusal, so LocalActivityManager can go on and start
		 * a tab's activity.
		 */
		@Implementation
		protected String getSdkSandboxPackageName() {
			// The name only needs to be accepted by the package manager. No sandbox is run.
			return "com.android.sdksandbox";
		}
	}

	/** Robolectric's own TabHost shadow only records the tabs; this one lets the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Likewise for the tab specs, so setContent(Intent) reaches the real TabHost. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
