/*
 * Wraps the bulletin REST endpoints and mirrors their results into the local database. Each
 * request method first checks the network, then reads the stored access token, sends the fixed
 * client headers plus a Bearer Authorization header, and tags the request with the caller's
 * Context. Most callbacks parse a JSON envelope of result, msg and data, where result 0 means
 * success. On success they may upsert rows into the Bulletin, PlaceBulletin, Comment, ReplyComment
 * or BulletinMsg tables through the shared DAO session, then post a BusEvent on HermesEventBus so
 * screens can reload from the database. The static helpers further down do the upserts, deletes
 * and owner-filtered queries. The list refresh writes on its own thread under the class lock, and
 * the two synchronized static upserts take that same lock.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.apidata.BulletinCommentsRes;
import com.talvitro.locsay.apidata.BulletinListRes;
import com.talvitro.locsay.apidata.BulletinReq;
import com.talvitro.locsay.apidata.BulletinRes;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.BulletinMsg;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.data.PlaceBulletin;
import com.talvitro.locsay.data.ReplyComment;
import com.talvitro.locsay.data.User;
import com.talvitro.locsay.entity.BulletinDao;
import com.talvitro.locsay.entity.BulletinMsgDao;
import com.talvitro.locsay.entity.CommentDao;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.PlaceBulletinDao;
import com.talvitro.locsay.entity.ReplyCommentDao;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.StringFormatUtils;
import com.talvitro.locsay.widget.TimeUtils2;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * Stateless holder of static request and database methods; it has no fields, so all shared state
 * lives in SPUtils preferences and the DAO session returned by DaoSessionManager.
 */
public class BulletinService {

