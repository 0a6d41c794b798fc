package com.pelmelio.mvp.presenter

import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import com.pelmelio.utils.ActivityResultLifecycle
import kotlin.coroutines.suspendCoroutine

/**
 * Registers the contract under the request key, runs the launch hook, starts the request
 * and suspends until the result callback resumes the coroutine.
 */
internal class HomePresenterLaunchForResult<I, O>(
    private val presenter: HomePresenter,
    private val requestKey: String,
    private val contract: ActivityResultContract<I, O>,
    private val input: I,
) : suspend (ActivityResultLifecycle, () -> Unit) -> O {
    override suspend fun invoke(
        lifecycleOwner: ActivityResultLifecycle,
        start: () -> Unit,
    ): O = suspendCoroutine { cont ->
        val callback = HomePresenterResumeWithResult(cont)
        val activity = presenter.mContext as AppCompatActivity
        val launcher = activity.activityResultRegistry.register(
            requestKey, lifecycleOwner, contract, callback,
        )
        start()
        launcher.launch(input)
    }
}
