/*
 * Uniform response body of code, message, optional solution and data. of wraps data in the SUCCESS
 * code, so the result is 0 with "Success", and SUCCESS() does the same with null data.
 */
package im.dart.boot.common.data;

import im.dart.boot.common.constant.DartCode;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class Result<T> {
    private int code;
    private String message;
    private String solution;
    private T data;

    public static <T> Result<T> of(T data) {
        Result<T> result = DartCode.SUCCESS.result();
        result.setData(data);
        return result;
    }

    public static <T> Result<T> SUCCESS() {
        return of(null);
    }
}
