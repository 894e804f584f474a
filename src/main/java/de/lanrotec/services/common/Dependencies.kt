/*
 * Builds the app's Koin dependency graph, split into common, network, endpoint, repository,
 * view-model and database modules. Either setup function starts Koin once with all six modules,
 * and the only difference between them is the logger. Definitions resolve lazily and by type, or
 * by a `Qualifiers` key where several share a type. Repositories draw on the qualified Retrofit
 * endpoints or on Room DAOs, and view models draw on repositories, the dispatcher and shared
 * preferences. Because the endpoints are registered only under qualifiers, every lookup of an
 * endpoint must pass the same key.
 */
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
import android.location.Geocoder
import de.lanrotec.services.common.model.FESDatabase
import de.lanrotec.services.common.model.UserSettingsRepository
import de.lanrotec.services.news.model.NewsEndpoint
import de.lanrotec.services.news.model.NewsRepository
import de.lanrotec.services.news.viewmodel.NewsViewModel
import de.lanrotec.services.onboarding.OnBoardingViewModel
import de.lanrotec.services.pois.model.PoiEndpoint
import de.lanrotec.services.pois.model.PoiFilterRepository
import de.lanrotec.services.pois.model.PoiRepository
import de.lanrotec.services.pois.viewmodel.LocationViewModel
import de.lanrotec.services.pois.viewmodel.PoiViewModel
import de.lanrotec.services.pois.viewmodel.ReportDialogViewModel
import de.lanrotec.services.pois.viewmodel.ToilettTippViewModel
import de.lanrotec.services.privacy.viewmodel.UserViewModel
import de.lanrotec.services.splash.SplashViewModel
import de.lanrotec.services.waste_abc.model.WasteAbcEndpoint
import de.lanrotec.services.waste_abc.model.WasteAbcRepository
import de.lanrotec.services.waste_abc.viewmodel.WasteAbcViewModel
import de.lanrotec.services.waste_calendar.model.NotificationRepository
import de.lanrotec.services.waste_calendar.model.StreetModelEndpoint
import de.lanrotec.services.waste_calendar.model.StreetRepository
import de.lanrotec.services.waste_calendar.viewmodel.WasteCalendarStreetViewModel
import de.lanrotec.services.waste_calendar.viewmodel.WasteDayViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import java.util.Locale

class Dependencies {

    /**
     * `PrintLogger` prints Koin's resolution messages; otherwise this matches `setup`. `startKoin`
     * fills Koin's global context, which can be started only once per process, so only one of the
     * two setup functions may run.
     */
    fun setupForTest(context: Application) {
        startKoin {
            androidContext(context)
            modules(koinModules())
            logger(PrintLogger())
        }
    }
    /**
     * List order does not decide creation order, because Koin creates each definition only when it
     * is first requested.
     */
    private fun koinModules() = listOf(
        commonModule(), networkModule(), endpointModule(), repositoryModule(), viewModelModule(), databaseModule()
    )

    fun setup(context: Application) {
        startKoin {
            androidContext(context)
            modules(koinModules())
            // `EmptyLogger` drops all Koin log output.
            logger(EmptyLogger())
        }
    }

    private fun commonModule() = module {
        single<IDispatcher> { RegularDispatcher() }
        // This location is registered under a qualifier so it does not clash with other
        // `LocationModel` lookups; `DistanceTool` below receives it.
        single(Qualifiers.defaultGpsLocation) { LocationModel(8.682183, 50.114635) }
        // The `Context` comes from `androidContext` in `startKoin`, and one private preferences
        // file is shared by all consumers.
        single { get<Context>().getSharedPreferences("preferences", Context.MODE_PRIVATE) }
        // Both arguments are resolved by type from definitions in these modules.
        single { SharedPrefSuspended(get(), get()) }
        single { DistanceTool(get(Qualifiers.defaultGpsLocation)) }
        single { CalendarRepository(androidContext())}
    }

    private fun networkModule() = module {
        single(Qualifiers.baseUrl) { "https://data.waste-service.example" }
        // `HttpLoggingInterceptor` is a factory, so each lookup creates a new one; level `NONE`
        // logs no request or response data.
        factory(Qualifiers.loggingInterceptor) {
            HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }
        // `FestWasteTypeAdapter` is added so `MoshiConverterFactory` can (de)serialize that type.
        single {
            Moshi.Builder()
                .add(FestWasteTypeAdapter())
                .build()
        }
        single {
            OkHttpClient.Builder()
                .addInterceptor(get<Interceptor>(Qualifiers.loggingInterceptor)).build()
        }

        factory<CallAdapter.Factory> { CoroutineCallAdapterFactory() }
        // Retrofit takes its converter and call adapter from the factory definitions by type,
        // including the converter declared below, since Koin resolves definitions lazily. Being a
        // single, it is built once and reused by all endpoints.
        single {
            Retrofit.Builder()
                .baseUrl(get<String>(Qualifiers.baseUrl))
                .addConverterFactory(get())
                .addCallAdapterFactory(get())
                .client(get())
                .build()
        }
        factory<Converter.Factory> { MoshiConverterFactory.create(get()) }
    }
}

