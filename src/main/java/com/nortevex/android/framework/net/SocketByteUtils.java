/*
 * Sends one fixed-size binary request over a TCP socket on a background thread and passes the
 * first text line of the reply to a listener. A caller stages one request with a request method,
 * which stores its fields and sets the request id, packet size and flag, and then starts the
 * thread. run reads the host and port from SharedData, connects, builds the packet through the
 * inner packet class and writes it. Every packet begins with a 20-byte little-endian header,
 * followed by fields at fixed offsets, with unused bytes left zero.
 */
package com.nortevex.android.framework.net;

import android.content.Context;

import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.SharedData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * Staged request fields are instance state that run reads later on the new thread, so a request
 * method must be called before start.
 */
public class SocketByteUtils extends Thread {
	
	private static SocketByteUtils instance = null;
	/**
	 * Static, so one listener serves every request; client calls it without a null check, so it
	 * must be set before the thread runs.
	 */
	private static OnRquestSocketListener mLis;
	private static final int ACCOUNT_APP_REQ_ID = 1501010;//账号注册请求
	private static final int WEB_USER_MOBILE_CHECK_REQ_ID = 1505015;//修改密码
	private static final int WEB_GET_VERIFY_CODE_REQ_ID = 1512030;//应用服务器获取验证码
	private static final int WEB_JOIN_REQUEST_ID = 5014011;
	private Context mContext;
	private int mIndex;
	/**
	 * Serves as both the total packet length in bytes and the package_size value written into the
	 * header; each request method sets it to the end of that packet's last slot.
	 */
	private int PACKAGE_SIZE = 0;
	private int REQUEST_ID = 0;
	private int flag = 0;//0：获取验证码    1：注册    2：修改密码    3：加入请求
	private String mobile;
	private int identityType;
	private String userNo;
	private String trueName;
	private String psw;
	private String validateCode;
	private String password;
	
	private long company_id;
	private int identity_category;
	private long user_id;
	private long dept_id;
	private String apply_msg;
	
	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static SocketByteUtils getInstance() {
		if (instance == null) {
			instance = new SocketByteUtils();
		}
		return instance;
	}

	public void onRequestSocketListener(OnRquestSocketListener lis) {
		mLis = lis;
	}
	
	/**
	 * 获取验证码信息
	 * @param c
	 * @param index
	 * @param mobile ： 手机号码
	 */
	public void requestValidateCode(Context c,int index,String mobile){
		this.mContext = c;
		this.mIndex = index;
		this.mobile = mobile;
		// The 20-byte header plus a 30-byte mobile slot at offset 20.
		PACKAGE_SIZE = 50;
		REQUEST_ID = WEB_GET_VERIFY_CODE_REQ_ID;
		flag = 0;
	}
	
	/**
	 * 
	 * @param c
	 * @param index
	 * @param identityType ：身份标识
	 * @param userNo ：用户安全码
	 * @param trueName ：真实姓名
	 * @param mobile ：手机号码
	 * @param psw ：密码
	 * @param validateCode ：验证码
	 */
	public void requestReg(Context c,int index,int identityType,String userNo,String trueName,String mobile,String psw,String validateCode){
		this.mContext = c;
		this.mIndex = index;
		this.identityType = identityType;
		this.userNo = userNo;
		this.trueName = trueName;
		this.mobile = mobile;
		this.psw = psw;
		this.validateCode = validateCode;
		// Matches reg's last slot, which runs from 199 to 249.
		PACKAGE_SIZE = 250;
		REQUEST_ID = ACCOUNT_APP_REQ_ID;
		flag = 1;
	}
	
	public void requestModifyPsw(Context c,int index,String mobile,String validateCode,String password){
		this.mContext = c;
		this.mIndex = index;
		this.mobile = mobile;
		this.validateCode = validateCode;
		this.password = password;
		// updatePsw fills 20..79 with mobile and code, and the password slot takes the remaining
		// 220 bytes up to 300.
		PACKAGE_SIZE = 300;
		REQUEST_ID = WEB_USER_MOBILE_CHECK_REQ_ID;
		flag = 2;
	}
	
