/*
 * Hosts the update screen by setting its layout before the base onCreate runs, then placing a
 * ForceAppUpdateFragment in the main section; it reports its class and screen name to the base
 * class and ignores start-up navigation steps through an empty consumer.
 */
package belnetor.dma.ui.app_update

import android.os.Bundle

import com.ixvoza.superconnect.R

import io.reactivex.functions.Consumer

import belnetor.dma.BaseActivity
import belnetor.dma.core.nav.DMANavigationCL

class ForceAppUpdateActivity : BaseActivity() {

	companion object {}

	override fun onCreate(savedInstanceState: Bundle?) {
		setContentView(R.layout.activity_app_update)
		super.onCreate(savedInstanceState)
		changeMainSection(ForceAppUpdateFragment.newInstance())
	}

	override fun currentActivityClass(): Class<ForceAppUpdateActivity> {
		return ForceAppUpdateActivity::class.java
	}

	override fun currentActivitySmapiName(): String {
		return "Force app update activity screen"
	}

	override fun getNavigationListener(): Consumer<DMANavigationCL.StartUpStep> {
		return Consumer { }
	}
}
