/*
 * Checks that LaunchNotice.runCheck shows nothing on its first two calls and exactly one toast on
 * the third, all in the same application context.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchNoticeTest
{
	@Test
	public void theFirstTwoCallsOnlyMarkAndTheThirdShowsTheNotice()
	{
		Context context = RuntimeEnvironment.getApplication();
		LaunchNotice.runCheck( context );
		LaunchNotice.runCheck( context );
		// A null latest toast shows that no toast at all has been shown yet.
		assertNull( ShadowToast.getLatestToast() );

		LaunchNotice.runCheck( context );
		assertEquals( 1, ShadowToast.shownToastCount() );
	}
}
