package app.coroutines.internal.util

import app.coroutines.common.Symbol

/*** Holder of the sentinel symbol that stands in for a null value. ***/
object NullHolder {
    /** Sentinel symbol named "NULL". ***/
    val NULL: Symbol = Symbol("NULL")
}
