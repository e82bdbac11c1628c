/*
 * Page numbers come wrapped, and pagination itself may be missing.
 */
package com.elberex.core.data.api

/**
 * What a paged answer tells of its pages.
 */
class Meta(val pagination: Pagination?) {
    class Pagination(val currentPage: Int, val pagesCount: Int)
}
