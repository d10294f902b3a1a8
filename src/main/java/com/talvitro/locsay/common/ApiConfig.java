/*
 * Holds only static final strings that are computed once, in declaration order, when the class is
 * first used; the class has no methods and no other state. Because SERVER comes from a run-time
 * lookup, none of the URLs are compile-time constants, so other classes read them from here at run
 * time instead of copying the text in. Constants are grouped by area of the server, and several
 * groups give the same path two names.
 */
package com.talvitro.locsay.common;

import android.os.Environment;

/**
 * Addresses of the app's server calls and the local folders it writes to. Every URL is built from
 * the server address, which is read from the system property "locsay.server" when this class
 * loads. A bare "{}" in a URL stands for one id; named placeholders such as "{bulletin_id}" are
 * replaced one by one by the callers.
 */
public class ApiConfig {

    /**
     * Read once during class initialization, so a System.setProperty call made afterwards changes
     * neither SERVER nor any URL below; without the property the fixed default is used. It must
     * stay above every URL, since Java rejects a static initializer that names a field declared
     * further down.
     */
    private static final String SERVER = System.getProperty("locsay.server", "http://www.appsite.example");

    /** Authorization header of the password login: client "android", secret "locsay". */
    public static final String CLIENT_CREDENTIALS = "Basic YW5kcm9pZDpsb2NzYXk=";

    /**
     * Local folders. Each ends with '/', so a file name can be appended directly. PICTURE_DIR is
     * the parent of TMP_DIR and AVATAR_DIR, and making either of them makes it too.
     */
    public static final String PICTURE_DIR = Environment.getExternalStorageDirectory().getPath() + "/locsay/";
    /**
     * Both folders are fixed at class load from PICTURE_DIR: for a PICTURE_DIR of P, TMP_DIR is P
     * + "tmp/" and AVATAR_DIR is P + "avatar/".
     */
    public static final String TMP_DIR = PICTURE_DIR + "tmp/";
    public static final String AVATAR_DIR = PICTURE_DIR + "avatar/";

    // Account
    public static final String ACCOUNT_MSGS_URL = SERVER + "/accounts/sms";
    public static final String ACCOUNT_PHONES_URL = SERVER + "/accounts/phones";
    public static final String ACCOUNT_EMAILS_URL = SERVER + "/accounts/email-codes";
    public static final String ACCOUNT_MAILBOXES_URL = SERVER + "/accounts/mailboxes";
    /**
     * Prefix of most account paths below, but each of them repeats the text, so changing this one
     * leaves them unchanged.
     */
    public static final String ACCOUNTS_URL = SERVER + "/accounts";
    public static final String OAUTH_TOKEN_URL = SERVER + "/oauth/token";
    public static final String ACCOUNT_TOURIST_URL = SERVER + "/accounts/tourist";
    public static final String IM_TOKEN_URL = SERVER + "/accounts/im-token";
    public static final String TXCOS_KEY_URL = SERVER + "/storage/cos-key";
    /**
     * Same string as ACCOUNTS_BASE_URL; the two are separate constants, so editing one path does
     * not move the other.
     */
    public static final String ACCOUNT_USERINFO_URL = SERVER + "/accounts/me";
    public static final String ACCOUNT_MY_PLACE_INFO_URL = SERVER + "/accounts/me/privacy";
    public static final String ACCOUNT_ICON_URL = SERVER + "/accounts/me/icon";
    public static final String ACCOUNT_SCREEN_NAME_URL = SERVER + "/accounts/me/screen-name";
    public static final String ACCOUNT_WEIYU_ID_URL = SERVER + "/accounts/me/username";
    public static final String ACCOUNT_MAILBOX_BIND_URL = SERVER + "/accounts/me/email";
    public static final String ACCOUNT_PHONE_BIND_URL = SERVER + "/accounts/me/phone";
    public static final String ACCOUNT_PASSWORD_URL = SERVER + "/accounts/me/password";
    public static final String ACCOUNTS_BASE_URL = SERVER + "/accounts/me";
    /**
     * The only account path with a "{}" slot, and the caller must fill it; id 7 yields SERVER +
     * "/accounts/me/getui/7".
     */
    public static final String ACCOUNT_GETUI_URL = SERVER + "/accounts/me/getui/{}";
    public static final String ACCOUNT_NOTIFICATION_URL = SERVER + "/accounts/me/push";
    public static final String ACCOUNT_THIRD_PARTY_URL = SERVER + "/accounts/me/third-party";
    public static final String ACCOUNT_BULLETINS_URL = SERVER + "/accounts/bulletins";
    public static final String ACCOUNT_INSTRUCTIONS_URL = SERVER + "/accounts/instructions";
    public static final String ACCOUNT_HOT_URL = SERVER + "/accounts/hot-places";
    public static final String ACCOUNT_MASTER_URL = SERVER + "/accounts/master-places";
    public static final String ACCOUNT_PROTOCOL_URL = SERVER + "/accounts/protocol";
    /**
     * Not under "/accounts" despite its name prefix.
     */
    public static final String ACCOUNT_ACCUSATION_URL = SERVER + "/accusations";
    public static final String EVENT_BUTTON_URL = SERVER + "/accounts/event-buttons";
    public static final String APP_VERSION_URL = SERVER + "/app/version";
    public static final String FEEDBACK_URL = SERVER + "/feedback";
    public static final String TOURIST_FOLLOW_PLACE_URL = SERVER + "/accounts/tourist/follow";
    /** Web page shared to WeChat from the settings screen. */
    public static final String RECOMMENDATION_PAGE_URL = SERVER + "/web/recommendation";

