/*
 * Builds and sends the rows of the verification info form. The first and last name rows always
 * come first. Server-defined fields are loaded page by page and turned into the same ComponentData
 * rows. Sending gathers every row's input into one map, keyed by category or by parent group id.
 */
package com.elberex.authorization.screens.verification.info

import com.elberex.authorization.R
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.authorization.services.AuthRetrofitInteractorService.InfoRequest
import com.elberex.core.app.BaseApp
import com.elberex.core.data.CategoryComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.DescriptionComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.ParentIdComponent
import com.elberex.core.data.TypeStringComponent
import com.elberex.core.data.UserInputComponent
import com.elberex.core.data.api.Meta
import com.elberex.core.data.api.ProfileBean
import com.elberex.core.services.UpdateException
import com.elberex.core.services.network.NetworkStateProvider
import com.elberex.core.string
import com.elberex.screens.types.base.interactor.Interactor

class InfoInteractor : Interactor() {

    private val service = BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)
    private val networkStateProvider = BaseApp.getApplication().assembly.getInstance(NetworkStateProvider::class.java)

    /**
     * The name rows every user fills in, ahead of the server's fields.
     */
    fun getDataForInfo() = listOf(
        row("string", string(R.string.auth_info_first_name_text), ProfileBean.FIELD_FIRST_NAME, null),
        row("string", string(R.string.auth_info_last_name_text), ProfileBean.FIELD_LAST_NAME, null)
    )

    /**
     * An error in the response is turned into an UpdateException carrying the server code, before
     * success is read. A page's fields keep the server's order.
     */
    suspend fun loadPage(page: Int): Pair<List<ComponentData>, Meta?> {
        val response = service.getInfoFields(page)
        response.error?.let { throw UpdateException(it.code) }
        return response.success.fields.map { row(it.type, it.name, it.category, it.parentId) } to response.success.meta
    }

    fun isOnline() = networkStateProvider.isConnected()

    /**
     * A row with a category sends category to input. A row without one sends its parent id to its
     * picked IdComponent id, or "0" if nothing is picked yet. For example, parent 7 with group 12
     * gives "7" to "12". A row must have either a category or a ParentIdComponent. Duplicate keys
     * keep the last row.
     */
    suspend fun infoRequest(items: List<ComponentData>) = service.sendInfo(InfoRequest(items.associate { item ->
        val input = (item.data[UserInputComponent::class.java] as UserInputComponent).input
        (item.data[CategoryComponent::class.java] as? CategoryComponent)?.category?.let { it to input }
            ?: ((item.data[ParentIdComponent::class.java] as ParentIdComponent).id.toString() to
                    ((item.data[IdComponent::class.java] as? IdComponent)?.id ?: 0).toString())
    }))

    /**
     * Every row starts with empty input. A row with a parentId is also marked as a group with
     * IsGroupComponent, and those rows later send their picked id instead of their input.
     */
    private fun row(type: String, name: String, category: String?, parentId: Int?) = ComponentData {
        it += TypeStringComponent(type)
        it += DescriptionComponent(name)
        it += UserInputComponent("")
        category?.let { c -> it += CategoryComponent(c) }
        parentId?.let { id ->
            it += ParentIdComponent(id)
            it += IsGroupComponent
        }
    }
}
