/*
 * Loads one page of groups from the auth API and turns each one into a ComponentData with id and
 * title components. When the query is non-empty, the returned groups are also filtered on the
 * client by name, so a page can hold fewer items than the server sent. The items are returned
 * together with the response's paging Meta.
 */
package com.elberex.authorization.screens.verification.info.group

import com.elberex.authorization.data.requests.GroupDto
import com.elberex.authorization.services.AuthRetrofitInteractorService
import com.elberex.core.app.BaseApp
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.data.TitleComponent
import com.elberex.core.data.api.Meta
import com.elberex.screens.types.base.interactor.Interactor

class InfoRegionDropDownInteractor: Interactor() {
    private val apiService = BaseApp.getApplication().assembly.getInstance(AuthRetrofitInteractorService::class.java)

    suspend fun getItems(group: String?, parentId: Int?,
                         page: Int, query: String
    ): Pair<List<ComponentData>, Meta> {
        val data = apiService.getGroup(group, parentId, page, query)
        // A missing success body or group list gives an empty list.
        val itemsTmp = data.success?.groups ?: emptyList()
        val items = if (query.isNotEmpty()) {
            ArrayList<GroupDto>().also { filtered ->
                for (item in itemsTmp) {
                    // The match is a case-insensitive substring test, so the query "nor" keeps
                    // "North".
                    if (item.name.contains(query, true)) {
                        filtered.add(item)
                    }
                }
            }
        } else itemsTmp
        val result = ArrayList<ComponentData>(items.size)
        items.forEach { item ->
            result.add(
                ComponentData().apply {
                    plusAssign(IdComponent(item.id))
                    plusAssign(TitleComponent(item.name))
                })
        }
        // Meta comes from the same response and is not changed by the local filtering.
        return Pair(result, data.success.meta)
    }
}
