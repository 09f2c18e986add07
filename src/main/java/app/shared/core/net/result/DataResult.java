/*
 * Response wrapper that doubles as a UI state: it is either a loading marker, a locally made
 * failure, or the backend answer parsed by the JSON converter.
 */
package app.shared.core.net.result;

/**
 * The backend's answer {code, message, data} ("0" = success), or a loading state.
 */
public class DataResult<T> {
    private String code;
    private String message;
    private T data;
    /**
     * Transient, so the JSON converter skips it, and parsed answers always have loading false.
     */
    private transient boolean loading;

    public static <T> DataResult<T> loading() {
        DataResult<T> result = new DataResult<>();
        result.loading = true;
        return result;
    }

    public static <T> DataResult<T> failed(String message) {
        DataResult<T> result = new DataResult<>();
        result.code = "-1";
        result.message = message;
        return result;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * A loading result is neither succeeded nor failed. A parsed answer with a missing code counts
     * as failed, and failed() uses "-1", so it too reports failed.
     */
    public boolean isSucceed() {
        return !loading && "0".equals(code);
    }

    public boolean isFailed() {
        return !loading && !"0".equals(code);
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
