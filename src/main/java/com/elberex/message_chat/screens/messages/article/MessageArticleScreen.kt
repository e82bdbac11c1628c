/*
 * Shows one chat message either as an HTML article in a WebView or as markdown text with an
 * optional image, together with like and comment counters. onCreate looks up the views, wires the
 * toolbar and support navigation, configures the WebView, then collects the view model's
 * articleFlow and switches view visibility for each Loading, Success or Error result. onResume
 * asks the view model for the message whose id comes from Arguments, so a new result is emitted
 * every time the screen resumes. Like taps go back to the view model through requestLike, and
 * comment taps open the comments screen. onDestroy replaces the WebView content with an empty
 * document.
 */
package com.elberex.message_chat.screens.messages.article

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.app.BaseApp
import com.elberex.core.color
import com.elberex.core.experemental.screens.ElberexScreen
import com.elberex.core.experemental.screens.notification.Message
import com.elberex.core.experemental.screens.viewmodel.lifeCycleScope
import com.elberex.core.experemental.screens.viewmodel.viewModels
import com.elberex.core.gone
import com.elberex.core.screens.BaseRouter
import com.elberex.core.screens.screen_interfaces.ContentScreen
import com.elberex.core.services.analytics.MessagesAnalyticService
import com.elberex.core.services.haptics.HapticsService
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.toMarkDown
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.webview.FullScreenChromeClient
import com.elberex.core.visible
import com.elberex.message_chat.MessagesChatAndroidRouter
import com.elberex.message_chat.R
import com.elberex.message_chat.data.model.MessageModel
import com.elberex.message_chat.screens.messages.article.MessageArticleViewModel.Result
import com.elberex.screens.ScreenArguments
import java.net.UnknownHostException
import kotlinx.coroutines.launch

class MessageArticleScreen : ElberexScreen(), ContentScreen {

    companion object {
        /**
         * Viewport tag prepended to every article's HTML. It fixes the page width to the device
         * width and pins minimum, initial and maximum scale to 1, which matches the zoom settings
         * turned off in initWebViewSettings.
         */
        private const val zoomFixHtml = "<meta name=\"viewport\" content=\"width=device-width, " +
            "initial-scale=1, minimum-scale=1, maximum-scale=1\">"
    }

