/*
 * Stores onboarding progress for a serial number in Realm as the step's ordinal, which only moves
 * forward until it is reset.
 */
package belnetor.dma.models.obj_.superwifi.onboarding

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SWOnboardingInfo(step: Int = 0) : RealmObject() {

    @PrimaryKey var serialNumber: String
    private var step: Int

    init {
        this.step = step
        this.serialNumber = ""
    }

    fun getOnboardingStep(): SWOnboardingStep {
        // Throws if step lies outside 0..4.
        return SWOnboardingStep.values()[step]
    }

    fun setOnboardingStep(next: SWOnboardingStep) {
        // Lower or equal steps are ignored: at step 2, passing SignUpCompleted (1) keeps 2.
        next.ordinal.also { if (step < it) step = it }
    }

    fun resetOnboardingStep() {
        step = SWOnboardingStep.ToBeStarted.ordinal
    }

    enum class SWOnboardingStep {
        ToBeStarted,
        SignUpCompleted,
        ClaimCompleted,
        TutorialCompleted,
        OnboardingCompleted
    }
}
