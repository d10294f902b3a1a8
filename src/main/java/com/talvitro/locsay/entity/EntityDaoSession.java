/*
 * Holds one greenDAO session over a database. For each entity type it takes the shared DAO
 * configuration, makes a private copy with its own identity cache, builds the DAO on that copy and
 * registers the DAO under the entity class. Generic session calls that take an entity or an entity
 * class then reach the matching DAO, and the typed getters hand out those same DAO instances.
 * clear empties every per-type cache at once, so later loads go back to the database instead of
 * returning objects the session already holds.
 */
package com.talvitro.locsay.entity;

import com.talvitro.locsay.apidata.IMToken;
import com.talvitro.locsay.data.Bulletin;
import com.talvitro.locsay.data.BulletinMsg;
import com.talvitro.locsay.data.Comment;
import com.talvitro.locsay.data.Conversation;
import com.talvitro.locsay.data.CosToken;
import com.talvitro.locsay.data.EventBtn;
import com.talvitro.locsay.data.Friend;
import com.talvitro.locsay.data.FriendApply;
import com.talvitro.locsay.data.IComment;
import com.talvitro.locsay.data.IReplyComment;
import com.talvitro.locsay.data.Instruction;
import com.talvitro.locsay.data.Member;
import com.talvitro.locsay.data.MucChat;
import com.talvitro.locsay.data.Nearby;
import com.talvitro.locsay.data.People;
import com.talvitro.locsay.data.Place;
import com.talvitro.locsay.data.PlaceBulletin;
import com.talvitro.locsay.data.ReplyComment;
import com.talvitro.locsay.data.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class EntityDaoSession extends AbstractDaoSession {

    /**
     * These are the session's own copies of the shared configs. Each one carries the identity
     * scope for its entity type, so sessions built from the same map keep separate caches.
     */
    private final DaoConfig imTokenDaoConfig;
    private final DaoConfig bulletinDaoConfig;
    private final DaoConfig commentDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig cosTokenDaoConfig;
    private final DaoConfig eventBtnDaoConfig;
    private final DaoConfig friendDaoConfig;
    private final DaoConfig friendApplyDaoConfig;
    private final DaoConfig iCommentDaoConfig;
    private final DaoConfig instructionDaoConfig;
    private final DaoConfig iReplyCommentDaoConfig;
    private final DaoConfig memberDaoConfig;
    private final DaoConfig mucChatDaoConfig;
    private final DaoConfig nearbyDaoConfig;
    private final DaoConfig peopleDaoConfig;
    private final DaoConfig placeDaoConfig;
    private final DaoConfig placeBulletinDaoConfig;
    private final DaoConfig replyCommentDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig bulletinMsgDaoConfig;

    /**
     * Each DAO is created once in the constructor and is final, so it stays bound to this session
     * for as long as the session lives.
     */
    private final IMTokenDao imTokenDao;
    private final BulletinDao bulletinDao;
    private final CommentDao commentDao;
    private final ConversationDao conversationDao;
    private final CosTokenDao cosTokenDao;
    private final EventBtnDao eventBtnDao;
    private final FriendDao friendDao;
    private final FriendApplyDao friendApplyDao;
    private final ICommentDao iCommentDao;
    private final InstructionDao instructionDao;
    private final IReplyCommentDao iReplyCommentDao;
    private final MemberDao memberDao;
    private final MucChatDao mucChatDao;
    private final NearbyDao nearbyDao;
    private final PeopleDao peopleDao;
    private final PlaceDao placeDao;
    private final PlaceBulletinDao placeBulletinDao;
    private final ReplyCommentDao replyCommentDao;
    private final UserDao userDao;
    private final BulletinMsgDao bulletinMsgDao;

    /**
     * type decides whether and how this session caches entities. daoConfigMap must hold an entry
     * for every DAO class used below; otherwise get returns null and clone throws a
     * NullPointerException before the session is usable.
     */
    public EntityDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Binds the session to the database that the inherited generic methods run against.
        super(db);

        // The clone is needed because initIdentityScope stores a new cache on the config it is
        // called on. Doing that on the shared map entry would make every session read and write
        // one cache. Each block below repeats this copy-then-init pair for its own entity type.
        imTokenDaoConfig = daoConfigMap.get(IMTokenDao.class).clone();
        // With IdentityScopeType.None no cache is created, so every load builds a fresh object.
        // With Session, entities are cached by key for the life of this session or until clear
        // runs.
        imTokenDaoConfig.initIdentityScope(type);

        bulletinDaoConfig = daoConfigMap.get(BulletinDao.class).clone();
        bulletinDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        cosTokenDaoConfig = daoConfigMap.get(CosTokenDao.class).clone();
        cosTokenDaoConfig.initIdentityScope(type);

        eventBtnDaoConfig = daoConfigMap.get(EventBtnDao.class).clone();
        eventBtnDaoConfig.initIdentityScope(type);

        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        friendApplyDaoConfig = daoConfigMap.get(FriendApplyDao.class).clone();
        friendApplyDaoConfig.initIdentityScope(type);

        iCommentDaoConfig = daoConfigMap.get(ICommentDao.class).clone();
        iCommentDaoConfig.initIdentityScope(type);

        instructionDaoConfig = daoConfigMap.get(InstructionDao.class).clone();
        instructionDaoConfig.initIdentityScope(type);

        iReplyCommentDaoConfig = daoConfigMap.get(IReplyCommentDao.class).clone();
        iReplyCommentDaoConfig.initIdentityScope(type);

        memberDaoConfig = daoConfigMap.get(MemberDao.class).clone();
        memberDaoConfig.initIdentityScope(type);

        mucChatDaoConfig = daoConfigMap.get(MucChatDao.class).clone();
        mucChatDaoConfig.initIdentityScope(type);

        nearbyDaoConfig = daoConfigMap.get(NearbyDao.class).clone();
        nearbyDaoConfig.initIdentityScope(type);

        peopleDaoConfig = daoConfigMap.get(PeopleDao.class).clone();
        peopleDaoConfig.initIdentityScope(type);

        placeDaoConfig = daoConfigMap.get(PlaceDao.class).clone();
        placeDaoConfig.initIdentityScope(type);

        placeBulletinDaoConfig = daoConfigMap.get(PlaceBulletinDao.class).clone();
        placeBulletinDaoConfig.initIdentityScope(type);

        replyCommentDaoConfig = daoConfigMap.get(ReplyCommentDao.class).clone();
        replyCommentDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        // Follows the same pattern as the blocks above. Each pair touches only its own config, so
        // the order of the blocks does not change the result.
        bulletinMsgDaoConfig=daoConfigMap.get(BulletinMsgDao.class).clone();
        bulletinMsgDaoConfig.initIdentityScope(type);

        // Each DAO receives its cloned config and this session. Every config was initialised
        // above, so each DAO starts with its identity scope already in place.
        imTokenDao = new IMTokenDao(imTokenDaoConfig, this);
        bulletinDao = new BulletinDao(bulletinDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        cosTokenDao = new CosTokenDao(cosTokenDaoConfig, this);
        eventBtnDao = new EventBtnDao(eventBtnDaoConfig, this);
        friendDao = new FriendDao(friendDaoConfig, this);
        friendApplyDao = new FriendApplyDao(friendApplyDaoConfig, this);
        iCommentDao = new ICommentDao(iCommentDaoConfig, this);
        instructionDao = new InstructionDao(instructionDaoConfig, this);
        iReplyCommentDao = new IReplyCommentDao(iReplyCommentDaoConfig, this);
        memberDao = new MemberDao(memberDaoConfig, this);
        mucChatDao = new MucChatDao(mucChatDaoConfig, this);
        nearbyDao = new NearbyDao(nearbyDaoConfig, this);
        peopleDao = new PeopleDao(peopleDaoConfig, this);
        placeDao = new PlaceDao(placeDaoConfig, this);
        placeBulletinDao = new PlaceBulletinDao(placeBulletinDaoConfig, this);
        replyCommentDao = new ReplyCommentDao(replyCommentDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        bulletinMsgDao = new BulletinMsgDao(bulletinMsgDaoConfig,this);

        // registerDao maps an entity class to its DAO in the base session. Generic calls such as
        // insert(entity) or load(Class, key) use this map to pick the DAO, so an entity class left
        // out here would make those calls fail.
        registerDao(IMToken.class, imTokenDao);
        registerDao(Bulletin.class, bulletinDao);
        registerDao(Comment.class, commentDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(CosToken.class, cosTokenDao);
        registerDao(EventBtn.class, eventBtnDao);
        registerDao(Friend.class, friendDao);
        registerDao(FriendApply.class, friendApplyDao);
        registerDao(IComment.class, iCommentDao);
        registerDao(Instruction.class, instructionDao);
        registerDao(IReplyComment.class, iReplyCommentDao);
        registerDao(Member.class, memberDao);
        registerDao(MucChat.class, mucChatDao);
        registerDao(Nearby.class, nearbyDao);
        registerDao(People.class, peopleDao);
        registerDao(Place.class, placeDao);
        registerDao(PlaceBulletin.class, placeBulletinDao);
        registerDao(ReplyComment.class, replyCommentDao);
        registerDao(User.class, userDao);
        registerDao(BulletinMsg.class, bulletinMsgDao);
    }
    
    /**
     * Clears the cache of each config in turn. Objects that callers already hold are left
     * unchanged, but the next load for any type builds new objects from the database rather than
     * returning cached ones. This matters after rows are changed outside these DAOs, since cached
     * objects would otherwise keep their old values.
     */
    public void clear() {
        imTokenDaoConfig.clearIdentityScope();
        bulletinDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        cosTokenDaoConfig.clearIdentityScope();
        eventBtnDaoConfig.clearIdentityScope();
        friendDaoConfig.clearIdentityScope();
        friendApplyDaoConfig.clearIdentityScope();
        iCommentDaoConfig.clearIdentityScope();
        instructionDaoConfig.clearIdentityScope();
        iReplyCommentDaoConfig.clearIdentityScope();
        memberDaoConfig.clearIdentityScope();
        mucChatDaoConfig.clearIdentityScope();
        nearbyDaoConfig.clearIdentityScope();
        peopleDaoConfig.clearIdentityScope();
        placeDaoConfig.clearIdentityScope();
        placeBulletinDaoConfig.clearIdentityScope();
        replyCommentDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        bulletinMsgDaoConfig.clearIdentityScope();
    }

    /**
     * The typed getters below return the final fields, so repeated calls give the same DAO
     * objects, all tied to this session and its caches.
     */
    public IMTokenDao getIMTokenDao() {
        return imTokenDao;
    }

    public BulletinDao getBulletinDao() {
        return bulletinDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public CosTokenDao getCosTokenDao() {
        return cosTokenDao;
    }

    public EventBtnDao getEventBtnDao() {
        return eventBtnDao;
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public FriendApplyDao getFriendApplyDao() {
        return friendApplyDao;
    }

    public ICommentDao getICommentDao() {
        return iCommentDao;
    }

    public InstructionDao getInstructionDao() {
        return instructionDao;
    }

    public IReplyCommentDao getIReplyCommentDao() {
        return iReplyCommentDao;
    }

    public MemberDao getMemberDao() {
        return memberDao;
    }

    public MucChatDao getMucChatDao() {
        return mucChatDao;
    }

    public NearbyDao getNearbyDao() {
        return nearbyDao;
    }

    public PeopleDao getPeopleDao() {
        return peopleDao;
    }

    public PlaceDao getPlaceDao() {
        return placeDao;
    }

    public PlaceBulletinDao getPlaceBulletinDao() {
        return placeBulletinDao;
    }

    public ReplyCommentDao getReplyCommentDao() {
        return replyCommentDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public BulletinMsgDao getBulletinMsgDao() {
        return bulletinMsgDao;
    }

}
