/*
 * Launch step that starts WelComeActivity with FLAG_ACTIVITY_NEW_TASK and finishes itself at once,
 * leaving only the welcome screen.
 */
package com.wk.parents.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class FristActivity extends Activity{

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=new Intent(this, WelComeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
	}
}
