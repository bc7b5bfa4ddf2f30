/*
 * Open exception base exposing the four standard Exception constructors: none, message, cause, or
 * both.
 */
package belnetor.dma.models.obj_.fonSdk

open class FonMapsException : Exception
{
    constructor() : super()

    constructor(message: String): super(message)

    constructor(cause: Throwable): super(cause)

    constructor(message: String, cause: Throwable): super(message, cause)

}