	public void requestJoinT(Context c,int index,						
							long company_id,//企业标识
							int identity_category,//身份类型
							long user_id,//用户标识
							long dept_id,//申请部门标识
							String apply_msg){				
		mContext = c;
		mIndex = index;
		this.company_id = company_id;
		this.identity_category = identity_category;
		this.user_id = user_id;
		this.dept_id = dept_id;
		this.apply_msg = apply_msg;
		// joinT ends with a long at 184, so 184 plus 8 gives 192.
		PACKAGE_SIZE = 192;
		REQUEST_ID = WEB_JOIN_REQUEST_ID;
		flag = 3;		
	}
	
	@Override
	public void run() {
		client();
	}

	private void client() {
		String host = SharedData.readString(mContext, "socket_host");
		OutputStream out = null;

		try {
			Socket socket;
			int port;
			// Join requests use socket_port1; the other three use socket_port2.
			if (flag == 3) {
                // A missing or non-numeric port makes parseInt throw NumberFormatException, which
                // lands in the last catch and reports 1.
                port = Integer.parseInt(SharedData.readString(mContext,"socket_port1"));
                socket = new Socket(host,port);
            }else{
            	port = Integer.parseInt(SharedData.readString(mContext,"socket_port2"));
            	socket = new Socket(host, port);
            }
			LogUtils.e("the connected-----0------->>ip:" + host + " | port:" + port, true);
			
			// Reports "1" as soon as the socket constructor returns, before anything is sent; the
			// server reply comes later through a second call with the same index.
			mLis.onSocketResult(mIndex, "1");
			LogUtils.e("the connected-----22------->>",true);
			// The Socket(host, port) constructor connects before it returns, so this branch is the
			// normal path.
			if (socket.isConnected()) {

				LogUtils.e("the connected------------>>",true);
				
				GetVerifyCodeP gp = null;
				// flag only ever holds 0 to 3, as set by the request methods, so the default case
				// is not reached.
				switch (flag) {
				case 0:
					gp = new GetVerifyCodeP(REQUEST_ID, PACKAGE_SIZE, 0, 0,mobile);
					out = socket.getOutputStream();
					out.write(gp.validateCode());
					break;
				case 1:
					gp = new GetVerifyCodeP(REQUEST_ID, PACKAGE_SIZE, 0, 0,identityType,userNo,trueName,mobile,psw,validateCode);
					out = socket.getOutputStream();
					out.write(gp.reg());
					break;
				case 2:
					gp = new GetVerifyCodeP(REQUEST_ID, PACKAGE_SIZE, 0, 0, mobile, validateCode ,password);
					out = socket.getOutputStream();
					out.write(gp.updatePsw());
					break;
				case 3:
					LogUtils.e("REQUEST_ID:" + REQUEST_ID +
								" | PACKAGE_SIZE:" + PACKAGE_SIZE +
								" | company_id:" + company_id +
								" | identity_category:" + identity_category +
								" | user_id:" + user_id +
								" | dept_id:" + dept_id +
								" | apply_msg:" + apply_msg, true);
					// paidTime and expireTime are always sent as 0.
					gp = new GetVerifyCodeP(REQUEST_ID, PACKAGE_SIZE, 0, 0,company_id,identity_category,user_id,dept_id,apply_msg,0,0);
					out = socket.getOutputStream();
					out.write(gp.joinT());
					break;
				default:
					break;
				}
				
				// Reads up to the first line break in the platform default charset; readLine
				// returns only after a newline arrives or the server closes the stream.
				BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				String res = br.readLine();
				LogUtils.e("res-------->" + res, true);
				out.close();
				br.close();
				// null means the server closed the stream without sending a line.
				if (res == null) {
					mLis.onFalse(5);
				} else {
					mLis.onSocketResult(mIndex,res);
				}
			} else {
				mLis.onFalse(4);
			}
			socket.close();
		} catch (UnknownHostException e) {
			mLis.onFalse(3);
			LogUtils.e(e.getMessage(), true);
		} catch (IOException e) {
			mLis.onFalse(2);
			LogUtils.e(e.getMessage(), true);
		} catch (Exception e) {
			mLis.onFalse(1);
			LogUtils.e(e.getMessage(), true);
		}
	}
	

