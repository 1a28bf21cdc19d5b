/*
 * Builds the client's entity schema and exposes typed reads over it. The constructor registers one
 * EntityDefinition per entity name, each with its ordered key fields, fetchable and listable flags
 * and string defaults. It then hands the whole registry and the ProtocolClient to an
 * EntityManager. Only after that does it pull a typed ObjectCache for the sixteen entities
 * registered as not listable. Single items come either from those caches or from
 * EntityManager.getEntity, and lists come from getList or getFilteredList. Per-key collections are
 * kept in the manager's CollectionRegistry, and send and evict push messages over the manager's
 * connection instead of touching any cache.
 */
package com.vallevik.model;

import com.vallevik.model.entity.Entity;
import com.vallevik.model.entity.EntityDefinition;
import com.vallevik.model.entity.EntityKey;
import com.vallevik.model.entity.EntityManager;
import com.vallevik.model.entity.EntityRegistry;
import com.vallevik.model.entity.ModelConfig;
import com.vallevik.model.entity.cache.ObjectCache;
import com.vallevik.model.entity.collection.CollectionRegistry;
import com.vallevik.model.entity.collection.EntityCollection;
import com.vallevik.model.entity.filter.EntityFilter;
import com.vallevik.observers.AdQueue;
import com.vallevik.observers.CommentsSource;
import com.vallevik.protocol.ProtocolClient;
import com.vallevik.util.ServerResponse;
import com.vallevik.util.TriState;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Every field is final and set once in the constructor, so an instance holds no state of its own
 * beyond these references; each getter reflects whatever the manager and its caches hold at the
 * moment of the call.
 */
public class ObjectStore {
   /**
    * Public so callers can reach the manager directly; this class itself relies on its connection
    * for send and evict and on its collectionRegistry for openCollection.
    */
   public final EntityManager dataManager;
   /**
    * One cache per non-listable entity, each taken once from the manager's source for that entity
    * name and never reassigned; the getters for these types read these caches instead of calling
    * getEntity.
    */
   private final ObjectCache<ChannelInfo> channelCache;
   private final ObjectCache<ChannelStats> channelStatsCache;
   private final ObjectCache<Comment> commentCache;
   private final ObjectCache<EphemeralMetadata> ephemeralMetaDataCache;
   /**
    * The type argument need not echo the entity name: "global" items are read as ServerResponse,
    * "partnerApp" as AttachmentItem, "post" as ChannelPostDraft and "user" as Contact.
    */
   private final ObjectCache<ServerResponse> globalCache;
   private final ObjectCache<Message> messageCache;
   private final ObjectCache<AttachmentItem> partnerAppCache;
   private final ObjectCache<PinToUser> pinToUserCache;
   private final ObjectCache<ChannelPostDraft> postCache;
   private final ObjectCache<PostImage> postImageCache;
   private final ObjectCache<SharedChannelPostImage> sharedChannelPostImageCache;
   private final ObjectCache<Sticker> stickerCache;
   private final ObjectCache<StickerImage> stickerImageCache;
   private final ObjectCache<StickerPack> stickerPackCache;
   private final ObjectCache<TextMessageContext> textMessageContextCache;
   private final ObjectCache<Contact> userCache;

