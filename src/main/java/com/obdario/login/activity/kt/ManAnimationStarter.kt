package com.obdario.login.activity.kt

/**
 * Starts the man's shake, posted a little after the woman's so the two heads shake in turn.
 */
class ManAnimationStarter(private val activity: RegistSexSetActivity) : Runnable {
    override fun run() {
        RegistSexSetActivity.getManAnimatorSet(activity)?.start()
    }
}
