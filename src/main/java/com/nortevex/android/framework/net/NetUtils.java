/*
 * Process-wide HTTP helper built on BaseNet's mNet client. postMsg sends a POST to a host-relative
 * path and hands the string body, or a fixed failure code, to a listener; the download overloads
 * save a URL to a file path built by FileUtils and pass progress, the resulting path and failures
 * to an OnDownloadListener. Each download stores its handle in the shared handler field, which
 * stopDown uses to cancel.
 */
package com.nortevex.android.framework.net;

import android.content.Context;

import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.FileUtils;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.exception.HttpException;

import java.io.File;

public class NetUtils extends BaseNet {
	
	/**
	 * Single shared instance; the context from the first onCreate call is kept, and later calls
	 * ignore their argument.
	 */
	private static NetUtils instance;
	private NetUtils(Context context) {
		super(context);
	}
	
	public static NetUtils onCreate(Context context){
		if(instance == null){
			instance = new NetUtils(context);
		}
		return instance;
	}
	
	/**
	 * 网络请求
	 */
	public void postMsg(String sufx,RequestParams param,final NetPostListener listener){
        LogUtils.e("sufx:"+sufx + "param:"+param.toString(), true);

		// The suffix is resolved against the configured host by getHost2Url; onStart and onLoading
		// do nothing, so callers get no progress for posts.
		mNet.send(HttpRequest.HttpMethod.POST, getHost2Url(sufx), param, new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String data = responseInfo.result;
				 LogUtils.e("data:"+data, true);
				listener.onPostResultSuccess(data);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				 LogUtils.e("error:"+error+" | msg:"+msg, true);
				// Every failure collapses to code -7; the HttpException and message are only
				// logged, so callers cannot tell causes apart.
				listener.onPostResultFalse(-7);
			}
		});
	}
	
	
	/**
	 * 下载
	 */
	public void download(final OnDownloadListener odl,String folderName){
		// The URL comes from getDownUrl(folderName) and the file location from
		// FileUtils.saveFile(folderName, "sample_owner/doc"), so folderName serves both.
		handler = mNet.download(getDownUrl(folderName), FileUtils.saveFile(folderName,"sample_owner/doc"),
				true, true, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						LogUtils.e("onStart()", true);
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						odl.onLoading(total, current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.e("onSuccess()", true);
						// Reports the parent directory of the saved file, unlike the overloads
						// taking a fileName, which report the file's own path.
						odl.onResult(responseInfo.result.getParent());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error.getExceptionCode() + " | msg:"+ msg+" | path:"+mUrl, true);
						// Failures pass the exception code, the message and BaseNet's mUrl field,
						// not the url argument.
						odl.onFalse(error.getExceptionCode(), msg,mUrl);
					}
				});
	}
	
	public void download(final OnDownloadListener odl,String url,String folderName){
		// The saved location is derived from the URL and folderName by FileUtils.saveFile.
		handler = mNet.download(url,FileUtils.saveFile(url,folderName), 
				true, true, new RequestCallBack<File>() {
					
					@Override
					public void onStart() {
						LogUtils.e("onStart()", true);
					}
					
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						odl.onLoading(total, current);
					}
					
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.e("onSuccess()", true);
						odl.onResult(responseInfo.result.getParent());
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error.getExceptionCode() + " | msg:"+ msg+" | path:"+mUrl, true);
						odl.onFalse(error.getExceptionCode(), msg,mUrl);
					}
				});
	}
	
	
	/**
	 * 下载
	 */
	public void download(final OnDownloadListener odl,String url,String FolderName,String fileName){
		// The caller names the file, and success reports the full path of the downloaded file
		// rather than its folder.
		handler = mNet.download(url, FileUtils.saveFile(url,FolderName,fileName),
				true, true, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						LogUtils.e("onStart()", true);
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						odl.onLoading(total, current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.e("onSuccess()", true);
						odl.onResult(responseInfo.result.getPath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error.getExceptionCode() + " | msg:"+ msg+" | path:"+mUrl, true);
						odl.onFalse(error.getExceptionCode(), msg,mUrl);
					}
				});
	}
	
	/**
	 * 下载
	 */
	public void download(final OnDownloadListener odl,String url,String FolderName,String fileName,String hz){
		// Same as the previous overload, with the extra hz value handed to FileUtils.saveFile
		// along with the file name.
		handler = mNet.download(url, FileUtils.saveFile(url,FolderName,fileName,hz),
				true, true, new RequestCallBack<File>() {

					@Override
					public void onStart() {
						LogUtils.e("onStart()", true);
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						odl.onLoading(total, current);
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						LogUtils.e("onSuccess()", true);
						odl.onResult(responseInfo.result.getPath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.e("error:" + error.getExceptionCode() + " | msg:"+ msg+" | path:"+mUrl, true);
						odl.onFalse(error.getExceptionCode(), msg,mUrl);
					}
				});
	}
	
	
	/**
	 * 取消下载
	 */
	void stopDown(){
		// Cancels only the most recent download, since each download call overwrites handler; a
		// handle already cancelled is left alone.
		if(!handler.isCancelled()) handler.cancel();
	}
}
