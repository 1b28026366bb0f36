/*
 * Builds the Retrofit client the app uses for its API calls. Each call to getInstance assembles a
 * new OkHttpClient with a header interceptor and a logging interceptor, then wraps it in Retrofit
 * with a Gson converter. Header values are read from SharedPrefManager when each request is sent,
 * not when the client is built.
 */
package com.code.pirates.onegold.network

import android.content.pm.ApplicationInfo
import android.util.Log
import com.code.pirates.onegold.util.SharedPrefManager
import com.google.firebase.FirebaseApp
import java.util.concurrent.TimeUnit
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitProvider {
    /**
     * Used only when the onegold.baseUrl system property is not set.
     */
    private const val BASE_URL = "https://api.store.example/"

    fun getInstance(): Retrofit {
        // Requests, headers and bodies are logged only by a debuggable build. OneGoldApp.onCreate
        // initializes the default FirebaseApp, so its application context is there before any
        // screen asks for Retrofit.
        val debuggable = FirebaseApp.getInstance().applicationContext.applicationInfo.flags and
                ApplicationInfo.FLAG_DEBUGGABLE != 0
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs request and response lines, headers and bodies; NONE logs nothing.
        loggingInterceptor.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // Runs for every request, so the language and user id come from SharedPrefManager as they
        // are at that moment, not as they were when getInstance was called.
        val headersInterceptor = Interceptor{
            val TAG = RetrofitProvider::class.java.simpleName

            if (debuggable) {
                // These debug logs read with an empty default, while the header below falls back
                // to "ar", so with no stored language the log shows an empty value but the request
                // sends ar.
                Log.d(TAG , "Api-User: " + SharedPrefManager.read("PREF_USER_ID" , ""))
                Log.d(TAG , "Accept-Language: " + SharedPrefManager.read("PREF_USER_LANGUAGE" , ""))
            }

            val request: Request = it.request()

            val headers: Headers = request.headers
                .newBuilder()
                .add("Accept-Language", SharedPrefManager.read("PREF_USER_LANGUAGE", "ar").toString())
                .add("Accept", "application/json")
                .run {
                    // Api-User is added only when a stored user id is non-empty; the run block
                    // returns the builder either way so the chain can go on to build.
                    if(SharedPrefManager.read("PREF_USER_ID","").toString().isNullOrEmpty().not())
                        this.add("Api-User", SharedPrefManager.read("PREF_USER_ID","").toString())
                    this
                }
                .build()

            // Request customization: add request headers
            val requestBuilder = request.newBuilder()
                .headers(headers)

            // Headers already on the request are kept, since the new set started from
            // request.headers.
            it.proceed(requestBuilder.build())
        }

        var client = OkHttpClient.Builder()
            .connectTimeout(100, TimeUnit.SECONDS)
            .readTimeout(100, TimeUnit.SECONDS)

        // The header interceptor is added first, so the logging interceptor runs after it and
        // records the headers it added.
        client.addInterceptor(headersInterceptor)
        client.addInterceptor(loggingInterceptor)

        return Retrofit.Builder()
            .baseUrl(System.getProperty("onegold.baseUrl", BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .client(client.build())
            .build()
    }

    private fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        return logging
    }

    private fun provideOkHttpClient(
        loggingInterceptor: HttpLoggingInterceptor,
        headersInterceptor: HeadersInterceptor
    ): OkHttpClient {
        val language = SharedPrefManager.read("PREF_ACCESS_TOKEN","en")!!
        val client = OkHttpClient.Builder()
        client.connectTimeout(100, TimeUnit.SECONDS).readTimeout(100, TimeUnit.SECONDS)
        client.addInterceptor(loggingInterceptor);

        client.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                return chain.proceed(
                    chain.request().newBuilder()
                        .addHeader("Accept-Language", language)
                        .addHeader("Accept", "application/json")
                        .build()
                )
            }
        })

        return client.build()
    }

}
