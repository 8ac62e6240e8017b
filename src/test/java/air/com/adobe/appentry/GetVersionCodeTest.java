/*
 * Checks that GetVersionCode.getAbi picks the first of the device's supported ABIs, which Android
 * lists most preferred first.
 */
package air.com.adobe.appentry;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class GetVersionCodeTest
{
	@Test
	public void theAbiIsTheDevicesMostPreferred()
	{
		ShadowBuild.setSupportedAbis( new String[] { "arm64-v8a", "armeabi-v7a" } );
		assertEquals( "arm64-v8a", GetVersionCode.getAbi() );
	}
}
