// Stand-in for the Umeng update SDK's update description (not served).
package com.umeng.update;

public class UpdateResponse {
	public String new_md5;
}