	/**
	 * Writes res little-endian into four bytes from start, so 0x12345678 becomes 78 56 34 12; the
	 * array needs room up to start+3.
	 */
	public static void int2byte(byte[] pkg, int start, int res) {
		 pkg[start] = (byte) (res & 0xff);
		 pkg[start+1] = (byte) (res >> 8 & 0xff);
		 pkg[start+2] = (byte) (res >> 16 & 0xff);
		 pkg[start+3] = (byte) (res >>> 24);
	}

	/**
	 * Same little-endian order over eight bytes; the unsigned shift on the top byte keeps only the
	 * highest eight bits.
	 */
	public static void long2byte(byte[] pkg, int start, long res) {
		 pkg[start] = (byte) (res & 0xff);
		 pkg[start+1] = (byte) (res >> 8 & 0xff);
		 pkg[start+2] = (byte) (res >> 16 & 0xff);
		 pkg[start+3] = (byte) (res >> 24 & 0xff);
		 pkg[start+4] = (byte) (res >> 32 & 0xff);
		 pkg[start+5] = (byte) (res >> 40 & 0xff);
		 pkg[start+6] = (byte) (res >> 48 & 0xff);
		 pkg[start+7] = (byte) (res >>> 56);
	}

	// 为了兼容中文，使用UTF-8编码，这样的话，一个英文字母或符号占一个字节，而一个中文汉字则占用3个字节
	public static void string2byte(byte[] pkg, int start, String res) {
		// Copies the bytes without a length prefix or terminator, so a slot ends at the zero bytes
		// the packet already holds; a null res or bytes past the array end throw, and the outer
		// catch reports it.
		try {
			byte[] b = res.getBytes("UTF-8");
			for (int i = 0; i < b.length; i++) {
				pkg[i + start] = b[i];
			}
		} catch (UnsupportedEncodingException e) {
			LogUtils.e(e.getMessage(), true);
		}
	}

	/**
	 * Inverse of int2byte for the first four bytes: 78 56 34 12 decodes to 0x12345678. The shift
	 * pair on res[2] places it in bits 16..23 and clears the sign bits that a negative byte would
	 * carry.
	 */
	public static int byte2int(byte[] res) {
		int targets = (res[0] & 0xff) | ((res[1] << 8) & 0xff00)
				| ((res[2] << 24) >>> 8) | (res[3] << 24);
		return targets;
	}

	// 包头父类
	class Parent {
		/**
		 * common writes these to offsets 0, 4, 8 and 12, filling the first 20 bytes.
		 */
		public int struct_id;
		public int package_size;
		public int package_no;
		public long send_time;

		public Parent(int struct_id, int package_size, int package_no,
				long send_time) {
			this.struct_id = struct_id;
			this.package_size = package_size;
			this.package_no = package_no;
			this.send_time = send_time;
		}

	}

	/**
	 * One class serves all four packet types; the constructor sets only its own fields, and the
	 * caller must pair it with the matching builder, while unset fields keep their defaults.
	 */
	class GetVerifyCodeP extends Parent {
		 int identity_category;
		 long companyId;
		 int identity;
		 long userId;
		 long deptId;
		 long paidTime;
		 long expireTime;
	     String user_no;
		 String true_names;
		 String mobile;
		 String psw;
		 String validate;
		 String validateCode;
		 String password;
		 String msg;
		
		public GetVerifyCodeP(int struct_id, int package_size, int package_no,
				long send_time,String mobile) {
			super(struct_id, package_size, package_no, send_time);
			this.mobile = mobile;
		}
		
		public GetVerifyCodeP(int struct_id, int package_size, int package_no,
				long send_time,int identity_category, String user_no, String true_name, String mobile, String psw,String validate) {
			super(struct_id, package_size, package_no, send_time);
			this.identity_category = identity_category;
			this.user_no = user_no;
			this.true_names = true_name;
			this.mobile = mobile;
			this.psw = psw;
			this.validate = validate;
		}
		
		public GetVerifyCodeP(int struct_id, int package_size, int package_no,
				long send_time,String mobile,String validateCode,String password) {
			super(struct_id, package_size, package_no, send_time);
			this.mobile = mobile;
			this.validateCode = validateCode;
			this.password = password;
		}
		

