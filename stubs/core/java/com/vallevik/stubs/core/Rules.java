/*
 * Part of the stand-in for the native core (see CoreStandIn): how it applies the app's typed requests
 * to the entities it holds.
 */
package com.vallevik.stubs.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Applies a typed request, from the local account (person null) or from another person, and pushes
 * what changed. A type it doesn't know is reported and left.
 */
final class Rules {
    private final CoreStandIn core;
    private long nextMessageId = 1;
    private long nextInviteId = 1;
    /** The answers to the security questions of the invites, by invite id; the app never sees them. */
    private final Map<String, String> answers = new HashMap<String, String>();
    /** The tokens it has issued, by partner app id ("paypal" for the account's PayPal token). */
    private final Map<String, String> tokens = new HashMap<String, String>();

    /** Runs the timers of the timed pictures that were viewed. */
    private final Timer timers = new Timer("core-stand-in-timers", true);

    /** What an ordinary client supports: recall, timed pictures and private chats. */
    private static final JSONArray FEATURES = new JSONArray()
            .put("MessageRecall").put("EphemeralMessaging").put("PrivateChatSupported");

    Rules(CoreStandIn core) {
        this.core = core;
    }

    void apply(String person, String type, JSONObject data) throws JSONException {
        if ("textMessage".equals(type)) {
            textMessage(person, toChats(person, data));
        } else if ("sharedAd".equals(type)) {
            sharedAd(person, data);
        } else if ("stickerMessage".equals(type)) {
            stickerMessage(person, data);
        } else if ("fileTransferAccept".equals(type)) {
            fileTransferAccept(data);
        } else if ("fileTransferCancel".equals(type)) {
            fileTransferCancel(person, data);
        } else if ("user".equals(type)) {
            userByRegId(data);
        } else if ("requestContactList".equals(type)) {
            contactList(data);
        } else if ("partnerToken".equals(type) || "paypalToken".equals(type)) {
            core.sendAll(type, new JSONObject().put("token", token(data.optString("appId", "paypal")))
                    .put("cookie", data.opt("cookie")));
        } else if ("refresh".equals(type) && "ShopFront".equals(data.optString("refreshType"))) {
            shopFront();
        } else if ("partnerAppMessage".equals(type)) {
            core.sendAll("partnerAppMessageResult", new JSONObject().put("id", data.opt("id"))
                    .put("valid", data.optString("token").equals(tokens.get(data.optString("appId")))));
        } else if ("cloudDirectorySearch".equals(type)) {
            cloudDirectorySearch(data);
        } else if ("pin".equals(type)) {
            pinOfRegId(data);
        } else if ("feedPost".equals(type)) {
            feedPost(person, data);
        } else if ("adAction".equals(type)) {
            adAction(data);
        } else if ("requestPostAd".equals(type)) {
            requestPostAd(data);
        } else if ("attributionInstall".equals(type) || "attributionRegistration".equals(type)) {
            // Kept as the core holds it for the ad network, which is not here; the app lists none.
            core.put(type, data);
        } else if ("locationMessage".equals(type)) {
            locationMessage(person, data);
        } else if ("contextContent".equals(type)) {
            contextContent(data);
        } else if ("geoLocation".equals(type)) {
            // The device's reported location goes on to the server; here it is kept as reported.
            core.put("geoLocation", data);
        } else if ("conversationStart".equals(type)) {
            conversationStart(person, data);
        } else if ("chatAction".equals(type)) {
            chatAction(data);
        } else if ("messageRecall".equals(type)) {
            messageRecall(data);
        } else if ("contactInvite".equals(type)) {
            contactInvite(person, data);
        } else if ("pendingContactAccept".equals(type)) {
            pendingContactAccept(data);
        } else if ("pendingContactDelete".equals(type)) {
            pendingContactDelete(data);
        } else if ("profileUpdate".equals(type)) {
            profileUpdate(person, data);
        } else if ("avatar".equals(type)) {
            avatar(person, data);
        } else if ("channelJoin".equals(type) || "channelLeave".equals(type)) {
            channelSubscribe(data, "channelJoin".equals(type));
        } else if ("channelCreate".equals(type)) {
            channelCreate(data);
        } else if ("channelDelete".equals(type)) {
            channelDelete(data);
        } else if ("channelFavorite".equals(type)) {
            channelChange(data, "favorite", data.getBoolean("favorite"));
        } else if ("channelPostLike".equals(type)) {
            channelPostLike(data);
        } else if ("channelComment".equals(type)) {
            channelComment(person, data);
        } else if ("channelPostsRead".equals(type)) {
            channelPostsRead(data);
        } else if ("channelDeletePost".equals(type)) {
            channelDeletePost(data);
        } else if ("channelDeleteComment".equals(type)) {
            channelDeleteComment(data);
        } else if ("channelBlockSubscriber".equals(type)) {
            channelBlockSubscriber(data);
        } else if ("groupTextMessage".equals(type) || "groupStickerMessage".equals(type)) {
            groupMessage(person, type, data);
        } else if ("groupChatAdd".equals(type)) {
            groupChatAdd(data);
        } else if ("groupChatDelete".equals(type)) {
            push("listRemove", "groupConversation", core.remove("groupConversation",
                    new JSONObject().put("uri", data.getString("conversationUri"))));
        } else if ("groupChatMarkRead".equals(type)) {
            change("groupConversation", new JSONObject().put("uri", data.getString("conversationUri"))
                    .put("hasUnread", false).put("unreadCount", 0));
            unseenUpdates();
        } else if ("groupChatClear".equals(type)) {
            groupChatClear(data.getString("conversationUri"));
        } else if ("groupListCreate".equals(type)) {
            push("listAdd", "groupList", core.put("groupList", new JSONObject().put("groupUri", data.getString("groupUri"))
                    .put("uri", newUri("list")).put("name", data.optString("name"))));
        } else if ("groupListCommentAdd".equals(type)) {
            push("listAdd", "groupListComment", core.put("groupListComment", new JSONObject()
                    .put("listUri", data.getString("listUri")).put("id", String.valueOf(nextMessageId++))
                    .put("senderUri", person == null ? "" : person).put("text", data.optString("text"))));
        } else if ("groupPictureCommentAdd".equals(type)) {
            groupPictureCommentAdd(person, data.getString("pictureUri"), data.optString("text"));
        } else if ("groupPictureLike".equals(type) || "groupPictureUnlike".equals(type)) {
            if (change("groupPicture", pictureKeys(data).put("liked", "groupPictureLike".equals(type)))
                    && data.has("message")) {
                groupPictureCommentAdd(person, data.getString("pictureUri"), data.optString("message"));
            }
        } else if ("groupPictureRead".equals(type)) {
            change("groupPicture", pictureKeys(data).put("unread", false));
            unseenUpdates();
        } else if ("groupPictureCommentsRead".equals(type)) {
            change("groupPicture", pictureKeys(data).put("hasNewComments", false));
        } else if ("groupPictureDelete".equals(type)) {
            JSONObject keys = pictureKeys(data);
            if (keys.has("groupUri")) {
                push("listRemove", "groupPicture", core.remove("groupPicture", keys));
            }
        } else if ("groupIconUpdate".equals(type)) {
            change("group", new JSONObject().put("uri", data.getString("groupUri")).put("iconPath", data.optString("path")));
        } else if ("groupAdd".equals(type)) {
            push("listAdd", "group", core.put("group", new JSONObject().put("uri", newUri("group"))
                    .put("name", data.optString("name")).put("iconIndex", data.optInt("iconIndex"))
                    .put("iconPath", data.optString("iconPath")).put("isAdmin", true).put("isOwner", true)));
        } else if ("groupInviteAccept".equals(type)) {
            groupInviteAccept(data);
        } else if ("groupContentRefresh".equals(type) || "groupInviteDetails".equals(type)
                || "groupListItemDetails".equals(type) || "groupCalendarAppointmentDetails".equals(type)) {
            // What it holds is whole and up to date: the app has it through its fetches.
        } else if ("pictureMessage".equals(type)) {
            pictureMessage(person, data);
        } else if ("conversationInvite".equals(type)) {
            conversationInvite(data);
        } else if ("appState".equals(type)) {
            core.appStates.add(data.optString("state"));
        } else if ("backupNow".equals(type)) {
            backupNow();
        } else if ("clearChatHistory".equals(type)) {
            for (JSONObject message : core.elements("message")) {
                push("listRemove", "message", core.remove("message", message));
            }
        } else {
            System.err.println("core stand-in: " + type + " is not applied");
        }
    }

