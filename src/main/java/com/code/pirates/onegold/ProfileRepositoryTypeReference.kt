/*
 * Named subclass keeping ProfileRepository as the generic type for Kodein lookups.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.profile.data.ProfileRepository
import org.kodein.di.TypeReference

class ProfileRepositoryTypeReference: TypeReference<ProfileRepository>()
