/*
 * Builds the student-guardian screen. When the view is created it starts UpdateDataService, sets
 * the title bar (hiding its right button unless the stored identity is 1), and caches the school
 * id and user name. onTResult either shows the join-school view or wires grade and class pickers;
 * both the cached JSON and a fresh request feed initResult. The right button opens
 * SutendListActivity with the chosen gradeId and classId. onPResult wires two buttons: the student
 * card runs a bind check, then a position query, then opens MapActivity, and the watch logs into
 * LoveSdk and starts it.
 */
package com.miretor.android.smartcampus.guardians;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cwtcm.kt.sdk.ILoveNetWork;
import com.cwtcm.kt.sdk.LoveSdk;
import com.nortevex.android.framework.BaseFragment;
import com.nortevex.android.utils.SharedData;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.MainActivity;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.SCApplication;
import com.miretor.android.smartcampus.guardians.bean.StudentBean;
import com.miretor.android.smartcampus.guardians.bean.QueryPositionBean;
import com.miretor.android.smartcampus.guardians.data.GuardiansStudentData;
import com.miretor.android.smartcampus.guardians.data.QuertPositionData;
import com.miretor.android.smartcampus.service.UpdateDataService;
import com.miretor.android.smartcampus.utils.Constant;
import com.miretor.android.smartcampus.view.CommDialogView;
import com.miretor.android.smartcampus.work.bean.ClassNewBean;
import com.miretor.android.smartcampus.work.bean.GradeClassNewBean;
import com.miretor.android.smartcampus.work.data.WorkGradeClassNewData;

import java.io.Serializable;
import java.util.List;

/**
 * Acts as the callback for both the bind check and the position query, so the results of those
 * requests land in the methods below.
 */