		public GetVerifyCodeP(int struct_id, int package_size, int package_no,
				long send_time,
				long companyId,
				int identity,
				long userId,
				long deptId,
				String msg,
				long paidTime,
				long expireTime) {
			super(struct_id, package_size, package_no, send_time);
			this.companyId = companyId;
			this.identity = identity;
			this.userId = userId;
			this.deptId = deptId;			
			this.msg = msg;
			this.paidTime = paidTime;
			this.expireTime = expireTime;
		}

		/**
		 * 获取验证码
		 * @return
		 */
		public byte[] validateCode() {
			// Sizes the buffer from the outer PACKAGE_SIZE field rather than package_size; client
			// passes the same value to both.
			byte[] pkg = new byte[PACKAGE_SIZE];
			for (int i = 0; i < PACKAGE_SIZE; i++) {
				pkg[i] = (byte) 0;
			}
			
			common(pkg);
			string2byte(pkg, 20, mobile);
			
			return pkg;
		}
		
		/**
		 * 注册
		 * @return
		 */
		public byte[] reg(){
			byte[] pkg = new byte[PACKAGE_SIZE];
			for (int i = 0; i < PACKAGE_SIZE; i++) {
				pkg[i] = (byte) 0;
			}
			common(pkg);
			// Slots: identity 20..23, user_no 24..43, true_names 44..88, mobile 89..118, psw
			// 119..198, validate 199..249.
			int2byte(pkg, 20, identity_category);
			string2byte(pkg, 24, user_no);
			string2byte(pkg, 44, true_names);
			string2byte(pkg, 89, mobile);
			string2byte(pkg, 119, psw);
			string2byte(pkg, 199, validate);
			
			return pkg;
		}
		
		/**
		 * Every builder calls this first; client always passes 0 for package_no and send_time.
		 */
		private void common(byte[] pkg) {
			int2byte(pkg, 0, struct_id);
			int2byte(pkg, 4, package_size);
			int2byte(pkg, 8, package_no);
			long2byte(pkg, 12, send_time);
		}
		
		/**
		 * 修改密码
		 * @return
		 */
		public byte[] updatePsw(){
			byte[] pkg = new byte[PACKAGE_SIZE];
			for (int i = 0; i < PACKAGE_SIZE; i++) {
				pkg[i] = (byte) 0;
			}
			
			common(pkg);
			// mobile, validateCode and password start at 20, 50 and 80.
			string2byte(pkg, 20, mobile);
			string2byte(pkg, 50, validateCode);
			string2byte(pkg, 80, password);
			
			return pkg;
		}
		
		/*
		 * 加入请求
		 * 5014011
		 */
		public byte[] joinT(){
			LogUtils.e("PACKAGE_SIZE:" + PACKAGE_SIZE + 
					" | companyId:" + companyId + 
					" | identity:" + identity + 
					" | userId:" + userId + 
					" | userId:" + userId + 
					" | deptId:" + deptId + 
					" | msg:" + msg + 
					" | paidTime:" + paidTime +
					" | expireTime:" + expireTime, true);
			byte[] pkg = new byte[PACKAGE_SIZE];
			for (int i = 0; i < PACKAGE_SIZE; i++) {
				pkg[i] = (byte) 0;
			}
			
			common(pkg);
			// Layout: companyId 20..27, identity 28..31, userId 32..39, deptId 40..47, msg 48..175
			// (128 bytes), then paidTime and expireTime.
			long2byte(pkg, 20, companyId);
			int2byte(pkg, 28, identity);
			long2byte(pkg, 32, userId);
			long2byte(pkg, 40, deptId);
			string2byte(pkg, 48, msg);
			long2byte(pkg, 176, paidTime);
			long2byte(pkg, 184, expireTime);
									
			return pkg;
		}
		
	}

	private SocketByteUtils() {

	}

	/**
	 * Both callbacks run on the socket thread when the request is started through start().
	 */
	public interface OnRquestSocketListener {

		/**
		 * Called with "1" once connected, then with the reply line.
		 */
		public void onSocketResult(int index, String result);

		/**
		 * 
		 * @param flag
		 *            ：1：其他异常;
		 *            					2：读写异常
		 *            					3：IP错误，服务器无法识别
		 *            					4：无法连接至服务器
		 *            					5：响应异常 
		 */
		public void onFalse(int flag);
	}

}