    /**
     * What follows from entities the app changed: picking a status (the "statusMessageId" global)
     * makes it the sender's current status; registering (the "localUri" global) creates the local
     * user with a PIN and a regId of its own and an ordinary client's features, grants the account
     * the ordinary permissions, turns channels on for the account and keeps no chat history yet,
     * and on the groups port makes the local user a group contact, named as the new user is;
     * the data backup ("dataBackup") decides whether chat history is kept; the position the app
     * gives an ad ("position": {"orderingIndex"}) is the ad's ordering index among its properties;
     * a timed picture viewed expires once its timer has run from then.
     */
    void changed(String person, String entity, List<JSONObject> elements) throws JSONException {
        for (JSONObject element : elements) {
            if ("ephemeralMetaData".equals(entity) && element.optBoolean("viewed") && !element.optBoolean("expired")) {
                expire(element.getString("id"), element.optLong("timerSeconds"));
            }
            JSONObject position = "ad".equals(entity) ? element.optJSONObject("position") : null;
            if (position != null && position.has("orderingIndex")) {
                JSONObject properties = element.optJSONObject("properties");
                push("listChange", "ad", core.put("ad", new JSONObject().put("id", element.get("id")).put("properties",
                        (properties == null ? new JSONObject() : properties).put("orderingIndex", position.get("orderingIndex")))));
            }
            String uri = element.optString("value");
            if ("global".equals(entity) && "localUri".equals(element.optString("name")) && !uri.isEmpty()
                    && core.serves("groupContact")) {
                push("listAdd", "groupContact", core.put("groupContact", new JSONObject().put("uri", uri)
                        .put("displayName", uri.substring(uri.lastIndexOf('/') + 1))));
            } else if ("global".equals(entity) && "localUri".equals(element.optString("name")) && !uri.isEmpty()
                    && core.get("user", new JSONObject().put("uri", uri)) == null) {
                String pin = String.format("%08X", uri.hashCode());
                push("listAdd", "user", core.put("user", new JSONObject().put("uri", uri).put("pin", pin)
                        .put("regId", Integer.toUnsignedLong(uri.hashCode()))
                        .put("pins", new JSONArray().put(pin)).put("features", FEATURES)
                        .put("displayName", uri.substring(uri.lastIndexOf('/') + 1))));
                JSONObject permissions = new JSONObject();
                for (String permission : new String[] {"RECALL", "EPHEMERAL", "PRIVATECHAT"}) {
                    permissions.put(permission, new JSONObject().put("granted", true).put("enabled", true));
                }
                push("listChange", "global", core.put("global", new JSONObject().put("name", "permissions")
                        .put("value", permissions)));
                push("listChange", "global", core.put("global", new JSONObject().put("name", "channelsStatus")
                        .put("value", new JSONObject().put("state", "Enabled"))));
                keepChatHistory(false);
            }
            if ("global".equals(entity) && "dataBackup".equals(element.optString("name"))) {
                JSONObject backup = element.optJSONObject("value");
                keepChatHistory(backup != null && !backup.optString("backupFile").isEmpty());
            }
            if ("global".equals(entity) && "statusMessageId".equals(element.optString("name"))) {
                JSONObject status = core.get("status", element.getJSONObject("value"));
                if (status != null && !userUri(person).isEmpty()) {
                    JSONObject user = new JSONObject().put("uri", userUri(person))
                            .put("currentStatus", status.optString("message")).put("busy", status.optBoolean("busy"));
                    push("listChange", "user", core.put("user", user));
                }
            }
        }
    }

