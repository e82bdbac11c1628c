/*
 * Posts the map unchanged as the request body and ignores the server's reply, so a thrown error is
 * the only sign that the call failed.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.myteam.services.MyTeamApiService

/**
 * Tells the server that the listed items (by kind: "task" to attempt ids) have been seen.
 */
class ClearIsNewUseCase(
    private val api: MyTeamApiService,
) : UseCase<ClearIsNewUseCase.Argument, Unit>() {

    override suspend fun execute(args: Argument) {
        api.clearIsNew(args.ids)
    }

    class Argument(val ids: Map<String, List<Int>>)
}
