/*
 * Handles push traffic: it forwards refreshed push tokens and turns incoming data payloads into
 * local notifications. A payload is ignored unless a user is logged in. Otherwise its "type" value
 * picks a branch that builds a target url and calls NotificationAdminChannel. The message branch
 * and the deeplink "messages" branch also store a MessageBean in the admin channel provider, post
 * NewMessageEvent on the UI thread and set the app icon badge from the unread counts.
 * Collaborators come from the application's assembly, and most are resolved lazily on first use.
 */
package unnamed

import com.elberex.attestation.deeplinks.AttestationFormatter
import com.elberex.attestation.deeplinks.AttestationFormatterArguments
import com.elberex.core.app.BaseApp
import com.elberex.core.data.message.MessageBean
import com.elberex.core.data.user.UserStorage
import com.elberex.core.events.AppEventBus
import com.elberex.core.experemental.usecase.invoke
import com.elberex.core.parser.Url
import com.elberex.core.providers.IsNewNewsFeedCounterProvider
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.ServiceMessageHandler
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.message_chat.deeplinks.MessagesFormatter
import com.elberex.message_chat.deeplinks.MessagesFormatterArguments
import com.elberex.message_chat.service.NewMessageEvent
import com.elberex.message_chat.sync.NotificationAdminChannel
import com.elberex.mobileservice.api.SendPushTokenUseCase
import com.elberex.parser.MainLinkMapper
import com.elberex.profile.deeplinks.ProfileFormatter
import com.elberex.profile.deeplinks.ProfileFormatterArguments
import com.elberex.profile.deeplinks.ProfilePage

class ServiceMessageHandlerImpl : ServiceMessageHandler {

