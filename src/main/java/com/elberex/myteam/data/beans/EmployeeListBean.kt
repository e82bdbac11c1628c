/*
 * One employee of a team list; its id builds the details link.
 */
package com.elberex.myteam.data.beans

import com.elberex.commonresources.data.api.Image

class EmployeeListBean(val id: Int, val name: String, val avatar: Image)
