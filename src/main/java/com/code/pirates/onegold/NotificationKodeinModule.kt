/*
 * Registers the notification chain on a Kodein builder: Retrofit feeds NotificationDataSource,
 * which is served as NotificationRepository to NotificationUseCase, which in turn feeds
 * NotificationViewModelFactory.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.notification.data.NotificationRepository
import com.code.pirates.onegold.notification.data.remote.NotificationDataSource
import com.code.pirates.onegold.notification.usecase.NotificationUseCase
import com.code.pirates.onegold.notification.viewmodel.NotificationViewModelFactory
import org.kodein.di.Kodein
import org.kodein.di.generic
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import retrofit2.Retrofit

/**
 * Every binding is a provider, so each lookup builds a fresh object. Retrofit is not bound here
 * and must come from another module.
 */
internal class NotificationKodeinModule: (Kodein.Builder) -> Unit { override fun invoke(builder: Kodein.Builder) { with(builder) { Bind(generic<NotificationRepository>()) with provider { NotificationDataSource(instance<Retrofit>(),) }; Bind() from provider { NotificationUseCase(R.id.NotificationUseCase, instance<NotificationRepository>(),) }; Bind() from provider { NotificationViewModelFactory(instance<NotificationUseCase>(),) } } } }
