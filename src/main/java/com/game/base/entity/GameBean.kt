/*
 * Data holders that Gson fills from the server JSON: single games, categories with their games,
 * and the home page sections.
 */
package com.game.base.entity

class GameBean(val id: String?, val name: String?, val icon: String?, val text: String?)

class GameFeiLei(val id: String?, val name: String?, val games: MutableList<GameBean>)

class GameSonHome(val banner: List<GameBean>, val hot: List<GameBean>, val feilei: MutableList<GameFeiLei>)