    /**
     * These services are fetched from the application assembly when the screen object is
     * constructed, before any view exists.
     */
    private val networkStateProvider =
        BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)
    private val analyticService =
        BaseApp.getApplication().assembly.getInstance(MessagesAnalyticService::class.java)
    private val hapticsService = BaseApp.getApplication().assembly.getInstance(HapticsService::class.java)
    private val viewModel: MessageArticleViewModel by viewModels()

    override fun onCreateView(layoutInflater: LayoutInflater, container: ViewGroup): View {
        return layoutInflater.inflate(R.layout.screen_message_article, container, false)
    }

    override fun onCreate() {
        super.onCreate()

        val markdownLayout = root.findViewById<View>(R.id.markdown_layout)
        val markdownView = root.findViewById<TextView>(R.id.markdown_view)
        val webView = root.findViewById<WebView>(R.id.web_view)
        val likesView = root.findViewById<TextView>(R.id.likes)
        val commentsView = root.findViewById<TextView>(R.id.comments)
        val emptyStub = root.findViewById<View>(R.id.empty_stub)
        val supportView = root.findViewById<View>(R.id.support)
        val imageMarkdownView = root.findViewById<ElberexImageView>(R.id.image_markdown)
        val loadingView = root.findViewById<View>(R.id.loading)

        // Кнопка назад.
        root.findViewById<ElberexToolbar>(R.id.toolbar).setNavigationOnClickListener {
            navigate(Navigation.Back())
        }

        // Перейти на обратную связь.
        supportView.setOnClickListener {
            navigate(MessagesChatAndroidRouter.toSupportScreen())
        }

        initWebViewSettings(webView)

        // Every emission re-renders the screen from scratch, so each branch sets the visibility of
        // every view it depends on.
        lifeCycleScope.launch {
            viewModel.articleFlow.collect { result ->
                if (result is Result.Loading) {
                    // An earlier result faded the loader out to transparent.
                    loadingView.alpha = 1f
                    loadingView.visible()
                    emptyStub.gone()
                } else if (result is Result.Success) {
                    // The loader fades out and is hidden only when the animation ends; the Loading
                    // branch restores alpha to 1 before showing it again.
                    val animator = loadingView.animate().alpha(0f)
                    animator.withEndAction { loadingView.gone() }

                    if (result.message.hasArticle) {
                        // Устанавливаем HTML с обязательным фиксом масштабирования.
                        if (webView.url == null) {
                            webView.loadDataWithBaseURL(
                                null,
                                zoomFixHtml + result.message.articleText,
                                "text/html",
                                Charsets.UTF_8.toString(),
                                null
                            )
                            markdownLayout.gone()
                            webView.visible()

                            analyticService.sendHtmlOpenEvent()
                        }
                    } else {
                        webView.gone()
                        // Without an article, the message text is rendered as markdown and the
                        // image, if any, is shown under it.
                        markdownView.toMarkDown(result.message.text)
                        markdownLayout.visible()
                        // A present image becomes clickable and opens the full-image screen; a
                        // null image hides the view so a previous image does not linger.
                        result.message.image?.let { image ->
                            imageMarkdownView.setImage(image)
                            imageMarkdownView.visible()
                            imageMarkdownView.setOnClickListener {
                                navigate(BaseRouter.toFullImageScreen(image))

                                analyticService.sendImageShowEvent()
                            }
                        } ?: run { imageMarkdownView.gone() }

                        analyticService.sendMarkDownOpenEvent()
                    }
                    // Counters and click listeners are rebuilt on every Success so the listeners
                    // capture the latest message, including its current isLiked value.
                    updateCommentsField(commentsView, result.message)
                    updateLikesField(likesView, result.message)

                    commentsView.setOnClickListener {
                        onCommentClick(result.message.id)
                    }

                    likesView.setOnClickListener {
                        // Likes need the network; offline taps only show the no-network message
                        // and send no request.
                        if (networkStateProvider.isConnected()) {
                            hapticsService.trigger(it)
                            // Requests the opposite of the current like state; the updated message
                            // comes back as a new Success emission, which redraws the likes field.
                            viewModel.requestLike(result.message.id, !result.message.isLiked)
                        } else {
                            showMessage(Message.NoNetworkError())
                        }
                    }
                } else if (result is Result.Error) {
                    val animator = loadingView.animate().alpha(0f)
                    animator.withEndAction { loadingView.gone() }

                    emptyStub.visible()
                    likesView.gone()
                    commentsView.gone()
                    // Only an UnknownHostException gets a no-network message; other errors show
                    // just the empty stub.
                    if (result.t is UnknownHostException) {
                        showMessage(Message.NoNetworkError())
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        (arguments as? Arguments)?.let { viewModel.request(it.id) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Loads an empty document into the WebView so the article page no longer stays loaded
        // after the screen is destroyed.
        root.findViewById<WebView>(R.id.web_view)
            .loadDataWithBaseURL(null, "", null, null, null)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebViewSettings(webView: WebView) {
        // JavaScript and DOM storage are enabled for the article HTML; textZoom 100 keeps the page
        // text size independent of the system font scale.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.textZoom = 100
        webView.settings.builtInZoomControls = false
        webView.settings.displayZoomControls = false
        webView.settings.setSupportZoom(false)
        webView.webChromeClient = FullScreenChromeClient(root, webView)
    }

    /**
     * Hidden unless commenting is allowed. With comments it shows read and new counts, new ones
     * colored notStarted; with zero comments it shows the discuss text. Example: 5 comments with 2
     * new gives "3 + 2", and the span starts at index 1, the length of "3", so " + 2" is colored.
     * With 4 of 4 new the text is "+ 4" and it is colored in full.
     */
    private fun updateCommentsField(textView: TextView, message: MessageModel) {
        textView.visibility = View.GONE
        if (message.allowCommenting) {
            textView.visibility = View.VISIBLE

            val isComment = message.isCommented
            val countComments = message.countComments
            val countNewComments = message.countNewComments
            // The selected state mirrors whether the user has commented on the message.
            textView.isSelected = isComment

            val text: String
            if (countComments > 0) {
                if (countNewComments > 0) {
                    var spannable: SpannableString
                    if (countComments == countNewComments) {
                        text = String.format("+ %d", countNewComments)
                        spannable = SpannableString(text)
                        spannable.setSpan(
                            ForegroundColorSpan(context.color(R.color.notStarted)),
                            0,
                            spannable.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        text = String.format("%d + %d", countComments - countNewComments, countNewComments)
                        spannable = SpannableString(text)
                        // Подсвечиваем часть после числа прочитанных комментариев.
                        spannable.setSpan(
                            ForegroundColorSpan(context.color(R.color.notStarted)),
                            (countComments - countNewComments).toString().length,
                            spannable.length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    textView.text = spannable
                } else {
                    textView.text = countComments.toString()
                }
            } else {
                // This branch is also reached when countComments is 0 but countNewComments is
                // positive, because the outer check uses countComments.
                textView.text = context.resources.getString(R.string.messages_discuss_text)
            }
        }
    }

    /**
     * Always shows the likes field. Selected state and color follow isLiked (wrong when liked,
     * mediumEmphasis otherwise), and the count is shown only when positive, so zero or negative
     * counts leave the text empty.
     */
    private fun updateLikesField(textView: TextView, message: MessageModel) {
        val isLike = message.isLiked
        val countLikes = message.countLikes

        textView.visible()
        textView.isSelected = isLike
        textView.setTextColor(
            context.color(
                if (isLike) {
                    R.color.wrong
                } else {
                    R.color.mediumEmphasis
                }
            )
        )

        var likesText = ""
        if (countLikes > 0) {
            likesText = countLikes.toString()
        }
        textView.text = likesText
    }

    /**
     * Opening comments needs the network. Offline it shows the no-network message; online it sends
     * the comments-button analytics event before navigating.
     */
    private fun onCommentClick(messageId: Int) {
        if (!networkStateProvider.isConnected()) {
            showMessage(Message.NoNetworkError())
        } else {
            analyticService.sendMessageViewCommentsBtnEvent()
            navigate(MessagesChatAndroidRouter.toCommentsScreen(messageId))
        }
    }

    /**
     * Carries the id of the message to load; onResume reads it from the screen arguments.
     */
    class Arguments(val id: Int) : ScreenArguments
}
