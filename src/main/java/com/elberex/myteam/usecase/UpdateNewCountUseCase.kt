/*
 * Returns the count unwrapped through success; a null submodule leaves that query parameter out of
 * the request.
 */
package com.elberex.myteam.usecase

import com.elberex.common_utils.usecase.UseCase
import com.elberex.myteam.services.MyTeamApiService

/**
 * Asks the server how many new items a module (and its submodule) has.
 */
class UpdateNewCountUseCase(
    private val api: MyTeamApiService,
) : UseCase<UpdateNewCountUseCase.Arguments, Int>() {

    override suspend fun execute(args: Arguments): Int = api.getNewCount(args.module, args.submodule).success

    class Arguments(val module: String, val submodule: String?)
}
