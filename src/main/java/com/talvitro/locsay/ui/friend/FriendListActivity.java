/*
 * Shows the signed-in account's friends from the local database in a list with sticky section
 * headers, a letter index bar and a search box that filters by name or pinyin. Two lists are kept:
 * allFriendItems holds every contact, and friendItems holds the visible subset that the adapter
 * reads, so each filter rebuilds friendItems from allFriendItems and then notifies the adapter.
 * When launched with type "choose", tapping a friend opens a single chat that carries at most one
 * bulletin, instruction or message id, then closes this screen; otherwise the tap opens the
 * friend's profile. Bus events, received only between onStartBusiness and onStopBusiness, update
 * the new-apply badge or share a forwarded bulletin through WxShareHelper and then close the
 * screen.
 */
package com.talvitro.locsay.ui.friend;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.github.promeg.pinyinhelper.Pinyin;
import com.talvitro.locsay.MyApplication;
import com.talvitro.locsay.R;
import com.talvitro.locsay.api.FriendApi;
import com.talvitro.locsay.adapter.FriendAdapter;
import com.talvitro.locsay.base.BaseActivity;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.im.chat.base.ChatInfo;
import com.talvitro.locsay.ui.conversation.SingleChatActivity;
import com.talvitro.locsay.ui.friend.util.ContactItem;
import com.talvitro.locsay.ui.friend.util.ContactUtils;
import com.talvitro.locsay.ui.friend.util.QuickIndexBar;
import com.talvitro.locsay.ui.friend.util.StickyHeaderDecoration;
import com.talvitro.locsay.ui.friend.util.StringUtils2;
import com.talvitro.locsay.view.BadgeButton;
import com.talvitro.locsay.widget.WxShareHelper;
import com.tencent.imsdk.TIMConversationType;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

public class FriendListActivity extends BaseActivity {

    @BindView(R.id.friend_search_et)
    EditText friendSearchEt;
    @BindView(R.id.friend_newapply_unread_tv)
    BadgeButton friendNewapplyUnreadTv;
    @BindView(R.id.friend_chatroom_unread_tv)
    BadgeButton friendChatroomUnreadTv;
    @BindView(R.id.friend_list_rv)
    RecyclerView friendListRv;
    @BindView(R.id.friend_list_qib)
    QuickIndexBar friendListQib;
    @BindView(R.id.friend_func_ll)
    LinearLayout friendFuncLl;

    private FriendAdapter friendAdapter;
    private LinearLayoutManager layoutManager;
    private StickyHeaderDecoration headerDecoration;

    /**
     * The adapter is built around this exact list object, so it must be changed in place
     * (clear/addAll) and never reassigned, or the adapter would keep drawing the old list.
     */
    ArrayList<ContactItem> friendItems = new ArrayList<>();
    /**
     * The full, unfiltered contact set that every search reads from; match type and highlight
     * range are written onto these shared items, and friendItems holds references to the same
     * objects.
     */
    ArrayList<ContactItem> allFriendItems = new ArrayList<>();

    private String sourceType;
    /**
     * Both default to -1 through getIntExtra, and -1 is read as "no id to send".
     */
    private int bulletinId,instructionId;
    private String messageId;                                   //发送给好友的消息ID
    @Override
    public void initData(@Nullable Bundle bundle) {
        // Any type other than "choose", including null, gives the normal browse mode.
        sourceType = getIntent().getStringExtra("type");
        bulletinId = getIntent().getIntExtra("bulletin_id",-1);
        instructionId = getIntent().getIntExtra("instruction_id",-1);
        messageId = getIntent().getStringExtra("message_id");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_friend;
    }

    @Override
    public void initView(Bundle bundle, View v) {
        // The bound views must exist before initListViews touches them, and loadFriends needs the
        // adapter that initListViews creates, so the order of these three calls matters.
        ButterKnife.bind(this);
        initListViews();
        loadFriends();
    }

    @Override
    public void doBusiness() {
        FriendApi.newFriendCount(this);
    }

