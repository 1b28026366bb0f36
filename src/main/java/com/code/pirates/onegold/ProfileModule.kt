/*
 * Registers in a Kodein module named "Profile" how to build the profile data source, three use
 * cases and the view-model factory. Each instance() is resolved by the type of the parameter it
 * fills, so each such type must be bound somewhere in the container or retrieval throws at
 * runtime.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.profile.data.ProfileRepository
import com.code.pirates.onegold.profile.data.remote.ProfileDataSource
import com.code.pirates.onegold.profile.usecase.GetUserUseCase
import com.code.pirates.onegold.profile.usecase.UpdatePasswordUseCase
import com.code.pirates.onegold.profile.usecase.UpdateUserUseCase
import com.code.pirates.onegold.profile.viewmodel.ProfileViewModelFactory

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.singleton

internal val profileModule = Kodein.Module(name = "Profile") {
    // Singleton: one ProfileDataSource is built lazily and then reused for every request of the
    // repository type.
    bind<ProfileRepository>() with singleton {
        ProfileDataSource(instance())
    }
    bind<GetUserUseCase>() with provider {
        GetUserUseCase(R.id.GetUserUseCase,
            instance())
    }
    bind<UpdatePasswordUseCase>() with provider {
        UpdatePasswordUseCase(R.id.UpdatePasswordUseCase,
            instance())
    }
    bind<UpdateUserUseCase>() with provider {
        UpdateUserUseCase(R.id.UpdateUserUseCase,
            instance())
    }
    bind<ProfileViewModelFactory>() with provider {
        ProfileViewModelFactory(instance(),
            instance(),
            instance())
    }
}
