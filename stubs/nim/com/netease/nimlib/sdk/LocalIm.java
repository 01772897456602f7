// Stand-in for the NetEase NIM SDK (com.netease.nimlib): cloud IM replaced by local in-memory delivery.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local IM "cloud": one in-memory store behind every service NIMClient hands out.
 * A sent message goes out as its attachment JSON (toJson(false)) and is read back through the
 * registered parser, as a receiver would see it; that copy is stored, updates the recent contact
 * and reaches the receive-message and recent-contact observers. A message whose fromAccount is set
 * to another account before sending counts as incoming (unread). Observers are called at once on
 * the main thread, or posted to it from other threads.
 */
public final class LocalIm implements AuthService, MsgService, MsgServiceObserve, FriendService {
    public static final LocalIm INSTANCE = new LocalIm();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IMMessage> messages = new ArrayList<>();
    private final Map<String, Contact> contacts = new LinkedHashMap<>();
    private final Set<String> friends = new HashSet<>();
    private final List<Observer<List<IMMessage>>> messageObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<RecentContact>>> contactObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<IMMessage>> revokeObservers = new CopyOnWriteArrayList<>();
    private String account;
    private MsgAttachmentParser parser;

    private LocalIm() {
    }

    /** The logged-in account, or null. */
    public synchronized String getAccount() {
        return account;
    }

    /** Stored messages of one session, oldest first. */
    public synchronized List<IMMessage> queryMessages(String sessionId, SessionTypeEnum sessionType) {
        List<IMMessage> result = new ArrayList<>();
        for (IMMessage m : messages) {
            if (m.getSessionType() == sessionType && m.getSessionId() != null && m.getSessionId().equals(sessionId)) {
                result.add(m);
            }
        }
        return result;
    }

    // AuthService

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        synchronized (this) {
            account = info.getAccount();
        }
        // Every login succeeds here with no credential check, and the account is simply stored.
        // The NIM SDK checks the login with its server and can report a failure through onFailed.
        return done(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    // MsgService

    @Override
    public synchronized void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    @Override
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        Message received;
        Contact contact;
        synchronized (this) {
            if (message.getFromAccount() == null) {
                message.setFromAccount(account);
            }
            ((Message) message).time = System.currentTimeMillis();
            received = ((Message) message).copy();
            MsgAttachment attachment = message.getAttachment();
            if (attachment != null && parser != null) {
                received.attachment = parser.parse(attachment.toJson(false));
            }
            messages.add(received);
            contact = contacts.get(key(received.sessionId, received.sessionType));
            if (contact == null) {
                contact = new Contact(received.sessionId, received.sessionType);
                contacts.put(key(received.sessionId, received.sessionType), contact);
            }
            contact.last = received;
            if (received.fromAccount != null && !received.fromAccount.equals(account)) {
                contact.unreadCount++;
            }
        }
        deliver(messageObservers, Collections.singletonList(received));
        deliver(contactObservers, Collections.singletonList(contact));
        return done(null);
    }