public class StudentGuardiansFragment extends BaseFragment implements
		GuardiansStudentData.GuardiansIsBindListener, QuertPositionData.QueryPositionListener {

	private LinearLayout studentCardView;

	private ImageView studentCard, watch;

	/**
	 * mGradeArr holds one label per entry of mArr in the same order, so a picker index is also an
	 * index into mArr; mClassArr holds the class labels of the grade at gradePos.
	 */
	private String[] mGradeArr, mClassArr;
	private RelativeLayout workGradeRL, workClassRL;
	private ImageView workGradeImage, workClassImage;
	private TextView workGradeTxt, workClassTxt;

	private List<GradeClassNewBean> mArr;
	/**
	 * gradePos must be set by the grade picker before the class picker uses it, because the
	 * classId lookup reads the grade list at gradePos.
	 */
	private int gradePos = 0, classPos = 0;
	private String gradeStr, classStr, gradeId, classId;
	private RelativeLayout noNetTips;
	private String mName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The service is started again each time the view is created.
		Intent updateIntent = new Intent(mActivity, UpdateDataService.class);
		mActivity.startService(updateIntent);

		setTitle(new View[] { MainActivity.mLeftBtn, MainActivity.mTitle,
				MainActivity.mRightBtn }, getString(R.string.studentGuardians),
				2, null, getString(R.string.next), this);

		SharedData.addBoolean(mActivity, Constant.ISPOP_VIEW, false);

		// The stored "cid" string is parsed once here and kept on SCApplication; onClick and
		// onTResult both branch on this value.
		SCApplication.cid = Integer.parseInt(SharedData.readString(mActivity,
				"cid"));
		mName = SharedData.readString(mActivity, "uName");

		// Only identity 1 keeps the right button, which is the only way to reach the student list.
		if (SharedData.readInt(mActivity, "identity") != 1) {
			rightBtn.setVisibility(View.GONE);

		}
		setLayout(Constant.STUDENTGUARDIANS_LAYOUT, inflater, container);
		noNetTips = (RelativeLayout) root.findViewById(R.id.noNetTips);
		setNetStatusView(noNetTips);
		return root;
	}

	private void initClassData() {
		// Moves the class selection to the first class of the grade at gradePos. If that grade has
		// no class labels, classStr, classId and the class text keep their old values.
		mClassArr = mArr.get(gradePos).getClassStr();
		if (!ValidateUtils.isNullArr(mClassArr)) {
			classStr = mClassArr[0];
			workClassTxt.setText(classStr);

			classId = ((ClassNewBean) mArr.get(gradePos).getArr().get(0)).getId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.student_card_user:

			// A cid of 0, 1 or 2 blocks the request and shows a toast asking the user to join a
			// school first.
			if (SCApplication.cid <= 2) {
				showToast("您还未加入学校，请先加入学校！");
				return;
			}
			// The reply arrives in onGuardiansIsBindResult or onGuardiansIsBindFalse on this
			// fragment.
			GuardiansStudentData
					.onCreate(mActivity)
					.request("uid",
							SharedData.readString(mActivity,
									"uid"),
							StudentGuardiansFragment.this);
			break;

		case R.id.watch:

			inWatch();
			break;
		case R.id.workGradeRL:

			// The picker opens only after initResult has filled mGradeArr, so taps made before any
			// data arrives do nothing.
			if (mGradeArr != null && mGradeArr.length > 0) {
				workGradeImage.setImageResource(R.drawable.arrow_down);
				CommDialogView.onCreate().showGCV(mActivity, mGradeArr,
						new CommDialogView.DialogSingleListener() {

							@Override
							public void onResultDSingle(int pos, String str) {
								// For example, picking index 1 takes gradeId from mArr.get(1) and
								// then resets the class to that grade's first class.
								gradePos = pos;
								gradeStr = str;
								gradeId = mArr.get(gradePos).getId();
								workGradeTxt.setText(str);
								workGradeImage
										.setImageResource(R.drawable.into_arrow);

								initClassData();
							}
						}, workGradeImage);
			}
			break;
		case R.id.workClassRL:
			if (mClassArr != null && mClassArr.length > 0) {
				workClassImage.setImageResource(R.drawable.arrow_down);
				CommDialogView.onCreate().showGCV(mActivity, mClassArr,
						new CommDialogView.DialogSingleListener() {

							@Override
							public void onResultDSingle(int pos, String str) {
								classPos = pos;
								classStr = str;

								// The class list comes from the grade at gradePos, so classPos
								// indexes into the currently selected grade.
								classId = ((ClassNewBean) mArr.get(gradePos).getArr()
										.get(classPos)).getId();
								workClassTxt.setText(str);
								workClassImage
										.setImageResource(R.drawable.into_arrow);
							}
						}, workClassImage);
			}
			break;

		case R.id.rightBtn:
			// The button returns silently until a grade and a class id are both known.
			if (ValidateUtils.isNullStr(gradeId)
					|| ValidateUtils.isNullStr(classId))
				return;

			Bundle bundle = new Bundle();
			bundle.putString("gradeId", gradeId);
			bundle.putString("classId", classId);
			setIntent(mActivity, SutendListActivity.class, bundle);

			break;
		}
	}

	private void initKakaWatch() {
		LoveSdk.register(mActivity, "demo_account_a", new ILoveNetWork() {

			@Override
			public void serverErr() {
				Log.e("23", "435");

			}

			@Override
			public void requestErr(int arg0, String arg1) {
				Log.e("23", "435" + "arg0" + arg0 + "  //arg1==" + arg1);

			}

			@Override
			public void netOverDute() {
				Log.e("23", "435");

			}

			@Override
			public void netErr() {
				Log.e("23", "435");

			}

			@Override
			public void getNetSucceed() {
				LoveSdk.login(mActivity, "demo_account_b", new ILoveNetWork() {

					@Override
					public void serverErr() {
						Log.e("23", "435");

					}

					@Override
					public void requestErr(int arg0, String arg1) {
						Log.e("23", "435");

					}

					@Override
					public void netOverDute() {
						Log.e("23", "435");

					}

					@Override
					public void netErr() {
						Log.e("23", "435");

					}

					@Override
					public void getNetSucceed() {
						LoveSdk.startLove(mActivity);

					}
				});
			}
		});

	}

	private void inWatch() {

		// Initialises the SDK, then tries to log in with the stored uid. On success startLove
		// runs. Error code 105 leads to registering that uid and logging in again; any other
		// failure shows a toast.
		LoveSdk.init(mActivity);
		final String uid = SharedData
				.readString(mActivity, "uid");

		Log.i("tag", "--uid==" + uid);
		Log.i("lqq", "------------------------------判断是否走两次----LoveSdk.login 上面----");
		LoveSdk.login(mActivity, uid, new ILoveNetWork() {
			@Override
			public void serverErr() {
				showToast("服务器内部错误,请稍后再试！");
			}

			@Override
			public void requestErr(int arg0, String arg1) {
				// Only code 105 triggers register-then-login. The nested login calls startLove on
				// success and reports its own errors through toasts.
				if (arg0 == 105) {
					LoveSdk.register(mActivity, uid, new ILoveNetWork() {
						@Override
						public void serverErr() {
							showToast("服务器内部错误,请稍后再试！");
						}

						@Override
						public void requestErr(int arg0, String arg1) {
							showToast("服务器内部错误,请稍后再试！");
						}

						@Override
						public void netOverDute() {
							showToast("登入超时,请稍后再试！");
						}

						@Override
						public void netErr() {
							showToast("网络错误，请检查网络！");
						}

						@Override
						public void getNetSucceed() {

							Log.i("lqq",
									"------------------------------判断是否走两次----内层登录----");
							LoveSdk.login(mActivity, uid, new ILoveNetWork() {
								@Override
								public void serverErr() {
									showToast("服务器内部错误,请稍后再试！");
								}

								@Override
								public void requestErr(int arg0, String arg1) {
									showToast("服务器内部错误,请稍后再试！");
								}

								@Override
								public void netOverDute() {
									showToast("登入超时,请稍后再试！");
								}

								@Override
								public void netErr() {
									showToast("网络错误，请检查网络！");
								}

								@Override
								public void getNetSucceed() {
									LoveSdk.startLove(mActivity);
								}
							});
						}
					});
				} else {
					showToast("服务器内部错误,请稍后再试！");
				}
			}

			@Override
			public void netOverDute() {
				showToast("登入超时,请稍后再试！");
			}

			@Override
			public void netErr() {
				showToast("网络错误，请检查网络！");
			}

			@Override
			public void getNetSucceed() {
				// A successful first login skips registration and opens the watch feature
				// directly.
				LoveSdk.startLove(mActivity);
			}
		});

		Log.i("lqq", "------------------------------判断是否走两次----LoveSdk.login 最下面----");

	}

	@Override
	public void onLoading() {
		showToast("Loading...");
	}

	@Override
	public void onTResult() {
		// Cid 0 or 2 shows the join-school view and hides the right button. Any other cid finds
		// the picker views, attaches this fragment as their click listener, and loads the grade
		// data.
		setAddSchoolView(new int[] { R.id.activity_add_school_view,
				R.id.activity_add_school_img, R.id.activity_add_school_tv,
				R.id.activity_add_school_bt });
		if (SCApplication.cid == 2 || SCApplication.cid == 0) {
			addSchoolView.setVisibility(View.VISIBLE);
			rightBtn.setVisibility(View.GONE);
		} else {
			workGradeRL = (RelativeLayout) root.findViewById(R.id.workGradeRL);
			workClassRL = (RelativeLayout) root.findViewById(R.id.workClassRL);

			workGradeImage = (ImageView) root.findViewById(R.id.workGradeImage);
			workClassImage = (ImageView) root.findViewById(R.id.workClassImage);

			workGradeTxt = (TextView) root.findViewById(R.id.workGradeTxt);
			workClassTxt = (TextView) root.findViewById(R.id.workClassTxt);
			workGradeRL.setOnClickListener(this);
			workClassRL.setOnClickListener(this);

			// Cached JSON fills the pickers at once when present; initTData then requests fresh
			// data, which replaces it through initResult.
			String data = SharedData.readString(mActivity, Constant.CACHE_GC);
			if (!ValidateUtils.isNullStr(data))
				initResult(WorkGradeClassNewData.onCreate(mActivity)
						.parserJson(data));

			initTData();
		}
	}

	private void initTData() {
		// A failed request changes nothing, so whatever the cache filled stays in place.
		WorkGradeClassNewData.onCreate(mActivity).request(
				new WorkGradeClassNewData.OnWorkGradeClassDataNewListener() {

					@Override
					public void onWorkGradeClassNewResult(
							List<GradeClassNewBean> arr) {
						initResult(arr);

					}

					@Override
					public void onWorkGradeClassNewFalse(int index) {
					}
				});
	}

	private void initResult(List<GradeClassNewBean> arr) {
		// mArr is replaced before the empty check, so an empty or null result also clears the list
		// that later picker clicks read.
		mArr = arr;
		if (ValidateUtils.isNullArr(mArr) || mArr.size() < 0)
			return;

		int size = mArr.size();
		mGradeArr = new String[size];
		for (int i = 0; i < size; i++) {
			mGradeArr[i] = mArr.get(i).getText();
		}

		// Defaults both pickers to the first grade and that grade's first class, the same way
		// initClassData does for a newly picked grade.
		gradeStr = mGradeArr[0];
		gradeId = mArr.get(0).getId();
		workGradeTxt.setText(gradeStr);

		mClassArr = mArr.get(0).getClassStr();
		if (!ValidateUtils.isNullArr(mClassArr)) {
			classStr = mClassArr[0];
			workClassTxt.setText(classStr);

			classId = ((ClassNewBean) mArr.get(0).getArr().get(0)).getId();
		}

	}

	@Override
	public void onPResult() {

		// Finds the student-card and watch buttons and sends their taps to onClick.
		studentCardView = (LinearLayout) root.findViewById(R.id.student_card_view);
		studentCard = (ImageView) root.findViewById(R.id.student_card_user);
		watch = (ImageView) root.findViewById(R.id.watch);

		studentCard.setOnClickListener(this);
		watch.setOnClickListener(this);

	}

	@Override
	public void onGuardiansIsBindResult(List<StudentBean> arr) {
		// Joins every student's flag into one comma-separated string. For example, flags 0 and 1
		// give "0,1,", which contains "1", so the position query runs; flags 0 and 0 give "0,0,"
		// and open BindDeviceActivity instead.
		String flag = "";
		int size = arr.size();

		// The size is read before this check, so the check covers the empty list case, which leads
		// to the bind screen.
		if (ValidateUtils.isNullArr(arr) || size <= 0) {
			setIntent(mActivity, BindDeviceActivity.class);
			return;
		}

		for (int i = 0; i < size; i++) {
			flag += arr.get(i).getFlag() + ",";
		}
		// 判断是否已绑定设备（flag 1:已绑定设备）
		if (flag.contains("1"))
			QuertPositionData.onCreate(mActivity).request(SharedData.readString(mActivity, "uid"), this);
		else
			setIntent(mActivity, BindDeviceActivity.class);

	}

	@Override
	public void onGuardiansIsBindFalse(int index) {
		// Failure index 0 is treated like having no bound device and opens the bind screen; every
		// other index shows a toast.
		switch (index) {
		case 0:
			setIntent(mActivity, BindDeviceActivity.class);
			break;

		default:
			showToast("服务器获取数据失败，请稍后再试");
			break;
		}
	}

	@Override
	public void onQueryPositionResult(List<QueryPositionBean> arr) {
		// The position list goes straight to the map screen without further checks.
		skipShowMao(arr);
	}

	@Override
	public void onQueryPositionFalse(int index) {
		showToast("获取位置失败，请稍后再试");
	}

	/**
	 * 跳转到地图显示位置
	 */
	private void skipShowMao(List<QueryPositionBean> arr) {

		// Only the first position entry gets the stored user name, and only when a name is stored.
		// The list is passed to MapActivity as a Serializable under "posArr".
		Bundle bundle = new Bundle();

		if (!ValidateUtils.isNullStr(mName))
			arr.get(0).setName(mName);

		bundle.putSerializable("posArr", (Serializable) arr);
		setIntent(mActivity, MapActivity.class, bundle);
	}
}
