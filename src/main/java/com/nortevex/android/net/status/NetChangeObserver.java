package com.nortevex.android.net.status;

/**
 * 网络变化的观察者
 */
public class NetChangeObserver {

	/**
	 * 网络已连接
	 */
	public void onConnect(NetWorkUtils.netType type) {
	}

	/**
	 * 网络已断开
	 */
	public void onDisConnect() {
	}
}