    // Wallet
    public static final String WALLET_URL = SERVER + "/wallet";
    /**
     * WPBonusInfo names this path as the one whose whole reply it holds; WPGotMoneyInfo does the
     * same for the withdrawals path below.
     */
    public static final String WALLET_BONUS_URL = SERVER + "/wallet/bonus";
    public static final String WALLET_WITHDRAWALS_URL = SERVER + "/wallet/withdrawals";

    // Bulletin
    public static final String BULLETINS_URL = SERVER + "/bulletins";
    /**
     * Same string as BULLETINS_URL.
     */
    public static final String BULLETINS_LIST_URL = SERVER + "/bulletins";
    /**
     * With bulletin id 42 in the slot, the URL becomes SERVER + "/bulletins/42";
     * BULLETIN_DELETE_URL has the identical text.
     */
    public static final String BULLETIN_DETAIL_URL = SERVER + "/bulletins/{}";
    public static final String BULLETIN_DELETE_URL = SERVER + "/bulletins/{}";
    /**
     * The path ends in the singular "review", while the comment paths use the plural "comments".
     */
    public static final String BULLETIN_REVIEWS_URL = SERVER + "/bulletins/{}/review";
    /**
     * Same string as BULLETIN_COMMENT_URL.
     */
    public static final String BULLETIN_COMMENTS_URL = SERVER + "/bulletins/{}/comments";
    public static final String BULLETIN_COMMENT_URL = SERVER + "/bulletins/{}/comments";
    /**
     * Two named slots, and both must be filled; bulletin 3 and comment 9 give SERVER +
     * "/bulletins/3/comments/9/like". The unpraise constant below has the same text.
     */
    public static final String BULLETIN_COMMENT_PRAISE_URL = SERVER + "/bulletins/{bulletin_id}/comments/{comment_id}/like";
    public static final String BULLETIN_COMMENT_UNPRAISE_URL = SERVER + "/bulletins/{bulletin_id}/comments/{comment_id}/like";
    public static final String BULLETIN_PLACES_URL = SERVER + "/bulletins/{}/places";
    /**
     * Named slots {bulletin_id} and {place_id}, in the same snake_case spelling as the praise
     * paths above.
     */
    public static final String BULLETIN_PLACE_URL = SERVER + "/bulletins/{bulletin_id}/places/{place_id}";
    public static final String BULLETIN_FORWARD_URL = SERVER + "/bulletins/{}/share";

