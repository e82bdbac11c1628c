/*
 * Robolectric tests for ServiceMessageHandler. setUp signs in with a token, loads configuration
 * for company 3 from a StubServer and only then gets the handler. The tests check the
 * notifications that pushes produce, the unread and feed counters, the app icon badge and the
 * event bus. They also check which pushes are ignored and that a new device token is sent to the
 * server.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import com.elberex.common.features.configuration.configuration.ConfigurationFeature
import com.elberex.core.app.BaseApp
import com.elberex.core.events.AppEventBus
import com.elberex.core.providers.IsNewNewsFeedCounterProvider
import com.elberex.core.providers.admin_channel.MessagesProvider
import com.elberex.core.services.AppIconBadgeManager
import com.elberex.core.services.ServiceMessageHandler
import com.elberex.core.services.auth.AuthStorage
import com.elberex.message_chat.service.NewMessageEvent
import com.elberex.stubs.StartApp.Companion.waitFor
import com.elberex.stubs.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ServiceMessageHandlerImplTest {

    private val server = StubServer()
    /**
     * A chat message push. The ignore test removes type_id from it to make it incomplete.
     */
    private val message = mapOf("type" to "message", "type_id" to "42", "title" to "HR", "body" to "Hello")
    private lateinit var handler: ServiceMessageHandler

    private fun <T> get(type: Class<T>) = BaseApp.getApplication().assembly.getInstance(type)

    private fun selectCompany(id: Int) = runBlocking { ConfigurationFeature().configurationUseCase.execute(id) }

    private fun notifications() = shadowOf(BaseApp.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.link() = shadowOf(contentIntent).savedIntent.dataString

    @Before
    fun setUp() {
        server.start()
        get(AuthStorage::class.java).token = "token"
        // Configuration must be loaded before the handler is used, so the server is started first.
        selectCompany(3)
        handler = get(ServiceMessageHandler::class.java)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun messagePushShowsItStoresItAndSetsTheBadge() {
        val events = mutableListOf<Any>()
        get(AppEventBus::class.java).register { events += it }
        // The timestamp is in milliseconds; the event below carries 1_700_000_123, which is the
        // same value in seconds.
        handler.onMessageReceived(1_700_000_123_456, message)

        val notification = notifications().single()
        assertEquals("HR", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Hello", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("https://app.elberex.example/app/messages/11", notification.link())
        assertEquals(1, get(MessagesProvider::class.java).unreadCount)
        assertEquals(1, get(AppIconBadgeManager::class.java).badgeCount)
        // The bus event arrives asynchronously, hence the wait.
        assertTrue(waitFor { (events.singleOrNull() as? NewMessageEvent)?.message?.date == 1_700_000_123L })
    }

    @Test
    fun messagesDeeplinkBumpsTheFeedCounterOrStoresTheMessage() {
        fun push(link: String) = handler.onMessageReceived(0, mapOf("type" to "deeplink", "type_id" to "5", "deeplink" to link))
        // A feed deeplink raises the feed counter and the badge but not the unread count; its host
        // is rewritten to the default web host.
        push("https://acme.elberex.example/app/messages/feed")

        assertEquals("https://app.elberex.example/app/messages/feed", notifications().single().link())
        assertEquals(1, get(IsNewNewsFeedCounterProvider::class.java).get())
        assertEquals(0, get(MessagesProvider::class.java).unreadCount)
        assertEquals(1, get(AppIconBadgeManager::class.java).badgeCount)
        // A chat deeplink is stored as a message instead, so the unread count becomes 1 and the
        // badge 2.
        push("https://acme.elberex.example/app/messages/chat")
        assertEquals(1, get(MessagesProvider::class.java).unreadCount)
        assertEquals(2, get(AppIconBadgeManager::class.java).badgeCount)
        push("https://acme.elberex.example/")
        // single() after three pushes shows that each new notification replaced the previous one,
        // and that a link with no path opens the app root.
        assertEquals("https://app.elberex.example/app", notifications().single().link())
    }

    @Test
    fun pushesSignedOutOrWithoutTypeIdOrModuleDoNothing() {
        get(AuthStorage::class.java).token = null
        handler.onMessageReceived(0, message)
        get(AuthStorage::class.java).token = "token"
        handler.onMessageReceived(0, message - "type_id")
        selectCompany(5)
        handler.onMessageReceived(0, message)

        assertTrue(notifications().isEmpty())
        assertEquals(0, get(MessagesProvider::class.java).unreadCount)
    }

    @Test
    fun newTokenReachesTheServer() {
        handler.onTokenUpdate("device-token")
        // clone() keeps the body readable across repeated polls, because reading a buffer consumes
        // it.
        assertTrue(waitFor { server.requests.any { it.path == "/push_token" && it.body.clone().readUtf8() == "{\"token\":\"device-token\"}" } })
    }
}
