package response;

import javax.annotation.Nullable;

import yi.d0_2;
import yi.e0_2;

public final class Response<T> {
  public final d0_2 rawResponse;
  public final @Nullable T body;
  public final @Nullable e0_2 errorBody;

  public Response(d0_2 rawResponse, @Nullable T body, @Nullable e0_2 errorBody) {
    this.rawResponse = rawResponse;
    this.body = body;
    this.errorBody = errorBody;
  }

  /**
   * Throws unless the raw response reports success through d(); errorBody is always null on this
   * path.
   */
  public static <T> Response<T> success(@Nullable T body, d0_2 rawResponse) {
    if (!rawResponse.d()) {
      throw new IllegalArgumentException("rawResponse must be successful response");
    }
    return new Response<>(rawResponse, body, null);
  }

  /**
   * Follows the raw response's d() only; a successful response may still carry a null body.
   */
  public boolean isSuccessful() {
    return rawResponse.d();
  }

  @Override public String toString() {
    return rawResponse.toString();
  }
}
