/*
 * Loads the module list for the given id and turns the raw modules into models in the API's order.
 * A module is dropped if it has no id, no type, or a type outside the five handled ones. A null
 * response yields an empty list.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.myteam.data.models.MaterialModuleModel
import com.elberex.myteam.services.MyTeamApiService
import com.elberex.myteam.services.MyTeamStringProvider

class GetModuleListUseCase(
    private val api: MyTeamApiService,
    private val stringProvider: MyTeamStringProvider,
): UseCase<Int, @JvmSuppressWildcards List<MaterialModuleModel>>() {

    override suspend fun execute(args: Int): List<MaterialModuleModel> =
        (api.getModules(args) ?: listOf()).mapNotNull { module ->
            val id = module.id ?: return@mapNotNull null
            val type = module.type ?: return@mapNotNull null
            // The stored type equals the raw type, except that "tasks" becomes "task".
            val resultType = when (type) {
                "interviews" -> "interviews"
                "events" -> "events"
                "tasks" -> "task"
                "tests" -> "tests"
                "learning_programs" -> "learning_programs"
                else -> return@mapNotNull null
            }
            MaterialModuleModel(
                id = id,
                name = when {
                    // A non-empty API name wins. Otherwise the title comes from stringProvider,
                    // chosen by the raw type, so a "tasks" module still gets the tasks title.
                    module.name.isNullOrEmpty().not() -> module.name.orEmpty()
                    else -> when (type) {
                        "interviews" -> stringProvider.getInterviewsTitle()
                        "events" -> stringProvider.getEventsTitle()
                        "tasks" -> stringProvider.getTasksTitle()
                        "tests" -> stringProvider.getTestsTitle()
                        "learning_programs" -> stringProvider.getLearningProgramsTitle()
                        else -> ""
                    }
                },
                type = resultType
            )
        }
}
