/*
 * Fetches game data on background threads and posts each outcome to LiveData. Every public call
 * goes through load, which reads baseUrl plus a path and parses the JSON envelope with the given
 * inner type. It then posts SUCCESS with the whole envelope, or FAILURE with the thrown error.
 * Lists, details and search all share gameListLiveData, so whichever request finishes last sets
 * its value.
 */
package com.game.base.jetpack.vm

import androidx.lifecycle.*
import com.blankj.utilcode.util.GsonUtils
import com.game.base.entity.*
import com.game.base.http.*
import java.lang.reflect.Type
import java.net.*
import kotlin.concurrent.thread

class LegendViewModel : ViewModel() {
    val gameHomeLegLiveData = MutableLiveData<HttpResult>()
    val gameListLiveData = MutableLiveData<HttpResult>()
    private val gameListType = GsonUtils.getListType(GameBean::class.java)

    fun homeLegHome() = load(gameHomeLegLiveData, "home", GameSonHome::class.java)
    fun gameList(type: String) = load(gameListLiveData, "games?type=$type", gameListType)
    /**
     * Details reuse the list LiveData but carry a single GameBean, so observers must accept either
     * shape.
     */
    fun gameDetails(id: String) = load(gameListLiveData, "game?id=$id", GameBean::class.java)
    /**
     * URL-encoding keeps spaces and non-ASCII keywords intact in the query.
     */
    fun searchGame(key: String) = load(gameListLiveData, "search?key=" + URLEncoder.encode(key, "UTF-8"), gameListType)

    private fun load(liveData: MutableLiveData<HttpResult>, path: String, type: Type) = thread {
        liveData.postValue(runCatching {
            val json = URL(baseUrl + path).readText()
            val response: HttpResponseDataT<*> = GsonUtils.fromJson(json, GsonUtils.getType(HttpResponseDataT::class.java, type))
            // A code other than 200 throws IllegalStateException with the server msg, which
            // getOrElse turns into FAILURE.
            check(response.code == 200) { "${response.msg}" }
            HttpResult(Status.SUCCESS, response)
        }.getOrElse { HttpResult(Status.FAILURE, error = it) })
    }
}
