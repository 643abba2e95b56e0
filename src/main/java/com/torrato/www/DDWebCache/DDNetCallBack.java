/*
 * Receives the outcome of a DDNetTask: the parsed payload on success, or the server Result on
 * failure.
 */
package com.torrato.www.DDWebCache;

import com.torrato.www.entry.Result;

public interface DDNetCallBack {
    void onSuccess(String json, Object response, Result result);

    void onFailure(Throwable error , Result result);
}
