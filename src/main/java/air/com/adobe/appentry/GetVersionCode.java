/*
 * Prints the fixed build version string when run standalone, and reports the device's preferred
 * ABI.
 */
package air.com.adobe.appentry;

import android.os.Build;

public class GetVersionCode {
	
	public static String AIR_BUILD_VERSION = "51.1.2.2";
	
	public static void main(String[] args) 
	{
		System.out.println(AIR_BUILD_VERSION); 
	}
	
	/**
	 * SUPPORTED_ABIS lists ABIs in preference order, so index 0 is the most preferred.
	 */
	public static String getAbi() 
	{
		// gets something like "arm64-v8a"
			return Build.SUPPORTED_ABIS[0];
	}
}
