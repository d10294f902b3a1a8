/*
 * Modal privacy dialog: onCreateView loads the policy page into a WebView and wires the two
 * buttons. onAgree stores the flag before dismissing, and onDisagree dismisses and then finishes
 * the hosting activity.
 */
package com.talvitro.locsay.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.SPUtils;
import com.talvitro.locsay.R;

/**
 * 首次启动的用户协议及隐私政策对话框，协议页地址来自参数"PrivacyURL"。
 * 同意：记下SP agree_privacy后关闭；不同意：退出
 */
public class PrivacyPolicyDialog extends DialogFragment
{
   @Override
   public void onCreate(@Nullable Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      // Back and outside taps cannot close it; one of the two buttons must be chosen.
      setCancelable(false);
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      View view = inflater.inflate(R.layout.dialog_privacy_policy, container, false);
      WebView webView = view.findViewById(R.id.privacy_policy_webview);
      // Link taps load inside this WebView rather than handing off to a browser.
      webView.setWebViewClient(new WebViewClient());
      Bundle args = getArguments();
      // Without arguments the WebView stays blank, but both buttons still work.
      if(args != null)
      {
         webView.loadUrl(args.getString("PrivacyURL"));
      }
      view.findViewById(R.id.privacy_policy_agree).setOnClickListener(v -> onAgree());
      view.findViewById(R.id.privacy_policy_disagree).setOnClickListener(v -> onDisagree());
      return view;
   }

   private void onAgree()
   {
      // Stored as true; nothing here ever writes false.
      SPUtils.getInstance().put("agree_privacy", true);
      dismiss();
   }

   private void onDisagree()
   {
      dismiss();
      // Finishes the activity that shows the dialog as well as the dialog itself.
      getActivity().finish();
   }
}
