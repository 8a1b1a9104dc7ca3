// Stand-in for the cwtcm watch device SDK's request listener (not served).
package com.cwtcm.kt.sdk;

public interface ILoveNetWork {
	void serverErr();

	void requestErr(int code, String msg);

	void netOverDute();

	void netErr();

	void getNetSucceed();
}
