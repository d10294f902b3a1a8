/*
 * Wraps the instruction, comment and reply HTTP endpoints and mirrors their results into the local
 * entity database. Each method that sends a request returns at once when the network check fails.
 * Otherwise it reads the bearer token from SPUtils, sends the request with fixed platform and
 * version headers tagged by the Context, and in onSuccess parses a result/msg/data envelope in
 * which result 0 means success. On success it may write through the private upsert helpers and
 * then posts a BusEvent on HermesEventBus; rejections usually show msg as a tip. The remaining
 * static methods read or delete cached Instruction, IComment and IReplyComment rows directly.
 */
package com.talvitro.locsay.api;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvitro.locsay.apidata.InstructionCommentsRes;
import com.talvitro.locsay.apidata.InstructionListRes;
import com.talvitro.locsay.apidata.InstructionReq;
import com.talvitro.locsay.apidata.InstructionRes;
import com.talvitro.locsay.base.BusEvent;
import com.talvitro.locsay.common.ApiConfig;
import com.talvitro.locsay.data.IComment;
import com.talvitro.locsay.data.IReplyComment;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.entity.DaoSessionManager;
import com.talvitro.locsay.entity.EntityDaoSession;
import com.talvitro.locsay.entity.ICommentDao;
import com.talvitro.locsay.entity.IReplyCommentDao;
import com.talvitro.locsay.entity.InstructionDao;
import com.talvitro.locsay.widget.NetworkUtils;
import com.talvitro.locsay.widget.StringFormatUtils;
import com.talvitro.locsay.widget.TimeUtils2;
import com.talvitro.locsay.widget.TipPopupUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xiaofei.library.hermeseventbus.HermesEventBus;

/**
 * 指令相关的接口请求及本地数据库缓存
 */
public class InstructionRepository {