    // Place
    public static final String SQUARES_URL = SERVER + "/squares";
    public static final String PLACE_RECOMMENDATION_URL = SERVER + "/places/recommendation";
    /**
     * Same string as LOCATED_PLACE_SQUARE_URL below.
     */
    public static final String SQUARE_LOCATED_PLACE_URL = SERVER + "/squares/located-place";
    /**
     * The slot sits in the square segment of the path, before "/nearby-places".
     */
    public static final String SQUARE_NEARBY_PLACES_URL = SERVER + "/squares/{}/nearby-places";
    public static final String LOCATED_PLACE_SQUARE_URL = SERVER + "/squares/located-place";
    public static final String PLACE_DETAIL_URL = SERVER + "/places/{}";
    /**
     * Same string as PLACE_UNFOLLOW_URL.
     */
    public static final String PLACE_FOLLOW_URL = SERVER + "/places/{}/follow";
    public static final String PLACE_UNFOLLOW_URL = SERVER + "/places/{}/follow";
    public static final String PLACE_FOLLOWERS_LIST_URL = SERVER + "/places/{}/batch-follow";
    public static final String PLACE_FOLLOWERS_URL = SERVER + "/places/{}/followers";
    public static final String PLACE_BULLETINS_URL = SERVER + "/places/{}/bulletins";
    public static final String PLACE_INSTRUCTIONS_URL = SERVER + "/places/{}/instructions";
    public static final String PLACE_NEAR_INSTRUCTIONS_URL = SERVER + "/places/{}/nearby-instructions";
    /**
     * Fixed path; the literal "followed" stands where PLACE_DETAIL_URL expects an id.
     */
    public static final String FOLLOWED_PLACES_INFO_URL = SERVER + "/places/followed";
    public static final String PLACES_URL = SERVER + "/places";

    // Instruction
    public static final String INSTRUCTIONS_URL = SERVER + "/instructions";
    /**
     * INSTRUCTION_EDIT_URL, INSTRUCTION_DETAIL_URL and INSTRUCTION_DELETE_URL all hold this one
     * string.
     */
    public static final String INSTRUCTION_EDIT_URL = SERVER + "/instructions/{}";
    public static final String INSTRUCTION_DETAIL_URL = SERVER + "/instructions/{}";
    public static final String INSTRUCTION_TIME_URL = SERVER + "/instructions/{}/refresh";
    public static final String INSTRUCTION_DELETE_URL = SERVER + "/instructions/{}";
    /**
     * Same string as INSTRUCTION_COMMENTS_URL.
     */
    public static final String INSTRUCTION_COMMENTS_POST_URL = SERVER + "/instructions/{}/comments";
    public static final String INSTRUCTION_COMMENTS_URL = SERVER + "/instructions/{}/comments";
    /**
     * Slots are spelled {instructionID} and {commentID}, in camel case, unlike the snake_case
     * {bulletin_id} and {comment_id} of the bulletin paths, so a replacement keyed on one spelling
     * leaves the other untouched. INSTRUCTION_COMMENT_PRAISE_URL below holds the same text.
     */
    public static final String INSTRUCTION_COMMENT_URL = SERVER + "/instructions/{instructionID}/comments/{commentID}/like";
    public static final String INSTRUCTION_COMMENT_PRAISE_URL = SERVER + "/instructions/{instructionID}/comments/{commentID}/like";
    public static final String INSTRUCTION_QUOTE_URL = SERVER + "/instructions/{}/quote";
    public static final String INSTRUCTION_FORWARD_URL = SERVER + "/instructions/{}/share";
    /**
     * Uses {placeID}, in camel case like the other instruction slots, while BULLETIN_PLACE_URL
     * uses {place_id}.
     */
    public static final String INSTRUCTION_FORWARD_PLACE_URL = SERVER + "/instructions/{instructionID}/places/{placeID}";

