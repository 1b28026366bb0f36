package com.code.pirates.onegold.baselayer

/**
 * Marks a view model's use-case field with the id it is built with; BaseViewModel.start() reads it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class UseCase(val value: Int)
