/*
 * Shows one editable score row per student and turns the edits into a JSON upload. Each row's
 * EditText gets a TextWatcher that writes accepted input back into the matching
 * ScoreInputStudentBean, so mArr holds the scores as edited. submitData serialises that same list
 * and posts it, and getUpdateResult hands the list out directly. Out-of-range input shakes the
 * field and shows a toast instead of being stored.
 */
package com.miretor.android.smartcampus.score.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nortevex.android.framework.adapter.SCAdapter;
import com.nortevex.android.framework.anim.AnimUtils;
import com.nortevex.android.framework.bean.ViewAttributeBean;
import com.nortevex.android.framework.net.BaseNet;
import com.nortevex.android.framework.net.NetUtils;
import com.nortevex.android.framework.utils.ToastUtils;
import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.utils.LogUtils;
import com.nortevex.android.utils.ValidateUtils;
import com.miretor.android.smartcampus.R;
import com.miretor.android.smartcampus.score.bean.ScoreInputStudentBean;

import java.util.List;

public class ScoreInputAdapter extends SCAdapter {
	private List<ScoreInputStudentBean> mArr;
	/**
	 * Set once an entry differs from the stored score and never reset, so after the first change
	 * every later in-range entry is stored.
	 */
	private boolean isModify=false;
	
	public ScoreInputAdapter(Activity context, List<ScoreInputStudentBean> arr) {
		super(context, arr.size());
		mArr = arr;
	}

	public List<ScoreInputStudentBean> getUpdateResult() {
		if (mArr == null)
			return null;
		return mArr;
	}

	/** 提交信息 */
	public boolean submitData(BaseNet.NetPostListener listener) {
		boolean result = true;
		// Each bean is serialised with fastjson and joined by commas inside brackets, so two
		// students give "[{...},{...}]" and an empty list gives "[]".
		if (mArr != null && mArr.size() >= 0) {
			StringBuffer sb = new StringBuffer();
			int size = mArr.size();
			sb.append("[");
			for (int i = 0; i < size; i++) {
				sb.append(JSON.toJSONString(mArr.get(i)));
				if (i != size - 1) {
					sb.append(",");
				}
			}
			sb.append("]");
			String json = sb.toString();
			
			LogUtils.e("json:"+json, true);
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("score", json);
			// The JSON travels as body parameter "score". The outcome reaches the caller through
			// listener, and the method returns false once the request is handed off.
			NetUtils.onCreate(mActivity).postMsg("score/saveJson.jhtml", params,
					listener);

			return false;

		}
		LogUtils.e("arr.size:------------>" + mArr.size(), true);
		return result;
	}

	/**
	 * Overwrites only the bean's score; the EditText keeps the text as typed.
	 */
	private void refresh(int pos, String name) {
		mArr.get(pos).setScore(name);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed-in view is ignored, so each row
		// carries one TextWatcher bound to its own position.
		View v = mInflater.inflate(R.layout.score_teacher_view_type_input_item,
				null);
		TextView scoreTTINum = (TextView) v.findViewById(R.id.scoreTTINum);
		TextView scoreTTIName = (TextView) v.findViewById(R.id.scoreTTIName);
		EditText scoreTTIValue = (EditText) v.findViewById(R.id.scoreTTIValue);
		TableRow item=(TableRow) v.findViewById(R.id.item);
		
		// Odd positions get a light grey background and even ones white: rows 0 and 2 are white,
		// rows 1 and 3 grey.
		if(position%2!=0) {
			item.setBackgroundColor(Color.parseColor("#f2f2f2"));
		}else {
			item.setBackgroundColor(Color.WHITE);
		}
		if(!ValidateUtils.isNullStr(mArr.get(position).getUserno())) {
			scoreTTINum.setText(mArr.get(position).getUserno()+"");
		}
	
		// A purely numeric stuname is not shown, leaving the field with its layout default.
		if (!ValidateUtils.isNumeric(mArr.get(position).getStuname())) {
			scoreTTIName.setText(mArr.get(position).getStuname());
		}
		String score = mArr.get(position).getScore();
		if (!ValidateUtils.isNullStr(score)) {
			scoreTTIValue.setText(score+"");
			LogUtils.e("score------------>" + score, true);
		}
		// The watcher is attached after the initial setText, so filling in the stored score does
		// not trigger it.
		reEditerData(scoreTTIValue, position);
		return v;
	}

	private void reEditerData(final EditText et, final int position) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String name = et.getText().toString().trim();
					// Read before any change, this is the value restored if the new entry is
					// rejected.
					String defaultVaule = mArr.get(position).getScore();
					LogUtils.e("pos---:" + position+"-1 | defaultVaule :"+defaultVaule+" | name:"+name+" | arrscroe:"+mArr.get(position).getScore(), true);
					// A non-numeric entry makes parseDouble throw, and the catch below ignores it;
					// an empty field clears the stored score.
					if (name.length() > 0) {
						double pt = Double.parseDouble(name);
						// 分数为150分
						if (pt > 150 || name.length() > 5) {
							AnimUtils.startAnimShake(mActivity, et,R.anim.shake_x, null);
							showToast("成绩超出范围");
							if (ValidateUtils.isNullStr(defaultVaule)) {
								refresh(position, "0.0");
							} else {
								refresh(position, defaultVaule);
							}
						}else {
							String sScroe=mArr.get(position).getScore();
							if(!name.equals(sScroe)) {
								isModify=true;
							}
							if(isModify) {
								refresh(position, name);
							}
						}
					} else {
						refresh(position, name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void showToast(String title) {
		ViewAttributeBean attrBean = new ViewAttributeBean();
		attrBean.setTxt(title);
		attrBean.setTxtColor(mActivity.getResources().getColor(R.color.gray));
		attrBean.setTxtBgImgDrawable(mActivity.getResources().getDrawable(
				R.drawable.loading_bg));
		attrBean.setPos(Gravity.BOTTOM);
		attrBean.setPadingBottom(150);
		ToastUtils.show(mActivity, attrBean);
	}
}
