/*
 * Application subclass that, at startup, initialises host configuration, a shared BitmapUtils and
 * a DbUtils store named "sample_store", then registers a network observer with
 * NetworkStateReceiver. Connectivity changes arrive through that observer, update a static
 * availability flag and are forwarded to one static listener, so any code can query the flag or
 * subscribe without holding the Application instance.
 */
package com.nortevex.android.framework;

import com.baidu.frontia.FrontiaApplication;
import com.nortevex.android.db.DbUtils;
import com.nortevex.android.img.BitmapUtils;
import com.nortevex.android.net.status.NetChangeObserver;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.net.status.NetworkStateReceiver;
import com.nortevex.android.utils.ConfigUtils;

public class SCApplication extends FrontiaApplication{
	/**
	 * Only one listener is held; each OnNetStatus call replaces the previous one, and passing null
	 * stops forwarding.
	 */
	private static OnNetStatusListener mLis;
	/**
	 * Stays false until the observer reports a first connection, so isNetworkAvailable reads false
	 * before any connect event arrives.
	 */
	private static Boolean networkAvailable = false;
	
	
	public static DbUtils mDb;
	public static BitmapUtils mBit;
	
	@Override
    public void onCreate() {
        super.onCreate();
        ConfigUtils.initHost(this);
        mBit = new BitmapUtils(this);
        mDb = DbUtils.create(this, "sample_store");
        // Registered after mDb and mBit are assigned, so forwarded events find both already set.
        registerNet();
    }
	
    private NetChangeObserver netObserver;

    /**
     * 注册网络广播
     */
    private void registerNet() {
    	netObserver = new NetChangeObserver() {
            @Override
            public void onConnect(NetWorkUtils.netType type) {
                super.onConnect(type);
                SCApplication.this.onConnect(type);
            }

            @Override
            public void onDisConnect() {
                super.onDisConnect();
                SCApplication.this.onDisConnect();
            }
        };
        NetworkStateReceiver.registerObserver(netObserver);
    }
    
    
    
    /**
     * 注册网络状态
     * 
     * @param lis
     */
    public static void OnNetStatus(OnNetStatusListener lis) {
        mLis = lis;
    }
    
    /**
     * 网络状态监听接口
     */
    public interface OnNetStatusListener {
        public void onConnected(NetWorkUtils.netType type);

        public void onDisconnected();
    }
    
    // 网络断开
    public void onDisConnect() {
        networkAvailable = false;

        if (mLis != null) {
            mLis.onDisconnected();
        }
    }
    
    // 网络链接
    protected void onConnect(NetWorkUtils.netType type) {
        networkAvailable = true;

        if (mLis != null) {
            mLis.onConnected(type);
        }
    }
    
    /**
     * 获取网络状态
     * 
     * @return
     */
    public static Boolean isNetworkAvailable() {
        return networkAvailable;
    }
	
}
