/*
 * Drives a two-step account screen. The next button asks the user service whether the typed
 * account exists and stores the answer in accountExist. It then shows either the password-only
 * form or the nickname and repeat-password form. The auth button reads accountExist to choose
 * between logging in directly and registering then logging in. It also records statistics events
 * on success. onInit must assign userAuthManager before any click can run, and the next step
 * should complete first, because accountExist starts false and sends the auth button down the
 * registration path.
 */
package com.valsanor.meizhuang.main.activity;

import android.view.View;
import android.widget.EditText;

import com.valsanor.meizhuang.R;
import com.valsanor.meizhuang.ad.gdt.UserApi;
import com.valsanor.meizhuang.app.ServiceFactory;
import com.valsanor.meizhuang.callback.ResultCallback;
import com.valsanor.meizhuang.main.ProElement;
import com.valsanor.meizhuang.net.result.ApiResult;

import m.query.annotation.MQBindElement;
import m.query.main.MQElement;

public class LoginActivity extends BaseMainActivity {

	/**
	 * Starts LoginV1Activity, not this class, through the caller's animated start.
	 */
	public static void open(BaseActivity $){
		$.startActivityAnimate(LoginV1Activity.class);
	}

	@MQBindElement(R.id.tv_auth)
	ProElement tvAuth;

	@MQBindElement(R.id.tv_forget_password)
	ProElement tvForgetPassword;

	/**
	 * Assigned in onInit; both login and the registration branch call through it.
	 */
	UserApi userAuthManager;

	@MQBindElement(R.id.et_user_password)
	ProElement etUserPassword;

	@MQBindElement(R.id.et_user_account)
	ProElement etUserAccount;

	@MQBindElement(R.id.et_user_repassword)
	ProElement etUserRepassword;

	@MQBindElement(R.id.et_user_nickname)
	ProElement etUserNickname;

	@MQBindElement(R.id.rl_next_button)
	ProElement rlNextButton;
	@MQBindElement(R.id.tv_next_button)
	ProElement tvNextButton;

	@MQBindElement(R.id.ll_next)
	ProElement llNext;

	@MQBindElement(R.id.ll_nickname)
	ProElement llNickname;
	@MQBindElement(R.id.ll_password)
	ProElement llPassword;
	@MQBindElement(R.id.ll_repassword)
	ProElement llRepassword;

	@Override
	public int onLayout() {
		return R.layout.activity_login;
	}

	/**
	 * Stays false until a checkUserExists call succeeds, so the auth button registers whenever no
	 * successful check has run.
	 */
	boolean accountExist;

	/**
	 * Shows the loading indicator, then in the callback finishes the screen on success or toasts
	 * the server message on failure. It closes the indicator in both branches after that.
	 */
	void login(String account,String password){
		$.openLoading();
		userAuthManager.login(account, password, new ResultCallback() {
			@Override
			public void onResult(ApiResult result) {
				if(result.isSuccess()){
					// The success event is recorded before finish so it is sent while the activity
					// is still live.
					ServiceFactory.create($).getStatisticsApi().onEvent("6","登录成功");

					finish();
				}else{
					$.toast(result.getMessage());
				}
				$.closeLoading();
			}
		});
	}
	@Override
	protected void onInit() {
		// Must run before the click handlers can fire, since login and the registration branch
		// dereference this field.
		userAuthManager=ServiceFactory.create($).getUserApi();

		showNavBar("",true);


		tvNextButton.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement element) {
				final String account = etUserAccount.text();
				$.openLoading();
				ServiceFactory.create($).getUserApi().checkUserExists(account, new ResultCallback() {
					@Override
					public void onResult(ApiResult result) {
						// Closed before branching, so success and failure both dismiss the
						// indicator.
						$.closeLoading();
						if(result.isSuccess()){
							// The single next button gives way to the rest of the form only after
							// the server answers successfully; on failure the form stays
							// collapsed.
							rlNextButton.visible(View.GONE);
							llNext.visible(View.VISIBLE);

							accountExist =result.getData(Boolean.class);

							// An existing account hides the nickname and repeat-password rows and
							// asks for the password. A new account shows both rows and changes the
							// password hint to ask for a new password.
							if (accountExist) {
								llNickname.visible(View.GONE);
								etUserPassword.toView(EditText.class).setHint("请输入密码");
								llRepassword.visible(View.GONE);

								$.toast("请输入您的密码");
							} else {
								$.alert("首次绑定账号需要设置昵称和密码，请确认后继续。");
								etUserPassword.toView(EditText.class).setHint("请设置绑定密码");

								llNickname.visible(View.VISIBLE);
								llRepassword.visible(View.VISIBLE);
							}
						}else{
							$.toast(result.getMessage());
						}
					}
				});


			}
		});
		tvAuth.click(new MQElement.MQOnClickListener() {
			@Override
			public void onClick(MQElement element) {
				final String account= etUserAccount.text();
				final String password=etUserPassword.text();
				// Uses whatever the last successful check stored. If the user edits the account
				// after checking, the old answer still decides the branch.
				if(accountExist) {
					login(account,password);
				}else{
					$.openLoading();
					String repassword=etUserRepassword.text();
					String nickName=etUserNickname.text();
					// Sends the repeat password and nickname along with the account and password;
					// this code does not compare the two passwords itself.
					userAuthManager.register(account, password, repassword, nickName, new ResultCallback() {
						@Override
						public void onResult(ApiResult result) {

							if(result.isSuccess()){
								ServiceFactory.create($).getStatisticsApi().onEvent("5","注册成功");

								// Logs in with the same account and password right after
								// registering. On this path only login's callback closes the
								// loading indicator.
								login(account,password);
							}else{
								// Closes the indicator here because login will not run to close
								// it.
								$.closeLoading();
								$.toast(result.getMessage());
							}

						}
					});
				}
			}
		});
	}


}
