/*
 * Stand-in for the company's backend, which can't be had here: a JDK HttpServer on 127.0.0.1
 * that holds jobs per user from a seed JSON file, serves a user's job summary, and applies a job
 * update (state, temp state, note, flags), answering with the updated job. An unknown job is
 * answered with 404 and an error.
 */
package net.symetra.mobile.droid.stubs

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class BackendStandIn(seed: File = File("stubs/backend/seed-jobs.json"), port: Int = 0) {
    /** The jobs by id, each with the user_id it is assigned to. */
    val jobs = LinkedHashMap<Long, JsonObject>()

    /** Every job update received, in order. */
    val updates = mutableListOf<JsonObject>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        JsonParser.parseString(seed.readText()).asJsonObject["jobs"].asJsonArray
            .forEach { jobs[it.asJsonObject["id"].asLong] = it.asJsonObject }
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 400, error(e.toString()))
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange) {
        val parts = exchange.requestURI.path.trim('/').split("/")
        when {
            exchange.requestMethod == "GET" && parts.size == 4 && parts[0] == "users" && parts[2] == "jobs" && parts[3] == "summary" ->
                reply(exchange, 200, summary(parts[1].toLong()))
            exchange.requestMethod == "POST" && parts.size == 3 && parts[0] == "jobs" && parts[2] == "update" ->
                update(exchange, parts[1].toLong())
            else -> reply(exchange, 404, error("No such resource: ${exchange.requestURI.path}"))
        }
    }

    /** The user's jobs without their details (job information, vouchers, answers). */
    @Synchronized
    private fun summary(userId: Long): JsonArray {
        val summary = JsonArray()
        jobs.values.filter { it["user_id"].asLong == userId }.forEach { job ->
            summary.add(job.deepCopy().apply { listOf("job_information", "vouchers", "answers").forEach { remove(it) } })
        }
        return summary
    }

    @Synchronized
    private fun update(exchange: HttpExchange, jobId: Long) {
        val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
        updates.add(body)
        val job = jobs[jobId] ?: return reply(exchange, 404, error("Unknown job $jobId"))
        for (field in listOf("state_id", "temp_state")) {
            body[field]?.takeUnless { it.isJsonNull }?.let { job.add(field, it) }
        }
        val notes = job["notes"]?.asJsonArray ?: JsonArray().also { job.add("notes", it) }
        body["note"]?.takeUnless { it.isJsonNull }?.let { notes.add(it) }
        job.add("ism4m_mode", body["ism4m_mode"])
        job.add("generate_pdf", body["generate_pdf"])
        reply(exchange, 200, job)
    }

    private fun error(message: String) = JsonObject().apply { addProperty("error", message) }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
