/*
 * Downloads the body at a URL into memory over HttpURLConnection and can report percentage
 * progress through an Android Handler. DownloadToText does the work and returns the number of
 * bytes read, or -1 if the request fails. It sends copies of one reusable Message for each chunk
 * and one more at completion. sendGet calls it without a handler and turns the result into a
 * string.
 */
package com.miretor.android.smartcampus.utils;

import android.os.Handler;
import android.os.Message;

import com.nortevex.android.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTest {

    /**
     * 从url地址中下载相应的文件并且输出到内存中
     *
     * @param sDownloadUrl    下载的目标地址
     * @param sResult         返回读取到的文件内容
     * @param hMsg            Handler指针，用于发送下载进度消息
     * @param nMsgWhat        回传的Message.what，方便做区分
     * @return 返回下载的字节数，出错时返回小于0的数值
     */
    public static long
    DownloadToText(String sDownloadUrl, StringBuffer sResult, Handler hMsg, int nMsgWhat)
    {
        final int BUFFER_SIZE = 1024;
        final int TIMEOUT = 5 * 1000;

        InputStream in = null;
        HttpURLConnection urlConX = null;
        long nTotalFileSize = 0;
        long nTotalDownloadSize = 0;
        long nResult = -1;

        //发送进度的Message
        Message msg = Message.obtain();
        msg.what = nMsgWhat;

        try
        {
            sResult.setLength(0); //清空stringbuffer
            if(!sDownloadUrl.toLowerCase().startsWith("http://"))
            {
                sDownloadUrl = "http://" + sDownloadUrl;
            }
            URL url = new URL(sDownloadUrl); //构造为URL类
            urlConX = (HttpURLConnection)url.openConnection(); //获得URLConnection类
            urlConX.setConnectTimeout(TIMEOUT); //设置超时时间
            urlConX.setReadTimeout(TIMEOUT); //设置读超时时间
            int nErrorCode = urlConX.getResponseCode(); //获得错误代码
            // Only a 404 skips reading here. Any other status goes on to getInputStream, which
            // throws for other error statuses, so those end in the catch and return -1.
            if(nErrorCode != HttpURLConnection.HTTP_NOT_FOUND)
            {
                // getContentLength returns -1 when the server sends no length, and that makes the
                // percentage below negative.
                nTotalFileSize = urlConX.getContentLength(); //获得文件总大小
                in = urlConX.getInputStream(); //获得输入流，准备下载
                byte[] buffer = new byte[BUFFER_SIZE];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int size = 0;
                while((size = in.read(buffer)) != -1) //开始读数据直到读完
                {
                    // Bytes are collected and decoded once with the default charset after reading.
                    bos.write(buffer, 0, size);
                    nTotalDownloadSize += size;

                    //当hMsg不为null时，发送当前的下载进度信息
                    if(hMsg != null)
                    {
                        // This is the share of bytes read so far. For example, 512 of 2048 bytes
                        // gives 512*100/2048 = 25. A content length of 0 throws
                        // ArithmeticException here, and the method then returns -1.
                        msg.arg1 = (int)(nTotalDownloadSize * 100 / nTotalFileSize);
                        // A copy of the Message object is sent on every pass.
                        hMsg.sendMessage(Message.obtain(msg));
                    }
                    buffer = new byte[BUFFER_SIZE];
                }
                sResult.append(bos.toString());
                nResult = nTotalDownloadSize;

                //当hMsg不为空时，发送100%的消息过去
                if(hMsg != null) {
                    // 100 is sent after the loop no matter what the last computed percentage was,
                    // so the handler sees completion whenever the whole body has been read.
                    msg.arg1 = 100;
                    hMsg.sendMessage(Message.obtain(msg));
                }
            }
            if(in != null) //关闭打开的输入流
            {
                in.close();
            }
            if(urlConX != null) //断开连接
            {
                urlConX.disconnect();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including one while closing after the body was read, makes the method
            // return -1, even if sResult was already filled.
            nResult = -1;
        }
        return nResult;
    }

    // 下载url的内容并以字符串返回，出错时返回空字符串
    public static String sendGet(String url) {
        LogUtils.e("url---------->" + url, true);
        String result = "";
        boolean hasReader = false;
        BufferedReader in = null;
        try {
            String urlNameString = url;
            StringBuffer sb = new StringBuffer();
            // No handler is passed, so no progress messages are sent. A 404 or any caught
            // exception gives the same empty string as an empty body.
            if(DownloadToText(urlNameString, sb, null, 0) < 0) result = "";
            else result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (hasReader) {
                    in.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return result;
    }
}
