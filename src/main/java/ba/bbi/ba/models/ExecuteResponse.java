/*
 * Holds an integer code together with a result Bundle, both fixed at construction and never
 * changed afterwards.
 */
package ba.bbi.ba.models;

import android.os.Bundle;

public class ExecuteResponse {
    private final int code;

    private final Bundle restResult;

    public ExecuteResponse(int code, Bundle result) {
        this.code = code;
        this.restResult = result;
    }

    public Bundle getRestResult() {
        return this.restResult;
    }

    public int getCode() {
        return this.code;
    }
}
