package belnetor.dma.cpe.swat

import io.reactivex.disposables.CompositeDisposable

/**
 * Private at file level, so only code in this file reaches it.
 */
private var publishInProgress = CompositeDisposable()