internal fun viewModelModule() = module {


    // Qualified view models can only be injected when the same `Qualifiers` key is used at the
    // injection site.
    viewModel(Qualifiers.newsViewModel) {
        NewsViewModel(
            newsRepository = get(),
            iDispatcher = get()
        )
    }

    viewModel {
        // The `Application` is available because `androidContext` registers it.
        LocationViewModel(
            application = get(),
            distanceTool = get()
        )
    }
    viewModel(Qualifiers.poiViewModel) {
        PoiViewModel(
            poiRepository = get(),
            dispatcher = get(),
            suspended = get()
        )
    }
    viewModel {
        UserViewModel(
            userSettingsRepository = get<UserSettingsRepository>(),
            dispatcher = get()
        )
    }
    viewModel(Qualifiers.wasteViewModel) {
        WasteAbcViewModel(
            iDispatcher = get(),
            wasteAbcRepository = get()
        )
    }
    viewModel {

        // The endpoint must be requested with `poisEndpoint`, because endpoints are registered
        // only under qualifiers.
        ReportDialogViewModel(
            poiEndpoint = get(Qualifiers.poisEndpoint),
            iDispatcher = get()
        )
    }

    viewModel {
        ToilettTippViewModel(
            poiEndpoint = get(Qualifiers.poisEndpoint),
            iDispatcher = get(),
            geocoder = get()
        )
    }

    viewModel {
        WasteCalendarStreetViewModel(
            streetRepository = get(),
            iDispatcher = get(),
            userRepo = get()
        )
    }

    // `sharedPreferences` is the single private "preferences" file from `commonModule`.
    viewModel {
        WasteDayViewModel(
            iDispatcher = get(),
            userRepo = get(),
            calendarRepository = get(),
            notificationsRepository = get(),
            sharedPreferences = get()
        )
    }

    viewModel {
        SplashViewModel(
            sharedPrefSuspended = get(),
            iDispatcher = get()
        )
    }

    viewModel {
        OnBoardingViewModel(
            sharedPrefSuspended = get(),
            iDispatcher = get()
        )
    }

    viewModel {
        // The fully qualified name keeps this waste-calendar class apart from the imported privacy
        // `UserViewModel`.
        de.lanrotec.services.waste_calendar.viewmodel.UserViewModel(
            userRepo = get<UserSettingsRepository>()
        )
    }
}

internal fun repositoryModule() = module {

    single {
        PoiRepository(
            poiEndpoint = get(Qualifiers.poisEndpoint)
        )
    }
    single {
        NewsRepository(
            newsRemoteEndpoint = get(Qualifiers.newsEndpoint)
        )
    }
    single {
        UserSettingsRepository(
            dao = get()
        )
    }
    single {
        WasteAbcRepository(
            wasteAbcEndpoint = get(Qualifiers.abcEndpoint)
        )
    }
    single {
        PoiFilterRepository(
            fesDatabase = get()
        )
    }
    // This is a factory, so each lookup builds a new `Geocoder` using the default locale at that
    // moment.
    factory {
        LocationInfoService(geoCoder = Geocoder(androidApplication(), Locale.getDefault()))
    }

    single {
        StreetRepository(
            endpoint = get(Qualifiers.streetEndpoint)
        )
    }

    single {
        NotificationRepository(
            context = androidContext()
        )
    }
}


internal fun databaseModule() = module {


    // This single `FESDatabase` is what `PoiFilterRepository` receives.
    single {
        FESDatabase.getInstance(androidApplication())
    }

    // Each DAO lookup calls `getInstance` again instead of reusing the single above;
    // `UserSettingsRepository` gets its dao from here by type.
    factory {
        FESDatabase.getInstance(androidContext()).filterDao()
    }
    factory {
        FESDatabase.getInstance(androidContext()).userSettingsDao()
    }
}


internal fun endpointModule() = module {
    // `Retrofit.create` builds an implementation of each endpoint interface from the shared
    // Retrofit, once per qualifier.
    single(Qualifiers.newsEndpoint) { get<Retrofit>().create(NewsEndpoint::class.java) }
    single(Qualifiers.poisEndpoint) { get<Retrofit>().create(PoiEndpoint::class.java) }
    single(Qualifiers.abcEndpoint) { get<Retrofit>().create(WasteAbcEndpoint::class.java) }
    single(Qualifiers.streetEndpoint) { get<Retrofit>().create(StreetModelEndpoint::class.java) }
}
