package de.lanrotec.services.common.model

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.Response

open class BaseRepository {
  /**
   * Wraps a Retrofit call so that failures come back as an Error Resource instead of being thrown.
   */
  suspend fun <T : Any> safeNetworkCall(call: suspend () -> Response<T>, error: String): Resource<T> {
    return try {
      val response = call.invoke()
      if (response.isSuccessful) {
        // A null body throws here, is caught below and becomes an Error too.
        Success(response.body()!!)
      } else {
        Error(IOException(error))
      }
    } catch (e: CancellationException) {
      // A cancelled caller stops instead of carrying on with an Error.
      throw e
    } catch (e: Exception) {
      // Any other exception, including that null-body case, is wrapped with the caller's message as
      // its prefix.
      Error(IOException("$error: $e", e))
    }
  }
}
