package response;

import androidx.annotation.Nullable;

import okhttp3.ResponseBody;


public final class Response<T> {
  public final okhttp3.Response rawResponse;
  public final @Nullable T body;
  public final @Nullable ResponseBody errorBody;

  public Response(okhttp3.Response rawResponse, @Nullable T body, @Nullable ResponseBody errorBody) {
    this.rawResponse = rawResponse;
    this.body = body;
    this.errorBody = errorBody;
  }

  /**
   * Throws unless the raw response reports success; errorBody is always null on this
   * path.
   */
  public static <T> Response<T> success(@Nullable T body, okhttp3.Response rawResponse) {
    if (!rawResponse.isSuccessful()) {
      throw new IllegalArgumentException("rawResponse must be successful response");
    }
    return new Response<>(rawResponse, body, null);
  }

  /**
   * Follows the raw response only; a successful response may still carry a null body.
   */
  public boolean isSuccessful() {
    return rawResponse.isSuccessful();
  }

  @Override public String toString() {
    return rawResponse.toString();
  }
}
