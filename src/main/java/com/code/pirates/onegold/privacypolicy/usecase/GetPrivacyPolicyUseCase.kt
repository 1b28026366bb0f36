/*
 * Fetches the privacy policy from InfoRepository as a use case identified by id.
 */
package com.code.pirates.onegold.privacypolicy.usecase

import com.code.pirates.onegold.baselayer.BaseUseCase
import com.code.pirates.onegold.info.data.InfoRepository
import com.code.pirates.onegold.privacypolicy.model.PrivacyResponse
import retrofit2.Response

class GetPrivacyPolicyUseCase(
    id: Int,
    private val infoRepository: InfoRepository
) : BaseUseCase<PrivacyResponse>(id) {

    override suspend fun buildUseCase(): Response<PrivacyResponse> {
        // The inherited flag is set on every build, before the repository call starts.
        isErrorFullDialog = true
        return infoRepository.getPrivacyPolicy()
    }
}