    @Override
    public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
        if (notification.getFromAccount() == null) {
            notification.setFromAccount(getAccount());
        }
        notification.setTime(System.currentTimeMillis());
        deliver(notificationObservers, notification);
        return done(null);
    }

    @Override
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        return done(queryRecentContactsBlock());
    }

    /** Newest first. */
    @Override
    public synchronized List<RecentContact> queryRecentContactsBlock() {
        List<RecentContact> result = new ArrayList<>(contacts.values());
        Collections.sort(result, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return result;
    }

    @Override
    public synchronized RecentContact queryRecentContact(String contactId, SessionTypeEnum sessionType) {
        return contacts.get(key(contactId, sessionType));
    }

    @Override
    public synchronized void deleteRecentContact2(String contactId, SessionTypeEnum sessionType) {
        contacts.remove(key(contactId, sessionType));
    }

    @Override
    public synchronized void clearUnreadCount(String contactId, SessionTypeEnum sessionType) {
        Contact contact = contacts.get(key(contactId, sessionType));
        if (contact != null) {
            contact.unreadCount = 0;
        }
    }

    // MsgServiceObserve

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        toggle(messageObservers, observer, register);
    }

    @Override
    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        toggle(notificationObservers, observer, register);
    }

    @Override
    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        toggle(contactObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<IMMessage> observer, boolean register) {
        // Nothing in this stub ever calls the revoke observers, so registering one has no visible
        // effect. In the NIM SDK, these observers receive a notice whenever a message is revoked.
        toggle(revokeObservers, observer, register);
    }

    // FriendService

    @Override
    public synchronized boolean isMyFriend(String account) {
        return friends.contains(account);
    }

    /** DIRECT_ADD makes the friend at once; a verify request waits for an answer that never comes here. */
    @Override
    public synchronized InvocationFuture<Void> addFriend(AddFriendData data) {
        if (data.getVerifyType() == VerifyType.DIRECT_ADD) {
            friends.add(data.getAccount());
        }
        return done(null);
    }

    private static String key(String id, SessionTypeEnum type) {
        return type + "/" + id;
    }

    private static <T> void toggle(List<Observer<T>> list, Observer<T> observer, boolean register) {
        if (register) {
            if (!list.contains(observer)) {
                list.add(observer);
            }
        } else {
            list.remove(observer);
        }
    }

    private <T> void deliver(List<Observer<T>> list, T event) {
        Runnable run = () -> {
            for (Observer<T> observer : list) {
                observer.onEvent(event);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            mainHandler.post(run);
        }
    }

    /**
     * The returned future runs the callback at once, inside setCallback and on the caller's
     * thread, and it only ever calls onSuccess. The NIM SDK reports results asynchronously and can
     * also call onFailed or onException.
     */
    private static <T> InvocationFuture<T> done(T result) {
        return callback -> {
            if (callback != null) {
                callback.onSuccess(result);
            }
        };
    }

    /** The message object behind IMMessage. */
    public static final class Message implements IMMessage {
        private final String uuid = UUID.randomUUID().toString();
        private final String sessionId;
        private final SessionTypeEnum sessionType;
        private final MsgTypeEnum msgType;
        private String fromAccount;
        private String content;
        private MsgAttachment attachment;
        private Map<String, Object> remoteExtension;
        private long time;

        public Message(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
        }

        Message copy() {
            Message m = new Message(sessionId, sessionType, msgType);
            m.fromAccount = fromAccount;
            m.content = content;
            m.attachment = attachment;
            m.remoteExtension = remoteExtension;
            m.time = time;
            return m;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public String getFromAccount() {
            return fromAccount;
        }

        @Override
        public void setFromAccount(String account) {
            fromAccount = account;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }

        @Override
        public void setAttachment(MsgAttachment attachment) {
            this.attachment = attachment;
        }

        @Override
        public Map<String, Object> getRemoteExtension() {
            return remoteExtension;
        }

        @Override
        public void setRemoteExtension(Map<String, Object> extension) {
            remoteExtension = extension;
        }

        @Override
        public long getTime() {
            return time;
        }
    }

    /** A conversation: its last stored message and the count of incoming messages not yet read. */
    private static final class Contact implements RecentContact {
        private final String contactId;
        private final SessionTypeEnum sessionType;
        private Message last;
        private int unreadCount;
        private long tag;

        Contact(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        @Override
        public String getContactId() {
            return contactId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public String getFromAccount() {
            return last.getFromAccount();
        }

        @Override
        public String getContent() {
            return last.getContent();
        }

        @Override
        public MsgAttachment getAttachment() {
            return last.getAttachment();
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return last.getMsgType();
        }

        @Override
        public long getTime() {
            return last.getTime();
        }

        @Override
        public int getUnreadCount() {
            return unreadCount;
        }

        @Override
        public long getTag() {
            return tag;
        }

        @Override
        public void setTag(long tag) {
            this.tag = tag;
        }
    }
}