    // Conversation
    public static final String CONVERSATIONS_URL = SERVER + "/conversations";
    public static final String CONVERSATIONS_CREATE_URL = SERVER + "/conversations/end";
    /**
     * Same string as CONVERSATIONS_URL.
     */
    public static final String CONVERSATIONS_LIST_URL = SERVER + "/conversations";
    public static final String CONVERSATION_DETAIL_URL = SERVER + "/conversations/{}";
    public static final String CONVERSATION_UNREAD_URL = SERVER + "/conversations/{}/read";
    public static final String CONVERSATIONS_LIKE_ACCOUNTS_URL = SERVER + "/conversations/likes";
    public static final String CONVERSATION_LIKE_ACCOUNTS_URL = SERVER + "/conversations/{}/likes";
    public static final String CONVERSATION_AT_ACCOUNTS_URL = SERVER + "/conversations/{}/at-accounts";
    public static final String CONVERSATION_BANNED_ACCOUNT_URL = SERVER + "/conversations/{}/ban";
    public static final String CONVERSATIONS_FRIENDS_URL = SERVER + "/conversations/friends";
    public static final String CONVERSATION_FORWARD_URL = SERVER + "/conversations/{}/share";
    public static final String CONVERSATIONS_ACCOUNTS_URL = SERVER + "/conversations/exit";

    // Friend / user
    public static final String ACCOUNT_USERINFO_IM_URL = SERVER + "/users/{account_id}/{im_accid}";
    public static final String FRIENDS_URL = SERVER + "/friends";
    public static final String FRIEND_APPLY_URL = SERVER + "/friends/applies";
    /**
     * Same string as FRIEND_DELETE_URL.
     */
    public static final String FRIEND_DETAIL_URL = SERVER + "/friends/{}";
    public static final String FRIEND_CONFIRM_URL = SERVER + "/friends/{}/confirm";
    public static final String FRIEND_DELETE_URL = SERVER + "/friends/{}";
    public static final String ACCOUNT_ALIAS_URL = SERVER + "/friends/{}/alias";
    /**
     * Same string as ACCOUNT_FOLLOWER_ALT_URL; both sit under "/accounts" though they are grouped
     * with friends.
     */
    public static final String ACCOUNT_FOLLOWER_URL = SERVER + "/accounts/followers";
    public static final String ACCOUNT_FOLLOWER_ALT_URL = SERVER + "/accounts/followers";
    public static final String FRIEND_NOTIFICATION_COUNT_URL = SERVER + "/friends/notification-count";

    // Search
    public static final String SEARCH_URL = SERVER + "/search";

    // Notifications and counters
    public static final String NOTIFICATION_TABS_URL = SERVER + "/notifications/tabs";
    public static final String HOT_TOAST_URL = SERVER + "/notifications/hot-toast";
    public static final String BULLETIN_BROADCAST_COUNT_URL = SERVER + "/notifications/bulletin-broadcast-count";
    /**
     * Parent path of the count, comments and places paths below; each of them repeats the text, so
     * editing this one does not change them.
     */
    public static final String BULLETIN_NOTIFICATIONS_URL = SERVER + "/notifications/bulletins";
    public static final String BULLETIN_NOTIFICATION_COUNT_URL = SERVER + "/notifications/bulletins/count";
    public static final String BULLETIN_NOTIFICATION_COMMENTS_URL = SERVER + "/notifications/bulletins/comments";
    public static final String BULLETIN_NOTIFICATION_PLACES_URL = SERVER + "/notifications/bulletins/places";
    /**
     * Instruction notifications have count, comments and references paths, but unlike bulletin
     * notifications they have no bare parent constant.
     */
    public static final String INSTRUCTION_NOTIFICATION_COUNT_URL = SERVER + "/notifications/instructions/count";
    public static final String INSTRUCTION_NOTIFICATION_COMMENTS_URL = SERVER + "/notifications/instructions/comments";
    public static final String INSTRUCTION_NOTIFICATION_REFERENCES_URL = SERVER + "/notifications/instructions/references";
    public static final String NOTIFICATION_STATISTICS_URL = SERVER + "/notifications/statistics";

    // Explanation pages
    public static final String EXPLANATION_HOT_URL = SERVER + "/explanations/hot";
    public static final String EXPLANATION_MASTER_URL = SERVER + "/explanations/master";
    public static final String EXPLANATION_INSTRUCTION_URL = SERVER + "/explanations/instruction";
    public static final String EXPLANATION_BULLETIN_URL = SERVER + "/explanations/bulletin";
}