    // 发布新指令
    public static void newInstruction(final Context context, InstructionReq model) {
        // When offline the method returns without a request, a tip or a BusEvent, so a screen
        // waiting for NEW_INSTRUCTION_SUCCESS or NEW_INSTRUCTION_ERROR hears nothing back.
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Token and account are read once, before the request, and captured by the callback.
        // OWNER_ID here is the ACCOUNT string, the value saveInstructionRes stores as owner_id, so
        // the owner-filtered queries below find the new row.
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        final String OWNER_ID = SPUtils.getInstance().getString("ACCOUNT");
        Gson gson = new Gson();
        // The request model is serialized with Gson into the JSON body, so the field names on
        // InstructionReq decide the keys sent to the server.
        String json = gson.toJson(model);
        // The Context serves as the OkGo request tag, which lets pending requests be cancelled by
        // that tag. It is also the Context used for any tip shown from the callback.
        OkGo.<String>post(ApiConfig.INSTRUCTIONS_URL)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // A null response shows the generic server-error tip and posts no event,
                        // neither success nor error.
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            // The body is an envelope of result, msg and data. optInt falls back
                            // to -1 when result is missing or not a number, so such a body takes
                            // the failure branch. A body that is not JSON at all throws
                            // JSONException and lands in the catch below.
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            String data = jsonObj.optString("data");
                            if (result == 0) {
                                Gson gson = new Gson();
                                // data holds the created instruction as a JSON string. Gson yields
                                // null for an empty string, and in that case nothing is cached but
                                // the success event is still posted.
                                InstructionRes res = gson.fromJson(data, InstructionRes.class);
                                if (res != null) {
                                    // The row is cached before the event is posted, so listeners
                                    // that re-read the database already see it.
                                    saveInstructionRes(res, OWNER_ID);
                                }
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_INSTRUCTION_SUCCESS, null));
                            } else {
                                // A server-side rejection posts the error event first and then
                                // shows the server's msg text.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_INSTRUCTION_ERROR, null));
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            // Unparseable JSON posts the same error event as a server rejection
                            // but shows no tip.
                            HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_INSTRUCTION_ERROR, null));
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Transport failures only run OkGo's default handling. No BusEvent is
                        // posted and no tip is shown, so the success and error events above cover
                        // parsed responses only.
                        super.onError(response);
                    }
                });
    }

    // 发布评论或回复
    public static void newInstructionComment(final Context context, final String instructionID, String content, String replyCommentId) {
        // The offline check returns silently here as well, so NEW_INSTRUCTION_COMMENTS_SUCCESS is
        // the only signal a caller can wait for.
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // String.replace swaps every "{}" in the template for the id. For example, id "42" turns a
        // template with one "{}" into the path with 42 at that spot.
        String url = ApiConfig.INSTRUCTION_COMMENTS_URL.replace("{}", instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Unlike newInstruction, this reads the numeric ACCOUNT_ID and the SCREEN_NAME. Both are
        // copied into the locally inserted IComment so the comment can be listed before the next
        // fetch.
        final int OWNER_ID = SPUtils.getInstance().getInt("ACCOUNT_ID");
        final String OWNER_NAME = SPUtils.getInstance().getString("SCREEN_NAME");
        Map<String, String> map = new HashMap<>();
        map.put("content", content);
        // A top-level comment sends only content. A reply adds reply_comment_id, giving a body
        // such as {"content":"hi","reply_comment_id":"7"}.
        if (replyCommentId != null) {
            map.put("reply_comment_id", replyCommentId);
        }
        // The map becomes a JSONObject, and upJson sends it as the JSON request body.
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            String data = jsonObj.optString("data");
                            if (result == 0) {
                                // data must itself be a JSON object string. An empty or missing
                                // data throws JSONException here, so nothing is saved and no event
                                // is posted. The new comment's id defaults to -1 when the id key
                                // is absent.
                                JSONObject dataJSON = new JSONObject(data);
                                int commentId = dataJSON.optInt("id", -1);

                                EntityDaoSession session = DaoSessionManager.getInstance().getSession();
                                // Only top-level comments, meaning a null or empty replyCommentId,
                                // are inserted into the IComment table here. A reply skips the
                                // insert but still takes part in the comment list and count update
                                // below.
                                if (TextUtils.isEmpty(replyCommentId)) {
                                    // 保存评论到数据库
                                    IComment imTem = new IComment();
                                    // instructionID must be a decimal integer string, because
                                    // Integer.parseInt converts it both for this row and for the
                                    // instruction query below.
                                    imTem.setInstruction_id(Integer.parseInt(instructionID));
                                    imTem.setComment_id(commentId);
                                    imTem.setAccount_id(OWNER_ID);
                                    imTem.setAccount_name(OWNER_NAME);
                                    imTem.setContent(content);
                                    // The creation time comes from TimeUtils2.getTime() on the
                                    // device, not from the response. saveComment overwrites it
                                    // with the server's create_time once the comments are fetched.
                                    imTem.setCreate_time(TimeUtils2.getTime());
                                    imTem.setReply_account_name(null);
                                    // A reply_comment_id of -1 together with a null reply account
                                    // name marks the row as a top-level comment.
                                    imTem.setReply_comment_id(-1);
                                    session.getICommentDao().insert(imTem);
                                }
                                // 更新指令的评论列表和评论数
                                Instruction instruction = session.queryBuilder(Instruction.class)
                                        .where(InstructionDao.Properties.instructionId.eq(Integer.parseInt(instructionID)))
                                        .build().unique();
                                // If the instruction is not cached locally, no row is changed, but
                                // the success event is still posted.
                                if (instruction != null) {
                                    String comments = instruction.getComments();
                                    if (TextUtils.isEmpty(comments)) {
                                        instruction.setComments(commentId + "");
                                    } else {
                                        // Comment ids are kept as one string joined by '#', newest
                                        // first. With "5#3" stored and new id 9 this becomes
                                        // "9#5#3"; with nothing stored it becomes just "9". A
                                        // reply's id is prepended the same way.
                                        instruction.setComments(commentId + "#" + comments); //放到头部
                                    }
                                    int comment_count = instruction.getComment_count();
                                    // The cached count goes up by one for each successful post,
                                    // replies included, without reading the server's count.
                                    instruction.setComment_count(comment_count + 1);
                                    session.getInstructionDao().update(instruction);
                                }
                                // The event is posted after both database writes, so a listener
                                // that reloads sees the inserted comment and the bumped count.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.NEW_INSTRUCTION_COMMENTS_SUCCESS, null));
                            } else {
                                // A non-zero result only shows the tip, because there is no error
                                // event type for comments.
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 获取指令信息
    public static void getInstructionDetail(final Context context, String instructionID, final boolean isForward) {
        // Returns silently when offline, so neither detail event is posted.
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // The id replaces every "{}" in the endpoint template for this GET.
        String url = ApiConfig.INSTRUCTION_EDIT_URL.replace("{}", instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // OWNER_ID is the ACCOUNT string, the same value newInstruction stores, so the fetched
        // instruction joins that owner's cached rows.
        final String OWNER_ID = SPUtils.getInstance().getString("ACCOUNT");
        OkGo.<String>get(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            String data = jsonObj.optString("data");
                            if (result == 0) {
                                Gson gson = new Gson();
                                InstructionRes res = gson.fromJson(data, InstructionRes.class);
                                if (res != null) {
                                    // Detail results go through the same upsert as a newly created
                                    // instruction, so the cached row is refreshed before either
                                    // event fires.
                                    saveInstructionRes(res, OWNER_ID);
                                }
                                // isForward only chooses which event type is posted. Both carry
                                // the instruction id string as their payload.
                                if (!isForward) {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_INSTRUCTIONS_DETAIL_SUCCESS, instructionID));
                                } else {
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FORWARD_INSTRUCTION_SEARCHDETAIL_SUCCESS, instructionID));
                                }
                            } else {
                                // A rejection shows the server's msg and posts no event.
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 编辑指令
    public static void editInstruction(final Context context, String instructionID, InstructionReq req) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // The PUT body is the Gson form of req. This method changes no local row, so the cache
        // only reflects the edit after something rewrites the row, such as getInstructionDetail.
        String url = ApiConfig.INSTRUCTION_DETAIL_URL.replace("{}", instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        SPUtils.getInstance().getString("ACCOUNT");
        Gson gson = new Gson();
        String json = gson.toJson(req);
        OkGo.<String>put(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .headers("Content-Type", "application/json")
                .upJson(json)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            jsonObj.optString("data");
                            // The server's msg is shown whatever the result, so the user sees
                            // success text as well as errors. Only result 0 posts
                            // EDIT_INSTRUCTION_SUCCESS.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.EDIT_INSTRUCTION_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 刷新指令时间
    public static void refreshInstruction(final Context context, String instructionID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Sends a body-less PUT to the time endpoint. The cached Instruction's update_time is not
        // changed by this method.
        String url = ApiConfig.INSTRUCTION_TIME_URL.replace("{}", instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>put(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            jsonObj.optString("data");
                            // As in editInstruction, msg is shown for every parsed response.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                // The event carries no payload, so a listener cannot tell from the
                                // event alone which instruction was refreshed.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.REFRESH_INSTRUCTION_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 删除当前指令
    public static void deleteInstruction(final Context context, final int instructionID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // The int id is turned into a string by concatenation before it is substituted into the
        // template.
        String url = ApiConfig.INSTRUCTION_DELETE_URL.replace("{}", "" + instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>delete(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            jsonObj.optString("data");
                            if (result == 0) {
                                // The cached Instruction row is removed only after the server
                                // confirms with result 0, and the event is posted after the
                                // removal. A rejected delete keeps the row and shows msg instead.
                                deleteInstructionFromDB(instructionID);
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.DELETE_INSTRUCTION_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 获取指令评论
    public static void getInstructionsComment(final Context context, final int instructionID, String pageSize, String timestamp) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // instructionID is an int here because the paged branch passes it straight to
        // deleteCommentListFromDB.
        String url = ApiConfig.INSTRUCTION_COMMENTS_POST_URL.replace("{}", "" + instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        // Paging is used only when both pageSize and timestamp are given. If either is null, both
        // are dropped and the plain request is sent.
        if (pageSize == null || timestamp == null) {
            // Without paging, the fetched comments are upserted on top of whatever is cached for
            // the instruction. Rows the server no longer returns stay in the table.
            OkGo.<String>get(url)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response == null) {
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try {
                                JSONObject jsonObj = new JSONObject(response.body());
                                int result = jsonObj.optInt("result", -1);
                                String msg = jsonObj.optString("msg");
                                String data = jsonObj.optString("data");
                                if (result == 0) {
                                    Gson gson = new Gson();
                                    // data maps to InstructionCommentsRes, whose list of comments,
                                    // each with nested replies, is written by
                                    // saveInstructionComments.
                                    InstructionCommentsRes res = gson.fromJson(data, InstructionCommentsRes.class);
                                    if (res != null) {
                                        saveInstructionComments(res);
                                    }
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_INSTRUCTIONS_COMMENTS_SUCCESS, null));
                                } else {
                                    TipPopupUtils.showTip(context, msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            // Transport errors get OkGo's default handling only, in both branches.
                            super.onError(response);
                        }
                    });
        } else {
            // The paged request sends page_size and timestamp as query parameters, exactly as the
            // caller passed them.
            OkGo.<String>get(url)
                    .tag(context)
                    .headers("wy-platform", "android")
                    .headers("wy-version", "2.1.1")
                    .headers("wy-version-code", "220")
                    .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                    .params("page_size", pageSize)
                    .params("timestamp", timestamp)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            if (response == null) {
                                TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                                return;
                            }
                            try {
                                JSONObject jsonObj = new JSONObject(response.body());
                                int result = jsonObj.optInt("result", -1);
                                String msg = jsonObj.optString("msg");
                                String data = jsonObj.optString("data");
                                if (result == 0) {
                                    // With paging, every cached IComment for this instruction is
                                    // deleted before the page is saved, so afterwards the table
                                    // holds only this page's comments for it. IReplyComment rows
                                    // are not deleted here.
                                    deleteCommentListFromDB(instructionID);
                                    Gson gson = new Gson();
                                    InstructionCommentsRes res = gson.fromJson(data, InstructionCommentsRes.class);
                                    if (res != null) {
                                        saveInstructionComments(res);
                                    }
                                    HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.GET_INSTRUCTIONS_COMMENTS_SUCCESS, null));
                                } else {
                                    TipPopupUtils.showTip(context, msg);
                                }
                            } catch (JSONException e) {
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

    // 显示指令引用
    public static void instructionQuote(final Context context, String instructionID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // The id replaces every "{}" in the quote endpoint template.
        String url = ApiConfig.INSTRUCTION_QUOTE_URL.replace("{}", instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>get(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Unlike the other requests, a null response here returns without any tip.
                        if (response == null) {
                            return;
                        }
                        try {
                            // msg and data are read but neither shown nor stored. The only effect
                            // is INSTRUCTION_QUOTE_SUCCESS on result 0, while non-zero results and
                            // parse errors stay silent.
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            jsonObj.optString("msg");
                            jsonObj.optString("data");
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.INSTRUCTION_QUOTE_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 点赞评论
    public static void instructionPraise(final Context context, String instructionID, String commentID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Both named placeholders are replaced in turn. instructionID and commentID must not be
        // null, because String.replace throws NullPointerException on a null replacement.
        String url = ApiConfig.INSTRUCTION_COMMENT_URL.replace("{instructionID}", instructionID).replace("{commentID}", commentID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>post(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            jsonObj.optString("data");
                            // msg is shown for every parsed response, whether the like succeeded
                            // or not.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                // The cached IComment's like flag and like_count are not changed
                                // by this method; only the payload-less event is posted.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.INSTRUCTION_PRAISE_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 取消点赞评论
    public static void instructionUnPraise(final Context context, String instructionID, String commentID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Unliking sends a DELETE to INSTRUCTION_COMMENT_PRAISE_URL, filled with the same two
        // placeholders, which carry the same null precondition.
        String url = ApiConfig.INSTRUCTION_COMMENT_PRAISE_URL.replace("{instructionID}", instructionID).replace("{commentID}", commentID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>delete(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            jsonObj.optString("data");
                            // As with liking, msg is shown for both outcomes before the result is
                            // checked.
                            TipPopupUtils.showTip(context, msg);
                            if (result == 0) {
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.INSTRUCTION_UNPRAISE_SUCCESS, null));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 创建指令转发记录
    public static void instructionForward(final Context context, String instructionID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // Creates a forward record with a body-less POST to the template filled with the
        // instruction id.
        String url = ApiConfig.INSTRUCTION_FORWARD_URL.replace("{}", instructionID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>post(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            String data = jsonObj.optString("data");
                            if (result == 0) {
                                // data is passed on as the unparsed JSON string payload of the
                                // event, and nothing is cached.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.INSTRUCTION_FORWARD_SUCCESS, data));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 转发指令到指定地点
    public static void forwardInstruction(final Context context, String instructionID, String forwardRecordID) {
        if (!NetworkUtils.netAvaiable()) {
            return;
        }
        // forwardRecordID fills the {placeID} placeholder, and instructionID fills
        // {instructionID}.
        String url = ApiConfig.INSTRUCTION_FORWARD_PLACE_URL.replace("{instructionID}", instructionID).replace("{placeID}", forwardRecordID);
        final String ACCESS_TOKEN = SPUtils.getInstance().getString("ACCESS_TOKEN");
        OkGo.<String>post(url)
                .tag(context)
                .headers("wy-platform", "android")
                .headers("wy-version", "2.1.1")
                .headers("wy-version-code", "220")
                .headers("Authorization", "Bearer " + ACCESS_TOKEN)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response == null) {
                            TipPopupUtils.showTip(context, "服务器错误，请稍后再试！");
                            return;
                        }
                        try {
                            JSONObject jsonObj = new JSONObject(response.body());
                            int result = jsonObj.optInt("result", -1);
                            String msg = jsonObj.optString("msg");
                            jsonObj.optString("data");
                            if (result == 0) {
                                // Success posts FORWARD_INSTRUCTIONS_SUCCESS without a payload; a
                                // rejection shows msg instead.
                                HermesEventBus.getDefault().post(new BusEvent(BusEvent.Type.FORWARD_INSTRUCTIONS_SUCCESS, null));
                            } else {
                                TipPopupUtils.showTip(context, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    // 保存指令评论到数据
    private static void saveInstructionComments(InstructionCommentsRes res) {
        // 评论列表
        List<InstructionCommentsRes.ListBean> commentList = res.getList();
        // A null list saves nothing. Null entries inside it are skipped.
        if (commentList == null) {
            // In that case the method returns before opening a session.
            return;
        }
        // Entries are saved in list order, each with its own lookup and write.
        for (int i = 0; i < commentList.size(); i++) {
            InstructionCommentsRes.ListBean bean = commentList.get(i);
            if (bean != null) {
                saveComment(bean);
            }
        }
    }

    // 保存评论到数据库
    private static void saveComment(InstructionCommentsRes.ListBean model) {
        EntityDaoSession instance = DaoSessionManager.getInstance().getSession();
        // Upsert keyed by the server comment id: unique() gives the existing row, or null when the
        // comment is not cached yet.
        IComment entryBean = instance.queryBuilder(IComment.class)
                .where(ICommentDao.Properties.commentId.eq(model.getId()))
                .build().unique();
        boolean isAdd = false;
        if (entryBean == null) {
            // comment_id is set only on a new row, because an existing row already carries the
            // same id from the lookup.
            entryBean = new IComment();
            entryBean.setComment_id(model.getId());
            isAdd = true;
        }
        // These fields are overwritten from the server model on both insert and update. Values
        // written locally by newInstructionComment, such as the device create time, are replaced
        // once the comment is fetched.
        entryBean.setInstruction_id(model.getInstruction_id());
        entryBean.setAccount_id(model.getAccount_id());
        entryBean.setAccount_name(model.getAccount_name());
        entryBean.setAccount_icon(model.getAccount_icon());
        entryBean.setContent(model.getContent());
        entryBean.setPlace_id(model.getPlace_id());
        entryBean.setPlace_level(model.getPlace_level());
        entryBean.setReply_count(model.getReply_count());
        entryBean.setLike_count(model.getLike_count());
        entryBean.setLike(model.isLike());
        entryBean.setPlace_name(model.getPlace_name());
        entryBean.setCreate_time(model.getCreate_time());
        // 保存回复
        List<InstructionCommentsRes.ListBean.ReplyCommentBean> replyCommentList = model.getReply_comment();
        // Replies are saved before the parent comment is inserted or updated. They are tied to it
        // only through their own reply_comment_id field, which getReplyCommentFromDB queries.
        if (replyCommentList != null) {
            for (int i = 0; i < replyCommentList.size(); i++) {
                InstructionCommentsRes.ListBean.ReplyCommentBean replyBean = replyCommentList.get(i);
                saveReplyComment(replyBean);
            }
        }
        // 保存评论
        if (isAdd) {
            // insert is used only when the lookup found nothing. An existing row is updated in
            // place, so each server comment id keeps a single row.
            instance.getICommentDao().insert(entryBean);
        } else {
            instance.getICommentDao().update(entryBean);
        }
    }


    // 保存回复到数据库
    private static void saveReplyComment(InstructionCommentsRes.ListBean.ReplyCommentBean model) {
        EntityDaoSession instance = DaoSessionManager.getInstance().getSession();
        // The reply model carries no id, so replies are matched by create_time. A fetched reply
        // whose create_time equals a cached reply's updates that row; otherwise a new row is
        // inserted.
        IReplyComment entryBean = instance.queryBuilder(IReplyComment.class)
                .where(IReplyCommentDao.Properties.createTimeProperty.eq(model.getCreate_time()))
                .build().unique();
        boolean isAdd = false;
        if (entryBean == null) {
            entryBean = new IReplyComment();
            entryBean.setCreate_time(model.getCreate_time());
            isAdd = true;
        }
        // The parent link, author and text are refreshed on both paths. create_time is written
        // only on insert because it is the lookup key.
        entryBean.setReply_comment_id(model.getReply_comment_id());
        entryBean.setReply_account_id(model.getReply_account_id());
        entryBean.setReply_account_name(model.getReply_account_name());
        entryBean.setContent(model.getContent());
        if (isAdd) {
            instance.getIReplyCommentDao().insert(entryBean);
        } else {
            instance.getIReplyCommentDao().update(entryBean);
        }
    }


    // 将指令列表数据缓存到本地
    public static void updateInstructionListToDb(InstructionListRes response, String ownerId) {
        // 指令列表
        List<InstructionListRes.ListBean> list = response.getList();
        // A null list writes nothing and null entries are skipped. Each other entry is upserted
        // along with its embedded comments, all stamped with the caller's ownerId.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                InstructionListRes.ListBean bean = list.get(i);
                if (bean != null) {
                    saveInstructionListBean(bean, ownerId);
                }
            }
        }
    }

    // 保存指令列表Model实体到数据
    private static void saveInstructionListBean(InstructionListRes.ListBean model, String ownerId) {
        EntityDaoSession instance = DaoSessionManager.getInstance().getSession();
        // Upsert keyed by the server instruction id, which is set on the new row only when the
        // lookup finds none.
        Instruction entryBean = instance.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.instructionId.eq(model.getId()))
                .build().unique();
        boolean isAdd = false;
        if (entryBean == null) {
            entryBean = new Instruction();
            entryBean.setInstruction_id(model.getId());
            isAdd = true;
        }
        // owner_id is overwritten with the caller's value on every save, so a row cached earlier
        // under another owner value is reassigned to this one.
        entryBean.setOwner_id(ownerId);
        entryBean.setName(model.getName());
        entryBean.setPlace_id(model.getPlace_id());
        entryBean.setPlace_name(model.getPlace_name());
        entryBean.setPlace_level(model.getPlace_level());
        entryBean.setPlace_type(model.getPlace_type());
        entryBean.setFollowed(model.isFollowed());
        entryBean.setAccount_id(model.getAccount_id());
        entryBean.setAccount_name(model.getAccount_name());
        entryBean.setAccount_icon(model.getAccount_icon());
        entryBean.setContent(model.getContent());
        entryBean.setRefer_count(model.getRefer_count());
        entryBean.setComment_count(model.getComment_count());
        entryBean.setUpdate_time(model.getUpdate_time());
        // 保存评论 “1#2#3#4”
        if (model.getComments() != null) {
            // Ids are joined with a trailing '#', and the last character is then cut. Comments
            // with ids 1, 2 and 3 give "1#2#3#" and then "1#2#3". An empty list leaves the builder
            // empty, and that is stored as "".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < model.getComments().size(); i++) {
                InstructionListRes.ListBean.CommentsBean bean = model.getComments().get(i);
                builder.append(bean.getId()).append("#");
                // Each embedded comment is also upserted into the IComment table while the id
                // string is being built.
                saveCommentEntry(bean);
            }
            String commentIds = builder.toString();
            entryBean.setComments(commentIds.isEmpty() ? "" : commentIds.substring(0, commentIds.length() - 1));
        } else {
            entryBean.setComments("");
        }
        // 保存图片
        if (model.getImages() != null) {
            // Images are stored as one string joined with ',' by StringFormatUtils.listToString,
            // and a null list is stored as "".
            entryBean.setImages(StringFormatUtils.listToString(model.getImages(), ','));
        } else {
            entryBean.setImages("");
        }
        if (isAdd) {
            instance.getInstructionDao().insert(entryBean);
        } else {
            instance.getInstructionDao().update(entryBean);
        }
    }

    // 保存指令创建返回Model实体到数据
    private static void saveInstructionRes(InstructionRes model, String owner_id) {
        EntityDaoSession instance = DaoSessionManager.getInstance().getSession();
        // Follows the same upsert pattern as saveInstructionListBean. This model has no embedded
        // comments, so the row's comments string is kept as it was on update and left unset on
        // insert.
        Instruction entryBean = instance.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.instructionId.eq(model.getId()))
                .build().unique();
        boolean isAdd = false;
        if (entryBean == null) {
            entryBean = new Instruction();
            isAdd = true;
        }
        entryBean.setOwner_id(owner_id);
        entryBean.setName(model.getName());
        entryBean.setPlace_id(model.getPlace_id());
        entryBean.setPlace_name(model.getPlace_name());
        entryBean.setPlace_level(model.getPlace_level());
        entryBean.setPlace_type(model.getPlace_type());
        entryBean.setFollowed(model.isFollowed());
        entryBean.setAccount_id(model.getAccount_id());
        entryBean.setAccount_name(model.getAccount_name());
        entryBean.setAccount_icon(model.getAccount_icon());
        entryBean.setContent(model.getContent());
        entryBean.setRefer_count(model.getRefer_count());
        entryBean.setComment_count(model.getComment_count());
        entryBean.setUpdate_time(model.getUpdate_time());
        // 保存图片
        if (model.getImages() != null) {
            entryBean.setImages(StringFormatUtils.listToString(model.getImages(), ','));
        } else {
            entryBean.setImages("");
        }
        if (isAdd) {
            // The instruction id is set only on insert, just before the write, because an updated
            // row already has it from the lookup.
            entryBean.setInstruction_id(model.getId());
            instance.getInstructionDao().insert(entryBean);
        } else {
            instance.getInstructionDao().update(entryBean);
        }
    }

    // 保存评论实体到数据库
    private static void saveCommentEntry(InstructionListRes.ListBean.CommentsBean model) {
        EntityDaoSession instance = DaoSessionManager.getInstance().getSession();
        // Upsert keyed by comment id, the same key saveComment uses, so both writers update one
        // shared row per comment.
        IComment entryBean = instance.queryBuilder(IComment.class)
                .where(ICommentDao.Properties.commentId.eq(model.getId()))
                .build().unique();
        boolean isAdd = false;
        if (entryBean == null) {
            entryBean = new IComment();
            isAdd = true;
            entryBean.setComment_id(model.getId());
        }
        // This path sets the reply fields and update_time. It does not set icon, place id, place
        // name, reply count, like count, like flag or create_time, so an existing row keeps
        // whatever saveComment last wrote there.
        entryBean.setInstruction_id(model.getInstruction_id());
        entryBean.setAccount_id(model.getAccount_id());
        entryBean.setAccount_name(model.getAccount_name());
        entryBean.setContent(model.getContent());
        entryBean.setPlace_level(model.getPlace_level());
        entryBean.setReply_account_name(model.getReply_account_name());
        entryBean.setReply_comment_id(model.getReply_comment_id());
        entryBean.setUpdate_time(model.getUpdate_time());
        if (isAdd) {
            instance.getICommentDao().insert(entryBean);
        } else {
            instance.getICommentDao().update(entryBean);
        }
    }

    // 获取评论从数据库
    public static IComment getCommentFromDB(int instructionId, String commentId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Both conditions must match, and commentId is passed as a string to the condition on the
        // comment id column. Returns null when no such row is cached.
        IComment entryBean = session.queryBuilder(IComment.class)
                .where(ICommentDao.Properties.instructionId.eq(instructionId), ICommentDao.Properties.commentId.eq(commentId))
                .build().unique();
        return entryBean;
    }

    // 获取指令评论列表从数据库
    public static List<IComment> getCommentListFromDB(int instructionId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // No ordering is set, so rows come back in the query's default order. The '#' string on
        // the Instruction is what records newest-first order.
        List<IComment> list = session.queryBuilder(IComment.class)
                .where(ICommentDao.Properties.instructionId.eq(instructionId))
                .build().list();
        return list;
    }

    // 删除指令评论列表从数据库
    public static void deleteCommentListFromDB(int instructionId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Deletes only IComment rows, leaving replies in IReplyComment untouched. deleteInTx runs
        // all the removals in one transaction.
        List<IComment> list = session.queryBuilder(IComment.class)
                .where(ICommentDao.Properties.instructionId.eq(instructionId))
                .build().list();
        if (list != null)
            session.getICommentDao().deleteInTx(list);
    }

    // 获取目的地指令列表从数据库
    public static List<Instruction> getPlaceInstructionsFromDB(int placeId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Sorted by refer count, highest first, with ties broken by the most recent update time.
        List<Instruction> list = session.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.placeId.eq(placeId))
                .orderDesc(InstructionDao.Properties.referCount, InstructionDao.Properties.updateTime)
                .build().list();
        return list;
    }

    // 获取自己指令列表从数据库
    public static List<Instruction> getMyInstructionsFromDB(int accountId, String owner_id) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Both account id and owner id must match, so only instructions written by accountId and
        // cached under this owner are returned, with the latest update first.
        List<Instruction> list = session.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.accountId.eq(accountId), InstructionDao.Properties.ownerId.eq(owner_id))
                .orderDesc(InstructionDao.Properties.updateTime)
                .build().list();
        return list;
    }

    // 按更新时间升序获取第一条指令从数据库
    public static Instruction getLastInstruction(String owner_id) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // The ascending sort makes the first element the row with the smallest update time, that
        // is, the oldest one. An owner with no rows gives null.
        List<Instruction> list = session.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.ownerId.eq(owner_id))
                .orderAsc(InstructionDao.Properties.updateTime)
                .build().list();
        if (list.size() != 0) {
            return list.get(0);
        } else {
            return null;
        }
    }

    // 获取指令从数据库
    public static Instruction getInstructionFromDB(int instructionId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Returns the cached row, or null when the id was never cached or has been deleted.
        Instruction entryBean = session.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.instructionId.eq(instructionId))
                .build().unique();
        return entryBean;
    }

    // 获取评论回复从数据库
    public static List<IReplyComment> getReplyCommentFromDB(int reply_comment_id) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Fetches the replies whose reply_comment_id equals the given id, newest create time
        // first.
        List<IReplyComment> list = session.queryBuilder(IReplyComment.class)
                .where(IReplyCommentDao.Properties.replyCommentIdProperty.eq(reply_comment_id))
                .orderDesc(IReplyCommentDao.Properties.createTimeProperty)
                .build().list();
        return list;
    }

    // 删除指令从数据库
    public static void deleteInstructionFromDB(int instructionId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Removes only the Instruction row. Its IComment rows stay until deleteCommentListFromDB
        // or a paged comment fetch clears them, and IReplyComment rows are not touched.
        Instruction entryBean = session.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.instructionId.eq(instructionId))
                .build().unique();
        if (entryBean != null)
            session.delete(entryBean);
    }

    // 删除目的地指令从数据库
    public static void deletePlaceInstructionFromDB(int placeId) {
        EntityDaoSession session = DaoSessionManager.getInstance().getSession();
        // Deletes every cached instruction for the place in one transaction, for all owners since
        // owner_id is not filtered. Their comments are left in place.
        List<Instruction> list = session.queryBuilder(Instruction.class)
                .where(InstructionDao.Properties.placeId.eq(placeId))
                .build().list();
        if (list != null)
            session.getInstructionDao().deleteInTx(list);
    }

}
