/*
 * Lets non-injected code fetch the singleton API services from Hilt's application-wide component.
 */
package com.pelmelio.net

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ApiServicePoint {
    fun apiService(): ApiService
    fun controlApiService(): ControlApiService
}
