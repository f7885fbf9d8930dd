// Stand-in backend (stubs/standin): a business error, answered as HTTP 200 with the envelope {code, message}.
package standin;

public class ApiError extends Exception {
    public static final int BAD_REQUEST = 400;
    public static final int LOGIN_EXPIRED = 301;

    public final int code;
    /** Data sent along with the error (null for none). */
    public final Object data;

    public ApiError(int code, String message) {
        this(code, message, null);
    }

    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public static ApiError bad(String message) {
        return new ApiError(BAD_REQUEST, message);
    }
}