    /**
     * Creates a bulletin by posting the Gson-serialized request object as the JSON body. On result
     * 0 the returned bulletin is upserted into the Bulletin table under the current account, and
     * NEW_BULLETINS_SUCCESS carries the raw data string. On a non-zero result, listeners get
     * NEW_BULLETINS_ERROR and the server's msg is shown as a tip.
     */
    public static void newBulletins(final Context context, BulletinReq data){

        // Without a network the method returns before any request, so neither a success nor an
        // error event is posted; callers that wait on an event get nothing back.
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETINS_URL;
        // The token is read fresh on each call, so a token saved after login is used by the next
        // request without restarting anything.
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Captured before the request so the callback tags stored rows with the account that was
        // current when the call was made; owner-filtered queries such as getBulletinsFromDB select
        // on this value.
        final String account = SPUtils.getInstance().getString("ACCOUNT");
        Gson g = new Gson();
        // The BulletinReq fields become the JSON body as Gson maps them, so a field renamed in
        // that class changes the key the server receives.
        String dataJson = g.toJson(data);

        // Tagging by context lets the HTTP client cancel pending requests for that Context as a
        // group.
        OkGo.<String>post(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .headers("Content-Type", "application/json")
                .upJson(dataJson)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response gets the fixed server-error tip and ends the callback
                        // early, with no bus event.
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            // A body that is not a JSON object throws JSONException, which the
                            // catch below turns into the error event.
                            JSONObject root = new JSONObject(response.body());
                            // A missing result key defaults to -1, so an envelope without it takes
                            // the failure branch.
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            // data stays a JSON string here and is parsed again by Gson. optString
                            // yields an empty string when the key is missing, and Gson returns
                            // null for empty input, which the null check below handles.
                            String data = root.optString("data");
                            if (result == 0) {
                                Gson g = new Gson();
                                BulletinRes bulletinRes = g.fromJson(data, BulletinRes.class);
                                // Only a parsed bulletin is written, but the success event below
                                // is still posted when parsing produced null.
                                if (bulletinRes != null){
                                    // 更新动态列表
                                    updateBulletinFromRes(bulletinRes, account);
                                }

                                // Subscribers receive the raw data JSON, not the parsed object, so
                                // they can read fields that BulletinRes does not map.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_BULLETINS_SUCCESS, data));

                            }
                            else{
                                // The error event is posted before the tip, so a listener that
                                // hides a progress view runs even if showing the tip fails.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_BULLETINS_ERROR, null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            // A malformed body posts the same error event as a server failure, but
                            // shows no tip.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_BULLETINS_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    // Transport failures go only to the superclass handler; no BusEvent is posted
                    // for them.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Loads one page of bulletins for the current account. page_size, timestamp and type go out as
     * query parameters. On success the page is written to the Bulletin table on a background
     * thread, and ALL_BULLETINS_LIST_SUCCESS is posted afterwards. With refresh, the owner's
     * top_bulletin rows are deleted before the page is stored, and an extra
     * CLEAR_UNREAD_BULLETIN_COUNT event follows.
     */
    public static void allBulletinsList(final Context context, String page_size, String timestamp, String type, final boolean refresh){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETINS_LIST_URL;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        // Without refresh, the caller's timestamp is sent as given, so the caller chooses where
        // the next page starts.
        String stamp = timestamp;
        if (refresh) {
            // 刷新时使用一个足够大的时间戳，从最新的开始拉取
            stamp = "1900704750000";
        }

        // This value is the one sent as the timestamp parameter, whether it came from the caller
        // or from the refresh branch.
        final String finalStamp = stamp;

        // Read here so the background writer below stores rows under the account that issued the
        // request.
        final String account = SPUtils.getInstance().getString("ACCOUNT");

        OkGo.<String>get(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("page_size", page_size)
                .params("timestamp", finalStamp)
                .params("type", type)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                Gson g = new Gson();
                                // Parsing runs on the callback thread; only the database work is
                                // handed to the thread below.
                                BulletinListRes bulletinRes = g.fromJson(data, BulletinListRes.class);
                                // The delete-then-upsert sequence runs off the callback thread so
                                // a large page does not block it. The events are posted from this
                                // worker thread once the writes finish.
                                new Thread(){
                                    public void run(){
                                        // Locks on BulletinService.class, the same monitor used by
                                        // the static synchronized updateBulletinListToDb and
                                        // updateBulletinFromRes. The delete and the reinsert
                                        // therefore run as one step relative to those writers.
                                        // Java monitors are reentrant, so the synchronized call
                                        // nested inside does not deadlock.
                                        synchronized (BulletinService.class) {
                                        if (bulletinRes != null){
                                            // Deletion happens only when a parsed page exists, so
                                            // a refresh whose data cannot be parsed keeps the old
                                            // top_bulletin rows.
                                            if (refresh) {
                                                // Removes only rows with Bulletin_type
                                                // "top_bulletin" for this owner. Other bulletins
                                                // stay and are overwritten by the upsert when the
                                                // page contains them again.
                                                delAllEventBulletin(account);
                                            }
                                            // 更新动态列表
                                            updateBulletinListToDb(bulletinRes, account);
                                        }
                                        }

                                        // Posted after the lock is released and even when nothing
                                        // was parsed, so listeners see success for any result 0
                                        // response.
                                        HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ALL_BULLETINS_LIST_SUCCESS, null));

                                        // The unread-clear event follows the list event, so a
                                        // listener handling both sees the refreshed list first.
                                        if (refresh) {
                                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.CLEAR_UNREAD_BULLETIN_COUNT, null));
                                        }
                                    }
                                }.start();

                            }
                            else{
                                // Here the tip comes before the error event, the reverse of the
                                // order in newBulletins.
                                TipPopupUtils.showTip(context, msg);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ALL_BULLETINS_LIST_ERROR, null));
                            }
                        }
                        catch (JSONException e){
                            // A malformed body gets the list error event but no tip.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ALL_BULLETINS_LIST_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Fetches the comments of one bulletin and stores them with saveBulletinCommentsList, which
     * replaces existing comment rows that have the same ids. When placeId is non-null it is sent
     * as place_id. bulletin_id fills the {} placeholder and must be non-null, because
     * String.replace throws NullPointerException on a null replacement.
     */
    public static void getBulletinsComments(final Context context, String bulletin_id, String placeId){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_COMMENTS_URL;
        // Every {} in the template is replaced, so a template with two placeholders would get the
        // bulletin id in both.
        url = url.replace("{}", bulletin_id);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        // Both branches carry the usual client headers; with a placeId, place_id is added as a
        // query parameter. Both branches store comments the same way and post the same success
        // event.
        if (placeId == null) {
            // The branch without place_id; apart from the missing parameter its callback matches
            // the one in the other branch.
            OkGo.<String>get(url).tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response == null) {
                                TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                                return;
                            }
                            try {
                                JSONObject root = new JSONObject(response.body());
                                int result = root.optInt("result", -1);
                                String msg = root.optString("msg");
                                String data = root.optString("data");
                                // On result 0 the rows are written on the callback thread, without
                                // the class lock that the list refresh takes.
                                if (result == 0) {
                                    Gson g = new Gson();
                                    BulletinCommentsRes bulletinRes = g.fromJson(data, BulletinCommentsRes.class);
                                    if (bulletinRes != null){
                                        // Each comment row is deleted and inserted again, and its
                                        // replies are replaced as well, before the event below is
                                        // posted.
                                        saveBulletinCommentsList(bulletinRes);

                                    }

                                    // The success event carries no payload, so subscribers read
                                    // the comments back with getCommentListFromDB.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_BULLETINS_COMMENTS_SUCCESS, null));
                                }
                                else{
                                    // A server failure shows the tip but posts no event, so
                                    // listeners waiting for GET_BULLETINS_COMMENTS_SUCCESS receive
                                    // nothing.
                                    TipPopupUtils.showTip(context, msg);
                                }
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
        else{
            // Same request as above, plus the place_id query parameter.
            OkGo.<String>get(url).tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + accessToken)
                    .params("place_id", placeId)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response == null) {
                                TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                                return;
                            }
                            try {
                                JSONObject root = new JSONObject(response.body());
                                int result = root.optInt("result", -1);
                                String msg = root.optString("msg");
                                String data = root.optString("data");
                                if (result == 0) {
                                    Gson g = new Gson();
                                    BulletinCommentsRes bulletinRes = g.fromJson(data, BulletinCommentsRes.class);
                                    if (bulletinRes != null){
                                        saveBulletinCommentsList(bulletinRes);

                                    }

                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_BULLETINS_COMMENTS_SUCCESS, null));
                                }
                                else{
                                    TipPopupUtils.showTip(context, msg);
                                }
                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                        }
                    });
        }
    }

    /**
     * Posts a comment, or a reply when comment_id is non-null. The body carries content, place_id
     * and optionally reply_comment_id. The int placeId decides the local side: when it is 0, the
     * new comment or reply is written into the database and NEW_BULLETINS_COMMENTS_SUCCESS carries
     * place_id@bulletin_id@commentId. Any other value posts the event with a null payload and
     * writes nothing.
     */
    public static void newBulletinsComments(final Context context, final int placeId, final String content, String bulletin_id, String place_id, String comment_id){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_COMMENT_URL;
        // bulletin_id fills the URL and is also parsed with Integer.parseInt in the callback, so
        // it must be a non-null numeric string.
        url = url.replace("{}", bulletin_id);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Read now so the locally stored comment carries the poster's account id and screen name
        // without waiting for the server to echo them.
        final int accountId = SPUtils.getInstance().getInt("ACCOUNT_ID");
        final String accountName = SPUtils.getInstance().getString("SCREEN_NAME");

        // The raw map becomes the JSON body. Keys are sent by name, so place_id is the String
        // parameter, not the int placeId.
        Map map = new HashMap();
        map.put("content", content);
        map.put("place_id", place_id);
        // reply_comment_id is sent only for replies, which also selects the reply branch in the
        // callback.
        if (comment_id != null){
            map.put("reply_comment_id", comment_id);
        }
        // Declared final but not read by the callback, which declares its own data string from the
        // response.
        final JSONObject data = new JSONObject(map);

        OkGo.<String>post(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .headers("Content-Type", "application/json")
                .upJson(data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                // Local writes happen only for placeId 0; other callers get a bare
                                // success event and must reload on their own.
                                if (placeId == 0) {
                                    // The response data is parsed again to read the new comment's
                                    // server id; a missing id gives -1, which is then stored as
                                    // the comment id.
                                    JSONObject dataObj = new JSONObject(data);
                                    int commentId = dataObj.optInt("id", -1);
                                    EntityDaoSession session = DaoSessionManager.getInstance().getSession();

                                    // Reply branch: it inserts a ReplyComment under the parent
                                    // comment and increments the parent's reply_count and the
                                    // bulletin's comment_count. comment_id must be numeric,
                                    // because Integer.parseInt throws NumberFormatException
                                    // otherwise, and the JSONException handler does not catch
                                    // that.
                                    if (comment_id != null){
                                        ReplyComment replyComment = new ReplyComment();
                                        // The reply's link is the id of the comment being
                                        // answered, not the new id returned by the server;
                                        // getReplyCommentFromDB groups replies on this value.
                                        replyComment.setReply_comment_id(Integer.parseInt(comment_id));  // 点击回复的评论id
                                        replyComment.setReply_account_id(accountId);
                                        replyComment.setReply_account_name(accountName);
                                        replyComment.setContent(content);
                                        // Stored with the local clock; saveReplyCommentBean later
                                        // finds and replaces a reply by create_time, so the server
                                        // copy only replaces this row when the two times are
                                        // equal.
                                        replyComment.setCreate_time(TimeUtils2.getTime());
                                        session.getReplyCommentDao().insert(replyComment);

                                        // Looks up the parent by comment id alone; when no row
                                        // matches, the count update is skipped without error.
                                        Comment c = session.queryBuilder(Comment.class)
                                                .where(CommentDao.Properties.Comment_id.eq(comment_id)).build().unique();
                                        if (c != null){
                                            // Example: a parent showing 3 replies becomes 4,
                                            // matching the row just inserted.
                                            c.setReply_count(c.getReply_count() + 1);
                                            session.getCommentDao().update(c);
                                        }

                                        // Replies also raise the bulletin's total, so a bulletin
                                        // with 10 comments shows 11 after one reply.
                                        Bulletin b = session.queryBuilder(Bulletin.class)
                                                .where(BulletinDao.Properties.Bulletin_id.eq(Integer.parseInt(bulletin_id))).build().unique();
                                        if (b != null) {
                                            b.setComment_count(b.getComment_count() + 1);
                                            session.getBulletinDao().update(b);
                                        }

                                    }
                                    else{
                                        // Top-level branch: builds the comment locally from the
                                        // server id plus the content the user just sent, instead
                                        // of fetching it again.
                                        Comment comment = new Comment();
                                        comment.setComment_id(commentId);
                                        comment.setBulletin_id(Integer.parseInt(bulletin_id));
                                        comment.setAccount_id(accountId);
                                        comment.setAccount_name(accountName);

                                        // The icon is copied only when a cached user with a
                                        // non-null icon exists; otherwise the field is left unset.
                                        User user = ServerApi.getUserFromDB(accountId);
                                        if (user != null && user.getAccount_icon() != null){
                                            comment.setAccount_icon(user.getAccount_icon());
                                        }

                                        comment.setContent(content);
                                        // Place type and name come from the target place of the
                                        // locally stored bulletin; when that bulletin is not
                                        // cached, both stay unset.
                                        Bulletin bulletin = getBulletinFromDB(Integer.parseInt(bulletin_id));
                                        if (bulletin != null) {
                                            comment.setPlace_type(bulletin.getTo_place_type());
                                            comment.setPlace_name(bulletin.getTo_place_name());
                                        }
                                        comment.setCreate_time(TimeUtils2.getTime());
                                        // reply_comment_id -1 and a null reply name mark this as a
                                        // top-level comment, not a reply.
                                        comment.setReply_account_name(null);
                                        comment.setReply_comment_id(-1);

                                        // tmp_time is set to now, while comments loaded from the
                                        // server get 0. getCommentListFromDB(int) sorts by
                                        // tmp_time descending, so the new comment is listed first
                                        // until a server copy resets it.
                                        comment.setTmp_time(TimeUtils2.getTime());
                                        session.getCommentDao().insert(comment);

                                        Bulletin b = session.queryBuilder(Bulletin.class)
                                                .where(BulletinDao.Properties.Bulletin_id.eq(Integer.parseInt(bulletin_id))).build().unique();
                                        if (b != null) {
                                            // The bulletin keeps its visible comment ids as a
                                            // '#'-joined string, newest first.
                                            String comments = b.getComments();
                                            if (TextUtils.isEmpty(comments)) {
                                                // Example: an empty list becomes "57" for new
                                                // comment 57.
                                                b.setComments("" + commentId);
                                            }
                                            else {
                                                // Example: "42#40" becomes "57#42#40"; the new id is
                                                // put in front.
                                                b.setComments(commentId + "#" + comments);
                                            }

                                            // Incremented locally so the count matches without a
                                            // reload; a later upsert from the server overwrites
                                            // it.
                                            b.setComment_count(b.getComment_count() + 1);
                                            session.getBulletinDao().update(b);
                                        }
                                    }

                                    // Example payload: place_id "12", bulletin 300 and comment 57
                                    // give "12@300@57"; a subscriber splits on '@' to find the
                                    // row.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS, place_id + "@" + bulletin_id + "@" + commentId));
                                }
                                else {
                                    // Nothing was written locally for this case, so the null
                                    // payload is the signal to reload from the server.
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_BULLETINS_COMMENTS_SUCCESS, null));
                                }
                            }
                            else{
                                // A failed post shows the server message and posts no event.
                                TipPopupUtils.showTip(context, msg);
                            }

                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Fetches one bulletin by id and upserts it into the Bulletin table under the current account.
     * forward picks which event is posted: false gives GET_BULLETINS_DETAIL_SUCCESS and true gives
     * FORWARD_BULLETIN_SEARCHDETAIL_SUCCESS. Both carry the id string that was requested.
     */
    public static void getBulletinsDetail(final Context context, String bulletinId, final boolean forward){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_DETAIL_URL;
        url = url.replace("{}", bulletinId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");

        OkGo.<String>get(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                Gson g = new Gson();
                                BulletinRes bulletinRes = g.fromJson(data, BulletinRes.class);
                                // An unparsable data field skips the write, but the event below is
                                // still posted, so a listener reading the database may find no
                                // row.
                                if (bulletinRes != null){
                                    // 更新动态列表
                                    updateBulletinFromRes(bulletinRes, account);
                                }

                                // The payload is the requested id, not the id in the response, so
                                // listeners can match the event to their own request.
                                if (!forward) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_BULLETINS_DETAIL_SUCCESS, bulletinId));
                                }
                                else{
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FORWARD_BULLETIN_SEARCHDETAIL_SUCCESS, bulletinId));
                                }
                            }
                            else{
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Overload of the detail fetch that also sends the int placeId as the place_id query
     * parameter; storage and events are identical to the three-argument version.
     */
    public static void getBulletinsDetail(final Context context, String bulletinId, int placeId, final boolean forward){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_DETAIL_URL;
        url = url.replace("{}", bulletinId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String account = SPUtils.getInstance().getString("ACCOUNT");

        OkGo.<String>get(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("place_id", placeId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                Gson g = new Gson();
                                BulletinRes bulletinRes = g.fromJson(data, BulletinRes.class);
                                if (bulletinRes != null){
                                    // 更新动态列表
                                    updateBulletinFromRes(bulletinRes, account);
                                }

                                if (!forward) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_BULLETINS_DETAIL_SUCCESS, bulletinId));
                                }
                                else{
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FORWARD_BULLETIN_SEARCHDETAIL_SUCCESS, bulletinId));
                                }
                            }
                            else{
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Deletes a bulletin on the server and, on result 0, removes only its Bulletin row. Comments,
     * messages and PlaceBulletin rows for that id are left in place. DELETE_BULLETINS_SUCCESS has
     * no payload.
     */
    public static void deleteBulletins(final Context context, final int bulletinId){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_DELETE_URL;
        // The int id is turned into text with + "" so it can replace the {} placeholder.
        url = url.replace("{}", bulletinId + "");
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>delete(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                // The local delete runs before the event, so a listener reloading
                                // from the database no longer sees the row.
                                deleteBulletinFromDB(bulletinId);

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.DELETE_BULLETINS_SUCCESS, null));
                            }
                            else{
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Sends a review decision as a PUT with body {"action": action}. On result 0 the same action
     * string is stored in the bulletin's action field, and BULLETINS_REVIEWS_SUCCESS carries it so
     * listeners can tell which decision succeeded.
     */
    public static void bulletinsReviews(final Context context, final int bulletinId, final String action){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_REVIEWS_URL;
        url = url.replace("{}", bulletinId + "");
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        Map map = new HashMap();
        map.put("action", action);
        final JSONObject data = new JSONObject(map);

        OkGo.<String>put(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .headers("Content-Type", "application/json")
                .upJson(data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                // The stored action is the caller's string, not a value read from
                                // the response.
                                updateBulletinReview(bulletinId, action);

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BULLETINS_REVIEWS_SUCCESS, action));

                            }
                            else{
                                if (msg != null)
                                    TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Calls the bulletin notifications endpoint. The list is posted as its raw JSON; a failure is
     * shown as a tip.
     */
    public static void notificationsBulletins(final Context context){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_NOTIFICATIONS_URL;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>get(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            // Failure is tested first here; on result 0 the raw data JSON is
                            // posted for the subscriber to parse, since nothing from this endpoint
                            // is stored.
                            if (result != 0) {
                                TipPopupUtils.showTip(context, msg);
                            } else {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NOTIFICATIONS_BULLETINS_SUCCESS, data));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Reads the bulletin notification count and posts it as an Integer payload. A missing
     * bulletin_broadcast_filter_count key gives 0 through optInt. A non-zero result produces
     * neither a tip nor an event.
     */
    public static void bulletinNotifCount(final Context context){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_BROADCAST_COUNT_URL;
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>get(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                    // An empty or non-object data field throws JSONException,
                                    // which is only logged, so no count event is posted.
                                    JSONObject obj = new JSONObject(data);
                                    int count = obj.optInt("bulletin_broadcast_filter_count");
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BULLETIN_NOTIF_COUNT_SUCCESS, count));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Pages through the places a bulletin reached, using page_num and page_size, and filters with
     * type. Nothing is stored: the raw data JSON goes out in ALL_BULLETINS_PLACES_SUCCESS. Server
     * failures and malformed bodies post ALL_BULLETINS_PLACES_ERROR.
     */
    public static void allBulletinsPlaces(final Context context, String bulletinId, String type, final String pageSize, final String pageNum){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_PLACES_URL;
        url = url.replace("{}", bulletinId);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>get(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .params("type", type)
                .params("page_size", pageSize)
                .params("page_num", pageNum)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ALL_BULLETINS_PLACES_SUCCESS, data));
                            }
                            else{
                                // The error event comes before the tip, the same order as in
                                // newBulletins.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ALL_BULLETINS_PLACES_ERROR, null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.ALL_BULLETINS_PLACES_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Forwards a bulletin to a place with a bodiless POST. The URL has two named placeholders,
     * {bulletin_id} and {place_id}, and both arguments must be non-null. The local database is not
     * changed, and FORWARD_BULLETINS_SUCCESS has no payload.
     */
    public static void forwardBulletins(final Context context, String bulletinId, String place_id){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_PLACE_URL;
        // Named placeholders are replaced one at a time, so the order of these two lines does not
        // matter.
        url = url.replace("{bulletin_id}", bulletinId);
        url = url.replace("{place_id}", place_id);
        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>post(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FORWARD_BULLETINS_SUCCESS, null));
                            }
                            else{
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Likes a comment. On result 0 the matching Comment row, found by bulletin id and comment id,
     * gets like set to true and like_count raised by one. COMMENT_PRAISE_SUCCESS follows with no
     * payload.
     */
    public static void commentPraise(final Context context, final int bulletinId, final String commentId){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_COMMENT_PRAISE_URL;
        url = url.replace("{bulletin_id}", bulletinId+"");
        url = url.replace("{comment_id}", commentId);

        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>post(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            // The server message is shown before the result is checked, so success
                            // and failure both produce a tip.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                EntityDaoSession session = DaoSessionManager.getInstance().getSession();
                                Comment comment = session.queryBuilder(Comment.class)
                                        .where(CommentDao.Properties.Bulletin_id.eq(bulletinId), CommentDao.Properties.Comment_id.eq(commentId)).build().unique();
                                if (comment != null){
                                    comment.setLike(true);
                                    // Example: 4 likes become 5 locally, without fetching the
                                    // comment again.
                                    comment.setLike_count(comment.getLike_count() + 1);
                                    session.update(comment);
                                }

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.COMMENT_PRAISE_SUCCESS, null));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Removes a like through DELETE on the unpraise URL. On result 0 the matching row gets like
     * set to false and like_count lowered by one, for example 5 becomes 4.
     * COMMENT_UNPRAISE_SUCCESS follows with no payload.
     */
    public static void commentUnpraise(final Context context, final int bulletinId, final String commentId){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_COMMENT_UNPRAISE_URL;
        url = url.replace("{bulletin_id}", bulletinId+"");
        url = url.replace("{comment_id}", commentId);

        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>delete(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            // As with praising, the message is shown whatever the result.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                EntityDaoSession session = DaoSessionManager.getInstance().getSession();
                                Comment comment = session.queryBuilder(Comment.class)
                                        .where(CommentDao.Properties.Bulletin_id.eq(bulletinId), CommentDao.Properties.Comment_id.eq(commentId)).build().unique();
                                if (comment != null){
                                    comment.setLike(false);
                                    comment.setLike_count(comment.getLike_count() - 1);
                                    session.update(comment);
                                }

                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.COMMENT_UNPRAISE_SUCCESS, null));
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Posts to the forward endpoint for one bulletin and hands the raw data JSON to
     * BULLETIN_FORWARD_SUCCESS listeners; nothing is written locally.
     */
    public static void bulletinForward(final Context context, String bulletin_id){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.BULLETIN_FORWARD_URL;
        url = url.replace("{}", bulletin_id);

        String accessToken = SPUtils.getInstance().getString("ACCESS_TOKEN");

        OkGo.<String>post(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + accessToken)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.BULLETIN_FORWARD_SUCCESS, data));
                            }
                            else{
                                TipPopupUtils.showTip(context, msg);
                            }
                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Reports a notification statistic with a JSON body of id, place_id and the constant type
     * "bulletin". The response is parsed, but its result drives no event, tip or database change.
     * Only a null response shows the server-error tip.
     */
    public static void notificationsStatistics(final Context context, String id, String place_id){
        if (!NetworkUtils.netAvaiable()){
            return;
        }

        String url = ApiConfig.NOTIFICATION_STATISTICS_URL;

        String token = SPUtils.getInstance().getString("ACCESS_TOKEN");

        Map map = new HashMap();
        map.put("id", id);
        map.put("place_id", place_id);
        // The type value is fixed, so this method reports bulletin statistics only.
        map.put("type", "bulletin");
        JSONObject data = new JSONObject(map);

        OkGo.<String>post(url).tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + token)
                .upJson(data)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\uff01");
                            return;
                        }
                        try {
                            JSONObject root = new JSONObject(response.body());
                            int result = root.optInt("result", -1);
                            String msg = root.optString("msg");
                            String data = root.optString("data");

                        }
                        catch (JSONException e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Upserts each non-null item of a list response into the Bulletin table under owner. A null
     * list writes nothing. The method is static synchronized, so it shares the class monitor with
     * the refresh thread in allBulletinsList and with updateBulletinFromRes.
     */
    public static synchronized void updateBulletinListToDb(BulletinListRes res, String owner){
        List<BulletinListRes.ListBean> list = res.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i ++) {
                BulletinListRes.ListBean item = list.get(i);
                if (item != null) {
                    // Items are written one by one with no surrounding transaction, so a failure
                    // partway leaves the earlier items stored.
                    updateBulletinFromListBean(item, owner);
                }
            }
        }
    }

    /**
     * Upserts one list item into Bulletin, keyed by bulletin_id. It copies the scalar fields and
     * owner, stores comment ids as a '#'-joined string while upserting each comment, joins image
     * URLs with ',', and upserts each conversation message. An existing row is updated in place;
     * otherwise a new row is inserted.
     */
    private static void updateBulletinFromListBean(BulletinListRes.ListBean bean, String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        boolean isAdd = false;  // 插入数据
        // The lookup expects at most one row per bulletin_id, whatever its owner, so one account's
        // copy can be overwritten with another owner's id.
        Bulletin bulletin = session.queryBuilder(Bulletin.class).where(BulletinDao.Properties.Bulletin_id.eq(bean.getBulletin_id())).build().unique();
        if (bulletin == null){
            bulletin = new Bulletin();
            isAdd = true;
        }

        // Owner is rewritten on update too, so the row moves to the account that fetched it last.
        bulletin.setOwner_id(owner);
        bulletin.setAccount_id(bean.getAccount_id());
        bulletin.setAccount_name(bean.getAccount_name());
        bulletin.setAccount_icon(bean.getAccount_icon());
        bulletin.setPoint_x(bean.getPoint_x());
        bulletin.setPoint_y(bean.getPoint_y());
        bulletin.setPlace_id(bean.getPlace_id());
        bulletin.setPlace_name(bean.getPlace_name());
        bulletin.setPlace_level(bean.getPlace_level());
        bulletin.setPlace_type(bean.getPlace_type());
        bulletin.setContent(bean.getContent());
        bulletin.setComment_count(bean.getComment_count());
        bulletin.setHot_sum(bean.getHot_sum());
        bulletin.setBroadcast_place_count(bean.getBroadcast_place_count());
        bulletin.setBroadcast_account_count(bean.getBroadcast_account_count());
        bulletin.setReviewer_count(bean.getReviewer_count());
        bulletin.setTo_place_id(bean.getTo_place_id());
        bulletin.setTo_place_name(bean.getTo_place_name());
        bulletin.setTo_place_center_x(bean.getTo_place_center_x());
        bulletin.setTo_place_type(bean.getTo_place_type());
        bulletin.setBulletin_type(bean.getBulletin_type());
        bulletin.setNeed_review(bean.isNeed_review());
        bulletin.setAction(bean.getAction());
        bulletin.setSend_type(bean.getSend_type());
        bulletin.setReception_type(bean.getReception_type());
        bulletin.setCreate_time(bean.getCreate_time());
        bulletin.setUpdate_time(bean.getUpdate_time());
        bulletin.setForwardType(bean.getBulletin_from_type());
        bulletin.setConversation_createtime(bean.getConversation_createtime());

        // A null comments list clears the stored id string to "", so comments that are no longer
        // returned stop being referenced even though their rows remain.
        if (bean.getComments() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < bean.getComments().size(); i ++) {
                BulletinListRes.ListBean.CommentsBean item = (BulletinListRes.ListBean.CommentsBean) bean.getComments().get(i);
                stringBuilder.append(item.getId());
                stringBuilder.append("#");

                // Each embedded comment is also upserted into the Comment table, which resets its
                // tmp_time to 0.
                saveCommentFromBean(item);
            }

            // Drops the trailing separator: comments 7 and 9 build "7#9#", which becomes "7#9". An
            // empty list leaves the builder empty and stores "".
            bulletin.setComments(stringBuilder.length() == 0 ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - "#".length()));
        }
        else {
            bulletin.setComments("");
        }

        if (bean.getImages() != null){
            // Image URLs are stored as one string with ',' as the separator.
            String images = StringFormatUtils.listToString(bean.getImages(), ',');
            bulletin.setImages(images);
        }
        else{
            bulletin.setImages("");
        }

        // Messages are saved before the bulletin row itself; each is keyed by msg_id and linked to
        // this bulletin id.
        if (bean.getMsgs() != null && bean.getMsgs().size() > 0) {
            for (int i = 0; i < bean.getMsgs().size(); i ++) {
                BulletinListRes.ListBean.ConversationMsg msg = (BulletinListRes.ListBean.ConversationMsg) bean.getMsgs().get(i);
                saveBulletinMsg(bean.getBulletin_id(), msg);
            }
        }

        // bulletin_id is set only on insert, because an existing row was found by that same id.
        if (isAdd){
            bulletin.setBulletin_id(bean.getBulletin_id());
            session.getBulletinDao().insert(bulletin);
        }
        else{
            session.getBulletinDao().update(bulletin);
        }
    }

    /**
     * Upserts each non-null item of a list response into the PlaceBulletin table, where a row is
     * identified by the pair of target place id and bulletin id. The placeId argument is not used
     * to filter the items. This method is not synchronized.
     */
    public static void updatePlaceBulletinListToDb(BulletinListRes res, int placeId){
        Set<Integer> idList = new HashSet<>();
        List<BulletinListRes.ListBean> list = res.getList();
        if (list != null) {
            for (int i = 0; i < list.size(); i ++) {
                BulletinListRes.ListBean item = list.get(i);

                if (item != null) {
                    // The item's own to_place_id forms the key, so one bulletin sent to several
                    // places keeps a separate row per place.
                    updatePlaceBulletinToDb(item);
                    idList.add(item.getBulletin_id());
                }
            }
        }
    }

    /**
     * Place-scoped version of the list upsert. It finds the row by to_place_id plus bulletin_id,
     * copies the list fields, and stores the comment ids, images and messages the same way as the
     * Bulletin upsert. No owner is recorded, so these rows are shared by all accounts on the
     * device.
     */
    public static void updatePlaceBulletinToDb(BulletinListRes.ListBean bean){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        boolean isAdd = false;  // 插入数据
        // Two-field key: the same bulletin can exist once per target place, and the lookup expects
        // at most one match for a pair.
        PlaceBulletin bulletin = session.queryBuilder(PlaceBulletin.class).where(PlaceBulletinDao.Properties.To_place_id.eq(bean.getTo_place_id()),
                PlaceBulletinDao.Properties.Bulletin_id.eq(bean.getBulletin_id())).build().unique();
        if (bulletin == null){
            bulletin = new PlaceBulletin();
            isAdd = true;
        }

        bulletin.setAccount_id(bean.getAccount_id());
        bulletin.setAccount_name(bean.getAccount_name());
        bulletin.setAccount_icon(bean.getAccount_icon());
        bulletin.setPoint_x(bean.getPoint_x());
        bulletin.setPoint_y(bean.getPoint_y());
        bulletin.setPlace_id(bean.getPlace_id());
        bulletin.setPlace_name(bean.getPlace_name());
        bulletin.setPlace_level(bean.getPlace_level());
        bulletin.setContent(bean.getContent());
        bulletin.setComment_count(bean.getComment_count());
        bulletin.setHot_sum(bean.getHot_sum());
        bulletin.setBroadcast_place_count(bean.getBroadcast_place_count());
        bulletin.setBroadcast_account_count(bean.getBroadcast_account_count());
        bulletin.setReviewer_count(bean.getReviewer_count());
        bulletin.setTo_place_name(bean.getTo_place_name());
        bulletin.setTo_place_center_x(bean.getTo_place_center_x());
        bulletin.setTo_place_type(bean.getTo_place_type());
        bulletin.setNeed_review(bean.isNeed_review());
        bulletin.setAction(bean.getAction());
        bulletin.setSend_type(bean.getSend_type());
        bulletin.setReception_type(bean.getReception_type());
        bulletin.setCreate_time(bean.getCreate_time());
        bulletin.setUpdate_time(bean.getUpdate_time());
        bulletin.setForwardType(bean.getBulletin_from_type());
        bulletin.setConversation_createtime(bean.getConversation_createtime());

        if (bean.getComments() != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < bean.getComments().size(); i ++) {
                BulletinListRes.ListBean.CommentsBean item = (BulletinListRes.ListBean.CommentsBean) bean.getComments().get(i);
                stringBuilder.append(item.getId());
                stringBuilder.append("#");

                // The embedded comments go into the same Comment table used by the Bulletin rows,
                // so both kinds of row point at shared comment records.
                saveCommentFromBean(item);
            }

            // Same trailing-'#' trim as in the Bulletin upsert: "3#" becomes "3".
            bulletin.setComments(stringBuilder.length() == 0 ? "" : stringBuilder.toString().substring(0, stringBuilder.toString().length() - "#".length()));
        }
        else {
            bulletin.setComments("");
        }

        if (bean.getImages() != null){
            String images = StringFormatUtils.listToString(bean.getImages(), ',');
            bulletin.setImages(images);
        }
        else{
            bulletin.setImages("");
        }

        if (bean.getMsgs() != null && bean.getMsgs().size() > 0) {
            for (int i = 0; i < bean.getMsgs().size(); i ++) {
                BulletinListRes.ListBean.ConversationMsg msg = (BulletinListRes.ListBean.ConversationMsg) bean.getMsgs().get(i);
                saveBulletinMsg(bean.getBulletin_id(), msg);
            }
        }

        // Both key fields are set only on insert, because an existing row already matches them.
        if (isAdd){
            bulletin.setTo_place_id(bean.getTo_place_id());
            bulletin.setBulletin_id(bean.getBulletin_id());
            session.getPlaceBulletinDao().insert(bulletin);
        }
        else{
            session.getPlaceBulletinDao().update(bulletin);
        }
    }

    /**
     * Deletes the owner's top_bulletin rows one entity at a time; with no such rows it does
     * nothing. The refresh path in allBulletinsList calls it before storing a new page.
     */
    public static void delAllEventBulletin(String owner){
        List<Bulletin>  bulletinList = getAllEventBulletinsFromDB(owner);
        if (bulletinList != null && bulletinList.size() > 0) {
            for (Bulletin item : bulletinList){
                // Each delete is a separate call, not one batch transaction like deleteInTx.
                delBulletin(item);
            }
        }
    }

    /**
     * Removes the given entity through the session; the caller must pass a row loaded from it.
     */
    public static void delBulletin(Bulletin bulletin){
        DaoSessionManager.getInstance().getSession().delete(bulletin);
    }

    /**
     * Removes all PlaceBulletin rows whose target is place_id, in one transaction through
     * deleteInTx, so either all of them go or none do.
     */
    public static void deletePlaceBulletinFromDB(int place_id){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();

        List<PlaceBulletin> bulletinList = session.queryBuilder(PlaceBulletin.class).where(PlaceBulletinDao.Properties.To_place_id.eq(place_id)).build().list();
        if (bulletinList != null)
            session.getPlaceBulletinDao().deleteInTx(bulletinList);
    }

    /**
     * Removes the single PlaceBulletin row for this place and bulletin pair; when the pair is not
     * stored, nothing happens.
     */
    public static void deletePlaceBulletinFromDB(int place_id, int bulletin_id){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        PlaceBulletin b = session.queryBuilder(PlaceBulletin.class).where(
                PlaceBulletinDao.Properties.To_place_id.eq(place_id), PlaceBulletinDao.Properties.Bulletin_id.eq(bulletin_id)).build().unique();
        if (b != null)
            session.delete(b);
    }

    /**
     * Upserts a single-bulletin response into the Bulletin table under owner. It is used by
     * creation and detail fetches. Unlike the list upsert, it leaves the comments field alone and
     * takes update_time as a string. It is synchronized on the class, so it does not interleave
     * with list writes.
     */
    private static synchronized void updateBulletinFromRes(BulletinRes res, String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        boolean isAdd = false;  // 插入数据
        Bulletin bulletin = session.queryBuilder(Bulletin.class).where(BulletinDao.Properties.Bulletin_id.eq(res.getBulletin_id())).build().unique();
        if (bulletin == null){
            bulletin = new Bulletin();
            isAdd = true;
        }

        bulletin.setAccount_id(res.getAccount_id());
        bulletin.setAccount_name(res.getAccount_name());
        bulletin.setAccount_icon(res.getAccount_icon());
        bulletin.setPoint_x(res.getPoint_x());
        bulletin.setPoint_y(res.getPoint_y());
        bulletin.setPlace_id(res.getPlace_id());
        bulletin.setPlace_name(res.getPlace_name());
        bulletin.setPlace_level(res.getPlace_level());
        bulletin.setPlace_type(res.getPlace_type());
        bulletin.setContent(res.getContent());
        bulletin.setComment_count(res.getComment_count());
        bulletin.setHot_sum(res.getHot_sum());
        bulletin.setBroadcast_place_count(res.getBroadcast_place_count());
        bulletin.setBroadcast_account_count(res.getBroadcast_account_count());
        bulletin.setReviewer_count(res.getReviewer_count());
        bulletin.setTo_place_id(res.getTo_place_id());
        bulletin.setTo_place_name(res.getTo_place_name());
        bulletin.setTo_place_center_x(res.getTo_place_center_x());
        bulletin.setTo_place_type(res.getTo_place_type());
        bulletin.setBulletin_type(res.getBulletin_type());
        bulletin.setNeed_review(res.isNeed_review());
        bulletin.setAction(res.getAction());
        bulletin.setSend_type(res.getSend_type());
        bulletin.setReception_type(res.getReception_type());
        bulletin.setCreate_time(res.getCreate_time());
        bulletin.setConversation_createtime(res.getConversation_createtime());
        bulletin.setForwardType(res.getBulletin_from_type());
        // The server's text time is parsed as a long, for example "1234" becomes 1234L. A
        // non-numeric string throws NumberFormatException, which the callers' JSONException
        // handlers do not catch.
        if (res.getUpdate_time() != null) {
            bulletin.setUpdate_time(Long.parseLong(res.getUpdate_time()));
        }
        else{
            // A missing update time is stored as 0, so the row sorts as the oldest by update_time.
            bulletin.setUpdate_time(0L);
        }

        // Set after the field copy but before insert or update, so new and existing rows both
        // belong to the account that fetched them.
        bulletin.setOwner_id(owner);

        if (res.getImages() != null){
            String images = StringFormatUtils.listToString(res.getImages(), ',');
            bulletin.setImages(images);
        }
        else{
            bulletin.setImages("");
        }

        // Messages are read as the list response's message type, so both response shapes share
        // saveBulletinMsg.
        if (res.getMsgs() != null && res.getMsgs().size() > 0) {
            for (int i = 0; i < res.getMsgs().size(); i ++) {
                BulletinListRes.ListBean.ConversationMsg msg = (BulletinListRes.ListBean.ConversationMsg) res.getMsgs().get(i);
                saveBulletinMsg(res.getBulletin_id(), msg);
            }
        }

        // As in the list upsert, the id is set only on insert.
        if (isAdd){
            bulletin.setBulletin_id(res.getBulletin_id());
            session.getBulletinDao().insert(bulletin);
        }
        else{
            session.getBulletinDao().update(bulletin);
        }
    }

    /**
     * Upserts one conversation message by msg_id and links it to bulletinId. msg_id is set only on
     * insert. The bulletin link is rewritten on each save, so the message follows the bulletin
     * that delivered it last.
     */
    private static void saveBulletinMsg(int bulletinId, BulletinListRes.ListBean.ConversationMsg msg){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        boolean isAdd = false;
        // The lookup uses the message id alone, so message ids must be unique across bulletins for
        // this upsert to keep them apart.
        BulletinMsg m = session.queryBuilder(BulletinMsg.class).where(BulletinMsgDao.Properties.Msg_id.eq(msg.getMsg_id())).build().unique();
        if (m == null) {
            isAdd = true;
            m = new BulletinMsg();
            m.setMsg_id(msg.getMsg_id());
        }

        m.setMsg_type(msg.getMsg_type());
        m.setAccount_id(msg.getAccount_id());
        m.setAccount_name(msg.getAccount_name());
        m.setContent(msg.getContent());
        m.setImg_height(msg.getImg_height());
        m.setImg_width(msg.getImg_width());
        m.setImg_url(msg.getImg_url());
        m.setVideo_url(msg.getVideo_url());
        m.setVideo_height(msg.getVideo_height());
        m.setVideo_width(msg.getVideo_width());
        m.setVideo_duration(msg.getVideo_duration());
        m.setBulletin_id(bulletinId);

        if (isAdd){
            session.getBulletinMsgDao().insert(m);
        }
        else{
            session.getBulletinMsgDao().update(m);
        }
    }

    /**
     * Upserts a comment embedded in a bulletin list item, keyed by comment id. Only the fields
     * present in the list shape are copied; icon, like data and counts already on an existing row
     * are left as they are.
     */
    private static void saveCommentFromBean(BulletinListRes.ListBean.CommentsBean bean){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        boolean isAdd = false;
        Comment comment = session.queryBuilder(Comment.class).where(CommentDao.Properties.Comment_id.eq(bean.getId())).build().unique();
        if (comment == null) {
            isAdd = true;
            comment = new Comment();
            comment.setComment_id(bean.getId());
        }

        comment.setBulletin_id(bean.getBulletin_id());
        comment.setAccount_id(bean.getAccount_id());
        comment.setAccount_name(bean.getAccount_name());
        comment.setPlace_level(bean.getPlace_level());
        comment.setContent(bean.getContent());
        comment.setReply_account_name(bean.getReply_account_name());
        comment.setReply_comment_id(bean.getReply_comment_id());
        comment.setCreate_time(bean.getCreate_time());
        // Resetting tmp_time to 0 means a comment the user posted, which started with the current
        // time, drops back among the server-ordered rows once its server copy arrives.
        comment.setTmp_time(0L);

        if (isAdd){
            session.getCommentDao().insert(comment);
        }
        else{
            session.getCommentDao().update(comment);
        }
    }

    /**
     * Stores a comments response; a null list returns at once and null entries are skipped.
     */
    private static void saveBulletinCommentsList(BulletinCommentsRes res){
        List<BulletinCommentsRes.ListBean> list = res.getList();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i ++) {
            BulletinCommentsRes.ListBean bean = list.get(i);
            if (bean != null) {
                saveCommentListBean(bean);
            }
        }
    }

    /**
     * Replaces a comment instead of updating it: any row with the same id is deleted and a fresh
     * Comment is inserted. Values held only on the old row, such as reply_comment_id,
     * reply_account_name and a non-zero tmp_time, are not carried over. Its replies are saved
     * before the comment row itself is inserted.
     */
    private static void saveCommentListBean(BulletinCommentsRes.ListBean bean){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        Comment c = session.queryBuilder(Comment.class).where(CommentDao.Properties.Comment_id.eq(bean.getId())).build().unique();
        if (c != null) {
            // Deleting first means the insert below cannot collide with an existing row that has
            // the same comment id.
            session.getCommentDao().delete(c);
        }

        Comment comment = new Comment();
        comment.setComment_id(bean.getId());
        comment.setBulletin_id(bean.getBulletin_id());
        comment.setAccount_id(bean.getAccount_id());
        comment.setAccount_name(bean.getAccount_name());
        comment.setAccount_icon(bean.getAccount_icon());
        comment.setContent(bean.getContent());
        comment.setPlace_id(bean.getPlace_id());
        comment.setPlace_level(bean.getPlace_level());
        comment.setLike_count(bean.getLike_count());
        comment.setReply_count(bean.getReply_count());
        comment.setLike(bean.isLike());
        comment.setPlace_name(bean.getPlace_name());
        comment.setPlace_type(bean.getPlace_type());
        comment.setCreate_time(bean.getCreate_time());
        comment.setTmp_time(0L);

        List<BulletinCommentsRes.ListBean.ReplyCommentBean> list = bean.getReply_comment();
        if (list != null) {
            for (int i = 0; i < list.size(); i ++) {
                BulletinCommentsRes.ListBean.ReplyCommentBean item = list.get(i);
                // Replies are stored in their own table linked by reply_comment_id, not inside the
                // comment row.
                saveReplyCommentBean(item);
            }
        }

        session.getCommentDao().insert(comment);
    }

    /**
     * Replaces a reply that has the same create_time with the one from the server. Time is the
     * only match key, so two different replies sharing a create_time would replace one another,
     * and the lookup expects at most one such row.
     */
    private static void saveReplyCommentBean(BulletinCommentsRes.ListBean.ReplyCommentBean bean){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        ReplyComment r = (ReplyComment)session.queryBuilder(ReplyComment.class).where(ReplyCommentDao.Properties.Create_time.eq(bean.getCreate_time()))
                .build().unique();
        if (r != null) {
            session.getReplyCommentDao().delete(r);
        }
        ReplyComment replyComment = new ReplyComment();
        replyComment.setCreate_time(bean.getCreate_time());
        replyComment.setReply_comment_id(bean.getReply_comment_id());
        replyComment.setReply_account_id(bean.getReply_account_id());
        replyComment.setReply_account_name(bean.getReply_account_name());
        replyComment.setContent(bean.getContent());

        session.getReplyCommentDao().insert(replyComment);
    }

    /**
     * Adds a newly posted comment to a PlaceBulletin row, found by place and bulletin id: the id
     * is put in front of the '#' list and comment_count goes up by one. When no row matches,
     * nothing changes.
     */
    public static void updateCommentToPlaceBulletinDb(String placeId, String bulletinId, String comment){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        PlaceBulletin b = session.queryBuilder(PlaceBulletin.class)
                .where(PlaceBulletinDao.Properties.To_place_id.eq(placeId), PlaceBulletinDao.Properties.Bulletin_id.eq(bulletinId)).build().unique();
        if (b != null) {
            String comments = b.getComments();
            if (TextUtils.isEmpty(comments)) {
                // Example: an empty list becomes "57".
                b.setComments("" + comment);
            }
            else {
                // Example: "42#40" becomes "57#42#40", matching the newest-first order used for
                // Bulletin rows.
                b.setComments(comment + "#" + comments);
            }

            b.setComment_count(b.getComment_count() + 1);
            session.getPlaceBulletinDao().update(b);
        }
    }

    /**
     * Bulletins written by accountId that the owner account has cached, newest create_time first.
     */
    public static List<Bulletin> getMyBulletinsFromDB(int accountId, String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Bulletin> bulletinList = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Account_id.eq(accountId), BulletinDao.Properties.Owner_id.eq(owner)).orderDesc(BulletinDao.Properties.Create_time).build().list();
        return bulletinList;
    }

    /**
     * Bulletins written by accountId whose owner_id equals either the owner string or the
     * accountId value, newest first.
     */
    public static List<Bulletin> getUserBulletinsFromDB(int accountId, String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Bulletin> bulletinList = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Account_id.eq(accountId), BulletinDao.Properties.Owner_id.in(owner, accountId)).orderDesc(BulletinDao.Properties.Create_time).build().list();
        return bulletinList;
    }

    /**
     * All bulletins cached for owner, sorted by bulletin_type descending and then by create_time
     * descending, so rows of one type stay together with the newest first.
     */
    public static List<Bulletin> getBulletinsFromDB(String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Bulletin> bulletinList = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Owner_id.eq(owner)).orderDesc(BulletinDao.Properties.Bulletin_type,
                        BulletinDao.Properties.Create_time).build().list();
        return bulletinList;
    }

    /**
     * The owner's top_bulletin rows. The type sort key has a single value here, so the result is
     * effectively newest first. delAllEventBulletin uses this list to clear pinned rows before a
     * refresh.
     */
    public static List<Bulletin> getAllEventBulletinsFromDB(String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Bulletin> bulletinList = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Owner_id.eq(owner), BulletinDao.Properties.Bulletin_type.eq("top_bulletin")).orderDesc(BulletinDao.Properties.Bulletin_type, BulletinDao.Properties.Create_time)
                .build().list();
        return bulletinList;
    }

    /**
     * PlaceBulletin rows targeting place_id, newest create_time first; the rows carry no owner, so
     * accounts are not filtered.
     */
    public static List<PlaceBulletin> getPlaceBulletinsFromDB(int place_id){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<PlaceBulletin> bulletinList = session.queryBuilder(PlaceBulletin.class)
                .where(PlaceBulletinDao.Properties.To_place_id.eq(place_id)).orderDesc(PlaceBulletinDao.Properties.Create_time).build().list();
        return bulletinList;
    }

    /**
     * Returns the cached bulletin with this id, or null; newBulletinsComments reads its target
     * place from here.
     */
    public static Bulletin getBulletinFromDB(int bulletinId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        return session.queryBuilder(Bulletin.class).where(BulletinDao.Properties.Bulletin_id.eq(bulletinId))
                .build().unique();
    }

    /**
     * Stores a review decision in the bulletin's action field; when the bulletin is not cached,
     * nothing happens. bulletinsReviews calls this after the server accepts the action.
     */
    public static void updateBulletinReview(int bulletinId, String review){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();

        Bulletin b = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Bulletin_id.eq(bulletinId)).build().unique();
        if (b != null) {
            b.setAction(review);
            session.update(b);
        }
    }

    /**
     * The owner's bulletins whose send_type is the string "1", ordered by type and then newest
     * first, like getBulletinsFromDB.
     */
    public static List<Bulletin> getPlaceBulletinFromDB(String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Bulletin> bulletinList = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Send_type.eq("1"), BulletinDao.Properties.Owner_id.eq(owner)).orderDesc(BulletinDao.Properties.Bulletin_type, BulletinDao.Properties.Create_time)
                .build().list();
        return bulletinList;
    }

    /**
     * Comments of a bulletin ordered by tmp_time descending. Comments posted locally carry the
     * current time and come first; server-loaded comments all share 0, and this query does not
     * order them among themselves.
     */
    public static List<Comment> getCommentListFromDB(int bulletinId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Comment> list = session.queryBuilder(Comment.class).where(CommentDao.Properties.Bulletin_id.eq(bulletinId))
                .orderDesc(CommentDao.Properties.Tmp_time).build().list();
        return list;
    }

    /**
     * Messages of a bulletin in ascending msg_id order, so a conversation reads from the lowest id
     * to the highest.
     */
    public static List<BulletinMsg> getBulletinMsgFromDB(int bulletinId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();

        List<BulletinMsg> list = session.queryBuilder(BulletinMsg.class).where(BulletinMsgDao.Properties.Bulletin_id.eq(bulletinId))
                .orderAsc(BulletinMsgDao.Properties.Msg_id).build().list();
        return list;
    }

    /**
     * Deletes a bulletin's comments together with the replies linked to them. The replies of each
     * comment are removed in their own transaction, and then all the comments go in one final
     * transaction.
     */
    public static void deleteCommentListFromDB(int bulletinId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Comment> list = session.queryBuilder(Comment.class).where(CommentDao.Properties.Bulletin_id.eq(bulletinId))
                .build().list();
        if (list != null) {

            for (int i = 0; i < list.size(); i ++) {
                Comment comment = list.get(i);
                if (comment != null) {
                    // Replies are found through reply_comment_id, the parent comment's id, which
                    // is the link saveReplyCommentBean and newBulletinsComments store.
                    List<ReplyComment> replyComments = session.queryBuilder(ReplyComment.class).where(ReplyCommentDao.Properties.Reply_comment_id.eq(comment.getComment_id()))
                            .build().list();
                    if (replyComments != null && replyComments.size() != 0) {
                        session.getReplyCommentDao().deleteInTx(replyComments);
                    }
                }
            }

            // The comments are removed only after their replies, so no reply is left pointing at a
            // deleted comment when this finishes.
            session.getCommentDao().deleteInTx(list);
        }
    }

    // 按create_time降序来排序
    public static List<Comment> getCommentListFromDB(int bulletinId, String placeId){
        // Filters by place as well as by bulletin, so only comments stored with this place_id are
        // returned; the place_id is set by saveCommentListBean from the server data.
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Comment> list = session.queryBuilder(Comment.class).where(CommentDao.Properties.Bulletin_id.eq(bulletinId),
                CommentDao.Properties.Place_id.eq(placeId)).orderDesc(CommentDao.Properties.Create_time).build().list();
        return list;
    }

    /**
     * Returns the comment with both ids matching, or null; the same key the praise callbacks use.
     */
    public static Comment getCommentFromDB(int bulletinId, String commentId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        return session.queryBuilder(Comment.class).where(CommentDao.Properties.Bulletin_id.eq(bulletinId), CommentDao.Properties.Comment_id.eq(commentId)).build().unique();
    }

    /**
     * Replies to one parent comment, newest create_time first.
     */
    public static List<ReplyComment> getReplyCommentFromDB(int replyCommentId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        return session.queryBuilder(ReplyComment.class).where(ReplyCommentDao.Properties.Reply_comment_id.eq(replyCommentId)).orderDesc(ReplyCommentDao.Properties.Create_time).build().list();
    }

    /**
     * Returns the owner's bulletin with the earliest create_time, leaving out top_bulletin rows,
     * or null when there is none.
     */
    public static Bulletin getLastBulletin(String owner){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();

        List<Bulletin> list = session.queryBuilder(Bulletin.class)
                .where(BulletinDao.Properties.Owner_id.eq(owner), BulletinDao.Properties.Bulletin_type.notEq("top_bulletin")).orderAsc(BulletinDao.Properties.Create_time).build().list();
        // Sorting is ascending, so index 0 holds the oldest matching row.
        if (list.size() != 0){
            return list.get(0);
        }

        return null;
    }

    /**
     * Removes one Bulletin row by id when it exists; it is the local half of deleteBulletins.
     */
    public static void deleteBulletinFromDB(int bulletinId){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        Bulletin bulletin = session.queryBuilder(Bulletin.class).where(BulletinDao.Properties.Bulletin_id.eq(bulletinId)).build().unique();
        if (bulletin != null) {
            session.delete(bulletin);
        }
    }

    /**
     * Clears the Bulletin table for all owners in a single transaction; PlaceBulletin, comment and
     * message rows are not touched.
     */
    public static void deleteAllBulletinFromDB(){
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        List<Bulletin> list = session.queryBuilder(Bulletin.class).build().list();
        if (list != null)
            session.getBulletinDao().deleteInTx(list);
    }
}
