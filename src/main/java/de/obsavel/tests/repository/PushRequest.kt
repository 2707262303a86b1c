/*
 * Sends one push request to the backend as a POST with a JSON body, running on the IO dispatcher
 * because the connection blocks. It builds the JSON from the arguments, writes it, and checks the
 * status code and the success flag of the reply. Every failure, thrown or reported, is logged and
 * never reaches the caller.
 */
package de.obsavel.tests.repository

import android.util.Log
import de.obsavel.tests.utils.NetworkUtils
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Schickt eine Push-Anfrage an das Backend, das sie an FCM weitergibt. Die Felder kommen beim
 * Empfänger als Daten der Nachricht an (FirebaseMessageReceiver). Fehler werden nur geloggt.
 */
suspend fun sendPushRequest(
    token: String,
    senderName: String,
    text: String?,
    senderId: String,
    chatId: String,
    isGroup: Boolean,
    groupName: String?
): Unit = withContext(Dispatchers.IO) {
    try {
        val conn = URL("${NetworkUtils.backendUrl}/push.php").openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        // Both timeouts are 15 seconds; a timeout surfaces as an exception and is logged in the
        // catch block.
        conn.connectTimeout = 15000
        conn.readTimeout = 15000
        conn.doOutput = true

        val json = JSONObject()
        json.put("token", token)
        json.put("senderName", senderName)
        // JSONObject.put with null removes the key, so a null text or groupName is left out of the
        // body.
        json.put("text", text)
        json.put("senderId", senderId)
        json.put("chatId", chatId)
        // Sent as the string "true" or "false", not a JSON boolean.
        json.put("isGroup", isGroup.toString())
        json.put("groupName", groupName)

        conn.outputStream.use { os ->
            os.write(json.toString().toByteArray(Charsets.UTF_8))
        }

        if (conn.responseCode == HttpURLConnection.HTTP_OK) {
            val result = conn.inputStream.bufferedReader().readText()
            // Parsing starts at the first '{', so text before the JSON is skipped. Example:
            // "x{\"success\":true}" parses as success. Without any '{' the whole text is parsed,
            // and a parse error lands in the catch block. A missing success field counts as
            // failure.
            if (!JSONObject(result.substring(result.indexOf('{').coerceAtLeast(0))).optBoolean("success")) {
                Log.e("PushRequest", "Push failed: $result")
            }
        } else {
            Log.e("PushRequest", "Server error code (Push): ${conn.responseCode}")
        }
    } catch (e: Exception) {
        Log.e("PushRequest", "Exception in sendPushRequest", e)
    }
}
