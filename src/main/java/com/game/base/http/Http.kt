/*
 * Holds the server response envelope, the result type posted to LiveData, the global base address
 * and the error text shown to users.
 */
package com.game.base.http

import java.io.IOException

class HttpResponseDataT<T>(val code: Int, val msg: String?, val data: T?)

enum class Status { SUCCESS, FAILURE }

class HttpResult(val status: Status, val data: Any? = null, val error: Throwable? = null)

var baseUrl = "http://127.0.0.1:8700/"

/**
 * Any IOException, such as a refused connection, maps to the fixed network-failure text; other
 * errors show their own message.
 */
fun Throwable.getMsg() = if (this is IOException) "网络连接失败，请检查网络" else message
