/*
 * Has no fields; it is only passed along as a type, as in toEmployeeDetailsScreen.
 */
package com.elberex.myteam.data

class HeaderData
