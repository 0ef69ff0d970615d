/*
 * Single callback that carries a reply as a plain Object, which receivers must cast.
 */
package com.telretix.app.listener;

public interface ResponseListener {
    void onResponse(Object response);
}
