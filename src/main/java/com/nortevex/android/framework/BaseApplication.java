/*
 * On startup it configures the host, creates the bitmap and database helpers exposed as static
 * fields, and registers an observer with NetworkStateReceiver. The observer's connect and
 * disconnect callbacks update a static availability flag and then forward to a single static
 * listener set through OnNetStatus. A later OnNetStatus call replaces the earlier listener, so
 * only the most recently registered screen is notified.
 */
package com.nortevex.android.framework;

import com.baidu.frontia.FrontiaApplication;
import com.nortevex.android.db.DbUtils;
import com.nortevex.android.img.BitmapUtils;
import com.nortevex.android.net.status.NetChangeObserver;
import com.nortevex.android.net.status.NetWorkUtils;
import com.nortevex.android.net.status.NetworkStateReceiver;
import com.nortevex.android.utils.ConfigUtils;

public class BaseApplication extends FrontiaApplication {

	public static DbUtils mDb;
	public static BitmapUtils mBit;
	private NetChangeObserver netObserver;  
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		ConfigUtils.initHost(this);
		
		mBit = new BitmapUtils(this);
		// mDb and mBit are static and available to the whole app once onCreate has run.
		mDb = DbUtils.create(this, "jiangshide");
		registerNet();
	}
	
	  /** 
     * 网络状态操作 
     */  
    private void registerNet(){  
        netObserver=new NetChangeObserver(){  
            @Override  
            public void onConnect(NetWorkUtils.netType type) {  
                super.onConnect(type);  
                BaseApplication.this.onConnect(type);  
            }  
              
            @Override  
            public void onDisConnect() {  
                super.onDisConnect();  
                BaseApplication.this.onDisConnect();  
            }  
        };  
        //注册网络监听的观察者  
        NetworkStateReceiver.registerObserver(netObserver);  
    }
    public interface OnNetStatusListener{
		void onDisconnected();//断开连接
		void onConnected(NetWorkUtils.netType type);
	}
    
    /**
     * A single slot, not a list: each OnNetStatus call overwrites it, and null stops forwarding.
     */
    private static OnNetStatusListener mLis ; 
    /**
	 * 网络状态（连接，断开）
	 * @param lis
	 */
	public static void OnNetStatus(OnNetStatusListener lis){
		mLis = lis; 
	}
    
	public void onDisConnect() {
		// The flag is updated before the listener runs, so isNetworkAvailable already reports the
		// new state inside the callback.
		networkAvailable=false;
    	if (mLis!=null) {
    		mLis.onDisconnected();
		}
	}

	protected void onConnect(NetWorkUtils.netType type) {
		networkAvailable=true;
		if (mLis!=null) {
			mLis.onConnected(type);
		}
		
	}
	/** 
     * 网络状态记录 
     */  
    private static Boolean networkAvailable = false;  
  
  
    /**
     * Reports false until the first connect callback arrives, even if the device was already
     * online at startup.
     */
    public static Boolean isNetworkAvailable(){  
        return networkAvailable;  
    }
}
