/*
 * Launch screen that chooses between a first-start page tour and a timed welcome screen, based on
 * values stored through SPUtils. On first start it shows the privacy dialog unless agree_privacy
 * is stored, and sets up a four-page PageFrameLayout whose last page moves on. Otherwise it shows
 * the welcome layout, registers with HermesEventBus and, after 2000 ms, goes to login when no
 * ACCESS_TOKEN is stored. With a token it requests an IM token when online and waits for a TO_MAIN
 * event, or goes to MainActivity after 800 ms when offline. onDestroy cancels pending posts and
 * unregisters.
 */
package com.talvitro.locsay.ui.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.AccountApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.ui.reglog.LoginByPasswordActivity;
import com.talvitro.locsay.view.PrivacyPolicyDialog;
import com.talvitro.locsay.widget.TipPopupUtils;
import com.talvitro.locsay.widget.NetworkUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SplashActivity extends FragmentActivity
{
    @BindView(R.id.welcome_ly) FrameLayout welcomeLy;
    @BindView(R.id.contentFrameLayout) PageFrameLayout contentFrameLayout;

    private static final int REQUEST_CODE = 1;

    /**
     * This handler carries both the 2000 ms start task and the 800 ms offline fallback, so the one
     * removal in onDestroy cancels either.
     */
    private final Handler startHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_splash);
        // not the task root while already logged in: close this extra instance
        if(!isTaskRoot() && SPUtils.getInstance().contains("ACCESS_TOKEN"))
        {
            finish();
            return;
        }
        StatusBarUtil.setColor(this, Color.WHITE, 0);
        StatusBarUtil.setLightMode(this);
        ButterKnife.bind(this);

        // The default of true makes a fresh install, with nothing stored, count as a first start.
        boolean first_start = SPUtils.getInstance().getBoolean("FIRST_START", true);
        if(first_start)
        {
            boolean agree = SPUtils.getInstance().getBoolean("agree_privacy", false);
            if(!agree)
            {
                //-------privacy dialog----------
                Bundle bundle = new Bundle();
                bundle.putString("PrivacyURL", "http://www.appsite.example/web/account_protocol");
                PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog();
                privacyPolicyDialog.setArguments(bundle);
                privacyPolicyDialog.show(getSupportFragmentManager(), "Privacy");
            }
            //----page view pager-----
            welcomeLy.setVisibility(View.GONE);
            contentFrameLayout.setVisibility(View.VISIBLE);
            int[] pageIds = new int[]{R.layout.page_tab1, R.layout.page_tab2, R.layout.page_tab3, R.layout.page_tab4};
            contentFrameLayout.setUpViews(pageIds, R.drawable.banner_on, R.drawable.banner_off);
        }
        else
        {
            //----welcome splash view----
            contentFrameLayout.setVisibility(View.GONE);
            welcomeLy.setVisibility(View.VISIBLE);
            // The welcome layout stays on screen for 2000 ms before navigateOnLaunch picks the
            // next screen.
            startHandler.postDelayed(startTask, 2000);
            // TO_MAIN events reach event() only after this registration, which happens on the
            // welcome path alone.
            HermesEventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A null token removes every pending runnable on this handler, so a delayed startTask or
        // goToMain cannot start an activity after this one is destroyed.
        startHandler.removeCallbacksAndMessages(null);
        HermesEventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event)
    {
        // Event types other than TO_MAIN are ignored.
        if(BusEvent.Type.TO_MAIN == event.type)
        {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sends the user to the home screen without finishing this activity, and returning
        // true consumes the key.
        if(KeyEvent.KEYCODE_BACK == keyCode)
        {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    Runnable startTask = ()->navigateOnLaunch();

    private void navigateOnLaunch()
    {
        boolean contains = SPUtils.getInstance().contains("ACCESS_TOKEN");
        Intent intent = new Intent();
        if(!contains)
        {
            intent.setClass(SplashActivity.this, LoginByPasswordActivity.class);
            startActivity(intent);
            finish();
        }
        else
        {
            if(NetworkUtils.netAvaiable())
            {
                // The activity is not finished on this branch; it stays until a TO_MAIN event
                // arrives in event().
                AccountApi.getIMToken(SplashActivity.this);
            }
            else
            {
                TipPopupUtils.showTip(this, "请检查您的网络连接");
                // With a stored token but no network, the user still reaches MainActivity, 800 ms
                // after the tip appears.
                startHandler.postDelayed(()->goToMain(), 800);
            }
        }
    }

    private void goToMain()
    {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        finish();
    }
}