    @Override
    public void onWidgetClick(View view) {

    }

    @Override
    public void doDestory() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // loadFriends resets friendItems to the full list, so the current search text is applied
        // again to keep the visible list in step with the search box.
        loadFriends();
        filterFriends(friendSearchEt.getText());
    }

    private void initListViews() {
        //如果是选择发送
        if("choose".equals(sourceType)){
            // In choose mode the function row (new applies, chatroom) is hidden, so only the list
            // is offered for picking a recipient.
            friendFuncLl.setVisibility(View.GONE);
        }else{
            friendFuncLl.setVisibility(View.VISIBLE);
        }
        //列表
        layoutManager = new LinearLayoutManager(this);
        friendListRv.setLayoutManager(layoutManager);
        friendListRv.setHasFixedSize(true);
        friendAdapter = new FriendAdapter(this, friendItems, false);
        // The decoration gets its section headers from the same adapter, so headers follow
        // whatever friendItems currently holds.
        headerDecoration = new StickyHeaderDecoration(friendAdapter);
        friendListRv.setAdapter(friendAdapter);
        friendListRv.addItemDecoration(headerDecoration);
        //字母检索
        friendListQib.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                // Scans the visible list for the first item whose pinyin first letter equals the
                // tapped letter, then asks the adapter for that section's position; the loop
                // breaks after the first hit, even if the position comes back -1. For example,
                // tapping "M" scrolls the first "M" entry to the top.
                for (int i = 0; i < friendItems.size(); i++) {
                    if (letter.equals(""+friendItems.get(i).getPinyinFirst())) {
                        int position = friendAdapter.getPositionForSection(friendItems.get(i).getPinyinFirst().charAt(0));
                        if (position != -1)
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        break;
                    }
                }
            }

            @Override
            public void onReset() {

            }
        });
        //点击跳转到聊天或资料页面
        friendAdapter.setOnClickListener(new FriendAdapter.ItemActionListener() {
            @Override
            public void onChooseChange(int chooseCount, boolean isAdd) {

            }

            @Override
            public void onClick(View v, int position) {
                // 点击时隐藏键盘
                ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

                // position indexes friendItems, the filtered list the adapter shows, not
                // allFriendItems.
                ContactItem contactItem = friendItems.get(position);
                if (contactItem != null) {
                    if("choose".equals(sourceType)){
                        ChatInfo chatInfo = new ChatInfo();
                        chatInfo.setType(TIMConversationType.C2C);
                        chatInfo.setId(contactItem.getIm_accid());
                        chatInfo.setChatName(contactItem.getName());

                        Intent intent = new Intent(MyApplication.getInstance(), SingleChatActivity.class);
                        intent.putExtra("chatInfo", chatInfo);
                        intent.putExtra("friend_id",contactItem.getAccount_id());
                        // Only one payload is forwarded, with priority bulletin, then instruction,
                        // then message id.
                        if(bulletinId!=-1)intent.putExtra("send_bulletin_id",bulletinId);
                        else if(instructionId!=-1)intent.putExtra("send_instruction_id",instructionId);
                        else if(messageId!=null)intent.putExtra("send_message_id",messageId);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        // Closing the picker means back from the chat does not return to it.
                        finish();
                    }else{
                        Intent intent = new Intent(MyApplication.getInstance(),UserActivity.class);
                        intent.putExtra("friend_id",contactItem.getAccount_id());
                        intent.putExtra("im_accid",contactItem.getIm_accid());
                        startActivity(intent);
                    }

                }
            }

            @Override
            public void onLongClick(View v, int position) {

            }
        });
        //搜索好友
        friendSearchEt.setCursorVisible(false);
        // Shows the cursor on the first touch-down; returning false leaves the touch unconsumed,
        // so the EditText still takes focus and opens the keyboard as usual.
        friendSearchEt.setOnTouchListener((v, event) -> isTouchOutsideEditText(v,event));
        friendSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterFriends(editable);
            }
        });
    }

    private boolean isTouchOutsideEditText(View v, MotionEvent event){
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            friendSearchEt.setCursorVisible(true);
        }
        return false;
    }
    /**
     * 加载好友信息到列表
     */
    private void loadFriends() {
        // Both lists are cleared before refilling so that repeated loads from onResume do not
        // duplicate entries.
        friendItems.clear();
        allFriendItems.clear();
        // 1.获取好友信息
        String account = SPUtils.getInstance().getString("ACCOUNT");
        List<Friend> friendFromDB = FriendApi.getFriendFromDB(account);
        // Sorting here sets the order in which friends reach getContactData, and with it the order
        // of the list and its sections.
        Collections.sort(friendFromDB,(f1,f2)->compareByPinyin(f1,f2));
        // 3.填充数据
        List<ContactItem> contactData = ContactUtils.getContactData(friendFromDB,allFriendItems);
        friendItems.addAll(contactData);
        // 4.更新
        friendAdapter.notifyDataSetChanged();
    }

    /**
     * Converts both screen names to pinyin with no separator and compares them with a
     * Chinese-locale Collator; a new Collator is fetched for each comparison.
     */
    private static int compareByPinyin(Friend t1, Friend t2) {
        Collator instance = Collator.getInstance(Locale.CHINA);
        return instance.compare(Pinyin.toPinyin(t1.getScreen_name(), ""), Pinyin.toPinyin(t2.getScreen_name(), ""));
    }

    /**
     * 过滤搜索好友
     * @param s 搜索框内容
     */
    private void filterFriends(Editable s){
        // With no contacts loaded, it returns without touching friendItems or the adapter.
        if(allFriendItems.size()==0)return;
        String key = s.toString();

        // An empty key restores the full list and clears every match mark, so no highlight
        // remains.
        if(TextUtils.isEmpty(key) ){
            //设置匹配类型
            resetMatchTypes();

            friendItems.clear();
            friendItems.addAll(allFriendItems);

            friendAdapter.notifyDataSetChanged();
        }else{
            friendItems.clear();
            //设置匹配类型
            resetMatchTypes();
            //如果是数字
            if(StringUtils2.isNumeric(key)){
                matchByName(key);
            }else{
                //2.考虑是汉字
                if(StringUtils2.isContainChinese(key)){
                    //中文匹配
                    matchByName(key);
                }else{
                    //3.都不是 考虑全拼或简拼
                    if(StringUtils2.isEnglishAlphabet(key)){
                        //全拼或简拼
                        matchByPinyin(key);
                    }else{
                        //其他

                        matchByName(key);
                    }

                }
            }
            friendAdapter.notifyDataSetChanged();

        }

    }

    /**
     * Sets match type 0 on every contact, so items not marked by a later match stay at 0.
     */
    private void resetMatchTypes(){
        for(int i=0;i<allFriendItems.size();i++){
            allFriendItems.get(i).setMatchType(0);
        }
    }


    /**
     * Case-sensitive substring test on each name; the highlight is the half-open character range
     * of the first occurrence. For example, name "张小明" with text "小明" gives start 1 and end 3.
     */
    private void matchByName(String text){
        for(int i=0;i<allFriendItems.size();i++){
            ContactItem contactItem = allFriendItems.get(i);
            //匹配姓名
            if(!TextUtils.isEmpty(contactItem.getName())){
                if(contactItem.getName().contains(text)){
                    //设置匹配状态和索引
                    contactItem.setMatchType(1);
                    contactItem.setHighlightedStart(contactItem.getName().indexOf(text));
                    contactItem.setHighlightedEnd(contactItem.getHighlightedStart()+text.length());

                    friendItems.add(contactItem);
                }
            }
        }
    }


    /**
     * Tries up to four tests for each contact, in order, and stops at the first hit. Highlight
     * values differ by test: the first uses offsets into getMatchPin(), the second and third use
     * syllable indexes into getNamePinyinList(), and the fourth uses a syllable start with an end
     * taken from an index in getMatchPin().
     */
    private void matchByPinyin(String text){
        //姓名是否匹配 正序匹配
        //1.text 变为全拼
        String input = ContactUtils.transformPinYin(text);
        int inputLen = input.length();
        String preChar = ""+input.charAt(0);
        for(int i=0;i<allFriendItems.size();i++){
            ContactItem contactItem = allFriendItems.get(i);
            // Every contact gets match type 1 here, whether or not it matches; only being added to
            // friendItems marks a hit.
            contactItem.setMatchType(1);

            int matchIndex = 0;
            //2.判断是否匹配
            if(contactItem.getMatchPin().contains(input)){
                matchIndex = contactItem.getMatchPin().indexOf(input);
                contactItem.setHighlightedStart(matchIndex);
                contactItem.setHighlightedEnd(matchIndex+inputLen);
                friendItems.add(contactItem);
            }else{                                              // 正序不匹配

                boolean isFind = false;

                //姓名拆分的拼音中 查找
                //在单个中查找(正序)
                for(int p=0;p<contactItem.getNamePinyinList().size();p++){
                    String namePinyin = contactItem.getNamePinyinList().get(p);
                    if(TextUtils.isEmpty(namePinyin))continue;
                    if(namePinyin.startsWith(input)){
                        contactItem.setHighlightedStart(p);
                        contactItem.setHighlightedEnd(p+1);
                        isFind = true;
                        friendItems.add(contactItem);
                        break;
                    }
                }
                //如果单个中未查找到
                if(!isFind && !TextUtils.isEmpty(contactItem.getNamePinYin()) && contactItem.getNamePinYin().contains(input)){

                    //判断在连接起来的查找
                    for(int t=0;t<contactItem.getNamePinyinList().size();t++){
                        StringBuilder builder1 = new StringBuilder();
                        for(int q=t;q<contactItem.getNamePinyinList().size();q++){
                            builder1.append(contactItem.getNamePinyinList().get(q));
                        }
                        if(builder1.toString().startsWith(input)){
                            //如果匹配上
                            contactItem.setHighlightedStart(t);
                            int len = 0;
                            for(int s = t;s<contactItem.getNamePinyinList().size();s++){
                                len += contactItem.getNamePinyinList().get(s).length();
                                if(len>=inputLen){
                                    contactItem.setHighlightedEnd(s+1);
                                    break;
                                }
                            }
                            friendItems.add(contactItem);
                            isFind = true;
                            break;
                        }
                    }

                }
                //如果姓名超过两个字  尝试  首字+全拼 是否匹配
                if(!isFind && contactItem.getNamePinyinList().size()>2){

                    //因为姓名无法匹配 那么就用姓名的首字母和全拼去尝试匹配 简拼
                    for(int t=0;t<contactItem.getNamePinyinList().size();t++){
                        //拼接
                        StringBuilder builder = new StringBuilder();
                        // Variant a: syllable t, followed by getMatchPin() characters from index
                        // t+1 onward.
                        builder.append(contactItem.getNamePinyinList().get(t));

                        //全拼逐渐增加
                        if(t<contactItem.getNamePinyinList().size()-2){
                            for(int e = t+1;e<contactItem.getMatchPin().length();e++){
                                builder.append(contactItem.getMatchPin().charAt(e));
                                if(builder.toString().equals(input)){

                                    contactItem.setHighlightedStart(t);
                                    contactItem.setHighlightedEnd(e+1);
                                    friendItems.add(contactItem);
                                    isFind = true;
                                    break;
                                }
                            }
                        }
                        if(isFind){
                            break;
                        }
                        // Variant b: all syllables 0..t, followed by getMatchPin() characters from
                        // index t+1 onward.
                        StringBuilder builder0 = new StringBuilder();
                        for(int m = 0;m<=t;m++){
                            builder0.append(contactItem.getNamePinyinList().get(m));
                        }
                        //全拼逐渐增加
                        if(t<contactItem.getNamePinyinList().size()-2){
                            for(int e = t+1;e<contactItem.getMatchPin().length();e++){
                                builder0.append(contactItem.getMatchPin().charAt(e));
                                if(builder0.toString().equals(input)){
                                    contactItem.setHighlightedStart(t);
                                    contactItem.setHighlightedEnd(e+1);
                                    friendItems.add(contactItem);

                                    isFind = true;
                                    break;
                                }
                            }
                        }
                        if(isFind){
                            break;
                        }

                        //如果  姓 是双个字符
                        if(t<contactItem.getNamePinyinList().size()-2){

                            // Variant c: syllables t..s, for growing s, followed by getMatchPin()
                            // characters from index s+1 onward; the highlight ends at e1+1.
                            StringBuilder builder1 = new StringBuilder();
                            builder1.append(contactItem.getNamePinyinList().get(t));
                            //首字母逐渐增加
                            for(int s = t+1;s<contactItem.getNamePinyinList().size();s++){

                                builder1.append(contactItem.getNamePinyinList().get(s));
                                //全拼逐渐增加
                                StringBuilder builder2 = new StringBuilder();
                                builder2.append(builder1.toString());
                                if(t<contactItem.getNamePinyinList().size()-2){
                                    for(int e1 = s+1;e1<contactItem.getMatchPin().length();e1++){
                                        builder2.append(contactItem.getMatchPin().charAt(e1));
                                        if(builder2.toString().equals(input)){

                                            contactItem.setHighlightedStart(t);
                                            contactItem.setHighlightedEnd(e1+1);
                                            friendItems.add(contactItem);

                                            isFind = true;
                                            break;
                                        }
                                    }
                                }
                                if(isFind){
                                    break;
                                }

                            }
                        }
                        if(isFind){
                            break;
                        }


                    }



                }

            }

        }

    }

    @OnClick({R.id.friend_close_iv, R.id.friend_newapply_rl, R.id.friend_chatroom_rl})
    public void onViewClicked(View view) {
        // The close view finishes the screen; the new-apply row opens the list of friend requests.
        switch (view.getId()) {
            case R.id.friend_close_iv:
                finish();
                break;
            case R.id.friend_newapply_rl:
                startActivity(new Intent(this, FriendApplyActivity.class));
                break;
            case R.id.friend_chatroom_rl:

                break;
        }
    }

    @Override
    protected void onStartBusiness() {
        super.onStartBusiness();
        // Registration is paired with onStopBusiness, so events are delivered only while the
        // screen is started and are not queued for it otherwise.
        HermesEventBus.getDefault().register(this);
    }

    @Override
    protected void onStopBusiness() {
        super.onStopBusiness();
        HermesEventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because both branches touch views or finish the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(BusEvent event){
        if(event.type == BusEvent.Type.NEW_FRIEND_APPLY_NUM){
            // event.data is cast straight to int here, so this event type must carry an Integer.
            int applyNum = (int)event.data;
            if(applyNum>0){
                friendNewapplyUnreadTv.setVisibility(View.VISIBLE);
                friendNewapplyUnreadTv.setBadgeText(""+applyNum);
            }else{
                // INVISIBLE rather than GONE keeps the badge's space in the layout when the count
                // is zero or negative.
                friendNewapplyUnreadTv.setVisibility(View.INVISIBLE);
                friendNewapplyUnreadTv.setBadgeText("0");
            }

        }else if(event.type == BusEvent.Type.BULLETIN_FORWARD_SUCCESS){
            //公告分享成功
            String json = (String)event.data;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String url = jsonObject.optString("url");
                String title = jsonObject.optString("title");
                String content = jsonObject.optString("content");
                String shareTitle = TextUtils.isEmpty(title) ? "来自位语" : "[" + title + "]的见闻";
                String shareContent = TextUtils.isEmpty(content) ? "位语是一款以建筑、位置、组织、活动等为锚点的信息分享平台" : content;
                WxShareHelper.getInstance().shareUrlToWx(url, shareTitle, shareContent, "", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The screen closes whether or not the JSON parsed or the share was started.
            finish();
        }
    }
}
