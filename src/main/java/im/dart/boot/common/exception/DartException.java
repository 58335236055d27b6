package im.dart.boot.common.exception;

import im.dart.boot.common.constant.DartCode;

import lombok.Getter;

/**
 * Carries a code, its detail and solution up to the handler that answers them as a Result.
 */
@Getter
public class DartException extends RuntimeException {
    private final DartCode.Attached attached;

    public DartException(DartCode.Attached attached) {
        super(attached.result().getMessage());
        this.attached = attached;
    }
}
