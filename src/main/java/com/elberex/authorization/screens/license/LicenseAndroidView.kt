/*
 * Shows the license agreement screen and passes the user's actions to the presenter. bindView
 * wires the agree button to acceptLicense and the toolbar back arrow to back, and sets the toolbar
 * title from a string resource. Each time the screen is shown, it asks the presenter for the
 * license text, which comes back through showLicense and is rendered as Markdown. It also attaches
 * the current activity to the shared LogoController. The presenter can also show long toasts
 * anchored to the license layout and switch the action bar logo between the default and none.
 */
package com.elberex.authorization.screens.license

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.elberex.authorization.R
import com.elberex.commonresources.data.api.Image
import com.elberex.core.app.BaseApp
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.toMarkDown
import com.elberex.core.view.ElberexToolbar
import com.elberex.core.view.LogoController
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

class LicenseAndroidView @Inject constructor(
    @IsTablet private val isTablet: Boolean
) : AndroidView<LicensePresenter>() {

    override fun getLayoutId(): Int = R.layout.screen_license

    /**
     * Nullable, so showLicense silently does nothing when the layout has no licenseText view.
     */
    private val licenseText: TextView? by lazy { root.findViewById(R.id.licenseText) }

    private val licenseLayout: View by lazy { root.findViewById(R.id.license) }

    private val agree: View by lazy { root.findViewById(R.id.agree) }

    private val toolbar: ElberexToolbar by lazy { root.findViewById(R.id.toolbar) }
    override fun isForcePortrait(): Boolean = !isTablet

    override fun bindView(view: View) {
        agree.setOnClickListener { presenter.acceptLicense() }
        toolbar.setNavigationOnClickListener {
            presenter.back()
        }
        toolbar.setTitle(title)
    }

    override fun showed() {
        super.showed()
        presenter.showLicense()
        BaseApp.getApplication().assembly.getInstance(LogoController::class.java).attachActivity(activity as AppCompatActivity)
    }

    override fun hided() {
        super.hided()
    }

    override fun getTitle(): String =
        context.resources.getString(R.string.auth_license_screen_title_text)

    fun showToast(text: String?) {
        Notifier.notify(licenseLayout, text, Notifier.Length.LONG)
    }

    fun showLicense(license: String) {
        licenseText?.toMarkDown(license)
    }

    fun setLogo(logo: Image?) {
    }

    fun setDefaultLogo() {
        actionBar.setLogo(
            ContextCompat.getDrawable(context, R.drawable.pic_toolbar_logo)
        )
    }

    fun hideLogo() {
        actionBar.setLogo(null)
    }
}
