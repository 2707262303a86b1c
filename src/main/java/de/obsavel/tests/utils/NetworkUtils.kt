/*
 * Uploads content from a content Uri to the backend's upload.php as a JSON POST and returns the
 * URL the server reports. Both suspend functions switch to Dispatchers.IO and build a body with
 * the fields userId, image and fileName. They read the response the same way: skip anything before
 * the first '{', parse the rest, and take imageUrl when success is true. Every failure path,
 * including exceptions, logs and yields null, so callers only have to check for null.
 */
package de.obsavel.tests.utils

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Erweiterte NetworkUtils mit File-Upload-Unterstützung.
 */
object NetworkUtils {

    /** Basis-URL des Upload- und Push-Servers; die System-Property "backend.url" ersetzt sie. */
    val backendUrl: String
        get() = System.getProperty("backend.url") ?: "https://upload-host.example/messenger"

    /**
     * Returns null if ImageUtils yields no Base64 string, on any non-200 status, when success is
     * missing or false, or on any exception; the file name sent is always image.jpg.
     */
    suspend fun uploadImageToServer(
        context: Context,
        uri: Uri,
        userId: String
    ): String? = withContext(Dispatchers.IO) {
        try {
            val base64Image = ImageUtils.compressImageToBase64(context, uri, 70, 1024, 1024)
                ?: return@withContext null

            val url = URL("$backendUrl/upload.php")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            // Both timeouts are in milliseconds, here 15 seconds, half of what uploadFileToServer
            // allows.
            conn.connectTimeout = 15000
            conn.readTimeout = 15000
            conn.doOutput = true

            val json = JSONObject()
            json.put("userId", userId)
            json.put("image", base64Image)
            json.put("fileName", "image.jpg")

            // The body is UTF-8 encoded JSON; use closes the stream before responseCode reads the
            // reply.
            conn.outputStream.use { os ->
                val input = json.toString().toByteArray(Charsets.UTF_8)
                os.write(input, 0, input.size)
            }

            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val result = conn.inputStream.bufferedReader().readText()
                Log.d("NetworkUtils", "Raw Server response (Image): $result")
                
                // Robusteres Bereinigen: Suche nach dem ersten '{'
                val jsonStartIndex = result.indexOf('{')
                // Drops text the server prints before the JSON, e.g. the result xx{"a":1} has '{'
                // at index 2 and becomes {"a":1}; with no '{' the whole text goes to JSONObject,
                // which then throws into the inner catch.
                val cleanResult = if (jsonStartIndex != -1) result.substring(jsonStartIndex) else result
                
                try {
                    val responseJson = JSONObject(cleanResult)
                    // optBoolean gives false when success is absent or not a boolean, so such a
                    // reply counts as failure; getString throws if imageUrl is missing, which the
                    // inner catch logs.
                    if (responseJson.optBoolean("success")) {
                        return@withContext responseJson.getString("imageUrl")
                    } else {
                        Log.e("NetworkUtils", "Image upload failed: ${responseJson.optString("error")}")
                    }
                } catch (e: Exception) {
                    Log.e("NetworkUtils", "Failed to parse JSON (Image): $cleanResult", e)
                }
            } else {
                Log.e("NetworkUtils", "Server error code (Image): ${conn.responseCode}")
            }
            // Reached after every logged failure inside the 200 branch and for other status codes.
            null
        } catch (e: Exception) {
            Log.e("NetworkUtils", "Exception in uploadImageToServer", e)
            null
        }
    }

    /**
     * Lädt einen File (Bild, Video, PDF etc.) zum Server hoch.
     * [fileName] sollte die Endung enthalten.
     */
    suspend fun uploadFileToServer(
        context: Context,
        uri: Uri,
        userId: String,
        fileName: String
    ): String? = withContext(Dispatchers.IO) {
        try {
            // A null stream from openInputStream ends the upload with null; the whole file is read
            // into memory before encoding.
            val inputStream = context.contentResolver.openInputStream(uri) ?: return@withContext null
            val bytes = inputStream.use { it.readBytes() }
            // Base64.DEFAULT inserts line breaks, which JSONObject escapes inside the string
            // value.
            val base64File = Base64.encodeToString(bytes, Base64.DEFAULT)

            val url = URL("$backendUrl/upload.php")
            val conn = url.openConnection() as HttpURLConnection
            conn.requestMethod = "POST"
            conn.setRequestProperty("Content-Type", "application/json")
            conn.connectTimeout = 30000 // Erhöhter Timeout für File-Uploads
            conn.readTimeout = 30000
            conn.doOutput = true

            val json = JSONObject()
            json.put("userId", userId)
            json.put("image", base64File) // Wir nutzen das 'image' Feld dynamisch für alle Files
            json.put("fileName", fileName)

            conn.outputStream.use { os ->
                val input = json.toString().toByteArray(Charsets.UTF_8)
                os.write(input, 0, input.size)
            }

            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val result = conn.inputStream.bufferedReader().readText()
                Log.d("NetworkUtils", "Raw Server response (File): $result")
                val jsonStartIndex = result.indexOf('{')
                // Same cleanup and success check as in uploadImageToServer, so this upload also
                // expects the server to answer with imageUrl, even for non-image files.
                val cleanResult = if (jsonStartIndex != -1) result.substring(jsonStartIndex) else result
                try {
                    val responseJson = JSONObject(cleanResult)
                    if (responseJson.optBoolean("success")) {
                        return@withContext responseJson.getString("imageUrl")
                    } else {
                        Log.e("NetworkUtils", "File upload failed: ${responseJson.optString("error")}")
                    }
                } catch (e: Exception) {
                    Log.e("NetworkUtils", "Failed to parse JSON (File): $cleanResult", e)
                }
            } else {
                Log.e("NetworkUtils", "Server error code (File): ${conn.responseCode}")
            }
            null
        } catch (e: Exception) {
            Log.e("NetworkUtils", "Exception in uploadFileToServer", e)
            null
        }
    }
}
