package app.coroutines.common

/**
 * A named marker value; only its name is printed.
 */
class Symbol(val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
