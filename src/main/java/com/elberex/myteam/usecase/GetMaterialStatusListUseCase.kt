/*
 * Fetches a material's per-status user counts for a manager and turns them into display models.
 * execute makes one API call, then checks four status buckets in a fixed order: on review,
 * declined, accepted and not started. Each bucket with a positive user count goes to mapStatus,
 * which fills nulls with defaults and copies the material id and type from Argument into the
 * model.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.core.data.api.BaseElberexBean
import com.elberex.myteam.data.models.MaterialStatusModel
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.dtos.materials.MaterialStatusListDto
import com.elberex.myteam.services.dtos.materials.StatusDto

class GetMaterialStatusListUseCase(
    private val api: MyTeamApiService,
): UseCase<GetMaterialStatusListUseCase.Argument, @JvmSuppressWildcards List<MaterialStatusModel>>() {

    override suspend fun execute(args: Argument): List<MaterialStatusModel> {
        val response: BaseElberexBean<MaterialStatusListDto> =
            api.getMaterialStatusList(args.materialsType, args.materialId, args.managerId)
        val result = mutableListOf<MaterialStatusModel>()
        // A bucket is kept only if its user count is above zero, and a null count counts as zero.
        // For example, onReview with 3 users, declined with 0 and accepted with null give a
        // one-element list holding onReview.
        response.success.statuses?.onReview?.takeIf { (it.users ?: 0) > 0 }?.let {
            result.add(mapStatus(args.materialId, args.materialsType, it))
        }
        response.success.statuses?.declined?.takeIf { (it.users ?: 0) > 0 }?.let {
            result.add(mapStatus(args.materialId, args.materialsType, it))
        }
        response.success.statuses?.accepted?.takeIf { (it.users ?: 0) > 0 }?.let {
            result.add(mapStatus(args.materialId, args.materialsType, it))
        }
        response.success.statuses?.notStarted?.takeIf { (it.users ?: 0) > 0 }?.let {
            result.add(mapStatus(args.materialId, args.materialsType, it))
        }
        return result
    }

    /**
     * A null name becomes an empty string, and null users or attempts become 0.
     */
    private fun mapStatus(id: Int, type: String, status: StatusDto): MaterialStatusModel = MaterialStatusModel(
        id,
        type,
        status.name.orEmpty(),
        status.users ?: 0,
        status.attempts ?: 0,
        status.regularName?.let {
            // Listed and unlisted values alike come back unchanged, so only a null regularName
            // differs, and it becomes an empty string.
            when (it) {
                "checking" -> "checking"
                "completed" -> "completed"
                "failed" -> "failed"
                "not_started" -> "not_started"
                else -> status.regularName
            }
        } ?: ""
    )

    class Argument(
        val materialsType: String,
        val materialId: Int,
        val managerId: Int,
    )
}
