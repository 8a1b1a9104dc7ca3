/*
 * Searches a local contact list kept in SQLite as the user types. On creation, rows from
 * DbHelper.selectGroup become SearchModel entries held in allModels. Each text change rebuilds
 * searchLIst from them, and SearchAdapter draws that list. Tapping a result opens a teacher screen
 * for type "100" rows and a person screen for the rest. The back text leaves the screen, and the
 * clear icon empties the query and the results.
 */
package com.wk.parents.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.miretor.android.smartcampus.R;
import com.wk.db.sqlite.DbHelper;
import com.wk.parents.application.ScreenManager;
import com.wk.parents.baseactivity.BaseActivity;
import com.wk.parents.model.MyTeacherModel;
import com.wk.parents.model.SearchModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener{
	private ListView serch_listview;
	private EditText search_edit;
	private TextView serch_back_txt;
	private ImageView search_delete_img;
	
	private DbHelper dbHelper;// 数据库操作
	private List<Map> dbList;// 本地通讯录数据
	/**
	 * Filled once by selectData; every search filters this list and never changes it.
	 */
	private List<SearchModel> allModels;// 本地通讯录搜索数据
	
	/**
	 * Shared by the text watcher, the clear icon and SearchAdapter; it holds at most one entry per
	 * user id.
	 */
	private List<SearchModel> searchLIst;// 搜索结果
	private SearchAdapter searchAdapter;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_serch);
		
		findById();
	}
	
	
	/**
	 * Loads the data before the watcher is attached, so the first keystroke already has allModels
	 * to scan. The clear listener uses searchAdapter and search_edit, which are assigned later in
	 * this method; that works because they are only read when the icon is tapped.
	 */
	private void findById(){
		dbHelper = new DbHelper(this);
		allModels = new ArrayList<SearchModel>();
		selectData();
		
		searchLIst = new ArrayList<SearchModel>();
		
		serch_back_txt = (TextView) findViewById(R.id.serch_back_txt);
		serch_back_txt.setOnClickListener(this);
		
		serch_listview = (ListView) findViewById(R.id.serch_listview);
		
		search_delete_img = (ImageView) findViewById(R.id.search_delete_img);
		search_delete_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Setting empty text fires afterTextChanged, which only hides the icon, so the
				// result list is emptied and redrawn here.
				search_edit.setText("");
				searchLIst.clear();
				searchAdapter.notifyDataSetChanged();
			}
		});
		
		
		searchAdapter = new SearchAdapter();
		serch_listview.setAdapter(searchAdapter);
		
		
		search_edit = (EditText) findViewById(R.id.search_edit);
		
		
		search_edit.setFocusableInTouchMode(true);
		search_edit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				// A non-empty query shows the clear icon and rebuilds the results; an empty one
				// hides the icon and leaves the list as it was.
				if(arg0.length()!=0){
					search_delete_img.setVisibility(View.VISIBLE);
					
					searchLIst.clear();
					for(int i=0;i<allModels.size();i++){
						// A row matches when the trimmed query appears anywhere in its name, id or
						// phone; for example "138" matches the phone "13800001111". A query of
						// only spaces trims to empty, which every string contains, so all rows
						// match.
						if(allModels.get(i).getUser_name().contains(search_edit.getText().toString().trim())||allModels.get(i).getUser_id().contains(search_edit.getText().toString().trim())||allModels.get(i).getPhone().contains(search_edit.getText().toString().trim())){
							// A row whose user id is already listed is skipped, so when several
							// rows share an id only the first one is shown.
							boolean isHas = false;
							int size = searchLIst.size();
							for (int j = 0; j < size; j++) {
								if (searchLIst.get(j).getUser_id().equals(allModels.get(i).getUser_id())) {
									isHas = true;
									break;
								} 
							}
							if (isHas == false) {
								searchLIst.add(allModels.get(i));
							}
						}
					}
					searchAdapter.notifyDataSetChanged();
					// The toast appears after the list has been redrawn empty.
					if(searchLIst.size()==0){
						initToast("暂无查询结果!");
					}
					
				}else{
					search_delete_img.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	/**
	 * Maps each database row to a SearchModel. Type "100" rows take the user_* columns and
	 * position_lang; other rows take the student_* columns and a blank position. Both kinds take
	 * mobile and user_type. Appending "" turns each value into a String, so an absent key becomes
	 * the text "null".
	 */
	private void selectData(){
		dbList = dbHelper.selectGroup();
		int sizemodel = dbList.size();
		for(int j = 0;j<sizemodel;j++){
			SearchModel model = new SearchModel();
			if(dbList.get(j).get("user_type").equals("100")){
				model.setUser_id(dbList.get(j).get("user_id")+"");
				model.setUser_name(dbList.get(j).get("user_name")+"");
				model.setHead_url(dbList.get(j).get("user_icon")+"");
				model.setPosition_lang(dbList.get(j).get("position_lang")+"");
			}else{
				model.setUser_id(dbList.get(j).get("student_id")+"");
				model.setUser_name(dbList.get(j).get("student_name")+"");
				model.setHead_url(dbList.get(j).get("student_icon")+"");
				model.setPosition_lang("");
			}
			model.setPhone(dbList.get(j).get("mobile")+"");
			
			model.setType(dbList.get(j).get("user_type")+"");
			
			allModels.add(model);
			
		}
	}
	
	/**
	 * Renders searchLIst directly, so every change to that list must be followed by
	 * notifyDataSetChanged; getItemId is always 0.
	 */
	class SearchAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return searchLIst.size();
		}

		@Override
		public Object getItem(int position) {
			return searchLIst.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates item_tercher only for a new row and caches its views in a ViewHolder tag; a
			// recycled row gets the holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_tercher, null);
				holder.textView = (TextView) convertView.findViewById(R.id.tv_stuname);// 名字
				holder.tv_zw = (TextView) convertView.findViewById(R.id.tv_zw);// 职务
				holder.tv_km = (TextView) convertView.findViewById(R.id.tv_km);// 课程
				holder.icon = (ImageView) convertView.findViewById(R.id.teacher_icon);// 头像
				holder.contart_litsitem_t_layout = (LinearLayout) convertView.findViewById(R.id.contart_litsitem_t_layout);// 条目
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Names longer than 8 characters are cut to the first 8 plus "..."; a 10-character
			// name shows 8 characters and the ellipsis.
			if(searchLIst.get(position).getUser_name().length()>8){
				holder.textView.setText(searchLIst.get(position).getUser_name().substring(0, 8)+"...");
			}else{
				holder.textView.setText(searchLIst.get(position).getUser_name());
			}
			// 职务
			holder.tv_zw.setText(searchLIst.get(position).getPosition_lang());
			holder.tv_km.setText(searchLIst.get(position).getCourse_name());
			//头像
			ImageLoader.getInstance().displayImage(searchLIst.get(position).getHead_url(), holder.icon);
			
			// A new listener is bound on every getView call, so the captured position always
			// matches the row now shown.
			holder.contart_litsitem_t_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					
					
					// Teacher rows (type "100") open the teacher screen with a model built from the
					// result; guardian rows open the classmate's page.
					if(searchLIst.get(position).getType().equals("100")){
						Intent intent = new Intent(SearchActivity.this, TeacherActivity.class);
						intent.putExtra("send", searchLIst.get(position).getUser_id());
						Bundle bundle = new Bundle();
						// The teacher screen gets a MyTeacherModel built from the search row:
						// mobile, position and course id are sent blank, and the head url fills
						// both avatar fields.
						MyTeacherModel myTeacherModel = new MyTeacherModel();
						myTeacherModel.setUser_id(searchLIst.get(position).getUser_id());
						myTeacherModel.setUser_name(searchLIst.get(position).getUser_name());
						myTeacherModel.setUser_avatar(searchLIst.get(position).getHead_url());
						myTeacherModel.setUser_defined_avatar(searchLIst.get(position).getHead_url());
						myTeacherModel.setMobile("");
						myTeacherModel.setPosition("");
						myTeacherModel.setPosition_lang(searchLIst.get(position).getPosition_lang());
						myTeacherModel.setCourse_id("");
						myTeacherModel.setCourse_name(searchLIst.get(position).getCourse_name());
						bundle.putSerializable("MyTeacherModel", myTeacherModel);
						intent.putExtras(bundle);
						
						ScreenManager.getScreenManager().StartPage(SearchActivity.this, intent, true);
					}else{
						Intent intent = new Intent(SearchActivity.this, MassagePerActivity.class);
						intent.putExtra("send", searchLIst.get(position).getUser_id()); 
						intent.putExtra("student", "1"); 
						ScreenManager.getScreenManager().StartPage(SearchActivity.this, intent, true);
					}
				}
			});
			return convertView;
		}

	}
	
	class ViewHolder {
		private TextView textView;// 名字
		private ImageView icon;// 头像
		private TextView tv_zw;// 职务
		private TextView tv_km;// 课程
		private LinearLayout contart_litsitem_t_layout;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.serch_back_txt:
			// Steps ScreenManager back before finishing; the transition set after finish gives the
			// exit its slide-right animation.
			ScreenManager.getScreenManager().goBlackPage();
			this.finish();
			 overridePendingTransition(0, R.anim.base_slide_right_out);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