   /**
    * Order matters here: every definition is added to the registry before the EntityManager is
    * created, and the caches can only be read once the manager exists. factory and modeldefinition
    * are not used by this class except to pass them to the manager.
    */
   public ObjectStore(ProtocolClient factory, ModelConfig modeldefinition) {
      // Local registry filled below and passed to the EntityManager; no field of this class keeps
      // it.
      EntityRegistry entityLocations = new EntityRegistry();
      
      // Each definition pairs an entity name with the ordered list of field names that make up its
      // key. The Arrays.asList result is copied into an ArrayList, so the list handed over is
      // resizable. callEvent has a single id key and is both fetchable and listable, the most
      // common combination below.
      EntityDefinition entity = new EntityDefinition("callEvent", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      entity.fetchable = true;
      entity.listable = true;
      entityLocations.add(entity);
      
      EntityDefinition categoryItem = new EntityDefinition("category", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      categoryItem.fetchable = true;
      categoryItem.listable = true;
      // Defaults are always given as strings, whatever the field's logical type: booleans as
      // "True" or "False", counts as "0", lists as "[]" and text as "".
      categoryItem.addDefault("canDelete", "True");
      entityLocations.add(categoryItem);
      
      // Listable but not fetchable, with userUri as its key; getCategoryContents reaches it only
      // as a list whose EntityKey carries a user URI, never as a single-item lookup.
      EntityDefinition categoryContents = new EntityDefinition("categoryContents", new ArrayList<String>(Arrays.asList(new String[] {"userUri"})));
      categoryContents.fetchable = false;
      categoryContents.listable = true;
      entityLocations.add(categoryContents);
      
      // Keyed by uri and not listable, which puts it among the entities whose typed cache is taken
      // once the manager is built; getChannel reads that cache.
      EntityDefinition channelItem = new EntityDefinition("channel", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      channelItem.fetchable = true;
      channelItem.listable = false;
      // Seven flag defaults: notificationsEnabled and officeHoursAlwaysAvailable start as "True",
      // and the other five start as "False".
      channelItem.addDefault("badge", "False");
      channelItem.addDefault("flagged", "False");
      channelItem.addDefault("hideUpdate", "False");
      channelItem.addDefault("isBlocked", "False");
      channelItem.addDefault("isPrivate", "False");
      channelItem.addDefault("notificationsEnabled", "True");
      channelItem.addDefault("officeHoursAlwaysAvailable", "True");
      
      entityLocations.add(channelItem);
      
      EntityDefinition channelCategoryItem = new EntityDefinition("channelCategory", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      channelCategoryItem.fetchable = true;
      channelCategoryItem.listable = true;
      entityLocations.add(channelCategoryItem);
      
      EntityDefinition channelConversationItem = new EntityDefinition("channelConversation", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      channelConversationItem.fetchable = true;
      channelConversationItem.listable = true;
      entityLocations.add(channelConversationItem);
      
      EntityDefinition channelInvitationItem = new EntityDefinition("channelInvitation", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      channelInvitationItem.fetchable = true;
      channelInvitationItem.listable = true;
      entityLocations.add(channelInvitationItem);
      
      EntityDefinition channelNotificationItem = new EntityDefinition("channelNotification", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      channelNotificationItem.fetchable = true;
      channelNotificationItem.listable = true;
      entityLocations.add(channelNotificationItem);
      
      EntityDefinition channelSearchQuery = new EntityDefinition("channelSearchQuery", new ArrayList<String>(Arrays.asList(new String[] {"searchId"})));
      channelSearchQuery.fetchable = true;
      channelSearchQuery.listable = true;
      entityLocations.add(channelSearchQuery);
      
      // Not listable, so it gets a cache, and getChannelStats reads through it.
      EntityDefinition channelStatsItem = new EntityDefinition("channelStats", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      channelStatsItem.fetchable = true;
      channelStatsItem.listable = false;
      entityLocations.add(channelStatsItem);
      
      // Not fetchable; getChannelSubCategory reads it only as a list scoped by the id it is given.
      EntityDefinition channelSubCategoryItem = new EntityDefinition("channelSubCategory", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      channelSubCategoryItem.fetchable = false;
      channelSubCategoryItem.listable = true;
      entityLocations.add(channelSubCategoryItem);
      
      // Three-part key: a comment is identified by channelUri, postId and id together, in that
      // order. It also gets commentCount "0" and isBlocked "False", the same two defaults that
      // channelPostComment receives further down.
      EntityDefinition commentItem = new EntityDefinition("comment", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "postId", "id"})));
      commentItem.fetchable = true;
      commentItem.listable = false;
      commentItem.addDefault("commentCount", "0");
      commentItem.addDefault("isBlocked", "False");
      
      entityLocations.add(commentItem);
      
      EntityDefinition conferenceInvitation = new EntityDefinition("conferenceInvitation", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      conferenceInvitation.fetchable = true;
      conferenceInvitation.listable = true;
      // A new conferenceInvitation that arrives without a status is given the string "Pending".
      conferenceInvitation.addDefault("status", "Pending");
      
      entityLocations.add(conferenceInvitation);
      
      EntityDefinition contactItem = new EntityDefinition("contact", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      contactItem.fetchable = true;
      contactItem.listable = true;
      entityLocations.add(contactItem);
      
      EntityDefinition conversation = new EntityDefinition("conversation", new ArrayList<String>(Arrays.asList(new String[] {"conversationUri"})));
      conversation.fetchable = true;
      conversation.listable = true;
      // Four defaults: three empty strings and numMessages as the string "0".
      conversation.addDefault("draftMessage", "");
      conversation.addDefault("externalId", "");
      conversation.addDefault("numMessages", "0");
      conversation.addDefault("ownerUri", "");
      entityLocations.add(conversation);
      
      EntityDefinition ephemeralMetaDataItem = new EntityDefinition("ephemeralMetaData", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      ephemeralMetaDataItem.fetchable = true;
      ephemeralMetaDataItem.listable = false;
      entityLocations.add(ephemeralMetaDataItem);
      
      EntityDefinition featuredChannelItem = new EntityDefinition("featuredChannel", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      featuredChannelItem.fetchable = true;
      featuredChannelItem.listable = true;
      entityLocations.add(featuredChannelItem);
      
      // Two-part key of channelUri then id, the same shape used by flaggedChannelPost, post,
      // channelPost and searchedChannelSubscriber.
      EntityDefinition featuredPostItem = new EntityDefinition("featuredPost", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "id"})));
      featuredPostItem.fetchable = true;
      featuredPostItem.listable = true;
      entityLocations.add(featuredPostItem);
      
      EntityDefinition fileTransfer = new EntityDefinition("fileTransfer", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      fileTransfer.fetchable = true;
      fileTransfer.listable = true;
      entityLocations.add(fileTransfer);
      
      // Not fetchable; queryFlaggedChannelPost lists it scoped by a channel URI, and the comment
      // variant that follows is scoped the same way.
      EntityDefinition flaggedChannelPostItem = new EntityDefinition("flaggedChannelPost", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "id"})));
      flaggedChannelPostItem.fetchable = false;
      flaggedChannelPostItem.listable = true;
      entityLocations.add(flaggedChannelPostItem);
      
      EntityDefinition flaggedChannelPostCommentItem = new EntityDefinition("flaggedChannelPostComment", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "postId", "id"})));
      flaggedChannelPostCommentItem.fetchable = false;
      flaggedChannelPostCommentItem.listable = true;
      entityLocations.add(flaggedChannelPostCommentItem);
      
      // Keyed by name rather than id, and not listable; getGlobal takes that name and reads it
      // from the cache.
      EntityDefinition globalItem = new EntityDefinition("global", new ArrayList<String>(Arrays.asList(new String[] {"name"})));
      globalItem.fetchable = true;
      globalItem.listable = false;
      entityLocations.add(globalItem);
      
      EntityDefinition localChannelItem = new EntityDefinition("localChannel", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      localChannelItem.fetchable = true;
      localChannelItem.listable = true;
      entityLocations.add(localChannelItem);
      
      EntityDefinition localStickerPackItem = new EntityDefinition("localStickerPack", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      localStickerPackItem.fetchable = true;
      localStickerPackItem.listable = true;
      entityLocations.add(localStickerPackItem);
      
      EntityDefinition locationItem = new EntityDefinition("location", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      locationItem.fetchable = true;
      locationItem.listable = true;
      entityLocations.add(locationItem);
      
      // Keyed by conv and id together, with type defaulting to "Text". getMessage passes one
      // convAndId string straight to the cache, so whatever combines the two parts happens outside
      // this class.
      EntityDefinition messageItem = new EntityDefinition("message", new ArrayList<String>(Arrays.asList(new String[] {"conv", "id"})));
      messageItem.fetchable = true;
      messageItem.listable = false;
      messageItem.addDefault("type", "Text");
      entityLocations.add(messageItem);
      
      // Not listable, so it is cached, yet queryPartnerApps still lists it through a filter.
      EntityDefinition partnerApp = new EntityDefinition("partnerApp", new ArrayList<String>(Arrays.asList(new String[] {"appId"})));
      partnerApp.fetchable = true;
      partnerApp.listable = false;
      entityLocations.add(partnerApp);
      
      EntityDefinition pendingContactItem = new EntityDefinition("pendingContact", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      pendingContactItem.fetchable = true;
      pendingContactItem.listable = true;
      entityLocations.add(pendingContactItem);
      
      EntityDefinition pendingPostItem = new EntityDefinition("pendingPost", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      pendingPostItem.fetchable = true;
      pendingPostItem.listable = true;
      entityLocations.add(pendingPostItem);
      
      EntityDefinition socialInviteItem = new EntityDefinition("socialInvite", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      socialInviteItem.fetchable = true;
      socialInviteItem.listable = true;
      entityLocations.add(socialInviteItem);
      
      EntityDefinition socialInviteRequestItem = new EntityDefinition("socialInviteRequest", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      socialInviteRequestItem.fetchable = true;
      socialInviteRequestItem.listable = true;
      entityLocations.add(socialInviteRequestItem);
      
      EntityDefinition picture = new EntityDefinition("picture", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      picture.fetchable = true;
      picture.listable = true;
      entityLocations.add(picture);
      
      // Keyed by pin and not listable; both getPinToUser and pinToUserExists go through its cache.
      EntityDefinition pinToUserItem = new EntityDefinition("pinToUser", new ArrayList<String>(Arrays.asList(new String[] {"pin"})));
      pinToUserItem.fetchable = true;
      pinToUserItem.listable = false;
      
      entityLocations.add(pinToUserItem);
      
      EntityDefinition platformDisabledUsersItem = new EntityDefinition("platformDisabledUsers", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      platformDisabledUsersItem.fetchable = true;
      platformDisabledUsersItem.listable = true;
      entityLocations.add(platformDisabledUsersItem);
      
      EntityDefinition platformIgnoredUsersItem = new EntityDefinition("platformIgnoredUsers", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      platformIgnoredUsersItem.fetchable = true;
      platformIgnoredUsersItem.listable = true;
      entityLocations.add(platformIgnoredUsersItem);
      
      // Keyed by channelUri and id and not listable; getPost reads it from the cache as a
      // ChannelPostDraft using one id string.
      EntityDefinition postItem = new EntityDefinition("post", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "id"})));
      postItem.fetchable = true;
      postItem.listable = false;
      
      entityLocations.add(postItem);
      
      EntityDefinition postImage = new EntityDefinition("postImage", new ArrayList<String>(Arrays.asList(new String[] {"imageId"})));
      postImage.fetchable = true;
      postImage.listable = false;
      
      entityLocations.add(postImage);
      
      EntityDefinition profileBoxItem = new EntityDefinition("profileBox", new ArrayList<String>(Arrays.asList(new String[] {"boxId"})));
      profileBoxItem.fetchable = true;
      profileBoxItem.listable = true;
      entityLocations.add(profileBoxItem);
      
      EntityDefinition profileBoxItemItem = new EntityDefinition("profileBoxItem", new ArrayList<String>(Arrays.asList(new String[] {"itemId"})));
      profileBoxItemItem.fetchable = true;
      profileBoxItemItem.listable = true;
      entityLocations.add(profileBoxItemItem);
      
      EntityDefinition recentChannelPosts = new EntityDefinition("recentChannelPosts", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      recentChannelPosts.fetchable = true;
      recentChannelPosts.listable = true;
      entityLocations.add(recentChannelPosts);
      
      EntityDefinition recentUpdate = new EntityDefinition("recentUpdate", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      recentUpdate.fetchable = true;
      recentUpdate.listable = true;
      // Only tpaUri gets a default, the empty string.
      recentUpdate.addDefault("tpaUri", "");
      entityLocations.add(recentUpdate);
      
      EntityDefinition recommendedChannelItem = new EntityDefinition("recommendedChannel", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      recommendedChannelItem.fetchable = true;
      recommendedChannelItem.listable = true;
      entityLocations.add(recommendedChannelItem);
      
      EntityDefinition settingsItem = new EntityDefinition("settings", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      settingsItem.fetchable = false;
      settingsItem.listable = true;
      entityLocations.add(settingsItem);
      
      // Keyed by imageId like postImage, and like it not listable and therefore cached.
      EntityDefinition sharedChannelPostImage = new EntityDefinition("sharedChannelPostImage", new ArrayList<String>(Arrays.asList(new String[] {"imageId"})));
      sharedChannelPostImage.fetchable = true;
      sharedChannelPostImage.listable = false;
      
      entityLocations.add(sharedChannelPostImage);
      
      EntityDefinition statItem = new EntityDefinition("stat", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      statItem.fetchable = true;
      statItem.listable = true;
      entityLocations.add(statItem);
      
      EntityDefinition statusItem = new EntityDefinition("status", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      statusItem.fetchable = true;
      statusItem.listable = true;
      entityLocations.add(statusItem);
      
      EntityDefinition stickerItem = new EntityDefinition("sticker", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      stickerItem.fetchable = true;
      stickerItem.listable = false;
      
      // Both sticker and stickerPack default hidden to "False"; stickers are read singly from the
      // cache or as a list through StickerQuery.
      stickerItem.addDefault("hidden", "False");
      entityLocations.add(stickerItem);
      
      EntityDefinition stickerImageItem = new EntityDefinition("stickerImage", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      stickerImageItem.fetchable = true;
      stickerImageItem.listable = false;
      entityLocations.add(stickerImageItem);
      
      EntityDefinition stickerPackItem = new EntityDefinition("stickerPack", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      stickerPackItem.fetchable = true;
      stickerPackItem.listable = false;
      stickerPackItem.addDefault("hidden", "False");
      
      entityLocations.add(stickerPackItem);
      
      EntityDefinition subscriptionItem = new EntityDefinition("subscription", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      subscriptionItem.fetchable = true;
      subscriptionItem.listable = true;
      entityLocations.add(subscriptionItem);
      
      EntityDefinition systemMessageItem = new EntityDefinition("systemMessage", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      systemMessageItem.fetchable = true;
      systemMessageItem.listable = true;
      entityLocations.add(systemMessageItem);
      
      // Not listable; getTextMessageContext reads it only through its cache.
      EntityDefinition textMessageContext = new EntityDefinition("textMessageContext", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      textMessageContext.fetchable = true;
      textMessageContext.listable = false;
      
      entityLocations.add(textMessageContext);
      
      EntityDefinition tpaItem = new EntityDefinition("tpa", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      tpaItem.fetchable = true;
      tpaItem.listable = true;
      entityLocations.add(tpaItem);
      
      EntityDefinition tpaDownloadInvitationItem = new EntityDefinition("tpaDownloadInvitation", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      tpaDownloadInvitationItem.fetchable = true;
      tpaDownloadInvitationItem.listable = true;
      entityLocations.add(tpaDownloadInvitationItem);
      
      // Two-part key of userUri then conversationUri, yet getTypingUser passes only a userUri as
      // the fetch key.
      EntityDefinition typingUserItem = new EntityDefinition("typingUser", new ArrayList<String>(Arrays.asList(new String[] {"userUri", "conversationUri"})));
      typingUserItem.fetchable = true;
      typingUserItem.listable = true;
      entityLocations.add(typingUserItem);
      
      // Fifteen defaults, each a string: installedApps and pins start as "[]", maxVcardSize as
      // "0", and the other twelve as "".
      EntityDefinition userItem = new EntityDefinition("user", new ArrayList<String>(Arrays.asList(new String[] {"uri"})));
      userItem.fetchable = true;
      userItem.listable = false;
      
      userItem.addDefault("avatarHash", "");
      userItem.addDefault("currentStatus", "");
      userItem.addDefault("displayName", "");
      userItem.addDefault("ecoid", "");
      userItem.addDefault("emailAddress", "");
      userItem.addDefault("installedApps", "[]");
      userItem.addDefault("location", "");
      userItem.addDefault("maxVcardSize", "0");
      userItem.addDefault("nickname", "");
      userItem.addDefault("nowPlayingMessage", "");
      userItem.addDefault("personalMessage", "");
      userItem.addDefault("personalMessageTpaUri", "");
      userItem.addDefault("pin", "");
      userItem.addDefault("pins", "[]");
      userItem.addDefault("timezone", "");
      
      entityLocations.add(userItem);
      
      // Three-part key made up of userUri, type and typeUri, in that order.
      EntityDefinition userBlockedItemItem = new EntityDefinition("userBlockedItem", new ArrayList<String>(Arrays.asList(new String[] {"userUri", "type", "typeUri"})));
      userBlockedItemItem.fetchable = true;
      userBlockedItemItem.listable = true;
      entityLocations.add(userBlockedItemItem);
      
      EntityDefinition userKeyExchangeItem = new EntityDefinition("userKeyExchange", new ArrayList<String>(Arrays.asList(new String[] {"id"})));
      userKeyExchangeItem.fetchable = true;
      userKeyExchangeItem.listable = true;
      entityLocations.add(userKeyExchangeItem);
      
      // This definition and the three that follow are all listable and not fetchable; they are the
      // entities reached through openCollection, and channelPost is also listed unscoped by
      // getChannelPosts.
      EntityDefinition channelPostItem = new EntityDefinition("channelPost", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "id"})));
      channelPostItem.fetchable = false;
      channelPostItem.listable = true;
      entityLocations.add(channelPostItem);
      
      // Keyed by channelPostKey and id, with the same commentCount and isBlocked defaults as
      // comment.
      EntityDefinition channelPostCommentItem = new EntityDefinition("channelPostComment", new ArrayList<String>(Arrays.asList(new String[] {"channelPostKey", "id"})));
      channelPostCommentItem.fetchable = false;
      channelPostCommentItem.listable = true;
      channelPostCommentItem.addDefault("commentCount", "0");
      channelPostCommentItem.addDefault("isBlocked", "False");
      
      entityLocations.add(channelPostCommentItem);
      
      // Keyed by id then uri; openSearchedChannel scopes it with a search id.
      EntityDefinition searchedChannel = new EntityDefinition("searchedChannel", new ArrayList<String>(Arrays.asList(new String[] {"id", "uri"})));
      searchedChannel.fetchable = false;
      searchedChannel.listable = true;
      entityLocations.add(searchedChannel);
      
      EntityDefinition searchedChannelSubscriberItem = new EntityDefinition("searchedChannelSubscriber", new ArrayList<String>(Arrays.asList(new String[] {"channelUri", "id"})));
      searchedChannelSubscriberItem.fetchable = false;
      searchedChannelSubscriberItem.listable = true;
      entityLocations.add(searchedChannelSubscriberItem);
      
      // Created only after the last definition is added, since the registry goes in here together
      // with the protocol client and the model config.
      dataManager = new EntityManager(factory, entityLocations, modeldefinition);
      // getCache returns a value that is cast to the raw ObjectCache, so the compiler does not
      // check it against the field's type argument. The Class given to getSource and the field's
      // type must name the same model class, or a mismatch surfaces only when a getter reads the
      // cache. The entity name strings must also match the definitions registered above.
      channelCache = (ObjectCache) dataManager.getSource(new EntityKey("channel"), ChannelInfo.class).getCache();
      channelStatsCache = (ObjectCache) dataManager.getSource(new EntityKey("channelStats"), ChannelStats.class).getCache();
      commentCache = (ObjectCache) dataManager.getSource(new EntityKey("comment"), Comment.class).getCache();
      ephemeralMetaDataCache = (ObjectCache) dataManager.getSource(new EntityKey("ephemeralMetaData"), EphemeralMetadata.class).getCache();
      globalCache = (ObjectCache) dataManager.getSource(new EntityKey("global"), ServerResponse.class).getCache();
      messageCache = (ObjectCache) dataManager.getSource(new EntityKey("message"), Message.class).getCache();
      partnerAppCache = (ObjectCache) dataManager.getSource(new EntityKey("partnerApp"), AttachmentItem.class).getCache();
      pinToUserCache = (ObjectCache) dataManager.getSource(new EntityKey("pinToUser"), PinToUser.class).getCache();
      postCache = (ObjectCache) dataManager.getSource(new EntityKey("post"), ChannelPostDraft.class).getCache();
      postImageCache = (ObjectCache) dataManager.getSource(new EntityKey("postImage"), PostImage.class).getCache();
      sharedChannelPostImageCache = (ObjectCache) dataManager.getSource(new EntityKey("sharedChannelPostImage"), SharedChannelPostImage.class).getCache();
      stickerCache = (ObjectCache) dataManager.getSource(new EntityKey("sticker"), Sticker.class).getCache();
      stickerImageCache = (ObjectCache) dataManager.getSource(new EntityKey("stickerImage"), StickerImage.class).getCache();
      stickerPackCache = (ObjectCache) dataManager.getSource(new EntityKey("stickerPack"), StickerPack.class).getCache();
      textMessageContextCache = (ObjectCache) dataManager.getSource(new EntityKey("textMessageContext"), TextMessageContext.class).getCache();
      userCache = (ObjectCache) dataManager.getSource(new EntityKey("user"), Contact.class).getCache();
   }

   /**
    * Shared path for the single-item getters of entities without a cache; the key value is handed
    * to EntityManager.getEntity unchanged along with the expected class.
    */
   private <T extends Entity> T fetchItem(EntityKey entity, String fetchKey, Class<T> returnType) {
      return dataManager.getEntity(entity, fetchKey, returnType);
   }

   /**
    * The EntityKey passed may be a bare name or a name plus a scope value (as in
    * getCategoryContents), and it is forwarded to getList unchanged.
    */
   private <T extends Entity> AdQueue<T> queryAll(EntityKey entity, Class<T> itemType) {
      return dataManager.getList(entity, itemType);
   }

   // Reuses the collection registered for the key, creating and registering it on first use.
   private <T extends Entity> CommentsSource<T> openCollection(EntityKey entity, boolean loadImmediate, Class<T> itemType) {
      // The lookup map is keyed by the full EntityKey, while a new collection takes its schema
      // entry by the key's name alone.
      CollectionRegistry registry = dataManager.collectionRegistry;
      EntityCollection collection = registry.collections.get(entity);
      // loadImmediate only matters when the collection is created: a later call for the same key
      // gets the existing collection back whatever flag it passes.
      if (collection == null) {
         collection = new EntityCollection<>(registry.schema.get(entity.name), loadImmediate, entity, registry.client, itemType);
         registry.collections.put(entity, collection);
      }
      // The raw EntityCollection is returned as CommentsSource<T> without a check, so every caller
      // for one key must ask for the same item class that was used when the collection was first
      // created.
      return collection;
   }

   /**
    * Query objects such as StickerQuery, UserQuery and PartnerAppQuery arrive here as the
    * EntityFilter for getFilteredList.
    */
   private <T extends Entity> AdQueue<T> queryWith(EntityKey entity, Class<T> itemType, EntityFilter<T> filter) {
      return dataManager.getFilteredList(entity, itemType, filter);
   }

   /**
    * Sends the request to the core; what it changes comes back as events.
    */
   public void send(Request request) {
      // The request is converted with toMessage before sending, whereas evict sends its prebuilt
      // message field as is; neither updates a cache or collection here.
      dataManager.connection.send(request.toMessage());
   }

   public void evict(EvictRequest request) {
      // Unlike send, no conversion step: the request's message field goes straight onto the
      // manager's connection.
      dataManager.connection.send(request.message);
   }

   public CallSession getCallEvent(String uri) {
   // The uri argument is used as the fetch key for callEvent, whose single key field is id.
   return fetchItem(new EntityKey("callEvent"), uri, com.vallevik.model.CallSession.class);
   }
   
   public CategoryItem getCategory(String id) {
   return fetchItem(new EntityKey("category"), id, com.vallevik.model.CategoryItem.class);
   }
   
   public AdQueue<CategoryItem> queryCategory() {
   return queryAll(new EntityKey("category"), com.vallevik.model.CategoryItem.class);
   }
   
   public AdQueue<CategoryContents> getCategoryContents(String userUri) {
   // The user URI becomes the scope of the EntityKey, so the list returned is the one for that
   // user rather than an unscoped categoryContents list.
   return queryAll(new EntityKey("categoryContents", userUri ), CategoryContents.class);
   }
   
   public ChannelInfo getChannel(String uri) {
    // Reads through the channel cache: channelCache.get(uri) returns an object whose own get()
    // supplies the ChannelInfo.
    return channelCache.get(uri).get();
   }
   
   public TriState channelExists(String uri) {
   // Performs a full getChannel on each call and reads the exists field of the result, so the
   // answer is a TriState taken from the returned object.
   return getChannel(uri).exists;
   }
   
   public AdQueue<ChannelCategory> queryChannelCategory() {
   return queryAll(new EntityKey("channelCategory"), com.vallevik.model.ChannelCategory.class);
   }
   
   public ChannelInvitation getChannelInvitation(String id) {
   return fetchItem(new EntityKey("channelInvitation"), id, com.vallevik.model.ChannelInvitation.class);
   }
   
   public ChannelNotification getChannelNotification(String id) {
   return fetchItem(new EntityKey("channelNotification"), id, com.vallevik.model.ChannelNotification.class);
   }
   
   public AdQueue<ChannelPostData> getChannelPosts() {
   // Unscoped list of channelPost items; openChannelPost gives a per-key collection of the same
   // item type instead.
   return queryAll(new EntityKey("channelPost"), ChannelPostData.class);
   }
   
   public AdQueue<ChannelNotification> queryChannelNotification() {
   return queryAll(new EntityKey("channelNotification"), com.vallevik.model.ChannelNotification.class);
   }
   
   public ChannelStats getChannelStats(String id) {
   return channelStatsCache.get(id).get();
   }
   
   public AdQueue<ChannelSubCategory> getChannelSubCategory(String id) {
   // The id scopes the list; channelSubCategory is not fetchable, so no single-item getter exists
   // for it here.
   return queryAll(new EntityKey("channelSubCategory", id ), ChannelSubCategory.class);
   }
   
   public Comment getComment(String id) {
    // Single id string to the comment cache, although a comment's registered key has three parts.
    return commentCache.get(id).get();
   }
   
   public ConferenceInvitation getConferenceInvitation(String id) {
   return fetchItem(new EntityKey("conferenceInvitation"), id, com.vallevik.model.ConferenceInvitation.class);
   }
   
   public ContactEntry getContact(String uri) {
   return fetchItem(new EntityKey("contact"), uri, com.vallevik.model.ContactEntry.class);
   }
   
   public TriState contactExists(String uri) {
   // Same pattern as channelExists, but through the getEntity path because contact has no cache.
   return getContact(uri).exists;
   }
   
   public AdQueue<ContactEntry> queryContact() {
   return queryAll(new EntityKey("contact"), com.vallevik.model.ContactEntry.class);
   }
   
   public Conversation getConversation(String conversationUri) {
   return fetchItem(new EntityKey("conversation"), conversationUri, com.vallevik.model.Conversation.class);
   }
   
   public TriState conversationExists(String conversationUri) {
   return getConversation(conversationUri).exists;
   }
   
   public AdQueue<Conversation> queryConversation() {
   return queryAll(new EntityKey("conversation"), com.vallevik.model.Conversation.class);
   }
   
   public EphemeralMetadata getEphemeralMetaData(String id) {
   // Not listable, so only this cached single-item read exists for ephemeralMetaData.
   return ephemeralMetaDataCache.get(id).get();
   }
   
   public AdQueue<FeaturedChannel> queryFeaturedChannel() {
   return queryAll(new EntityKey("featuredChannel"), com.vallevik.model.FeaturedChannel.class);
   }
   
   public AdQueue<FeaturedPost> queryFeaturedPost() {
   return queryAll(new EntityKey("featuredPost"), com.vallevik.model.FeaturedPost.class);
   }
   
   public FileTransfer getFileTransfer(String id) {
   return fetchItem(new EntityKey("fileTransfer"), id, com.vallevik.model.FileTransfer.class);
   }
   
   public AdQueue<FlaggedChannelPost> queryFlaggedChannelPost(String channelUri) {
   return queryAll(new EntityKey("flaggedChannelPost", channelUri ), FlaggedChannelPost.class);
   }
   
   public AdQueue<FlaggedChannelPostComment> queryFlaggedChannelPostComment(String channelUri) {
   return queryAll(new EntityKey("flaggedChannelPostComment", channelUri ), FlaggedChannelPostComment.class);
   }
   
   public ServerResponse getGlobal(String name) {
   // Reads global values by name from the cache and returns them as ServerResponse.
   return globalCache.get(name).get();
   }
   
   public LocalChannel getLocalChannel(String uri) {
   return fetchItem(new EntityKey("localChannel"), uri, com.vallevik.model.LocalChannel.class);
   }
   
   public TriState localChannelExists(String uri) {
   return getLocalChannel(uri).exists;
   }
   
   public AdQueue<LocalChannel> queryLocalChannel() {
   return queryAll(new EntityKey("localChannel"), com.vallevik.model.LocalChannel.class);
   }
   
   public Location getLocation(String id) {
   return fetchItem(new EntityKey("location"), id, com.vallevik.model.Location.class);
   }
   
   public Message getMessage(String convAndId) {
   // convAndId is passed to the cache as one opaque string; message's registered key is conv plus
   // id.
   return messageCache.get(convAndId).get();
   }
   
   public AttachmentItem getPartnerApp(String appId) {
   return partnerAppCache.get(appId).get();
   }
   
   public AdQueue<AttachmentItem> queryPartnerApps(PartnerAppQuery query) {
   // partnerApp is registered as not listable, yet a filtered list is still built for it from the
   // PartnerAppQuery.
   return queryWith(new EntityKey("partnerApp"), AttachmentItem.class, query);
   }
   
   public PendingInvite getPendingContact(String id) {
   return fetchItem(new EntityKey("pendingContact"), id, com.vallevik.model.PendingInvite.class);
   }
   
   public AdQueue<PendingInvite> queryPendingContact() {
   return queryAll(new EntityKey("pendingContact"), com.vallevik.model.PendingInvite.class);
   }
   
   public AdQueue<com.vallevik.social.SocialInvite> querySocialInvite() {
   // Item classes for both social lists come from the com.vallevik.social package rather than this
   // one.
   return queryAll(new EntityKey("socialInvite"), com.vallevik.social.SocialInvite.class);
   }
   
   public AdQueue<com.vallevik.social.SocialInviteRequest> querySocialInviteRequest() {
   return queryAll(new EntityKey("socialInviteRequest"), com.vallevik.social.SocialInviteRequest.class);
   }
   
   public AdQueue<PendingPost> queryPendingPost() {
   return queryAll(new EntityKey("pendingPost"), com.vallevik.model.PendingPost.class);
   }
   
   public Picture getPicture(String id) {
   return fetchItem(new EntityKey("picture"), id, com.vallevik.model.Picture.class);
   }
   
   public PinToUser getPinToUser(String pin) {
   // Cached read keyed by the pin itself, which is the entity's only key field.
   return pinToUserCache.get(pin).get();
   }
   
   public TriState pinToUserExists(String pin) {
   return getPinToUser(pin).exists;
   }
   
   public ChannelPostDraft getPost(String id) {
   return postCache.get(id).get();
   }
   
   public PostImage getPostImage(String imageId) {
   // postImage and sharedChannelPostImage both use an imageId key and are read through their own
   // caches.
   return postImageCache.get(imageId).get();
   }
   
   public AdQueue<RecentChannelPosts> queryRecentChannelPosts() {
   return queryAll(new EntityKey("recentChannelPosts"), com.vallevik.model.RecentChannelPosts.class);
   }
   
   public FeedItem getRecentUpdate(String uri) {
   // The uri argument is used as the fetch key for recentUpdate, whose key field is id.
   return fetchItem(new EntityKey("recentUpdate"), uri, com.vallevik.model.FeedItem.class);
   }
   
   public AdQueue<FeedItem> queryRecentUpdate() {
   return queryAll(new EntityKey("recentUpdate"), com.vallevik.model.FeedItem.class);
   }
   
   public SharedChannelPostImage getSharedChannelPostImage(String imageId) {
   return sharedChannelPostImageCache.get(imageId).get();
   }
   
   public AdQueue<Stat> queryStat() {
   return queryAll(new EntityKey("stat"), com.vallevik.model.Stat.class);
   }
   
   public AdQueue<Status> queryStatus() {
   return queryAll(new EntityKey("status"), com.vallevik.model.Status.class);
   }
   
   public Sticker getSticker(String id) {
   return stickerCache.get(id).get();
   }
   
   public AdQueue<Sticker> querySticker(StickerQuery query) {
   // sticker, stickerImage and stickerPack are each listed through their own query object.
   return queryWith(new EntityKey("sticker"), Sticker.class, query);
   }
   
   public AdQueue<StickerImage> queryStickerImage(StickerImageQuery query) {
   return queryWith(new EntityKey("stickerImage"), StickerImage.class, query);
   }
   
   public StickerPack getStickerPack(String id) {
   return stickerPackCache.get(id).get();
   }
   
   public AdQueue<StickerPack> queryStickerPack(StickerPackQuery query) {
   return queryWith(new EntityKey("stickerPack"), StickerPack.class, query);
   }
   
   public AdQueue<Subscription> querySubscription() {
   return queryAll(new EntityKey("subscription"), com.vallevik.model.Subscription.class);
   }
   
   public AdQueue<Sender> querySystemMessage() {
   // systemMessage items are returned as Sender.
   return queryAll(new EntityKey("systemMessage"), com.vallevik.model.Sender.class);
   }
   
   public TextMessageContext getTextMessageContext(String id) {
   return textMessageContextCache.get(id).get();
   }
   
   public TypingUser getTypingUser(String userUri) {
   // Only the userUri is passed as the fetch key, though typingUser also has conversationUri in
   // its key.
   return fetchItem(new EntityKey("typingUser"), userUri, com.vallevik.model.TypingUser.class);
   }
   
   public TriState typingUserExists(String userUri) {
   return getTypingUser(userUri).exists;
   }
   
   public AdQueue<TypingUser> queryTypingUser() {
   return queryAll(new EntityKey("typingUser"), com.vallevik.model.TypingUser.class);
   }
   
   public Contact getUser(String uri) {
   // Reads the user cache; results are Contact objects, a different class from the ContactEntry
   // returned by getContact.
   return userCache.get(uri).get();
   }
   
   public TriState userExists(String uri) {
   // Builds on getUser, so it follows the same cache read and then takes the exists field.
   return getUser(uri).exists;
   }
   
   public AdQueue<Contact> queryUser(UserQuery query) {
   // user is not listable but can still be listed when a UserQuery is supplied as the filter.
   return queryWith(new EntityKey("user"), Contact.class, query);
   }
   
   public AdQueue<UserBlockedItem> queryUserBlockedItem() {
   return queryAll(new EntityKey("userBlockedItem"), com.vallevik.model.UserBlockedItem.class);
   }
   
   public UserKeyExchange getUserKeyExchange(String id) {
   return fetchItem(new EntityKey("userKeyExchange"), id, com.vallevik.model.UserKeyExchange.class);
   }
   
   public AdQueue<UserKeyExchange> queryUserKeyExchange() {
   return queryAll(new EntityKey("userKeyExchange"), com.vallevik.model.UserKeyExchange.class);
   }
   
   public CommentsSource<ChannelPostData> openChannelPost(String postId, boolean separate) {
   // separate is passed as loadImmediate, so only the first call for a given postId decides it.
   return openCollection(new EntityKey("channelPost", postId ), separate , ChannelPostData.class);
   }
   
   public CommentsSource<ChannelComment> openChannelPostComment(String commentId, boolean separate) {
   // The commentId becomes the scope of the collection key; repeat calls with the same id share
   // one collection.
   return openCollection(new EntityKey("channelPostComment", commentId ), separate , ChannelComment.class);
   }
   
   public CommentsSource<SearchResult> openSearchedChannel(String searchId, boolean separate) {
   return openCollection(new EntityKey("searchedChannel", searchId ), separate , SearchResult.class);
   }
   
   public CommentsSource<ChannelSubscriber> openSearchedChannelSubscriber(String channelUri, boolean separate) {
   // Scoped by channel URI; like the other open methods, the first call fixes the collection's
   // item class and load flag.
   return openCollection(new EntityKey("searchedChannelSubscriber", channelUri ), separate , ChannelSubscriber.class);
   }
}
