package im.dart.boot.common.constant;

import im.dart.boot.common.data.Result;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.RequiredArgsConstructor;

// Result codes, each with a message that a detail may extend.
@Getter
@AllArgsConstructor
public enum DartCode {
    SUCCESS(0, "Success"),
    RECEIVED_DATA_EMPTY(1001, "Received Data Empty"),
    RECEIVED_FIELD_INVALID(1002, "Received Field Invalid"),
    CHECK_ERROR(1003, "Check Error"),
    NOT_LOGIN(401, "Not Login"),
    NOT_FOUND(404, "Not Found"),
    SERVER_ERROR(500, "Server Error"),
    NOT_IMPLEMENTED(501, "Not Implemented");

    private final int code;
    private final String message;

    public <T> Result<T> result() {
        return attached(null).result();
    }

    public <T> Result<T> result(String detail) {
        return attached(detail).result();
    }

    public Attached attached(String detail) {
        return new Attached(this, detail);
    }

    public DartException exception(String detail) {
        return new DartException(attached(detail));
    }

    // A code with its detail and, where one helps, a solution for the caller.
    @RequiredArgsConstructor
    public static class Attached {
        private final DartCode code;
        private final String detail;
        private String solution;

        public Attached solution(String solution) {
            this.solution = solution;
            return this;
        }

        public <T> Result<T> result() {
            String message = detail == null ? code.message : code.message + ": " + detail;
            return new Result<>(code.code, message, solution, null);
        }
    }

    // Carries a code, its detail and solution up to the handler that answers them as a Result.
    @Getter
    public static class DartException extends RuntimeException {
        private final Attached attached;

        public DartException(Attached attached) {
            super(attached.result().getMessage());
            this.attached = attached;
        }
    }
}