    /**
     * Lazy lookups defer the assembly call until first use. isNewNewsFeedCounterProvider and
     * userStorage below are fetched eagerly, so the application assembly must already be available
     * when this handler is constructed.
     */
    private val counterManager by lazy {
        BaseApp.getApplication().assembly.getInstance(AppIconBadgeManager::class.java)
    }
    private val adminChannelProvider by lazy {
        BaseApp.getApplication().assembly.getInstance(MessagesProvider::class.java)
    }
    private val adminChannelNotification by lazy {
        BaseApp.getApplication().assembly.getInstance(NotificationAdminChannel::class.java)
    }
    private val appEventBus by lazy {
        BaseApp.getApplication().assembly.getInstance(AppEventBus::class.java)
    }
    private val isNewNewsFeedCounterProvider =
        BaseApp.getApplication().assembly.getInstance(IsNewNewsFeedCounterProvider::class.java)
    private val userStorage =
        BaseApp.getApplication().assembly.getInstance(UserStorage::class.java)
    private val configurationManager by lazy {
        BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)
    }
    private val sendPushTokenUseCase by lazy {
        BaseApp.getApplication().assembly.getInstance(SendPushTokenUseCase::class.java)
    }
    /**
     * Converts an incoming deeplink string into the url passed to notifications and parsed in the
     * deeplink branch.
     */
    private val mainLinkMapper = MainLinkMapper()

    /**
     * Passes the new token straight to the send use case, which is called as a function through
     * the imported invoke extension.
     */
    override fun onTokenUpdate(token: String) {
        sendPushTokenUseCase(SendPushTokenUseCase.Arguments(token))
    }

    /**
     * The payload is a flat string map. The keys read are type, type_id, title, body and deeplink.
     * sentTime is divided by 1000 before being stored, so 5250 becomes 5.
     */
    override fun onMessageReceived(
        sentTime: Long,
        data: Map<String, String>
    ) {

        // The login check runs before any parsing, so payloads for a logged-out session have no
        // effect at all.
        if (!userStorage.isLoggedIn()) return
        // A missing or non-numeric type_id becomes null, and every branch then skips its
        // notification.
        val typeId = data["type_id"]?.toIntOrNull()
        val title = data["title"]
        val body = data["body"]
        val deeplink = data["deeplink"]
        // A payload without "type" returns at once. An unrecognised type matches no branch and
        // does nothing.
        when (data["type"] ?: return) {
            TYPE_MESSAGE -> {
                // Without a "messages" support module configuration the payload is dropped
                // silently. Its id becomes parentModuleId in the url and in the event.
                val supportModuleConfiguration =
                    configurationManager.getSupportModuleConfiguration("messages") ?: return
                if (typeId != null) {
                    val url = MessagesFormatter().format(
                        MessagesFormatterArguments(
                            parentModuleId = supportModuleConfiguration.id
                        )
                    )
                    // The first argument is the same fixed constant used by the profile branch,
                    // whereas the award, question and deeplink branches pass typeId in that
                    // position.
                    adminChannelNotification.showNotificationAdminChannel(
                        -19943112,
                        url,
                        typeId,
                        title,
                        body,
                        null
                    )
                    // A null body is stored as an empty string.
                    val messageBean = MessageBean(typeId, body ?: "", sentTime / 1000L)
                    // The message is added before unreadCount is read below, so the badge count
                    // includes this message.
                    adminChannelProvider.addObject(messageBean)
                    appEventBus.fireEventOnUiThread(
                        NewMessageEvent(
                            supportModuleConfiguration.id,
                            messageBean
                        )
                    )
                    counterManager.setCount(adminChannelProvider.unreadCount)
                }
            }
            // Requires the "dashboard" module configuration and points the notification at the
            // profile INFO page under that module.
            TYPE_PROFILE -> {
                val supportModuleConfiguration =
                    configurationManager.getSupportModuleConfiguration("dashboard") ?: return
                if (typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        -19943112,
                        ProfileFormatter().format(
                            ProfileFormatterArguments(
                                parentModuleId = supportModuleConfiguration.id,
                                page = ProfilePage.INFO
                            )
                        ),
                        typeId,
                        title,
                        body,
                        null
                    )
                }
            }
            // No module configuration is needed here. The raw deeplink is passed unmapped as both
            // the url and the final argument, so it may be null.
            TYPE_NEW_AWARD -> {
                if (typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        typeId,
                        deeplink,
                        typeId,
                        title,
                        body,
                        deeplink
                    )
                }
            }
            // Requires the "evaluations" module. typeId is reused as testUserAssessmentPk, so the
            // payload id selects the assessment.
            TYPE_OPEN_QUESTION -> {
                val supportModuleConfiguration =
                    configurationManager.getSupportModuleConfiguration("evaluations") ?: return
                if (typeId != null) {
                    adminChannelNotification.showNotificationAdminChannel(
                        typeId,
                        AttestationFormatter().format(
                            AttestationFormatterArguments(
                                parentModuleId = supportModuleConfiguration.id,
                                testUserAssessmentPk = typeId
                            )
                        ),
                        typeId,
                        title,
                        body,
                        null
                    )
                }
            }
            // The deeplink goes through MainLinkMapper, and a null deeplink yields an empty url
            // while the notification is still shown.
            TYPE_LP_TEST_CHECKED -> {
                if (typeId != null) {
                    val url = deeplink?.let { mainLinkMapper.map(it) } ?: ""
                    adminChannelNotification.showNotificationAdminChannel(
                        typeId,
                        url,
                        typeId,
                        title,
                        body,
                        deeplink
                    )
                }
            }
            // A notification with the mapped url is always shown first. Further handling then
            // depends only on the parsed path of that mapped url.
            TYPE_DEEPLINK -> {
                if (typeId != null) {
                    val url = deeplink?.let { mainLinkMapper.map(it) } ?: ""
                    adminChannelNotification.showNotificationAdminChannel(
                        typeId,
                        url,
                        typeId,
                        title,
                        body,
                        deeplink
                    )
                    if (deeplink != null) {
                        // Parses the mapped url, not the raw deeplink. For example, pathSegments
                        // of a, messages, feed select the "messages" case and then the feed
                        // counter.
                        val urlBean = Url(url)
                        // Any other second segment, or a path too short to have one, adds nothing
                        // beyond the first notification.
                        when (urlBean.pathSegments.getOrNull(1)) {
                            "tasks" -> {
                                // For "tasks" a second notification is shown with the raw deeplink
                                // as its url and the same typeId.
                                adminChannelNotification.showNotificationAdminChannel(
                                    typeId,
                                    deeplink,
                                    typeId,
                                    title,
                                    body,
                                    deeplink
                                )
                            }
                            "messages" -> {
                                // Newlines in the body become <br>, so "a\nb" is stored as
                                // "a<br>b". A null body becomes empty.
                                val messageBean = MessageBean(
                                    typeId,
                                    body?.replace("\n", "<br>") ?: "",
                                    sentTime / 1000L
                                )
                                // A third segment of "feed" only raises the news feed counter by
                                // one and does not store the message. Any other path stores it in
                                // the admin channel.
                                if (urlBean.pathSegments.getOrNull(2) == "feed") {
                                    isNewNewsFeedCounterProvider.add(1)
                                } else {
                                    adminChannelProvider.addObject(messageBean)
                                }
                                // The badge combines both sources, for example 3 unread admin
                                // messages plus 2 feed items gives 5.
                                counterManager.setCount(
                                    adminChannelProvider.unreadCount + isNewNewsFeedCounterProvider.get()
                                )
                                // Unlike TYPE_MESSAGE, a missing "messages" configuration only
                                // skips the event instead of aborting. The event carries the bean
                                // even in the feed case, where it was not stored.
                                configurationManager.getSupportModuleConfiguration("messages")
                                    ?.let { supportModuleConfiguration ->
                                        appEventBus.fireEventOnUiThread(
                                            NewMessageEvent(
                                                supportModuleConfiguration.id,
                                                messageBean
                                            )
                                        )
                                    }
                                // Sets the badge again with the same sum after the event is
                                // posted.
                                counterManager.setCount(
                                    adminChannelProvider.unreadCount + isNewNewsFeedCounterProvider.get()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Values compared against the payload's "type" entry to choose a branch.
     */
    companion object {
        const val TYPE_MESSAGE = "message"
        const val TYPE_PROFILE = "personal_data_status_change"
        const val TYPE_OPEN_QUESTION = "evaluation_test_checked"
        const val TYPE_DEEPLINK = "deeplink"
        const val TYPE_NEW_AWARD = "new_award_for_your_employee"
        const val TYPE_LP_TEST_CHECKED = "learning_program_test_checked"
    }
}
