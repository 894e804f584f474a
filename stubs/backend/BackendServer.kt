// Stand-in for the app's backend hosts (the Retrofit base URL, WasteAbcRepository's ABC URL and
// StreetRepository.getURL()): a loopback HTTP server answering their paths from backend-data.json.
package backend

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import de.lanrotec.services.common.Qualifiers
import okhttp3.Interceptor
import org.koin.dsl.module
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList

/** Serves the data set; "{server}" and "{year}" in it become this server's address and the current year. */
class BackendServer {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val json = Moshi.Builder().build().adapter(Any::class.java)
    @Suppress("UNCHECKED_CAST")
    private val data = BackendServer::class.java.getResourceAsStream("/backend/backend-data.json")!!
        .use { json.fromJson(it.reader(Charsets.UTF_8).readText()) } as Map<String, List<Map<String, Any?>>>
    private val receivedReports = CopyOnWriteArrayList<String>()
    private val receivedTips = CopyOnWriteArrayList<String>()

    /** Raw JSON bodies POSTed to /api/toiletfinder/faultmessage and /api/toiletfinder/toilettip. */
    val reports: List<String> get() = receivedReports
    val tips: List<String> get() = receivedTips
    val port: Int get() = server.address.port
    val url: String get() = "http://127.0.0.1:$port/"

    init {
        server.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .groupBy({ decode(it.substringBefore('=')) }, { decode(it.substringAfter('=', "")) })
        if (ex.requestMethod == "POST") return when (path) {
            "/api/toiletfinder/faultmessage" -> keep(ex, receivedReports)
            "/api/toiletfinder/toilettip" -> keep(ex, receivedTips)
            else -> send(ex, 404)
        }
        when (path) {
            "/api/news/news" -> result(ex, table("news").filter { query["play_to_app"] != listOf("1") || it["playToApp"] == true })
            "/api/toiletfinder/toilets" -> result(ex, table("toilets"))
            "/api/locations/trunkservices" -> result(ex, table("trunkServices"))
            "/api/mobilewasteunit/locations" -> result(ex, table("mobileWasteUnits"))
            "/api/wasteabc/entries" -> result(ex, table("wasteAbc"))
            "/wastecalendar.php" -> calendar(ex, query)
            else -> if (path.startsWith("/media/") && path.endsWith(".png")) send(ex, 200, PNG, "image/png") else send(ex, 404)
        }
    }

    private fun calendar(ex: HttpExchange, query: Map<String, List<String>>) {
        fun param(name: String) = query[name]?.firstOrNull().orEmpty()
        val streets = table("streets")
        val found: List<Any?> = when (param("requestType")) {
            "streets" -> streets.map { mapOf("id" to it["id"], "street" to it["street"]) }
            "streetDetails" -> streets.filter { it["id"] == param("streetID") }.flatMap { numbers(it) }
            "idQuery" -> streets.filter { param("street").equals(it["street"] as String, true) || it["id"] == param("street") }
                .flatMap { numbers(it) }.filter { param("streetNumber").trim().equals(it["number"] as String, true) }
            "routeDetails" -> query["routes[]"].orEmpty().mapNotNull { id -> table("routes").find { it["id"] == id } }
                .map { mapOf("type" to it["type"], "dates" to dates(it)) }
            else -> return send(ex, 400)
        }
        // Nothing matched: the repositories take a non-2xx answer as "not found".
        if (found.isEmpty()) send(ex, 404) else send(ex, 200, text(found))
    }

    @Suppress("UNCHECKED_CAST")
    private fun numbers(street: Map<String, Any?>) = street["numbers"] as List<Map<String, Any?>>

    /** Every [weekday] of the current year, every [everyWeeks]th week starting with occurrence [firstWeek]. */
    private fun dates(route: Map<String, Any?>): List<String> {
        val year = LocalDate.now().year
        val first = LocalDate.of(year, 1, 1)
            .with(TemporalAdjusters.nextOrSame(DayOfWeek.of((route["weekday"] as Number).toInt())))
            .plusWeeks((route["firstWeek"] as Number).toLong())
        return generateSequence(first) { it.plusWeeks((route["everyWeeks"] as Number).toLong()) }
            .takeWhile { it.year == year }.map { it.format(DAY_FORMAT) }.toList()
    }

    private fun keep(ex: HttpExchange, into: MutableList<String>) {
        val body = ex.requestBody.reader(Charsets.UTF_8).readText()
        if (runCatching { json.fromJson(body) is Map<*, *> }.getOrDefault(false)) {
            into.add(body)
            send(ex, 200)
        } else send(ex, 400)
    }

    private fun table(name: String) = data.getValue(name)

    private fun result(ex: HttpExchange, rows: List<Any?>) = send(ex, 200, text(mapOf("result" to rows)))

    private fun text(value: Any?) = json.toJson(whole(value))
        .replace("{server}", url.removeSuffix("/")).replace("{year}", LocalDate.now().year.toString())
        .toByteArray(Charsets.UTF_8)

    /** Moshi reads every JSON number as Double; whole ones are written back without ".0". */
    private fun whole(v: Any?): Any? = when (v) {
        is Double -> if (v % 1.0 == 0.0) v.toLong() else v
        is Map<*, *> -> v.mapValues { whole(it.value) }
        is List<*> -> v.map { whole(it) }
        else -> v
    }

    private fun send(ex: HttpExchange, status: Int, body: ByteArray = ByteArray(0), type: String = "application/json; charset=utf-8") {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) ex.responseBody.write(body)
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")

    private companion object {
        val DAY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        val PNG: ByteArray = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")
    }
}

/** Sends every request, whatever its host, to this server, keeping path and query. */
fun BackendServer.redirectingInterceptor() = Interceptor { chain ->
    val request = chain.request()
    val target = request.url().newBuilder().scheme("http").host("127.0.0.1").port(port).build()
    chain.proceed(request.newBuilder().url(target).build())
}

/** Overrides the app's base URL and OkHttp interceptor bindings; load before the Retrofit single is first created. */
fun BackendServer.koinOverrides() = module(override = true) {
    single(Qualifiers.baseUrl) { this@koinOverrides.url }
    factory<Interceptor>(Qualifiers.loggingInterceptor) { this@koinOverrides.redirectingInterceptor() }
}
