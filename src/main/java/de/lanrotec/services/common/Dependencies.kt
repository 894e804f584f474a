package de.lanrotec.services.common

import android.app.Application
import android.content.Context
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.coroutines.RegularDispatcher
import de.lanrotec.services.domain.waste.FestWasteTypeAdapter
import de.lanrotec.services.pois.viewmodel.LocationModel
import de.lanrotec.services.waste_calendar.model.CalendarRepository
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.logger.EmptyLogger
import org.koin.core.logger.PrintLogger
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class Dependencies {

    /**
     * Identical to setup except that Koin's internal logging is printed. startKoin may run only
     * once per process, so a second call throws.
     */
    fun setupForTest(context: Application) {
        startKoin {
            androidContext(context)
            modules(koinModules())
            logger(PrintLogger())
        }
    }
    /**
     * Bindings resolve lazily on first get, so module order here and declaration order inside a
     * module do not matter.
     */
    private fun koinModules() = listOf(
        commonModule(), networkModule(), endpointModule(), repositoryModule(), viewModelModule(), databaseModule()
    )

    fun setup(context: Application) {
        startKoin {
            androidContext(context)
            modules(koinModules())
            logger(EmptyLogger())
        }
    }

    private fun commonModule() = module {
        single<IDispatcher> { RegularDispatcher() }
        // Qualified so that DistanceTool receives this fixed fallback location rather than some
        // other LocationModel binding.
        single(Qualifiers.defaultGpsLocation) { LocationModel(8.682183, 50.114635) }
        single { get<Context>().getSharedPreferences("preferences", Context.MODE_PRIVATE) }
        single { SharedPrefSuspended(get(), get()) }
        single { DistanceTool(get(Qualifiers.defaultGpsLocation)) }
        single { CalendarRepository(androidContext())}
    }

    private fun networkModule() = module {
        // Qualified because a plain String binding would be ambiguous. Endpoint paths are resolved
        // against this URL.
        single(Qualifiers.baseUrl) { "https://data.waste-service.example" }
        factory(Qualifiers.loggingInterceptor) {
            HttpLoggingInterceptor().apply {
                // At NONE the interceptor passes requests through without logging. Raise the level
                // only for debugging.
                level = HttpLoggingInterceptor.Level.NONE
            }
        }
        single {
            Moshi.Builder()
                .add(FestWasteTypeAdapter())
                .build()
        }
        single {
            OkHttpClient.Builder()
                .addInterceptor(get<Interceptor>(Qualifiers.loggingInterceptor)).build()
        }

        // Factories give each Retrofit build a fresh instance, and the single Retrofit is built
        // only once.
        factory<CallAdapter.Factory> { CoroutineCallAdapterFactory() }
        single {
            Retrofit.Builder()
                .baseUrl(get<String>(Qualifiers.baseUrl))
                .addConverterFactory(get())
                .addCallAdapterFactory(get())
                .client(get())
                .build()
        }
        // Uses the Moshi single, so FestWasteTypeAdapter applies to every response body.
        factory<Converter.Factory> { MoshiConverterFactory.create(get()) }
    }
}
