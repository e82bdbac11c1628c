/*
 * Builds the employee details app link with BaseRouter.link from team, employees and the employee
 * id, then appends the manager id as a query, so managerId 7 adds ?manager_id=7.
 */
package com.elberex.myteam

import com.elberex.common_utils.navigation.Navigation
import com.elberex.core.screens.BaseRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean

/**
 * The "my team" screens that another part of the app shows, by their app links.
 */
object MyTeamAndroidRouter {

    fun toEmployeeDetailsScreen(employee: EmployeeListBean, headerData: HeaderData, managerId: Int) =
        Navigation.Link(BaseRouter.link("team", "employees", employee.id) + "?manager_id=$managerId")
}
