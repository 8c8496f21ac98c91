/*
 * Gates an activity behind login. After the base onCreate, a logged-out user is sent to
 * LoginActivity with request code 300. onLoginReady runs either immediately or once that login
 * returns RESULT_OK; any other result finishes the activity.
 */
package com.dalvario.dgq.base;

import android.content.Intent;
import android.os.Bundle;

import com.dalvario.app.loginManage.view.LoginActivity;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseActivity;
import com.dalvario.base.CustomBaseBiz;

public abstract class BaseNeedLoginActivity<P extends CustomBaseBiz> extends CustomBaseActivity<P>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!BaseApp.isLogin()){
			startLoginActivity();
		}else{
			onLoginReady();
		}
	}
	protected void startLoginActivity() {
		Intent intent=new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, 300);
	}
	
	protected abstract void onLoginReady();

	/**
	 * Does not call super.onActivityResult, so request codes other than 300 get no handling here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 300:
			if(resultCode==RESULT_OK){
				onLoginReady();
			}else{
				finish();
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected abstract void initViews();
	
	@Override
	protected abstract void initEvents();
}
