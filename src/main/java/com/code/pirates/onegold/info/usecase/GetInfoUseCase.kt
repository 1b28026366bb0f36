/*
 * Use case whose buildUseCase turns on the full error dialog and then returns InfoRepository's
 * getInfo response.
 */
package com.code.pirates.onegold.info.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.info.data.InfoRepository
import com.code.pirates.onegold.info.model.InfoResponse

import retrofit2.Response

class GetInfoUseCase constructor(
    id:Int,
    private val infoRepository: InfoRepository
) : BaseUseCase<InfoResponse>(id) {
    override suspend fun buildUseCase(): Response<InfoResponse> {
        setErrorFullDialog(true)
        return infoRepository.getInfo()
    }

}
