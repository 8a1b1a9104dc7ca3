// Stand-in for the Umeng update SDK's update dialog button listener (not served); the stand-in
// never shows the dialog.
package com.umeng.update;

public interface UmengDialogButtonListener {
	void onClick(int status);
}
