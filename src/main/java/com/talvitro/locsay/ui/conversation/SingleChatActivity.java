/*
 * Hosts a one-to-one chat screen. onCreate reads the account from preferences and the friend id
 * and ChatInfo from the intent. It then places a SingleChatFragment, built from the same intent
 * extras, in the empty_view container, shows the chat name and records the conversation in the
 * local store. The close button and the back key share one exit path, which starts MainActivity
 * first when the intent flag from_tochatactivity is set. A permission result for camera and
 * microphone posts a START_VIDEO_RECORD event once both permissions are held.
 */
package com.talvitro.locsay.ui.conversation;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.jaeger.library.StatusBarUtil;
import com.talvitro.locsay.MainActivity;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.ConversationRepo;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.widget.KeyboardUtils2;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class SingleChatActivity extends AppCompatActivity {
    @BindView(R.id.singlechat_name_tv)
    TextView singlechatNameTv;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    private SingleChatFragment chatFragment;
    private ChatInfo chatInfo;
    private People friend;
    private String accountId;
    /**
     * Holds -1 when the intent has no friend_id extra; onCreate treats -1 as "no friend to look
     * up".
     */
    private int friendId;
    /**
     * When true, leaving this screen starts MainActivity before finishing.
     */
    private boolean fromChatActivity;
    /**
     * The only request code that onRequestPermissionsResult acts on.
     */
    public static int PERMISSION_REQUEST_CODE = 34;//权限请求代号
    /**
     * Both permissions must be granted before the video-record event is posted.
     */
    private String[] permissions = new String[]{
            CAMERA,
            RECORD_AUDIO
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singlechat);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, Color.WHITE,0);
        StatusBarUtil.setLightMode(this);
        // Used as the owner id for every conversation lookup and write in this class.
        accountId = SPUtils.getInstance().getString("ACCOUNT");
        friendId = getIntent().getIntExtra("friend_id", -1);
        fromChatActivity = getIntent().getBooleanExtra("from_tochatactivity", false);
        if(friendId!=-1) {
            // The local DB is tried first. On a miss, peopleInfo is called but nothing is assigned
            // to friend here, so saveConversation below runs with a null friend and stores no icon
            // or im_accid.
            friend = FriendApi.getPeopleFromDB(friendId);
            if(friend==null)
                FriendApi.peopleInfo(this, ""+friendId,"-1");
        }
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        // Without a ChatInfo the method returns early: no fragment, no title and no saved
        // conversation, which leaves the container empty.
        if (chatInfo == null)
            return;
        // The fragment receives all the intent extras, including chatInfo and friend_id.
        showChatFragment();
        singlechatNameTv.setText(chatInfo.getChatName());
        saveConversation();
    }

    /**
     * 保存会话
     */
    private void saveConversation() {
        // Looked up by chat room id and account, so the same friend in another room gives a
        // separate record.
        Conversation conversation=ConversationRepo.getConversationFromDB(chatInfo.getId(),accountId);
        if(conversation==null){
            conversation=new Conversation();
            // Both the conversation id and the account id take friendId, so with no friend_id
            // extra both become -1.
            conversation.setConversation_id(friendId);
            conversation.setChat_room_id(chatInfo.getId());
            conversation.setOwner_id(accountId);
            conversation.setCreatetime(System.currentTimeMillis());
            conversation.setAccount_id(friendId);
            conversation.setAccount_name(chatInfo.getChatName());
            if(friend!=null){
                conversation.setAccount_icon(friend.getIcon());
                conversation.setIm_accid(friend.getIm_accid());
            }
            conversation.setReception_cause("好友");
            conversation.setPlace_id(-8888);
            conversation.setType("single");
            ConversationRepo.updateConversationToDB(conversation,accountId,true);
        }else{
            // For an existing record, nothing is rewritten except the unread flag, which is set to
            // false for this room and account.
            ConversationRepo.updateUnreadMsgToDB(false,chatInfo.getId(),accountId);
        }
    }

    @OnClick({R.id.singlechat_close_iv, R.id.singlechat_more_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.singlechat_close_iv:
                // The keyboard is hidden before finishing so it does not stay open over the next
                // screen.
                KeyboardUtils2.hideInput(this);
                if(fromChatActivity){
                    Intent intent=new Intent(SingleChatActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.singlechat_more_iv:
                Intent intent=new Intent(SingleChatActivity.this,ChatMoreActivity.class);
                // This passes friendId even when it is -1.
                intent.putExtra("friend_id",friendId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 显示具体聊天视图
     */
    private void showChatFragment() {
        Bundle bundle = getIntent().getExtras();
        chatFragment = new SingleChatFragment();
        chatFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the state has been saved;
        // the fragment may then be missing when the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.empty_view, chatFragment).commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runtime permissions exist only from API 23 on, so older versions do nothing here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean checkSelfPermission = true;
            // This checks the activity's own array, not the permissions argument, so current grant
            // state decides the outcome. For example, if CAMERA was already held and RECORD_AUDIO
            // was just granted, both checks pass and the event is posted.
            for (String permission : this.permissions) {
                // Passing this process's pid and uid makes checkPermission a check of the app's
                // own grants.
                if (checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    checkSelfPermission = false;
                    break;
                }
            }
            if (checkSelfPermission) {
                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.START_VIDEO_RECORD,null));
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the fragment's keyboard area; only a later back press leaves the
            // screen.
            if (chatFragment != null && chatFragment.getKbVisiable()) {
                chatFragment.setKbInVisiable();
            } else {
                if(fromChatActivity){
                    Intent intent=new Intent(SingleChatActivity.this,MainActivity.class);
                    startActivity(intent);
                }
                finish();
            }
            // The back key is always consumed, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