    /**
     * The timed picture's metadata is marked expired after the seconds, once the core is no
     * longer held.
     */
    private void expire(final String id, long seconds) {
        timers.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (core) {
                    try {
                        core.awaitRelease();
                        change("ephemeralMetaData", new JSONObject().put("id", id).put("expired", true));
                    } catch (InterruptedException | JSONException e) {
                        System.err.println("core stand-in: timed picture " + id + " did not expire: " + e);
                    }
                }
            }
        }, seconds * 1000);
    }

    /**
     * The chat history it holds (the messages) is written, one JSON array, to the backup file the
     * "dataBackup" global names; with none named there is nothing to write to.
     */
    private void backupNow() throws JSONException {
        JSONObject global = core.get("global", new JSONObject().put("name", "dataBackup"));
        JSONObject backup = global == null ? null : global.optJSONObject("value");
        String path = backup == null ? "" : backup.optString("backupFile");
        if (path.isEmpty()) {
            return;
        }
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new JSONArray(core.elements("message")).toString().getBytes("UTF-8"));
        } catch (IOException e) {
            System.err.println("core stand-in: backup to " + path + " failed: " + e);
        }
    }

    /**
     * Chat history is kept while the data backup is on (a backup file is set).
     */
    private void keepChatHistory(boolean kept) throws JSONException {
        push("listChange", "global", core.put("global", new JSONObject().put("name", "keepChatHistory").put("value", kept)));
    }

    /**
     * The message lands in each conversation it goes to (one is started for a target that isn't a
     * conversation yet), and that conversation's last message changes. A message from another
     * person sets the "hasNewMessage" global, which the app clears once the chats are seen. A
     * conversation numbers its messages from 1, so its last message id is its message count. A
     * broadcast goes to users: it lands in the one-to-one conversation with each.
     */
    private void textMessage(String person, JSONObject data) throws JSONException {
        JSONArray to = data.optJSONArray("to");
        for (int i = 0; to != null && i < to.length(); i++) {
            boolean broadcast = data.optBoolean("broadcast");
            String conversationUri = broadcast ? chatWith(to.getString(i)) : to.getString(i);
            JSONObject keys = new JSONObject().put("conversationUri", conversationUri);
            JSONObject held = core.get("conversation", keys);
            boolean started = held == null;
            long id = started ? 1 : held.optLong("numMessages") + 1;
            long timestamp = System.currentTimeMillis() / 1000;
            JSONObject message = new JSONObject()
                    .put("conv", idOf(conversationUri))
                    .put("id", id)
                    .put("type", broadcast ? "Broadcast" : "Text")
                    .put("content", data.optString("content"))
                    .put("senderUri", person == null ? "" : person)
                    .put("incoming", person != null)
                    .put("timestamp", timestamp)
                    .put("deliveryStatus", person == null ? "Sent" : "Delivered");
            JSONObject context = data.optJSONObject("context");
            if (context != null) {
                // A text with a context is a TextWithContext message; its context (of the context's
                // type, with the message's text and what it quotes or shares as details) is a
                // textMessageContext.
                String contextId = UUID.randomUUID().toString();
                Object details = context.has("quote") ? context.get("quote") : context.opt("data");
                push("listAdd", "textMessageContext", core.put("textMessageContext", new JSONObject()
                        .put("id", contextId).put("type", context.optString("type")).put("text", data.optString("content"))
                        .put("details", details != null ? details : new JSONObject())));
                message.put("context", context).put("type", "TextWithContext").put("contextId", contextId);
            }
            JSONObject fields = data.optJSONObject("message");
            for (Iterator<String> names = fields == null ? null : fields.keys(); names != null && names.hasNext(); ) {
                String name = names.next();
                message.put(name, fields.get(name));
            }
            JSONObject conversation = new JSONObject(keys.toString())
                    .put("lastMessageId", id)
                    .put("numMessages", id)
                    .put("timestamp", timestamp);
            if (started) {
                conversation.put("participants", person != null ? new JSONArray().put(person)
                        : broadcast ? new JSONArray().put(to.getString(i)) : new JSONArray());
            }
            push("listAdd", "message", core.put("message", message));
            push(started ? "listAdd" : "listChange", "conversation", core.put("conversation", conversation));
        }
        if (person != null) {
            push("listChange", "global", core.put("global",
                    new JSONObject().put("name", "hasNewMessage").put("value", true)));
        }
    }

    /**
     * The ad, with its text, lands as a SharedAd message in the conversation with the users it goes
     * to.
     */
    private void sharedAd(String person, JSONObject data) throws JSONException {
        textMessage(person, toChats(person, new JSONObject().put("content", data.optString("content"))
                .put("message", new JSONObject().put("type", "SharedAd").put("adId", data.get("adId")))
                .put("to", data.getJSONArray("to"))));
    }

    /**
     * The sticker lands as a Sticker message, with its id and any text, in each conversation (or
     * the one-to-one conversation with each user) it goes to.
     */
    private void stickerMessage(String person, JSONObject data) throws JSONException {
        textMessage(person, toChats(person, new JSONObject().put("content", data.optString("content"))
                .put("message", new JSONObject().put("type", "Sticker").put("stickerId", data.get("stickerId")))
                .put("to", data.getJSONArray("to"))));
    }

    /**
     * The offered file is received into the path the user picked (copied from where the sender
     * has it), and the transfer is done.
     */
    private void fileTransferAccept(JSONObject data) throws JSONException {
        JSONObject transfer = core.get("fileTransfer", new JSONObject().put("id", data.getString("transferId")));
        if (transfer == null) {
            return;
        }
        try {
            Files.copy(new File(transfer.optString("path")).toPath(), new File(data.getString("path")).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            change("fileTransfer", new JSONObject().put("id", transfer.getString("id")).put("transferStatus", "Idle")
                    .put("status", "Failed"));
            return;
        }
        change("fileTransfer", new JSONObject().put("id", transfer.getString("id")).put("path", data.getString("path"))
                .put("transferStatus", "Idle").put("downloaded", true));
    }

    /**
     * The transfer stops: a file offered by another person and not yet taken is declined, any
     * other is cancelled.
     */
    private void fileTransferCancel(String person, JSONObject data) throws JSONException {
        JSONObject transfer = core.get("fileTransfer", new JSONObject().put("id", data.getString("transferId")));
        if (transfer == null) {
            return;
        }
        boolean declined = "RequestSend".equals(transfer.optString("transferStatus"))
                && !transfer.optString("senderUri").equals(userUri(person));
        change("fileTransfer", new JSONObject().put("id", transfer.getString("id")).put("transferStatus", "Idle")
                .put("status", declined ? "Declined" : "Cancelled"));
    }

    /**
     * An attachment that is not a picture is kept as a file transfer of its type (a recorded voice
     * note's is audio/amr) and lands as a FileTransfer message that points at it. The sender has
     * the file; another person's waits for the user to accept it (fileTransferAccept).
     */
    private void fileMessage(String person, JSONObject data, String mimeType) throws JSONException {
        String id = UUID.randomUUID().toString();
        File file = new File(data.getString("path"));
        push("listAdd", "fileTransfer", core.put("fileTransfer", new JSONObject().put("id", id)
                .put("path", file.getPath()).put("mimeType", mimeType).put("suggestedFilename", file.getName())
                .put("senderUri", person == null ? "" : person).put("downloaded", person == null)
                .put("transferStatus", person == null ? "Idle" : "RequestSend")));
        textMessage(person, new JSONObject(data.toString()).put("message",
                new JSONObject().put("type", "FileTransfer").put("fileTransferId", id)));
    }

    /** The type of the file by its name; AMR, which Java's table leaves out, is audio/amr. */
    private static String mimeType(String path) {
        String type = path.toLowerCase().endsWith(".amr") ? "audio/amr" : URLConnection.guessContentTypeFromName(path);
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * Looks up the users with the registration id; they are answered as listElements with the
     * request's cookie.
     */
    private void userByRegId(JSONObject data) throws JSONException {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject user : core.elements("user")) {
            if (String.valueOf(user.opt("regId")).equals(data.optString("regId"))) {
                found.add(user);
            }
        }
        core.push("listElements", "user", found, data.opt("cookie"));
    }

    /**
     * The partner apps it holds, each with its id, name, icon, invocation (with the app's url, when
     * it has one, and cookies) and entitlements, answered with the request's cookie.
     */
    private void contactList(JSONObject data) throws JSONException {
        JSONArray contacts = new JSONArray();
        for (JSONObject app : core.elements("partnerApp")) {
            contacts.put(new JSONObject().put("id", app.getString("appId")).put("name", app.optString("displayName"))
                    .put("iconUrl", app.optString("iconUrl"))
                    .put("invocation", new JSONObject().putOpt("url", app.opt("invokeUrl"))
                            .put("cookies", app.optJSONArray("cookies")))
                    .put("entitlements", app.optJSONArray("entitlements")));
        }
        core.sendAll("contactList", new JSONObject().put("contacts", contacts).put("cookie", data.opt("cookie")));
    }

    /**
     * The shop front: the store's banners ("storeBanner") and sticker packs that it holds, and the
     * store's apps that it holds ("storeApp", each in its "collection" {id, name}) by collection.
     */
    private void shopFront() throws JSONException {
        Map<String, JSONObject> collections = new LinkedHashMap<String, JSONObject>();
        for (JSONObject app : core.elements("storeApp")) {
            JSONObject collection = app.getJSONObject("collection");
            String id = collection.getString("id");
            if (!collections.containsKey(id)) {
                collections.put(id, new JSONObject(collection.toString()).put("apps", new JSONArray()));
            }
            JSONObject item = new JSONObject(app.toString());
            item.remove("collection");
            collections.get(id).getJSONArray("apps").put(item);
        }
        core.sendAll("shopFront", new JSONObject().put("banners", new JSONArray(core.elements("storeBanner")))
                .put("stickerPacks", new JSONArray(core.elements("stickerPack")))
                .put("collections", new JSONArray(collections.values())));
    }

    /**
     * The token it issued for the partner app, issued on the first ask; a partner app's message is
     * valid only with it.
     */
    private String token(String appId) {
        if (!tokens.containsKey(appId)) {
            tokens.put(appId, UUID.randomUUID().toString());
        }
        return tokens.get(appId);
    }

    /**
     * The directory search: the users it holds whose display name or e-mail address holds the
     * search string, case aside, each with the first and last name its display name splits into
     * at the first space, its address and its registration id; answered as cloudDirectoryResults
     * with the request's cookie.
     */
    private void cloudDirectorySearch(JSONObject data) throws JSONException {
        String query = data.optString("searchString").toLowerCase();
        JSONArray users = new JSONArray();
        for (JSONObject user : core.elements("user")) {
            String name = user.optString("displayName");
            if (!(name + "\n" + user.optString("emailAddress")).toLowerCase().contains(query)) {
                continue;
            }
            int space = name.indexOf(' ');
            users.put(new JSONObject().put("firstName", space < 0 ? name : name.substring(0, space))
                    .put("lastName", space < 0 ? "" : name.substring(space + 1))
                    .put("email", user.optString("emailAddress")).putOpt("regId", user.opt("regId")));
        }
        core.sendAll("cloudDirectoryResults", new JSONObject().put("cookie", data.opt("cookie"))
                .put("result", "Success").put("users", users).put("total", users.length()));
    }

    /**
     * The PIN of the user with the registration id, answered as pinResult with the request's
     * cookie; Failure when it holds no such user.
     */
    private void pinOfRegId(JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("cookie", data.opt("cookie")).put("result", "Failure");
        for (JSONObject user : core.elements("user")) {
            if (user.has("regId") && user.optLong("regId") == data.optLong("regId")) {
                answer.put("result", "Success").put("pin", user.optString("pin"));
            }
        }
        core.sendAll("pinResult", answer);
    }

    /**
     * What a list request is answered with: a channel search ("searchedChannel" with the query as
     * its "id") finds the searchable channels whose name or description holds the query, case aside,
     * each as a result of that search; any other type, all it holds.
     */
    List<JSONObject> listed(String entity, JSONObject data) throws JSONException {
        if (!"searchedChannel".equals(entity)) {
            return core.elements(entity);
        }
        String query = data.optString("id");
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject channel : core.elements("channel")) {
            String text = (channel.optString("name") + "\n" + channel.optString("description")).toLowerCase();
            if (channel.optBoolean("searchable", true) && text.contains(query.toLowerCase())) {
                found.add(new JSONObject().put("id", query).put("uri", channel.getString("uri")));
            }
        }
        return found;
    }

    /**
     * The post shows in the updates feed as a status update from its author.
     */
    private void feedPost(String person, JSONObject data) throws JSONException {
        statusUpdate(userUri(person), data.optString("content"));
    }

    /**
     * A status update of the user shows in the updates feed, unless the local account blocked that
     * user's status updates; another user's sets the "hasNewUpdate" global, which the app clears
     * once the updates are seen.
     */
    private void statusUpdate(String userUri, String status) throws JSONException {
        for (JSONObject blocked : core.elements("userBlockedItem")) {
            if (blocksUpdate(blocked, userUri, "PersonalMessage")) {
                return;
            }
        }
        JSONObject update = new JSONObject().put("id", "post-" + nextMessageId++)
                .put("userUri", userUri).put("type", "PersonalMessage")
                .put("value", status).put("timestamp", System.currentTimeMillis() / 1000);
        push("listAdd", "recentUpdate", core.put("recentUpdate", update));
        if (!userUri.equals(localUri())) {
            push("listChange", "global", core.put("global", new JSONObject().put("name", "hasNewUpdate").put("value", true)));
        }
    }

    /**
     * An action on an ad sets its state: Viewed implies Rendered, and Opened and Browsed imply Viewed.
     */
    private void adAction(JSONObject data) throws JSONException {
        JSONObject ad = new JSONObject().put("id", data.getString("adId"));
        if (core.get("ad", ad) == null) {
            return;
        }
        String action = data.optString("action");
        if ("LoadedAndRemovable".equals(action)) {
            ad.put("loadedAndRemovable", true);
        } else {
            ad.put("rendered", true);
            if (!"Rendered".equals(action)) {
                ad.put("viewed", true);
            }
            if ("Browsed".equals(action)) {
                ad.put("browsed", true);
            }
        }
        push("listChange", "ad", core.put("ad", ad));
    }

    /**
     * A post ad is asked for: one it holds (a Post ad not yet rendered or shared) is listed to the
     * app already; without one it answers requestPostAdError with the asker's cookie, letting the
     * app get an ad from the ad network itself while its "adUISettings" global enables AdMob.
     */
    private void requestPostAd(JSONObject data) throws JSONException {
        for (JSONObject ad : core.elements("ad")) {
            if ("Post".equals(ad.optString("type")) && !ad.optBoolean("rendered") && !ad.optBoolean("wasShared")) {
                return;
            }
        }
        JSONObject settings = core.get("global", new JSONObject().put("name", "adUISettings"));
        JSONObject value = settings == null ? null : settings.optJSONObject("value");
        core.sendAll("requestPostAdError", new JSONObject().put("cookie", data.optString("cookie"))
                .put("allowClientRetrieveAd", value != null && value.optBoolean("enableAdMob")));
    }

    /**
     * A message that goes to a user (by uri) rather than a conversation goes to the one-to-one
     * conversation with that user, which is started if there is none.
     */
    private JSONObject toChats(String person, JSONObject data) throws JSONException {
        JSONArray to = data.optJSONArray("to");
        for (int i = 0; to != null && !data.optBoolean("broadcast") && i < to.length(); i++) {
            String userUri = to.getString(i);
            if (core.get("user", new JSONObject().put("uri", userUri)) == null) {
                continue;
            }
            String conversationUri = chatWith(userUri);
            if (core.get("conversation", new JSONObject().put("conversationUri", conversationUri)) == null) {
                conversationStart(person, new JSONObject().put("conversationUri", conversationUri)
                        .put("participants", new JSONArray().put(new JSONObject().put("uri", userUri))));
            }
            to.put(i, conversationUri);
        }
        return data;
    }

    /**
     * The location is kept as a location entity (its map is drawn from its coordinates, so it is
     * ready at once) and a Location message that points at it lands in each conversation it goes to.
     * Its sender (the local user too, by uri) shares their location from then on.
     */
    private void locationMessage(String person, JSONObject data) throws JSONException {
        JSONObject sender = new JSONObject().put("uri", userUri(person)).put("locationSharing", true);
        if (core.get("user", sender) != null) {
            push("listChange", "user", core.put("user", sender));
        }
        JSONArray to = data.optJSONArray("to");
        for (int i = 0; to != null && i < to.length(); i++) {
            String conversationUri = to.getString(i);
            JSONObject keys = new JSONObject().put("conversationUri", conversationUri);
            JSONObject held = core.get("conversation", keys);
            long timestamp = System.currentTimeMillis() / 1000;
            long id = held == null ? 1 : held.optLong("numMessages") + 1;
            String locationId = UUID.randomUUID().toString();
            JSONObject location = new JSONObject(data.getJSONObject("location").toString())
                    .put("id", locationId).put("mapKey", locationId).put("mapState", true);
            JSONObject message = new JSONObject()
                    .put("conv", idOf(conversationUri))
                    .put("id", id)
                    .put("type", "Location")
                    .put("locationKey", locationId)
                    .put("senderUri", sender.getString("uri"))
                    .put("incoming", person != null)
                    .put("timestamp", timestamp)
                    .put("deliveryStatus", person == null ? "Sent" : "Delivered");
            push("listAdd", "location", core.put("location", location));
            push("listAdd", "message", core.put("message", message));
            push(held == null ? "listAdd" : "listChange", "conversation", core.put("conversation",
                    keys.put("lastMessageId", id).put("numMessages", id).put("timestamp", timestamp)));
        }
    }

    /**
     * The picture is kept as a picture entity (whole, as on the sender's side, so its thumbnail is
     * the picture itself) and lands in each conversation as a PictureTransfer message with its
     * caption; a timed picture also gets its ephemeral metadata, which the message points at.
     */
    private void pictureMessage(String person, JSONObject data) throws JSONException {
        String mimeType = mimeType(data.getString("path"));
        if (!mimeType.startsWith("image/")) {
            fileMessage(person, data, mimeType);
            return;
        }
        String id = UUID.randomUUID().toString();
        JSONObject picture = new JSONObject().put("id", id).put("path", data.getString("path"))
                .put("caption", data.optString("content"))
                .put("suggestedFilename", new File(data.getString("path")).getName())
                .put("senderUri", person == null ? "" : person).put("incoming", person != null)
                .put("downloaded", true).put("complete", true)
                .put("hasThumbnail", true).put("thumbnailPath", data.getString("path"));
        push("listAdd", "picture", core.put("picture", picture));
        JSONObject fields = new JSONObject().put("type", "PictureTransfer").put("pictureTransferId", id);
        JSONObject ephemeral = data.optJSONObject("ephemeral");
        if (ephemeral != null) {
            JSONObject metadata = new JSONObject().put("id", UUID.randomUUID().toString())
                    .put("timerSeconds", ephemeral.optLong("viewTime"));
            push("listAdd", "ephemeralMetaData", core.put("ephemeralMetaData", metadata));
            fields.put("ephemeralData", new JSONObject().put("pictureTransferId", id)
                    .put("ephemeralMetaDataId", metadata.getString("id")));
        }
        textMessage(person, new JSONObject(data.toString()).put("message", fields));
    }

    /**
     * The uri of the one-to-one conversation with the user, or a new one if there is none.
     */
    private String chatWith(String userUri) {
        for (JSONObject conversation : core.elements("conversation")) {
            JSONArray participants = conversation.optJSONArray("participants");
            if (participants != null && participants.length() == 1 && userUri.equals(participants.optString(0))) {
                return conversation.optString("conversationUri");
            }
        }
        return UUID.randomUUID().toString();
    }

    /**
     * A conversation with the asked participants; its participants are the others, seen from the
     * local account, and it is outgoing when the local account started it.
     */
    private void conversationStart(String person, JSONObject data) throws JSONException {
        JSONArray participants = new JSONArray();
        if (person != null) {
            participants.put(person);
        }
        JSONArray asked = data.optJSONArray("participants");
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject participant = asked.getJSONObject(i);
            String uri = participant.has("uri") ? participant.getString("uri") : participant.optString("pin");
            if (!uri.equals(localUri())) {
                participants.put(uri);
            }
        }
        JSONObject conversation = new JSONObject()
                .put("conversationUri", data.getString("conversationUri"))
                .put("participants", participants).put("outgoing", person == null);
        push("listAdd", "conversation", core.put("conversation", conversation));
    }

    /**
     * Remove drops the conversation; Block drops it too and blocks its participants.
     */
    private void chatAction(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conversationUri", data.getString("conversationUri"));
        JSONObject conversation = core.get("conversation", keys);
        if (conversation == null) {
            return;
        }
        if ("Block".equals(data.optString("action"))) {
            JSONArray participants = conversation.optJSONArray("participants");
            for (int i = 0; participants != null && i < participants.length(); i++) {
                JSONObject blocked = new JSONObject().put("userUri", participants.getString(i))
                        .put("type", "conversation").put("typeUri", keys.getString("conversationUri"));
                push("listAdd", "userBlockedItem", core.put("userBlockedItem", blocked));
            }
        }
        push("listRemove", "conversation", core.remove("conversation", keys));
    }

    /**
     * The invited people join the conversation's participants.
     */
    private void conversationInvite(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conversationUri", data.getString("conversationUri"));
        JSONObject conversation = core.get("conversation", keys);
        if (conversation == null) {
            return;
        }
        JSONArray participants = new JSONArray(conversation.optString("participants", "[]"));
        JSONArray invited = data.optJSONArray("participants");
        for (int i = 0; invited != null && i < invited.length(); i++) {
            JSONObject participant = invited.getJSONObject(i);
            participants.put(participant.has("uri") ? participant.getString("uri") : participant.optString("pin"));
        }
        push("listChange", "conversation", core.put("conversation", keys.put("participants", participants)));
    }

    private void messageRecall(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("conv", idOf(data.getString("conversationUri")))
                .put("id", data.getLong("messageId"));
        if (core.get("message", keys) != null) {
            push("listChange", "message", core.put("message", keys.put("recallState", "Recalled")));
        }
    }

    /**
     * The local account's invite to the owner of a PIN is held as a sent pending contact; another
     * person's invite to the local account as a received one, unless the local account blocked
     * that person's invites.
     */
    private void contactInvite(String person, JSONObject data) throws JSONException {
        String pin = data.getString("pin");
        String invitee = userWithPin(pin);
        JSONObject invite = new JSONObject().put("id", "invite-" + nextInviteId++)
                .put("greeting", data.optString("message"))
                .put("securityQuestion", data.optString("securityQuestion"))
                .put("timestamp", System.currentTimeMillis() / 1000);
        if (person == null) {
            invite.put("userUri", invitee == null ? "" : invitee).put("pin", pin).put("incoming", false);
        } else if (localUri().equals(invitee) && core.get("userBlockedItem", new JSONObject()
                .put("userUri", person).put("type", "invite").put("typeUri", "")) == null) {
            JSONObject sender = core.get("user", new JSONObject().put("uri", person));
            invite.put("userUri", person).put("pin", sender == null ? "" : sender.optString("pin"))
                    .put("incoming", true);
        } else {
            return;
        }
        answers.put(invite.getString("id"), data.optString("securityAnswer"));
        push("listAdd", "pendingContact", core.put("pendingContact", invite));
    }

    /**
     * The other user of the invite becomes a contact, when the security question (if any) is
     * answered right. A received invite goes; a sent one stays, marked accepted.
     */
    private void pendingContactAccept(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("id", data.getString("id"));
        JSONObject invite = core.get("pendingContact", keys);
        if (invite == null || invite.optBoolean("incoming") && !invite.optString("securityQuestion").isEmpty()
                && !answers.get(keys.getString("id")).equalsIgnoreCase(data.optString("securityAnswer").trim())) {
            return;
        }
        String uri = invite.optString("userUri");
        if (uri.isEmpty()) {
            uri = userWithPin(invite.optString("pin"));
        }
        if (uri == null) {
            return;
        }
        push("listAdd", "contact", core.put("contact", new JSONObject().put("uri", uri)));
        if (invite.optBoolean("incoming")) {
            push("listRemove", "pendingContact", core.remove("pendingContact", keys));
        } else {
            push("listChange", "pendingContact", core.put("pendingContact", keys.put("status", "Accepted")));
        }
    }

    /**
     * The invite goes; with "block" its other user can't invite the local account again.
     */
    private void pendingContactDelete(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("id", data.getString("id"));
        JSONObject invite = core.get("pendingContact", keys);
        if (invite == null) {
            return;
        }
        if (data.optBoolean("block")) {
            JSONObject blocked = new JSONObject().put("userUri", invite.optString("userUri"))
                    .put("type", "invite").put("typeUri", "");
            push("listAdd", "userBlockedItem", core.put("userBlockedItem", blocked));
        }
        push("listRemove", "pendingContact", core.remove("pendingContact", keys));
    }

    private String localUri() throws JSONException {
        JSONObject global = core.get("global", new JSONObject().put("name", "localUri"));
        return global == null ? "" : global.optString("value");
    }

    /** The uri of the user whose PIN this is (case aside), or null. */
    private String userWithPin(String pin) {
        for (JSONObject user : core.elements("user")) {
            if (pin.equalsIgnoreCase(user.optString("pin"))) {
                return user.optString("uri");
            }
        }
        return null;
    }

    /** The PIN of the user with this uri, or "" when the core holds no such user. */
    private String pinOf(String uri) throws JSONException {
        JSONObject user = core.get("user", new JSONObject().put("uri", uri));
        return user == null ? "" : user.optString("pin");
    }

    /**
     * The user a request comes from: the person, or the local user that the "localUri" global names.
     */
    private String userUri(String person) throws JSONException {
        return person != null ? person : localUri();
    }

    /**
     * The fields change on the sender's own user; "org" (first and last name) is its profile, and
     * showing location and timezone is its "sharing"; a new personal message is a status update.
     * Before sign-in there is no user to change.
     */
    private void profileUpdate(String person, JSONObject data) throws JSONException {
        JSONObject user = new JSONObject(data.toString()).put("uri", userUri(person));
        if (user.getString("uri").isEmpty()) {
            return;
        }
        if (user.has("org")) {
            user.put("profileJson", user.remove("org"));
        }
        if (user.has("showLocationTimezone")) {
            user.put("sharing", user.remove("showLocationTimezone"));
        }
        push(core.get("user", user) == null ? "listAdd" : "listChange", "user", core.put("user", user));
        if (!data.optString("personalMessage").isEmpty()) {
            statusUpdate(user.getString("uri"), data.getString("personalMessage"));
        }
    }

    /**
     * The sender's avatar becomes the picture at the path, named by a hash of it; an empty path
     * removes it.
     */
    private void avatar(String person, JSONObject data) throws JSONException {
        String path = data.optString("path");
        JSONObject user = new JSONObject().put("uri", userUri(person))
                .put("avatarHash", path.isEmpty() ? "" : Integer.toHexString(path.hashCode()));
        push(core.get("user", user) == null ? "listAdd" : "listChange", "user", core.put("user", user));
    }

    /**
     * Joining subscribes the user to the channel and lists it among theirs; leaving undoes both.
     */
    private void channelSubscribe(JSONObject data, boolean join) throws JSONException {
        JSONObject keys = new JSONObject().put("uri", data.getString("channelUri"));
        if (core.get("channel", keys) == null) {
            return;
        }
        if (join) {
            push("listAdd", "localChannel", core.put("localChannel", keys));
        } else {
            push("listRemove", "localChannel", core.remove("localChannel", keys));
        }
        push("listChange", "channel", core.put("channel", new JSONObject(keys.toString())
                .put("isSubscribed", join)), data.opt("cookie"));
    }

    /**
     * The new channel is created as the user's own, subscribed to, listed among theirs; the picture
     * at the request's avatar path is its avatar.
     */
    private void channelCreate(JSONObject data) throws JSONException {
        JSONObject channel = new JSONObject(data.toString())
                .put("uri", "bbmpim://channel/" + nextMessageId++).put("isOwner", true)
                .put("isSubscribed", true).put("state", "Created");
        if (!data.optString("avatar").isEmpty()) {
            channel.put("avatarUrl", "file://" + data.getString("avatar"));
        }
        channel.remove("cookie");
        push("listAdd", "channel", core.put("channel", channel));
        push("listAdd", "localChannel", core.put("localChannel",
                new JSONObject().put("uri", channel.getString("uri"))), data.opt("cookie"));
    }

    private void channelDelete(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("uri", data.getString("channelUri"));
        push("listRemove", "localChannel", core.remove("localChannel", keys));
        push("listRemove", "channel", core.remove("channel", keys), data.opt("cookie"));
    }

    private void channelChange(JSONObject data, String field, Object value) throws JSONException {
        JSONObject keys = new JSONObject().put("uri", data.getString("channelUri"));
        if (core.get("channel", keys) != null) {
            push("listChange", "channel", core.put("channel", keys.put(field, value)));
        }
    }

    /**
     * Publishes the user's pending posts: each becomes a post of its channel, and a post of a
     * channel the local account subscribes to is among its recent channel posts, new to the
     * account (the "hasNewChannelUpdate" global).
     */
    void publish(JSONArray pending) throws JSONException {
        for (int i = 0; i < pending.length(); i++) {
            JSONObject post = new JSONObject(pending.getJSONObject(i).toString())
                    .put("id", String.valueOf(nextMessageId++))
                    .put("timestamp", String.valueOf(System.currentTimeMillis()))
                    .put("likeCount", "0").put("commentCount", "0").put("readCount", "0");
            push("listAdd", "post", core.put("post", post));
            push("listAdd", "channelPost", core.put("channelPost", post));
            JSONObject channel = core.get("channel", new JSONObject().put("uri", post.optString("channelUri")));
            if (channel != null && channel.optBoolean("isSubscribed")) {
                push("listAdd", "recentChannelPosts", core.put("recentChannelPosts", new JSONObject(post.toString())
                        .put("id", post.getString("channelUri") + " " + post.getString("id")).put("postId", post.getString("id"))
                        .put("isNew", true)));
                push("listChange", "global", core.put("global", new JSONObject().put("name", "hasNewChannelUpdate").put("value", true)));
            }
        }
    }

    private JSONObject postKeys(JSONObject data) throws JSONException {
        return new JSONObject().put("channelUri", data.getString("channelUri")).put("id", data.getString("postId"));
    }

    /**
     * Changes the post in both views the core gives of it.
     */
    private void changePost(JSONObject change, Object cookie) throws JSONException {
        for (String entity : new String[] {"post", "channelPost"}) {
            if (core.get(entity, change) != null) {
                push("listChange", entity, core.put(entity, change), cookie);
            }
        }
    }

    private void channelPostLike(JSONObject data) throws JSONException {
        JSONObject post = core.get("channelPost", postKeys(data));
        if (post == null || post.optBoolean("isLiked") == data.getBoolean("like")) {
            return;
        }
        int likes = Integer.parseInt(post.optString("likeCount", "0")) + (data.getBoolean("like") ? 1 : -1);
        changePost(postKeys(data).put("isLiked", data.getBoolean("like")).put("likeCount", String.valueOf(likes)), null);
    }

    /**
     * The comment is kept under the post (as comment, and in the post's comment list keyed
     * "channelUri postId"), and the post's comment count goes up.
     */
    private void channelComment(String person, JSONObject data) throws JSONException {
        JSONObject post = core.get("channelPost", postKeys(data));
        if (post == null) {
            return;
        }
        // A comment's id follows the post's id, a reply's the id of the comment it answers.
        String id = data.optString("parentCommentId", data.getString("postId")) + " " + nextMessageId++;
        JSONObject comment = new JSONObject().put("channelUri", data.getString("channelUri"))
                .put("postId", data.getString("postId")).put("id", id)
                .put("channelPostKey", data.getString("channelUri") + " " + data.getString("postId"))
                .put("text", data.optString("content"))
                .put("userUri", userUri(person))
                .put("pin", pinOf(userUri(person)))
                .put("timestamp", String.valueOf(System.currentTimeMillis()));
        push("listAdd", "comment", core.put("comment", comment));
        push("listAdd", "channelPostComment", core.put("channelPostComment", comment), data.opt("cookie"));
        int comments = Integer.parseInt(post.optString("commentCount", "0")) + 1;
        changePost(postKeys(data).put("commentCount", String.valueOf(comments)), null);
    }

    private void channelPostsRead(JSONObject data) throws JSONException {
        JSONArray postIds = data.getJSONArray("postIds");
        for (int i = 0; i < postIds.length(); i++) {
            changePost(postKeys(new JSONObject().put("channelUri", data.getString("channelUri"))
                    .put("postId", postIds.getString(i))).put("isRead", true), null);
        }
    }

    private void channelDeletePost(JSONObject data) throws JSONException {
        JSONObject keys = postKeys(data);
        push("listRemove", "post", core.remove("post", keys));
        push("listRemove", "channelPost", core.remove("channelPost", keys), data.opt("cookie"));
    }

    private void channelDeleteComment(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("channelUri", data.getString("channelUri"))
                .put("postId", data.getString("postId")).put("id", data.getString("commentId"))
                .put("channelPostKey", data.getString("channelUri") + " " + data.getString("postId"));
        push("listRemove", "comment", core.remove("comment", keys));
        push("listRemove", "channelPostComment", core.remove("channelPostComment", keys), data.opt("cookie"));
    }

    /**
     * The subscriber with the PIN is blocked from the channel (or, with "block" false, no longer):
     * the channel's subscriber with that PIN and the comments on its posts by that PIN are marked.
     */
    private void channelBlockSubscriber(JSONObject data) throws JSONException {
        String channelUri = data.getString("channelUri");
        String pin = data.optString("pin");
        if (pin.isEmpty()) {
            return;
        }
        for (String entity : new String[] {"searchedChannelSubscriber", "comment", "channelPostComment"}) {
            for (JSONObject element : core.elements(entity)) {
                if (channelUri.equals(element.optString("channelUri")) && pin.equalsIgnoreCase(element.optString("pin"))) {
                    push("listChange", entity, core.put(entity, element.put("isBlocked", data.optBoolean("block"))));
                }
            }
        }
    }

    /**
     * An element added to a list: a user comes with an ordinary client's features unless it names
     * its own; a group picture from another person is unread; a group picture posted to a chat is a
     * picture message there too;
     * a user's updates of a kind that is blocked ("RecentUpdate" and the update's type) go from the
     * recent updates; a category the user adds is the user's to edit.
     */
    void added(String person, String entity, JSONObject element) throws JSONException {
        if ("category".equals(entity)) {
            change("category", new JSONObject().put("id", element.get("id")).put("editable", true));
        }
        if ("user".equals(entity) && !element.has("features")) {
            change("user", new JSONObject().put("uri", element.getString("uri")).put("features", FEATURES));
        }
        if ("userBlockedItem".equals(entity)) {
            for (JSONObject update : core.elements("recentUpdate")) {
                if (blocksUpdate(element, update.optString("userUri"), update.optString("type"))) {
                    push("listRemove", "recentUpdate", core.remove("recentUpdate", update));
                }
            }
        }
        if ("groupPicture".equals(entity) && person != null) {
            change("groupPicture", new JSONObject().put("groupUri", element.opt("groupUri"))
                    .put("uri", element.opt("uri")).put("unread", true));
            unseenUpdates();
        }
        if ("groupPicture".equals(entity) && element.has("conversationUri")) {
            groupMessage(person, "groupPicture", new JSONObject().put("conversationUri", element.getString("conversationUri"))
                    .put("type", "PictureTransfer").put("text", element.optString("caption"))
                    .put("pictureId", element.getString("uri")));
        }
    }

    /**
     * A group chat message lands in its chat ("groupMessage", keyed by the last path segment of the
     * chat's uri, with the id after the chat's last one), and the chat's last message and count
     * change; one from another person leaves it unread.
     */
    private void groupMessage(String person, String type, JSONObject data) throws JSONException {
        String conversationUri = data.getString("conversationUri");
        JSONObject conversation = core.get("groupConversation", new JSONObject().put("uri", conversationUri));
        if (conversation == null) {
            return;
        }
        long timestamp = System.currentTimeMillis() / 1000;
        JSONObject message = new JSONObject()
                .put("conversationId", conversationUri.substring(conversationUri.lastIndexOf('/') + 1))
                .put("id", conversation.optLong("lastMessageId", 0) + 1)
                .put("type", data.optString("type", "groupStickerMessage".equals(type) ? "Sticker" : "Text"))
                .put("text", data.optString("text"))
                .put("senderUri", userUri(person))
                .put("incoming", person != null)
                .put("timestamp", timestamp);
        if (data.has("stickerId")) {
            message.put("stickerId", data.get("stickerId"));
        }
        if (data.has("pictureId")) {
            message.put("pictureId", data.get("pictureId"));
        }
        if (data.has("contextData")) {
            message.put("contextData", data.get("contextData"));
        }
        push("listAdd", "groupMessage", core.put("groupMessage", message));
        JSONObject changed = new JSONObject().put("uri", conversationUri)
                .put("lastMessageId", String.valueOf(message.getLong("id")))
                .put("lastActivityTime", timestamp)
                .put("messageCount", conversation.optInt("messageCount") + 1);
        if (person != null) {
            changed.put("hasUnread", true).put("unreadCount", conversation.optInt("unreadCount") + 1);
        }
        change("groupConversation", changed);
        unseenUpdates();
    }

    /**
     * The groups' "unseenUpdates" global follows what is unread: "chats" while a group chat is
     * unread, "pictures" while a group picture is, and "updates" counts the unread pictures.
     */
    private void unseenUpdates() throws JSONException {
        boolean chats = false;
        for (JSONObject conversation : core.elements("groupConversation")) {
            chats |= conversation.optBoolean("hasUnread");
        }
        int pictures = 0;
        for (JSONObject picture : core.elements("groupPicture")) {
            pictures += picture.optBoolean("unread") ? 1 : 0;
        }
        push("listChange", "global", core.put("global", new JSONObject().put("name", "unseenUpdates")
                .put("value", new JSONObject().put("chats", chats).put("pictures", pictures > 0).put("updates", pictures))));
    }

    /**
     * A new chat in the group, answered with the asker's cookie; it has no messages yet.
     */
    private void groupChatAdd(JSONObject data) throws JSONException {
        JSONObject conversation = new JSONObject().put("uri", newUri("chat"))
                .put("groupUri", data.getString("groupUri")).put("title", data.optString("title"))
                .put("lastMessageId", "0").put("lastActivityTime", System.currentTimeMillis() / 1000)
                .put("deletable", true);
        core.push("listAdd", "groupConversation",
                Collections.singletonList(core.put("groupConversation", conversation)), data.opt("cookie"));
    }

    /**
     * The chat's messages go; the ids of new ones carry on from its last.
     */
    private void groupChatClear(String conversationUri) throws JSONException {
        String conversationId = conversationUri.substring(conversationUri.lastIndexOf('/') + 1);
        for (JSONObject message : core.elements("groupMessage")) {
            if (conversationId.equals(message.optString("conversationId"))) {
                push("listRemove", "groupMessage", core.remove("groupMessage", message));
            }
        }
        change("groupConversation", new JSONObject().put("uri", conversationUri).put("messageCount", 0));
    }

    private void groupPictureCommentAdd(String person, String pictureUri, String text) throws JSONException {
        push("listAdd", "groupPictureComment", core.put("groupPictureComment", new JSONObject()
                .put("pictureUri", pictureUri).put("id", String.valueOf(nextMessageId++))
                .put("senderUri", person == null ? "" : person).put("text", text)));
        if (person != null) {
            change("groupPicture", pictureKeys(new JSONObject().put("pictureUri", pictureUri)).put("hasNewComments", true));
        }
    }

    /**
     * The user joins the invite's group; the invite goes. A group with a passphrase takes only
     * that passphrase.
     */
    private void groupInviteAccept(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("id", data.getString("inviteId"));
        JSONObject invite = core.get("groupInvite", keys);
        if (invite == null) {
            return;
        }
        String passphrase = invite.optString("passphrase");
        if (!passphrase.isEmpty() && !passphrase.equals(data.optString("passphrase"))) {
            JSONObject attempts = invite.optJSONObject("passphraseAttempts");
            if (attempts != null) {
                change("groupInvite", keys.put("passphraseAttempts", new JSONObject(attempts.toString())
                        .put("remainingAttempts", Math.max(0, attempts.optLong("remainingAttempts") - 1))));
            }
            return;
        }
        String groupUri = invite.optString("groupUri", newUri("group"));
        push("listAdd", "group", core.put("group", new JSONObject().put("uri", groupUri)
                .put("name", invite.optString("groupName"))));
        push("listRemove", "groupInvite", core.remove("groupInvite", keys));
    }

    /**
     * The key of the group picture with the request's "pictureUri", found among those it holds.
     */
    private JSONObject pictureKeys(JSONObject data) throws JSONException {
        JSONObject keys = new JSONObject().put("uri", data.getString("pictureUri"));
        for (JSONObject picture : core.elements("groupPicture")) {
            if (keys.getString("uri").equals(picture.optString("uri"))) {
                keys.put("groupUri", picture.optString("groupUri"));
            }
        }
        return keys;
    }

    private static boolean blocksUpdate(JSONObject blocked, String userUri, String type) {
        return userUri.equals(blocked.optString("userUri")) && ("RecentUpdate" + type).equals(blocked.optString("type"));
    }

    /**
     * Changes the fields of an element it holds; false when it holds none with those keys.
     */
    private boolean change(String entity, JSONObject element) throws JSONException {
        if (core.get(entity, element) == null) {
            return false;
        }
        push("listChange", entity, core.put(entity, element));
        return true;
    }

    private String newUri(String kind) {
        return "bbmgroups://" + kind + "/" + nextMessageId++;
    }

    /**
     * A conversation's id, the last segment of its uri, which its messages are keyed by.
     */
    /**
     * Answers the session with whether content of the type (a live location) is shared in the
     * conversation: a text message there refers to a context of that type.
     */
    private void contextContent(JSONObject data) throws JSONException {
        boolean active = false;
        for (JSONObject message : core.elements("message")) {
            JSONObject context = message.optJSONObject("context");
            active |= context != null && idOf(data.getString("conversationUri")).equals(message.optString("conv"))
                    && data.optString("contentType").equals(context.optString("type"));
        }
        core.sendAll("contextContent", new JSONObject().put("sessionId", data.optString("sessionId"))
                .put("contentType", data.optString("contentType")).put("active", active));
    }

    private static String idOf(String conversationUri) {
        return conversationUri.substring(conversationUri.lastIndexOf('/') + 1);
    }

    private void push(String type, String entity, JSONObject element) throws JSONException {
        push(type, entity, element, null);
    }

    private void push(String type, String entity, JSONObject element, Object cookie) throws JSONException {
        List<JSONObject> elements = Collections.singletonList(element);
        core.push(type, entity, elements, cookie);
    }
}
