// Stand-in for the app's REST backend (the server behind network/RetrofitProvider's BASE_URL), which
// cannot be had here. It serves the routes the app calls under /api/, keeps its state in memory
// behind one lock (seeded from the class-path resource /server/seed.json), serves a plain
// placeholder PNG for every image URL it hands out, the uploaded photos, and the online-payment
// pages that end on the success or failed URL the app's payment web view watches for.
// Start it with main(port) on its own, or in-process: StubServer(0).start() ... stop().
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

val GSON = GsonBuilder().serializeNulls().create()!!

/** A failure answered as HTTP [status] with {"message": text of [key] in the caller's language}. */
class ApiError(val status: Int, val key: String, vararg val args: Any) : RuntimeException(key)

class Reply(val status: Int, val type: String, val bytes: ByteArray)

class Route(val method: String, val pattern: List<String>, val handler: Call.() -> Any)

/** One request: path segments, query, JSON body, language, the Api-User header and the base URL. */
class Call(
    val method: String,
    val segments: List<String>,
    private val query: Map<String, String>,
    private val bodyText: String,
    val lang: String,
    val base: String,
    val userHeader: String?
) {
    var params: Map<String, String> = emptyMap()

    val body: JsonObject by lazy {
        try {
            if (bodyText.isBlank()) JsonObject() else GSON.fromJson(bodyText, JsonObject::class.java) ?: JsonObject()
        } catch (e: JsonParseException) {
            throw ApiError(400, "bad_request")
        }
    }

    fun q(name: String) = query[name].orEmpty().trim()
    fun id(name: String) = params[name]?.toIntOrNull() ?: throw ApiError(404, "not_found")
    fun str(key: String): String =
        body.get(key)?.takeIf { it.isJsonPrimitive }?.asString?.trim().orEmpty()
    fun int(key: String): Int? = str(key).toDoubleOrNull()?.toInt()
    fun t(key: String, vararg args: Any) = text(key, lang, *args)
    fun url(path: String) = if (path.isEmpty() || path.startsWith("http")) path else base + path
}

class StubServer(port: Int = 0) {
    private val wantedPort = port
    val store = Store.load()
    private val routes = Api(store).routes
    private var server: HttpServer? = null
    private var pool: ExecutorService? = null

    /** The port actually bound (useful with port 0). */
    val port: Int get() = server!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): StubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), wantedPort), 0)
        pool = Executors.newFixedThreadPool(4) { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        s.executor = pool
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        pool?.shutdownNow()
        server = null
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val bodyText = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val language = ex.requestHeaders.getFirst("Accept-Language").orEmpty().trim()
            val call = Call(
                ex.requestMethod.uppercase(),
                ex.requestURI.path.split('/').filter { it.isNotEmpty() },
                parseQuery(ex.requestURI.rawQuery),
                bodyText,
                if (language.startsWith("en", ignoreCase = true)) "en" else "ar",
                "http://" + (ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port") + "/",
                ex.requestHeaders.getFirst("Api-User")?.trim()
            )
            try {
                synchronized(store) { toReply(dispatch(call)) }
            } catch (e: ApiError) {
                json(e.status, obj("message" to call.t(e.key, *e.args)))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            json(500, obj("message" to "Server error"))
        }
        ex.responseHeaders.add("Content-Type", reply.type)
        ex.sendResponseHeaders(reply.status, reply.bytes.size.toLong())
        ex.responseBody.use { it.write(reply.bytes) }
    }

    private fun dispatch(call: Call): Any {
        for (r in routes) {
            if (r.method != call.method || r.pattern.size != call.segments.size) continue
            val params = HashMap<String, String>()
            val matches = r.pattern.indices.all { i ->
                val p = r.pattern[i]
                if (p.startsWith("{")) {
                    params[p.trim('{', '}')] = call.segments[i]
                    true
                } else p == call.segments[i]
            }
            if (matches) {
                call.params = params
                return r.handler(call)
            }
        }
        throw ApiError(404, "not_found")
    }

    private fun toReply(result: Any): Reply = if (result is Reply) result else json(200, result as JsonElement)

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val k = it.substringBefore('=')
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }
}

fun json(status: Int, body: JsonElement) =
    Reply(status, "application/json; charset=UTF-8", GSON.toJson(body).toByteArray(Charsets.UTF_8))

fun html(body: String) = Reply(200, "text/html; charset=UTF-8",
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"></head><body>$body</body></html>"
        .toByteArray(Charsets.UTF_8))

fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply { pairs.forEach { (k, v) -> add(k, js(v)) } }

fun js(v: Any?): JsonElement = when (v) {
    null -> JsonNull.INSTANCE
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(js(it)) } }
    else -> throw IllegalArgumentException("no JSON form for $v")
}

private val PALETTE = intArrayOf(0xD4AF37, 0xB08D57, 0xC0C0C0, 0xE8B4B8, 0x8C7853, 0xF3E5AB)

/** A 32x32 PNG of one colour, picked from the image's name so that different images differ. */
fun placeholderPng(name: String): ByteArray {
    val rgb = PALETTE[Math.floorMod(name.hashCode(), PALETTE.size)]
    val size = 32
    val raw = ByteArrayOutputStream()
    repeat(size) {
        raw.write(0)
        repeat(size) { raw.write(rgb shr 16 and 255); raw.write(rgb shr 8 and 255); raw.write(rgb and 255) }
    }
    val packed = ByteArrayOutputStream().also { o -> DeflaterOutputStream(o).use { it.write(raw.toByteArray()) } }
    val out = ByteArrayOutputStream()
    val data = DataOutputStream(out)
    data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
    fun chunk(type: String, content: ByteArray) {
        val typed = type.toByteArray() + content
        data.writeInt(content.size)
        data.write(typed)
        data.writeInt(CRC32().apply { update(typed) }.value.toInt())
    }
    val header = ByteArrayOutputStream().also { o ->
        DataOutputStream(o).apply { writeInt(size); writeInt(size); write(byteArrayOf(8, 2, 0, 0, 0)) }
    }
    chunk("IHDR", header.toByteArray())
    chunk("IDAT", packed.toByteArray())
    chunk("IEND", ByteArray(0))
    return out.toByteArray()
}

fun main(args: Array<String>) {
    val server = StubServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Stub server listening on ${server.baseUrl}")
    CountDownLatch(1).await()
}
